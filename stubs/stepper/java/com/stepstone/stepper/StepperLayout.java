// Stand-in for com.stepstone.stepper.StepperLayout of StepStone's android-material-stepper, which
// no registry serves: the members that the app calls. The steps are shown one at a time above a
// bar with Back and Next (Complete on the last step) buttons, built in code.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's steps one at a time; Next moves on only once the current step verifies.
 */
public class StepperLayout extends LinearLayout {

    /**
     * What the stepper tells its host.
     */
    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final FrameLayout container;
    private final Button backButton;
    private final Button nextButton;
    private final List<Fragment> steps = new ArrayList<>();
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private int position;

    /**
     * Only the parent reads attrs; the library's StepperLayout also reads its own XML attributes,
     * such as the stepper type.
     */
    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        // Back stays visible on the first step here; the library hides it there by default.
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> onBackClicked());
        nextButton = new Button(context);
        nextButton.setOnClickListener(v -> proceed());
        bar.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the adapter's steps and shows the first.
     */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment step = (Fragment) adapter.createStep(i);
            steps.add(step);
            transaction.add(container.getId(), step);
            if (i > 0) {
                transaction.hide(step);
            }
        }
        transaction.commitNow();
        select(0);
    }

    /**
     * What Next does: verifies the current step, then moves on, or on the last step completes.
     */
    public void proceed() {
        Step step = (Step) steps.get(position);
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
        } else if (position == steps.size() - 1) {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
        } else {
            select(position + 1);
        }
    }

    private void onBackClicked() {
        if (position == 0) {
            if (listener != null) {
                listener.onReturn();
            }
        } else {
            select(position - 1);
        }
    }

    private void select(int newPosition) {
        adapter.getFragmentManager().beginTransaction()
                .hide(steps.get(position))
                .show(steps.get(newPosition))
                .commitNow();
        position = newPosition;
        nextButton.setText(position == steps.size() - 1 ? "Complete" : "Next");
        ((Step) steps.get(position)).onSelected();
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }
}
