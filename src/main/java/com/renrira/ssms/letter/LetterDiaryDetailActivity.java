/*
 * Shows one letter fetched by the id in the launching intent, filling labels, a reply-status icon
 * and one row per attachment. onCreate binds the views, onPostCreate starts the request, and the
 * success callback stores the letter and calls updateView. onRestart repeats updateView with the
 * stored letter, without a new request. Image attachments load through Glide and are collected
 * into the shared photoAlbum, which any attachment thumbnail opens, while other attachments get a
 * small preview decoded on a background task. Each row's button reads Open or Download depending
 * on whether FileFinder locates the file locally.
 */
package com.renrira.ssms.letter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.extended.DownloadClickListener;
import com.renrira.ssms.gallery.image.ScrollableAlbumPhotosViewActivity;
import com.renrira.ssms.gallery.image.model.AlbumPhoto;
import com.renrira.ssms.gallery.image.model.PhotoAlbum;
import com.renrira.ssms.helper.BitmapUtils;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.model.Attachment;
import com.renrira.ssms.model.FileResource;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.FileFinder;
import com.renrira.ssms.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LetterDiaryDetailActivity extends BaseActivity {
    /**
     * Circle backgrounds for the initials badge, indexed by the "backgroundID" intent extra, which
     * defaults to 0 (the first, blue).
     */
    private final int[] backgrounds = new int[]{
            R.drawable.circle_view_blue,
            R.drawable.circle_view_green,
            R.drawable.circle_view_lime,
            R.drawable.circle_view_red,
            R.drawable.circle_view_teal,
            R.drawable.circle_view_yellow,
            R.drawable.circle_view_grey,
            R.drawable.circle_view_purple,
            R.drawable.circle_view_brown
    };
    private TextView subject;
    private TextView srNo;
    private TextView letterNo;
    private TextView icon;
    private TextView letterFrom;
    private TextView arrivalDate;
    private TextView address;
    private ImageView reply;
    private TextView fileHead;
    private TextView letterDate;
    private TextView description;
    private FlexboxLayout attachmentContainer;
    /**
     * Filled at the end of each updateView, after all rows exist; thumbnail click handlers read it
     * only when clicked, so they see the complete list.
     */
    private final PhotoAlbum photoAlbum = new PhotoAlbum();
    /**
     * Last letter returned by the server; null until the first successful request, in which case
     * onRestart skips redrawing.
     */
    private Letter letter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_diary_detail);
        setupToolbar("", null, true);
        subject = findViewById(R.id.subject1);
        srNo = findViewById(R.id.sr_no);
        letterNo = findViewById(R.id.letter_no);
        icon = findViewById(R.id.icon);
        letterFrom = findViewById(R.id.letter_from);
        arrivalDate = findViewById(R.id.arrival_date);
        address = findViewById(R.id.visitor_address);
        reply = findViewById(R.id.is_replied);
        fileHead = findViewById(R.id.file_head);
        letterDate = findViewById(R.id.letter_date);
        description = findViewById(R.id.description);
        attachmentContainer = findViewById(R.id.attachments);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (letter != null) {
            updateView(letter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound every view, so updateView in the callback can use them.
        fetchData();
    }

    private void fetchData() {
        // -1 is sent as the id when the extra is missing.
        long id = getIntent().getLongExtra("letter_pk", -1);
        showProgress("Loading..");
        User user = Util.getUser(this);
        ServiceLoader.createService(AppService.class).letterDetail("mobile", user.getToken(), id).enqueue(new CallbackHandlerImpl<Letter>(this, true, true, Letter.class) {
            @Override
            protected void failure(Throwable error) {
                hideProgress();
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                hideProgress();
            }

            @Override
            protected void success(Letter letter) {
                hideProgress();
                // Kept so onRestart can redraw without fetching again.
                LetterDiaryDetailActivity.this.letter = letter;
                updateView(letter);
            }
        });
    }

    private void updateView(Letter letter) {
        // updateView can run again from onRestart, so old attachment rows are removed first to
        // avoid duplicates.
        attachmentContainer.removeAllViews();
        int backgroundID = getIntent().getIntExtra("backgroundID", 0);
        // Splits the sender on whitespace into at most two parts and takes each part's first
        // character, e.g. "Ravi Kumar Singh" gives ["Ravi", "Kumar Singh"] and initials "RK"; a
        // one-word sender gives a single letter.
        String[] words = letter.getLetter_from().split("\\s+", 2);
        String initials = String.valueOf(words[0].charAt(0));
        if (words.length > 1)
            initials = initials + String.valueOf(words[1].charAt(0));
        subject.setText(String.valueOf(letter.getSubject()));
        srNo.setText(String.valueOf(letter.getSr_no()));
        letterNo.setText(String.valueOf(letter.getLetter_no()));
        icon.setText(initials);
        icon.setBackgroundResource(backgrounds[backgroundID]);
        letterFrom.setText(String.valueOf(letter.getLetter_from()));
        arrivalDate.setText(String.format("%s %s", letter.getDate(), letter.getMonth()));
        address.setText(String.valueOf(letter.getAddress()));

        // The icon appears only when a reply is required; it is tinted the disabled color while
        // neither replied flag is set, and the primary color once either one is.
        if (letter.isReply_required()) {
            reply.setVisibility(View.VISIBLE);
            if (!letter.isReplied_done() && !letter.isReplied()) {
                reply.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.material_on_surface_disabled), PorterDuff.Mode.SRC_IN));
            } else {
                reply.getDrawable().setColorFilter(new PorterDuffColorFilter(Util.getAttributeColor(this, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN));
            }
        } else {
            reply.setVisibility(View.GONE);
        }

        fileHead.setText(String.valueOf(letter.getFile_head_name()));
        letterDate.setText(String.valueOf(letter.getLetter_date()));

        // The empty case still sets text, since the view may hold the previous letter's
        // description.
        if (letter.getDescription() != null && !letter.getDescription().isEmpty()) {
            description.setText(letter.getDescription());
        } else {
            description.setText("");
        }
        List<AlbumPhoto> images = new ArrayList<>();
        // Counts only image attachments, so album indices stay contiguous: for attachments [pdf,
        // jpg, png] the photos get indices 0 and 1.
        int imageIndex = 0;
        for (Attachment attachment : letter.getAttachments()) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.letter_attachment_item, attachmentContainer, false);
            ImageView image = view.findViewById(R.id.image);
            TextView nameTv = view.findViewById(R.id.name);
            Button download = view.findViewById(R.id.download);
            // Each attachment's payload is converted to a JSON object, from which ctype, pk,
            // original_file_name and url are read.
            JsonObject attach = Util.convert(attachment.getAttachment(), JsonObject.class);
            JsonElement ctypeElement = attach.get("ctype");
            // A missing or JSON-null ctype stays empty, which sends the attachment down the
            // non-image branch.
            String ctype = "";
            if (ctypeElement != null && !ctypeElement.isJsonNull()) {
                ctype = ctypeElement.getAsString();
            }
            long pk = Long.parseLong(attach.get("pk").toString());
            String name = attach.get("original_file_name").getAsString();
            String url = attach.get("url").getAsString();
            // Any ctype containing "image", such as "image/png", is treated as a photo: it joins
            // the album with one URL used as both url and serving URL, and its thumbnail loads
            // through Glide at up to 500x500.
            if (ctype.contains("image")) {
                AlbumPhoto photo = new AlbumPhoto();
                FileResource fileResource = new FileResource();
                fileResource.setUrl(url);
                fileResource.setServing_url(url);
                fileResource.setCtype(ctype);
                photo.setPhoto(fileResource);
                photo.setPk(pk);
                photo.setTitle(name);
                photo.setIndex(imageIndex++);
                images.add(photo);
                Glide.with(getApplicationContext())
                        .load(attach.get("url").getAsString())
                        .fitCenter()
                        .placeholder(R.drawable.imagepicker_image_placeholder)
                        .override(500, 500)
                        .into(image);
            } else {
                // Other types are fetched on a background task and decoded as a sampled RGB_565
                // bitmap targeting 80x60; if download or decode fails the result is null and the
                // ImageView is left as inflated.
                new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... strings) {
                        Bitmap bitmap = null;
                        try {
                            URL url = new URL(strings[0]);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            try (InputStream input = connection.getInputStream()) {
                                bitmap = BitmapUtils.decodeSampledBitmapFromStream(input, 80, 60, Bitmap.Config.RGB_565);
                            } finally {
                                // The connection is closed whether or not decoding throws; an
                                // IOException from either step is printed and yields null.
                                connection.disconnect();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (result != null) {
                            image.setImageBitmap(null);
                            image.setImageBitmap(result);
                        }
                    }
                }.execute(url);
            }
            // The same name, ctype, pk and folder label go to DownloadClickListener below, so the
            // label matches the file that button handles.
            boolean found = FileFinder.findFile(this, name, ctype, pk, "Letter Attachments");
            if (found) {
                download.setText("Open");
            } else {
                download.setText("Download");
            }
            // Every thumbnail, image or not, opens the whole album as long as it holds at least
            // one photo; the album is read at click time, after it is filled below.
            image.setOnClickListener(v -> {
                if (photoAlbum.getImages().size() > 0) {
                    Intent intent = new Intent(this, ScrollableAlbumPhotosViewActivity.class);
                    intent.putExtra("album", photoAlbum);
                    intent.putExtra("editable", false);
                    startActivity(intent);
                }
            });
            nameTv.setText(name);
            download.setOnClickListener(new DownloadClickListener(this, name, ctype, pk, "Letter Attachments", url));
            attachmentContainer.addView(view);
        }

        // Set after the loop so the album holds exactly this letter's images, replacing those from
        // any earlier call.
        photoAlbum.setImages(images);
        photoAlbum.setCount(images.size());
    }
}
