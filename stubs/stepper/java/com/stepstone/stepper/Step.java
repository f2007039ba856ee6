// Stand-in for com.stepstone.stepper.Step of StepStone's android-material-stepper, which no
// registry serves: the members that the app calls.
package com.stepstone.stepper;

/**
 * A step of a StepperLayout: it verifies its input before the stepper moves on.
 */
public interface Step {

    /**
     * Null when the step's input lets the stepper move on, otherwise what is wrong.
     */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
