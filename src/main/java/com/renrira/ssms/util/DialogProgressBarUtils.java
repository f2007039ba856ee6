package com.renrira.ssms.util;

import com.renrira.ssms.Interfaces.IProgressIndicator;

/**
 * A blocking progress dialog over a screen: the screen's own progress indicator.
 */
public class DialogProgressBarUtils {
    private final IProgressIndicator indicator;

    public DialogProgressBarUtils(IProgressIndicator indicator) {
        this.indicator = indicator;
    }

    public void show() {
        // Shown with an empty message; how it looks is left to the indicator.
        indicator.showProgress("");
    }

    public void hide() {
        indicator.hideProgress();
    }
}
