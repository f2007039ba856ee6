package com.renrira.ssms;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.base.BaseActivity;

/**
 * A photo on the whole screen: the "image" extra's URL, titled with the "imageInfo" extra.
 */
public class ProfilePictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);
        setupToolbar(getIntent().getStringExtra("imageInfo"), null, true);
        ImageView picture = findViewById(R.id.profile_picture);
        // The application context ties the load to the app, not this activity. The placeholder
        // shows while loading, and fitCenter keeps the whole photo visible.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("image"))
                .placeholder(R.drawable.default_student).fitCenter().into(picture);
    }
}
