/*
 * Turns conference status codes into start and completion broadcasts for a status change, each
 * sent through ZmPtBroadCastReceiver with the application instance. onConfStatusChanged dispatches
 * on the code: 20 and 21 mark a change in progress and broadcast its start, 13 completes it at
 * once, and 11 completes it two seconds later unless a change is in progress. The isStatusChanging
 * flag is the state these paths share, and resetStatusChanging clears it directly.
 */
package com.belrozo.videobox.conference.bostatus;

import android.os.Handler;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.message.BroadcastMessage;
import com.belrozo.videobox.broadcast.message.bo.BoStatusBroadcast;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;

import us.zoom.androidlib.util.ZMLog;

public final class BoStatusManager {
    private static final String TAG = "ZmBoStatusMgr";
    private static BoStatusManager instance = new BoStatusManager();
    /**
     * Created with no looper argument, so it binds to the looper of the thread that first loads
     * this class, which must have one; the delayed completion runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean isStatusChanging = false;

    private BoStatusManager() {
    }

    public static BoStatusManager getInstance() {
        return instance;
    }

    /**
     * Returns true for 20, 21 and a scheduled 11, and false for 13, any other code, and 11 while
     * the flag is set, since that case falls through to the final branch.
     */
    public final boolean onConfStatusChanged(int status) {
        if (status == 11 && !this.isStatusChanging) {
            ZMLog.i(TAG, "boStatusChangeComplete: postDelayed in onConfStatusChanged");
            // The flag is checked only when scheduling, not when the runnable runs 2000 ms later.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BoStatusManager.this.onBoStatusChangeComplete();
                }
            }, 2000L);
            return true;
        } else if (status == 13) {
            onBoStatusChangeComplete();
            return false;
        } else if (status == 20) {
            onBoStatusChangeStart(true);
            return true;
        } else if (status != 21) {
            return false;
        } else {
            onBoStatusChangeStart(false);
            return true;
        }
    }

    protected final void onBoStatusChangeComplete() {
        ZMLog.i(TAG, "boStatusChangeComplete");
        this.isStatusChanging = false;
        ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastMessage<>(BroadcastMessage.TYPE_BO_STATUS_CHANGE_COMPLETE, null));
    }

    private void onBoStatusChangeStart(boolean join) {
        // Stays 0 when leaving, or when joining without a conference context.
        int joinReason = 0;
        ZMLog.i(TAG, "boStatusChangeStart: join=%b", join);
        this.isStatusChanging = true;
        if (join) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null) {
                joinReason = confContext.getBOJoinReason();
            }
        }
        BoStatusBroadcast boStatusBroadcast = new BoStatusBroadcast(join, joinReason, BOUtil.getMyBOMeetingName(ConfMgr.CONF_INST_MAIN));
        ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastMessage<>(BroadcastMessage.TYPE_BO_STATUS_CHANGE_START, boStatusBroadcast));
    }

    public final void resetStatusChanging() {
        this.isStatusChanging = false;
    }
}
