/*
 * Registered by RechargeWaitDecorator as the title image's global layout listener. It uses the
 * measured sizes to centre the title image and the message background. It marks the player as
 * waiting for a payment call and adds a close button near the title's right edge. The close
 * button's click goes to RechargeWaitCloseListener. All offsets go through the owner's getValue,
 * so they scale with the screen width.
 */
package caltetec.android.main;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dj.empireCn.R;

import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.ViewFactory;

class RechargeWaitLayoutListener extends ViewFactory.ConstumLayoutListener {
    final RechargeWaitDecorator owner;

    RechargeWaitLayoutListener(final RechargeWaitDecorator owner, View view, MMO2LayOut alertLayer) {
        super(view);
        this.owner = owner;
        this.alertLayer = alertLayer;
    }

    public void toDo(View view) {
        int imageWidth = view.getMeasuredWidth();
        int imageHeight = view.getMeasuredHeight();
        // With a 480-wide screen and a 200-wide image, x is 140.
        int x = (ViewDraw.SCREEN_WIDTH - imageWidth) / 2;
        // Height is 1.3 times the measured height, so 100 px gives 130. x
        // centres the image across the screen.
        android.widget.AbsoluteLayout.LayoutParams p = new android.widget.AbsoluteLayout.LayoutParams(
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) ((double) imageHeight * 1.3D), x, owner
                        .getValue(45));
        view.setLayoutParams(p);
        // The alert layer must really be a MessageView, or this cast throws. The background view
        // must also exist under VIEW_ID_BACKGROUND, or the next lines fail.
        MessageView msg = (MessageView) alertLayer;
        LinearLayout layout = (LinearLayout) msg.findViewById(MessageView.VIEW_ID_BACKGROUND);
        // Keeps the background layout's measured width and centres it, cuts its height by scaled 40, and
        // places it at scaled y 100.
        android.widget.AbsoluteLayout.LayoutParams lyp = new android.widget.AbsoluteLayout.LayoutParams(
                layout.getMeasuredWidth(), layout.getMeasuredHeight()
                        - owner.getValue(40),
                (ViewDraw.SCREEN_WIDTH - layout.getMeasuredWidth()) / 2, owner
                        .getValue(100));
        layout.setLayoutParams(lyp);
        // Sets the player's wait-for-payment flag once the window is laid out.
        World.myPlayer.isWaitPayCall = true;
        ImageView closeImage = new ImageView(MainView.mainContext);
        // The close button shows one drawable while pressed and another when merely enabled.
        StateListDrawable closebg = new StateListDrawable();
        closebg.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,
                MainView.mainContext.getResources().getDrawable(
                        R.drawable.bg_36_2));
        closebg.addState(MMO2LayOut.ENABLED_STATE_SET,
                MainView.mainContext.getResources().getDrawable(
                        R.drawable.icon_bg_36_1));
        closeImage.setBackgroundDrawable(closebg);
        android.widget.AbsoluteLayout.LayoutParams lyp1 = new android.widget.AbsoluteLayout.LayoutParams(
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT, x + imageWidth - owner.getValue(40), owner
                        .getValue(80));
        alertLayer.addView(closeImage, lyp1);
        closeImage.setOnClickListener(new RechargeWaitCloseListener(msg));
    }

    private final MMO2LayOut alertLayer;
}
