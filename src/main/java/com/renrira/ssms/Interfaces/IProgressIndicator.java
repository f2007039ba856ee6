package com.renrira.ssms.Interfaces;

/**
 * A screen that can block itself with a progress indicator while a call runs.
 */
public interface IProgressIndicator {
    /**
     * The message is shown with the indicator; hideProgress removes it.
     */
    void showProgress(String message);

    void hideProgress();
}
