/*
 * A LinearLayout panel inflates a row of emoji reactions and a row of feedback items, shows each
 * row only when the reaction manager's matching flag is on, and turns taps into numeric codes for
 * an OnSelectListener. selectedId holds the one feedback choice that is on (yes, no, slower,
 * faster or raised hand), or -1. updateCurrentStatus loads it from the local user's meeting state,
 * onClick toggles it, and refreshBtnVisibility redraws the selected backgrounds and the raise or
 * lower hand text from it. Most taps are also reported to ReactionTracker with a tracking index.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.tracking.ReactionTracker;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.DeviceUtil;

import us.zoom.videomeetings.R;

public class ZmEmojiReactionSendingPanel extends LinearLayout implements View.OnClickListener {

    /**
     * The two row containers, whose visibility follows the emoji and feedback enable flags.
     */
    private View emojis, feedBacks;
    private ImageView mBtnHeart, mBtnJoy, mBtnOpenMouth, mBtnTada, mBtnClap, mBtnThumbup;
    private TextView  mBtnYes, mBtnNo, mBtnSlower, mBtnFaster, mBtnRaiseHand;
    /**
     * Clickable backgrounds of the feedback items; selection is drawn on these, not on their
     * TextView labels.
     */
    private View yesBg, noBg, slowerBg, fasterBg, raiseHandBg;
    private OnSelectListener mListener;

    /**
     * Holds a label id such as R.id.btnYes, not the id of the background that was tapped, so
     * onClick maps each background to its label id before comparing; -1 means no feedback is on.
     */
    private int selectedId = -1;

    public ZmEmojiReactionSendingPanel(Context context) {
        super(context);
        init(context);
    }

    public ZmEmojiReactionSendingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmEmojiReactionSendingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this after super, so inflation and wiring happen once whichever
     * constructor the layout inflater uses.
     */
    private void init(Context context){
        inflate(context, R.layout.zm_emoji_reaction_sending_panel, this);
        emojis = findViewById(R.id.emojis);
        mBtnHeart = findViewById(R.id.btnHeart);
        mBtnJoy = findViewById(R.id.btnJoy);
        mBtnOpenMouth = findViewById(R.id.btnOpenMouth);
        mBtnTada = findViewById(R.id.btnTada);
        mBtnClap = findViewById(R.id.btnClap);
        mBtnThumbup = findViewById(R.id.btnThumbup);


        feedBacks = findViewById(R.id.feedbacks);
        mBtnYes = findViewById(R.id.btnYes);
        mBtnNo = findViewById(R.id.btnNo);
        mBtnSlower = findViewById(R.id.btnSlower);
        mBtnFaster = findViewById(R.id.btnFaster);
        mBtnRaiseHand = findViewById(R.id.btnRaiseHand);

        yesBg = findViewById(R.id.yesBg);
        noBg = findViewById(R.id.noBg);
        slowerBg = findViewById(R.id.slowerBg);
        fasterBg = findViewById(R.id.fasterBg);
        raiseHandBg = findViewById(R.id.raiseHandBg);

        mBtnHeart.setOnClickListener(this);
        mBtnJoy.setOnClickListener(this);
        mBtnOpenMouth.setOnClickListener(this);
        mBtnTada.setOnClickListener(this);
        mBtnClap.setOnClickListener(this);
        mBtnThumbup.setOnClickListener(this);

        // Feedback taps are taken on the backgrounds, so onClick sees the *Bg ids for these items.
        yesBg.setOnClickListener(this);
        noBg.setOnClickListener(this);
        slowerBg.setOnClickListener(this);
        fasterBg.setOnClickListener(this);
        raiseHandBg.setOnClickListener(this);
        Resources resources = getResources();
        if (resources != null) {
            // Each label is formatted into the accessibility button string, so a screen reader
            // announces it as a button.
            yesBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                            getResources().getString(R.string.zm_mm_lbl_yes_12050)));
            noBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                            getResources().getString(R.string.zm_mm_lbl_no_12050)));
            slowerBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                            getResources().getString(R.string.zm_reaction_label_slow_234726)));
            fasterBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                            getResources().getString(R.string.zm_reaction_label_fast_234726)));
            raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                            getResources().getString(R.string.zm_btn_raise_hand)));
        }

        int deviceType = DeviceUtil.getDeviceType();
        // Only clap (code 1) and thumbs up (code 2) take a device-dependent drawable; the other
        // four emojis keep their layout images.
        Drawable clapDrawable = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(1, deviceType);
        Drawable thumbDrawable = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl().getNormalVideoReactionDrawable(2, deviceType);
        mBtnClap.setImageDrawable(clapDrawable);
        mBtnThumbup.setImageDrawable(thumbDrawable);

        emojis.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNormalVideoEmojiReactionEnable() ? VISIBLE : GONE);
        feedBacks.setVisibility(ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().isNVFVideoEmojiReactionEnable() ? VISIBLE: GONE);
        // In a view-only meeting the raise hand item is hidden.
        raiseHandBg.setVisibility(ConfMgr.getInstance().isViewOnlyMeeting() ? GONE : VISIBLE);

        // Loads the current selection as soon as the views exist, so the panel opens showing the
        // user's existing feedback.
        updateCurrentStatus();
    }

    public void updateCurrentStatus(){
        CmmUser me = ConfMgr.getInstance().getMyself();
        // If there is no local user, selectedId keeps its previous value, though the views are
        // still redrawn below.
        if (me != null) {
            int feedback = me.getFeedback();
            // Feedback codes 1 to 5 map to raise hand, yes, no, faster and slower. Any other code
            // (0: no feedback) selects none.
            switch (feedback) {
                case 1:
                    selectedId = R.id.btnRaiseHand;
                    break;
                case 2:
                    selectedId = R.id.btnYes;
                    break;
                case 3:
                    selectedId = R.id.btnNo;
                    break;
                case 4:
                    selectedId = R.id.btnFaster;
                    break;
                case 5:
                    selectedId = R.id.btnSlower;
                    break;
                default:
                    selectedId = -1;
                    break;
            }
            // A raised hand wins over the feedback code: with feedback 2 (yes) and the hand up,
            // selectedId becomes btnRaiseHand, so yes shows unselected.
            if (me.getRaiseHandState()) {
                selectedId = R.id.btnRaiseHand;
            }
        }
        refreshBtnVisibility();
    }

    public void setListener(OnSelectListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap changes nothing: no callback, no selection change and no
        // tracking.
        if (mListener == null) {
            return;
        }
        int id = view.getId();
        // Stays -1 for clap taps and for clearing a feedback item, so those taps are not tracked.
        int reactionIdx = -1;
        if (id == R.id.btnHeart) {
            reactionIdx = 97;
            // Heart, joy, open mouth and tada send codes 3 to 6 with type 1, while clap and thumbs
            // up send the device type, matching the drawables chosen in init.
            mListener.onSelectVideoEmojiReaction(3,1,false);
        } else if (id == R.id.btnJoy) {
            reactionIdx = 98;
            mListener.onSelectVideoEmojiReaction(4,1,false);
        } else if (id == R.id.btnOpenMouth) {
            reactionIdx = 99;
            mListener.onSelectVideoEmojiReaction(5,1,false);
        } else if (id == R.id.btnTada) {
            reactionIdx = 100;
            mListener.onSelectVideoEmojiReaction(6,1,false);
        } else if (id == R.id.btnClap) {
            mListener.onSelectVideoEmojiReaction(1,DeviceUtil.getDeviceType(),false);
        } else if (id == R.id.btnThumbup) {
            reactionIdx = 90;
            mListener.onSelectVideoEmojiReaction(2,DeviceUtil.getDeviceType(),false);
        } else if (id == R.id.yesBg) {
            // Feedback items toggle: tapping the selected item sends code 0 to clear it, any other
            // tap sends the item's code and selects it. For example, with yes on, tapping no sends
            // 3 and moves selectedId to btnNo. The codes sent (yes 2, no 3, faster 4, slower 5)
            // are the ones updateCurrentStatus reads back.
            if (selectedId != R.id.btnYes) {
                reactionIdx = 84;
                mListener.onSelectVideoEmojiReaction(2,1,true);
                selectedId = R.id.btnYes;
            } else {
                mListener.onSelectVideoEmojiReaction(0,1,true);
                selectedId = -1;
            }
        } else if (id == R.id.noBg) {
            if (selectedId != R.id.btnNo) {
                reactionIdx = 85;
                mListener.onSelectVideoEmojiReaction(3,1,true);
                selectedId = R.id.btnNo;
            } else {
                mListener.onSelectVideoEmojiReaction(0,1,true);
                selectedId = -1;
            }
        } else if (id == R.id.slowerBg) {
            if (selectedId != R.id.btnSlower) {
                reactionIdx = 86;
                mListener.onSelectVideoEmojiReaction(5,1,true);
                selectedId = R.id.btnSlower;
            } else {
                mListener.onSelectVideoEmojiReaction(0,1,true);
                selectedId = -1;
            }
        } else if (id == R.id.fasterBg) {
            if (selectedId != R.id.btnFaster) {
                reactionIdx = 87;
                mListener.onSelectVideoEmojiReaction(4,1,true);
                selectedId = R.id.btnFaster;
            } else {
                mListener.onSelectVideoEmojiReaction(0,1,true);
                selectedId = -1;
            }
        } else if (id == R.id.raiseHandBg) {
            // The selection moves only when the listener returns true; on false the raise hand
            // state shown stays as it was.
            if (selectedId == R.id.btnRaiseHand) {
                if (mListener.onRaiseHand(false)) {
                    selectedId = -1;
                }
            } else {
                if (mListener.onRaiseHand(true)) {
                    selectedId = R.id.btnRaiseHand;
                }
            }
        }
        if (reactionIdx != -1) {
            ReactionTracker.trackReaction(reactionIdx);
        }
        // Runs on every handled tap, including emoji taps that leave selectedId unchanged.
        refreshBtnVisibility();
    }

    /**
     * Marks exactly the background whose label id equals selectedId as selected; with -1 none is
     * marked.
     */
    public void refreshBtnVisibility(){
        if (yesBg != null) {
            yesBg.setSelected(selectedId == R.id.btnYes);
        }
        if (noBg != null) {
            noBg.setSelected(selectedId == R.id.btnNo);
        }
        if (slowerBg != null) {
            slowerBg.setSelected(selectedId == R.id.btnSlower);
        }
        if (fasterBg != null) {
            fasterBg.setSelected(selectedId == R.id.btnFaster);
        }
        if (raiseHandBg != null) {
            raiseHandBg.setSelected(selectedId == R.id.btnRaiseHand);
        }
        if (mBtnRaiseHand != null && getResources() != null) {
            // While the hand is up, the label and its spoken description read lower hand, so the
            // control names the action a tap would take.
            if (selectedId == R.id.btnRaiseHand) {
                mBtnRaiseHand.setText(R.string.zm_btn_lower_hand);
                raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                                getResources().getString(R.string.zm_btn_lower_hand)));
            } else {
                mBtnRaiseHand.setText(R.string.zm_btn_raise_hand);
                raiseHandBg.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                                getResources().getString(R.string.zm_btn_raise_hand)));
            }
        }
    }

    public interface OnSelectListener{
        void onSelectVideoEmojiReaction(String reaction);
        /**
         * code is the reaction or feedback code (0 clears feedback), vType is 1 or the device
         * type, and bFeedback is true for the feedback row.
         */
        void onSelectVideoEmojiReaction(int code, int vType, boolean bFeedback);
        /**
         * Returns whether the change took effect; the panel updates its raise hand selection only
         * on true.
         */
        boolean onRaiseHand(boolean raise);
    }

}
