/*
 * Gives TextWatcher empty before and after callbacks, so an implementer, even a lambda, only has
 * to supply onTextChanged.
 */
package com.renrira.ssms.Interfaces;

import android.text.Editable;
import android.text.TextWatcher;

public interface OnTextChangedListener extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    default void afterTextChanged(Editable s) {
    }
}
