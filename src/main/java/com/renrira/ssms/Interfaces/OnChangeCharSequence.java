package com.renrira.ssms.Interfaces;

/**
 * Hears the new text of a field.
 */
public interface OnChangeCharSequence {
    /**
     * text: the field's text after the change.
     */
    void onChange(CharSequence text);
}
