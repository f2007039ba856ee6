// Stand-in for com.stepstone.stepper.adapter.AbstractFragmentStepAdapter of StepStone's
// android-material-stepper, which no registry serves: the members that the app calls.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;

/**
 * The steps of a StepperLayout, each a fragment that implements Step.
 */
public abstract class AbstractFragmentStepAdapter {
    private final FragmentManager fragmentManager;

    public AbstractFragmentStepAdapter(FragmentManager fragmentManager, Context context) {
        // Context is dropped here; the library keeps it.
        this.fragmentManager = fragmentManager;
    }

    /**
     * A new step fragment for the position.
     */
    public abstract Step createStep(int position);

    public abstract int getCount();

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
