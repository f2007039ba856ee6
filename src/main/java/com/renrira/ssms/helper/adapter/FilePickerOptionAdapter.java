/*
 * Lists file sources (camera, gallery, YouTube video, document) in an AdapterView and starts the
 * chosen picker from the hosting activity when a row is tapped. Results return to that activity's
 * result handling, not to this adapter. Only the camera path hands anything back directly, through
 * uriGenerated, which a subclass overrides to keep the output URI.
 */
package com.renrira.ssms.helper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.renrira.ssms.R;
import com.renrira.ssms.common.util.FileUtility;
import com.renrira.ssms.gallery.video.VideoIdSelectorActivity;
import com.renrira.ssms.helper.model.FileSelectorOption;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.util.List;

public class FilePickerOptionAdapter extends BaseAdapter {
    private final Activity context;
    private final List<FileSelectorOption> options;

    public FilePickerOptionAdapter(Activity context, List<FileSelectorOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public FileSelectorOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FileSelectorOption option = options.get(position);
        // A fresh row is inflated on every call and the passed-in view is ignored, so each row
        // gets its own click listener bound to its own option.
        View row = LayoutInflater.from(context).inflate(R.layout.file_selector_item,viewGroup,false);
        ImageView image = row.findViewById(R.id.image);
        TextView title = row.findViewById(R.id.title);
        title.setText(option.getTitle());
        image.setImageDrawable(AppCompatResources.getDrawable(context,option.getDrawableRes()));
        // A tint of 0 or less means none. Otherwise SRC_IN recolours the icon, keeping its shape
        // and replacing its colours.
        if(option.getTintColor() > 0) {
            image.getDrawable().setColorFilter(new PorterDuffColorFilter(Util.getColor(context,option.getTintColor()), PorterDuff.Mode.SRC_IN));
        }
        row.setOnClickListener(v -> handleClick(option));
        return row;
    }

    private void handleClick(FileSelectorOption option) {
        // Option types without a case here do nothing when tapped.
        switch (option.getType()) {
            case CAPTURE_USING_CAMERA:
                takePicture();
                break;
            case CHOOSE_FROM_GALLERY:
                pickFromGallery();
                break;
            case YOUTUBE:
                selectYoutubeVideo();
                break;
            case DOCUMENT:
                selectDocument();
                break;
        }
    }

    public void takePicture() {
        // The destination URI is created before the camera launches so the photo can be written
        // into it. It is then passed to uriGenerated so the caller can locate the file once the
        // result arrives.
        Uri uri = FileUtility.createNewImageUri(context);
        FileUtility.pickFromCamera(context, uri);
        uriGenerated(uri);
    }

    public void pickFromGallery() {
        FileUtility.pickFromGallery(context);
    }

    public void selectDocument() {
        FileUtility.pickFile(context);
    }

    public void selectYoutubeVideo() {
        Intent intent = new Intent(context, VideoIdSelectorActivity.class);
        // The result arrives in the hosting activity's onActivityResult under this request code.
        context.startActivityForResult(intent, Constants.Requests.SELECT_YOUTUBE_VIDEO_ID);
    }

    public void uriGenerated(Uri uri) {
        //Override to implement.
    }
}
