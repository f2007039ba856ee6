/*
 * Lists the school's video albums in a ListView built in code. It asks for the first page of up to
 * 50 albums, with no category. Tapping an album fetches its videos and shows their titles in a
 * dialog, and choosing a title opens that video's YouTube watch URL. Both fetches go through
 * VideoAlbum's static helpers with the user's token, and only the album fetch shows a progress
 * dialog.
 */
package com.renrira.ssms.gallery.video;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.gallery.video.model.AlbumVideo;
import com.renrira.ssms.gallery.video.model.VideoAlbum;
import com.renrira.ssms.gallery.video.model.VideoAlbumListModel;
import com.renrira.ssms.gallery.video.model.VideoAlbumView;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The school's video albums; an album's videos are offered on a tap and the chosen one opens on
 * YouTube.
 */
public class VideoGalleryActivity extends BaseActivity {
    /**
     * Only page 0 is requested, so at most this many albums are listed.
     */
    private static final int PAGE_SIZE = 50;

    private ListView albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumList = new ListView(this);
        setContentView(albumList);
        // The toolbar title comes from the "menu_name" extra.
        setupToolbar(getIntent().getStringExtra("menu_name"), null, true);

        showProgress("Loading...");
        // null asks for no category; 0 is the first page.
        VideoAlbum.videoAlbum(this, Util.getUser(this).getToken(), null, 0, PAGE_SIZE, new Callback<VideoAlbumListModel>() {
            @Override
            public void onSuccess(VideoAlbumListModel page) {
                hideProgress();
                showAlbums(page.getAlbums());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        });
    }

    private void showAlbums(List<VideoAlbum> albums) {
        List<String> rows = new ArrayList<>();
        for (VideoAlbum album : albums) {
            // For example, an album "Annual Day" with 12 videos shows as "Annual Day (12 videos, "
            // followed by its formatted date and ")".
            rows.add(album.getTitle() + " (" + album.getCount() + " videos, " + album.getFormatted_date() + ")");
        }
        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // rows is built in the same order as albums, so the tapped position indexes straight into
        // albums.
        albumList.setOnItemClickListener((parent, view, position, id) -> showVideos(albums.get(position)));
    }

    private void showVideos(VideoAlbum album) {
        // No progress dialog is shown, and onFailure is empty, so a failed fetch leaves the screen
        // as it was without a message.
        VideoAlbum.viewAlbumVideos(this, Util.getUser(this).getToken(), album.getPk(), new Callback<VideoAlbumView>() {
            @Override
            public void onSuccess(VideoAlbumView albumView) {
                List<AlbumVideo> videos = albumView.getVideos();
                // The titles are copied into an array because setItems takes one. The chosen index
                // "which" maps back to videos in the same order.
                String[] titles = new String[videos.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = videos.get(i).getTitle();
                }
                new MaterialAlertDialogBuilder(VideoGalleryActivity.this)
                        .setTitle(album.getTitle())
                        .setItems(titles, (dialog, which) -> Util.openLink(VideoGalleryActivity.this,
                                "https://www.youtube.com/watch?v=" + videos.get(which).getVideo_id()))
                        .show();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
