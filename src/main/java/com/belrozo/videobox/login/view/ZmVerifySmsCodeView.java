package com.belrozo.videobox.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a six-digit verification code: when the sixth digit is typed the listener gets the
 * code. {@link #onInvalidCode} marks the entry (activated state) and clears it for a new try;
 * typing again or {@link #reset} removes the mark.
 */
public class ZmVerifySmsCodeView extends LinearLayout {
    public static final int CODE_LENGTH = 6;

    private final EditText input;
    private VerifyCodeListener mVerifyCodeListener;

    public ZmVerifySmsCodeView(Context context) {
        this(context, null);
    }

    public ZmVerifySmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // A number input type brings up the digit keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at six, so the listener fires only at exactly six digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After onInvalidCode clears the text the length is 0, so the mark stays until the
                // next digit.
                if (s.length() > 0) {
                    setActivated(false);
                }
                // Fires each time the text reaches six characters, including a paste. A null
                // listener skips it.
                if (s.length() == CODE_LENGTH && mVerifyCodeListener != null) {
                    mVerifyCodeListener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setmVerifyCodeListener(VerifyCodeListener listener) {
        this.mVerifyCodeListener = listener;
    }

    /** The field the digits are typed into. */
    public EditText getInputView() {
        return input;
    }

    /** Clears the digits and the invalid mark. */
    public void reset() {
        // Clearing the text leaves the mark, since the watcher only unmarks on non-empty text. So
        // the mark is removed here.
        input.setText("");
        setActivated(false);
    }

    /** Marks the code as wrong and clears the digits for a new try. */
    public void onInvalidCode() {
        // Clearing first does not undo the mark set next, because empty text never unmarks.
        input.setText("");
        setActivated(true);
    }

    public interface VerifyCodeListener {
        void onInputComplete(String verifyCode);
    }
}
