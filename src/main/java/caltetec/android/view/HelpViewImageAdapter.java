/*
 * Serves a gallery one full-size, fit-center ImageView per drawable id in imageIds; the count and
 * items come straight from the array, and each position's id is the position itself.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The pages of a help gallery, one drawable each. */
public class HelpViewImageAdapter extends BaseAdapter {
	private final Context context;
	private final int[] imageIds;

	public HelpViewImageAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		return imageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused, and every property is set again below, so no earlier
		// page's image or scaling carries over.
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		v.setImageResource(imageIds[position]);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}
}
