package com.renrira.ssms.Interfaces;

import android.widget.EditText;

/**
 * A way of filling a field other than typing into it, such as a date picker or a drop-down.
 */
public interface EditTextConfiguration {
    /**
     * Sets the field up, for example its click or focus handling.
     */
    void configure(EditText editText);
}
