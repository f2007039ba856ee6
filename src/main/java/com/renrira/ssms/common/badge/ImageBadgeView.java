package com.renrira.ssms.common.badge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a menu or an avatar.
 */
public class ImageBadgeView extends AppCompatImageView {

    /**
     * Only the constructor used for inflation from XML is offered.
     */
    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
