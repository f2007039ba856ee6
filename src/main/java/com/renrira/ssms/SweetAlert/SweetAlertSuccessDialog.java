/*
 * Success alert variant that loads a bow rotation and a mask layout animation set in the
 * constructor. On each show it starts the two set members on the left and right masks. It then
 * starts the tick view's own animation and the bow animation on the right mask.
 */
package com.renrira.ssms.SweetAlert;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.renrira.ssms.R;

public class SweetAlertSuccessDialog extends AbstractSweetAlertDialog {
    private SuccessTickView mSuccessTick;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private Animation mSuccessBowAnim;
    private AnimationSet mSuccessLayoutAnimSet;

    public SweetAlertSuccessDialog(Context context) {
        super(context);
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(context, R.anim.success_bow_roate);
        // The success_mask_layout resource must be an animation set with at least two children.
        // Child 0 drives the left mask and child 1 the right mask.
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(context, R.anim.success_mask_layout);

        this.mSuccessTick = this.findViewById(R.id.success_tick);
        this.mSuccessLeftMask = this.findViewById(R.id.mask_left);
        this.mSuccessRightMask = this.findViewById(R.id.mask_right);

        // This callback is added after the base sound callback, so mask and tick animations start
        // on every show, not just the first.
        this.addOnShowListener((dialog) -> {
            this.mSuccessLeftMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(0));
            this.mSuccessRightMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(1));
            this.playAnimation();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sweet_alert_success;
    }

    private void playAnimation() {
        this.mSuccessTick.startTickAnim();
        // The right mask receives the bow animation right after its mask animation was started in
        // the show callback.
        this.mSuccessRightMask.startAnimation(mSuccessBowAnim);
    }
}
