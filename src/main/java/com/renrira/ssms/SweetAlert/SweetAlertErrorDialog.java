/*
 * Error alert variant that loads a frame animation and an X-mark animation once in the
 * constructor. It replays both on the error frame and its X icon through a show callback, so they
 * run again each time the dialog is shown, after the base sound callback.
 */
package com.renrira.ssms.SweetAlert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrira.ssms.R;

public class SweetAlertErrorDialog extends AbstractSweetAlertDialog {
    private final Animation mErrorInAnim;
    private final AnimationSet mErrorXInAnim;
    private final FrameLayout mErrorFrame;
    private final ImageView mErrorX;

    public SweetAlertErrorDialog(Context context) {
        super(context);

        mErrorInAnim = OptAnimationLoader.loadAnimation(context, R.anim.error_frame_in);
        // The error_x_in resource must define an animation set, or this cast fails during
        // construction.
        mErrorXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(context, R.anim.error_x_in);

        this.mErrorFrame = findViewById(R.id.error_frame);
        // The X icon is looked up inside the error frame, so error_x must be a descendant of
        // error_frame.
        this.mErrorX = this.mErrorFrame.findViewById(R.id.error_x);

        this.addOnShowListener((dialog) -> {
            playAnimation();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sweet_alert_error;
    }

    private void playAnimation() {
        mErrorFrame.startAnimation(mErrorInAnim);
        mErrorX.startAnimation(mErrorXInAnim);
    }
}
