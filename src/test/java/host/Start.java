package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.activity.SdkLoadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host (the device's screen and finger): starts the stand-in servers and the app from its launcher, follows the
 * activities it starts, runs the main looper in real time and plays -Dinput=FILE: tap X Y, type TEXT, wait MS,
 * shot NAME, key CODE (a key press on the focused view), drag X1 Y1 X2 Y2 (a swipe). Screens go to
 * target/screens/NAME.png and last.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {
	ActivityController<? extends Activity> current;
	Bitmap frame;

	@Test
	public void start() throws Exception {
		// Stand-in servers on loopback, each address handed to the app as its setting. Add new ones here.
		System.setProperty("dorrevik.update.server",
				"http://127.0.0.1:" + com.dorrevik.server.PluginUpdateServer.start(0).getAddress().getPort());
		System.setProperty("game.port", String.valueOf(caltetec.android.server.GameServer.start(0, 0).httpPort()));
		java.net.ServerSocket free = new java.net.ServerSocket(0, 0, java.net.InetAddress.getLoopbackAddress());
		int reyun = free.getLocalPort();
		free.close();
		new com.reyun.server.ReYunLogServer(reyun);
		System.setProperty("reyun.url", "http://127.0.0.1:" + reyun + "/");

		// The device's user has granted what the app asks for.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		current = Robolectric.buildActivity(SdkLoadActivity.class).setup();
		run(100);
		String input = System.getProperty("input", "");
		List<String> lines = input.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(input));
		for (String line : lines) {
			String[] a = line.trim().split(" ", 2);
			switch (a[0]) {
			case "tap":
				String[] xy = a[1].trim().split("\\s+");
				float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
				touch(MotionEvent.ACTION_DOWN, x, y);
				run(50);
				touch(MotionEvent.ACTION_UP, x, y);
				break;
			case "drag": // a finger moved from X1 Y1 to X2 Y2
				String[] d = a[1].trim().split("\\s+");
				float x0 = Float.parseFloat(d[0]), y0 = Float.parseFloat(d[1]);
				float dx = Float.parseFloat(d[2]) - x0, dy = Float.parseFloat(d[3]) - y0;
				touch(MotionEvent.ACTION_DOWN, x0, y0);
				for (int s = 1; s <= 10; s++) {
					run(30);
					touch(s < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x0 + dx * s / 10, y0 + dy * s / 10);
				}
				break;
			case "type":
				View f = top().findFocus();
				TextView t = f instanceof TextView ? (TextView) f : find(top(), EditText.class);
				if (t != null)
					t.append(a.length > 1 ? a[1] : "");
				break;
			case "key":
				int code = Integer.parseInt(a[1].trim());
				View k = top().findFocus() != null ? top().findFocus() : top();
				k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				k.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				break;
			case "wait":
				run(Long.parseLong(a[1].trim()));
				continue;
			case "shot":
				shot(a[1].trim());
				break;
			default:
				continue;
			}
			run(100);
		}
		run(1000);
		shot("last");
	}

	/** Runs the main looper for ms of clock and real time, following each activity the current one starts. */
	void run(long ms) throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 16) {
			Thread.sleep(16);
			// The tasks due by the frame's end, each at its time, at most 100 a frame: one that posts itself again at
			// once (a Gallery's fling, whose scroller reads the clock) goes on in the next frame, the clock moved on.
			long end = SystemClock.uptimeMillis() + 16;
			for (int n = 0; n < 100; n++) {
				long at = main.getNextScheduledTaskTime().toMillis();
				if (main.isIdle() && (at == 0 || at > end))
					break;
				main.runOneTask();
			}
			ShadowSystemClock.advanceBy(end - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
			frame();
			Intent next = shadowOf(current.get()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				if (current.get().isFinishing())
					current.pause().stop().destroy();
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			}
		}
	}

	/** The screen's refresh: draws the activity's window, as the device does each frame. */
	void frame() {
		View screen = current.get().getWindow().getDecorView();
		if (screen.getWidth() > 0) {
			if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight())
				frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(frame));
		}
	}

	/** The topmost window's decor view: a showing dialog's, else the activity's. */
	View top() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : current.get().getWindow().getDecorView();
	}

	/** Where the top window sits on the screen: dialogs are centred. */
	int[] offset(View v) {
		View screen = current.get().getWindow().getDecorView();
		return new int[] { (screen.getWidth() - v.getWidth()) / 2, (screen.getHeight() - v.getHeight()) / 2 };
	}

	void touch(int action, float x, float y) {
		View v = top();
		int[] o = offset(v);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x - o[0], y - o[1], 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	void shot(String name) throws Exception {
		View screen = current.get().getWindow().getDecorView(), v = top();
		Bitmap bm = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		screen.draw(c);
		if (v != screen) {
			int[] o = offset(v);
			c.translate(o[0], o[1]);
			v.draw(c);
		}
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
