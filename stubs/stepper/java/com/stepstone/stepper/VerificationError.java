// Stand-in for com.stepstone.stepper.VerificationError of StepStone's android-material-stepper,
// which no registry serves: the members that the app calls.
package com.stepstone.stepper;

/**
 * Why a step's input does not let the stepper move on.
 */
public class VerificationError {
    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
