/*
 * Plain alert variant that uses the generic sweet-alert layout and can show an optional image. The
 * image is loaded by resource id with Glide without animation, and it becomes visible when set.
 */
package com.renrira.ssms.SweetAlert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;

public class SweetAlertDialog extends AbstractSweetAlertDialog {
    private final ImageView imageView;

    public SweetAlertDialog(Context context) {
        super(context);
        this.imageView = findViewById(R.id.custom_image);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sweet_alert;
    }

    @Override
    public SweetAlertDialog setCustomImage(int image) {
        this.imageView.setVisibility(View.VISIBLE);
        // Uses the application context, so the Glide request is tied to the application lifecycle
        // rather than to the activity that opened the dialog.
        Glide.with(this.getContext().getApplicationContext())
                .load(image)
                .dontAnimate().into(imageView);
        return this;
    }

    public void setImageVisibility(boolean isVisible) {
        this.imageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
