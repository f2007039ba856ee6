package us.zoom.androidlib.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Stand-in for the meeting SDK's span builder: spans are applied to a piece of its own text. */
public class ZMSpanny extends SpannableStringBuilder {
    public ZMSpanny(CharSequence text) {
        super(text);
    }

    /** Applies every span to the first occurrence of subText; does nothing when it is absent. */
    public ZMSpanny setSpans(String subText, Object... spans) {
        if (subText == null || subText.isEmpty()) {
            return this;
        }
        int start = toString().indexOf(subText);
        if (start < 0) {
            return this;
        }
        for (Object span : spans) {
            setSpan(span, start, start + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
