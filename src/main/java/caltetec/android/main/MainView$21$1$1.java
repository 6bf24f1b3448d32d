package caltetec.android.main;

import android.view.View;

import caltetec.android.view.MessageView;

class MainView$21$1$1 implements android.view.View.OnClickListener {
    final MainView$21$1 owner;

    MainView$21$1$1(MainView$21$1 owner, final MessageView msg) {
        this.owner = owner;
        this.msg = msg;
    }

    public void onClick(View v) {
        World.myPlayer.isWaitPayCall = false;
        this.msg.notifyLayoutAction(2);
    }

    private final MessageView msg;
}
