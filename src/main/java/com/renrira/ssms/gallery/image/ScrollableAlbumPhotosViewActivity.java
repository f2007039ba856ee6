/*
 * Shows the photos of a PhotoAlbum, passed as the "album" serializable extra, in a ViewPager2.
 * Each page is one full-size ImageView that Glide loads from the photo's serving URL. The toolbar
 * title starts as the first photo's title. On each page change it becomes the current photo's
 * title, with an "n of total" subtitle.
 */
package com.renrira.ssms.gallery.image;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.gallery.image.model.AlbumPhoto;
import com.renrira.ssms.gallery.image.model.PhotoAlbum;

import java.util.List;

/**
 * The photos of the "album" extra, one a page, titled with the photo shown.
 */
public class ScrollableAlbumPhotosViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_album_photos_view);
        // The "album" extra must be present, because getImages is called on the cast result.
        List<AlbumPhoto> photos = ((PhotoAlbum) getIntent().getSerializableExtra("album")).getImages();
        // An empty album gets an empty title instead of failing on get(0).
        setupToolbar(photos.isEmpty() ? "" : photos.get(0).getTitle(), null, true);
        ViewPager2 pager = findViewById(R.id.album_photos_pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The ImageView itself is the page's item view, which onBindViewHolder casts back.
                // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Glide is given the application context. The placeholder shows until the photo
                // loads, and fitCenter scales the whole photo to fit the page.
                Glide.with(getApplicationContext())
                        .load(photos.get(position).getPhoto().getServing_url())
                        .placeholder(R.drawable.imagepicker_image_placeholder)
                        .fitCenter()
                        .into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        // Position is zero-based, so for example the third of five photos gets the subtitle "3 of
        // 5".
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setupToolbar(photos.get(position).getTitle(), (position + 1) + " of " + photos.size(), true);
            }
        });
    }
}
