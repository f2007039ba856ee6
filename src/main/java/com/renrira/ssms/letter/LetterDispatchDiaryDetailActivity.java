/*
 * Shows one dispatched letter. onCreate binds the views and tints the spinner, then onPostCreate
 * fetches the letter whose key arrives in the "letter_pk" intent extra. The spinner replaces the
 * form while the request runs. A successful response is stored in letter and drawn by updateView,
 * which fills the header fields and rebuilds one row per attachment. onRestart redraws from the
 * stored letter without a new request, and image attachments are gathered into the shared
 * photoAlbum that the rows' image clicks open in the gallery.
 */
package com.renrira.ssms.letter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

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
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.model.Attachment;
import com.renrira.ssms.model.FileResource;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.FileFinder;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LetterDispatchDiaryDetailActivity extends BaseActivity {

    private Letter letter;
    private View appForm;
    private TextView subject;
    private TextView icon;
    private TextView letterFrom;
    private TextView dispatchDate;
    private TextView letterTo;
    private TextView description;
    private ImageView reply;
    private TextView fileHead;
    private TextView refNo;
    private TextView srNo;
    private FlexboxLayout attachmentContainer;
    private ProgressBar mProgressView;

    /**
     * Indexed by the "backgroundID" intent extra in updateView, so that extra must lie in 0 to 8;
     * when it is absent it defaults to 0, the blue circle.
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
            R.drawable.circle_view_brown,
    };
    /**
     * Rebuilt at the end of each updateView; click handlers read it at click time, so they see
     * every image of the latest draw.
     */
    private final PhotoAlbum photoAlbum = new PhotoAlbum();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_dispatch_diary_detail);
        setupToolbar("", null, true);
        appForm = findViewById(R.id.app_form);
        subject = findViewById(R.id.subject);
        icon = findViewById(R.id.icon);
        letterFrom = findViewById(R.id.letter_from);
        dispatchDate = findViewById(R.id.dispatch_date);
        letterTo = findViewById(R.id.letter_to);
        description = findViewById(R.id.description);
        reply = findViewById(R.id.is_replied);
        fileHead = findViewById(R.id.file_head);
        refNo = findViewById(R.id.ref_no);
        srNo = findViewById(R.id.sr_no);
        attachmentContainer = findViewById(R.id.attachments);
        mProgressView = findViewById(R.id.progress_indicator);
        // The two-argument getColor needs API 23 and resolves against the theme; older devices use
        // the single-argument form. MULTIPLY tints the spinner's drawable with that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressView.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.colorPrimaryDark, getApplicationContext().getTheme()),
                    PorterDuff.Mode.MULTIPLY);
        } else {
            mProgressView.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.colorPrimaryDark),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // letter stays null until the first fetch succeeds, so a restart before then draws
        // nothing; after that it redraws the stored copy with no network call.
        if (letter != null) updateView(letter);
    }

    /**
     * Exactly one of the spinner and the form is visible at a time.
     */
    protected void showProgressView(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        appForm.setVisibility(show ? View.GONE : View.VISIBLE);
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
        // Runs after onCreate has bound every view, so updateView never meets an unbound field.
        fetchData(true);
    }

    private void fetchData(boolean showProgress) {
        // Yields -1 when the extra is missing; that value is still sent in the request.
        long pk = getIntent().getLongExtra("letter_pk", -1);
        if (showProgress) showProgressView(true);
        User user = Util.getUser(this);
        AppService service = ServiceLoader.createService(AppService.class);
        Call<ZResponse> call = service.letterDispatchDetail("mobile", user.getToken(), pk);
        call.enqueue(new CallbackHandlerImpl<Letter>(this, true, true, Letter.class) {
            @Override
            protected void success(Letter item) {
                // Both failure overloads also hide the spinner, so the form comes back whether the
                // request succeeds, errors, or gets a bad response.
                if (showProgress) showProgressView(false);
                letter = item;
                updateView(item);
            }

            @Override
            protected void failure(Throwable error) {
                if (showProgress) showProgressView(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                if (showProgress) showProgressView(false);
            }
        });
    }

    private void updateView(Letter item) {
        // Cleared first because onRestart calls this again; without it attachment rows would pile
        // up on each redraw.
        attachmentContainer.removeAllViews();
        int backgroundID = getIntent().getIntExtra("backgroundID", 0);
        // Splits into at most two parts and takes the first letter of each, e.g. "Ravi Kumar
        // Sharma" gives "Ravi" and "Kumar Sharma", so "RK"; a single word such as "Admin" gives
        // "A".
        String[] words = item.getSender().split("\\s+", 2);
        String initials = String.valueOf(words[0].charAt(0));
        if (words.length > 1) initials += String.valueOf(words[1].charAt(0));
        this.subject.setText(String.valueOf(item.getSubject()));
        this.icon.setText(initials);
        this.icon.setBackgroundResource(backgrounds[backgroundID]);
        this.letterFrom.setText(String.valueOf(item.getSender()));
        this.dispatchDate.setText(item.getDate() + " " + item.getMonth());
        this.letterTo.setText("to " + item.getLetter_from() + "(" + item.getAddress() + ")");
        // A replied letter shows the tinted icon; otherwise GONE removes it from the layout.
        if (item.isReplied_done()) {
            this.reply.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(reply, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.material_light_blue_400)));
        } else this.reply.setVisibility(View.GONE);
        this.srNo.setText(String.valueOf(item.getSr_no()));
        this.refNo.setText(item.getLetter_no() + " - " + item.getSubject());
        this.fileHead.setText(String.valueOf(item.getFile_head_name()));
        // A null or empty description sets blank text, so no text is left over from an earlier
        // draw.
        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            this.description.setText(item.getDescription());
        } else this.description.setText("");

        List<AlbumPhoto> photos = new ArrayList<>();
        // Counts only image attachments, so album indexes are contiguous, e.g. attachments [pdf,
        // jpg, png] give the jpg index 0 and the png index 1.
        int index = 0;
        for (Attachment attachment : item.getAttachments()) {
            View view = LayoutInflater.from(this).inflate(R.layout.letter_attachment_item, attachmentContainer, false);
            ImageView image = view.findViewById(R.id.image);
            TextView name = view.findViewById(R.id.name);
            Button download = view.findViewById(R.id.download);
            // A missing or JSON-null "ctype" becomes "", which makes the image check below false.
            JsonObject attachmentJson = Util.convert(attachment.getAttachment(), JsonObject.class);
            JsonElement contentElement = attachmentJson.get("ctype");
            String contentType = contentElement == null || contentElement.isJsonNull() ? "" : contentElement.getAsString();
            long filePk = Long.parseLong(attachmentJson.get("pk").toString());
            String fileName = attachmentJson.get("original_file_name").getAsString();
            String url = attachmentJson.get("url").getAsString();
            // Matches any content type containing "image", such as "image/png"; other rows keep
            // the layout's default image.
            if (contentType.contains("image")) {
                AlbumPhoto albumPhoto = new AlbumPhoto();
                FileResource photo = new FileResource();
                photo.setUrl(url);
                photo.setServing_url(url);
                photo.setCtype(contentType);
                albumPhoto.setPhoto(photo);
                albumPhoto.setPk(filePk);
                albumPhoto.setTitle(fileName);
                albumPhoto.setIndex(index++);
                photos.add(albumPhoto);
                // Loads through the application context, scaled to fit within 500 by 500, with a
                // placeholder until it arrives.
                Glide.with(getApplicationContext())
                        .load(attachmentJson.get("url").getAsString())
                        .fitCenter()
                        .placeholder(R.drawable.imagepicker_image_placeholder)
                        .override(500, 500)
                        .into(image);
            }
            // Uses the same name, type, pk and folder label as the DownloadClickListener below, so
            // the label and the click handler refer to the same file.
            if (FileFinder.findFile(this, fileName, contentType, filePk, "Letter Attachments"))
                download.setText("Open");
            else download.setText("Download");
            // Set on every row, image or not; it opens the whole album from its start and does
            // nothing when the letter has no image attachments.
            image.setOnClickListener(v -> {
                if (photoAlbum.getImages().size() > 0) {
                    Intent intent = new Intent(this, ScrollableAlbumPhotosViewActivity.class);
                    intent.putExtra("album", photoAlbum);
                    intent.putExtra("editable", false);
                    startActivity(intent);
                }
            });
            name.setText(fileName);

            download.setOnClickListener(new DownloadClickListener(this, fileName, contentType, filePk,
                    "Letter Attachments", url));
            attachmentContainer.addView(view);
        }
        // Replaces the album's images and count only after all rows are built.
        photoAlbum.setImages(photos);
        photoAlbum.setCount(photos.size());
    }
}
