/*
 * Handles a click by clearing the shared player's payment-wait flag, then asking the given message
 * view to perform layout action 2.
 */
package caltetec.android.main;

import android.view.View;

import caltetec.android.view.MessageView;

class RechargeWaitCloseListener implements android.view.View.OnClickListener {
    RechargeWaitCloseListener(final MessageView msg) {
        this.msg = msg;
    }

    public void onClick(View v) {
        World.myPlayer.isWaitPayCall = false;
        this.msg.notifyLayoutAction(2);
    }

    private final MessageView msg;
}
