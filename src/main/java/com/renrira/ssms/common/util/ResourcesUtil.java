/*
 * Resolves attributes against a context's current theme, following references to their final
 * value.
 */
package com.renrira.ssms.common.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourcesUtil {

    /**
     * Returns 0 when the theme does not define the attribute, so callers must treat 0 as "not
     * found".
     */
    public static int getResource(Context context, int attrId) {
        TypedValue typedValue = getType(context, attrId);
        return typedValue != null
                ? typedValue.resourceId : 0;
    }

    public static TypedValue getType(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        boolean hasAttribute = context.getTheme().resolveAttribute(attrId, typedValue, true);
        if(hasAttribute) {
            return typedValue;
        }
        return null;
    }

}
