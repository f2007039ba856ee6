package com.renrira.ssms.helper.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.renrira.ssms.R;
import com.renrira.ssms.common.util.FileUtility;
import com.renrira.ssms.gallery.video.VideoIdSelectorActivity;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.IFileChooser;
import com.renrira.ssms.util.Util;

/**
 * Shows the file source menu below or above an anchor and starts the matching picker; subclasses
 * receive the camera output URI.
 */
public abstract class FilePicker implements IFileChooser {

    private final Activity context;
    private final FrameLayout scrollView;

    public FilePicker(Activity context, FrameLayout scrollView) {
        this.context = context;
        this.scrollView = scrollView;
    }

    public void showPopupWindow(View anchorView) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_file_chooser_homework, (ViewGroup) anchorView.getParent(), false);

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it

        // create the dropdown menu
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // add dropdown menu listener
        popupView.findViewById(R.id.pick_from_camera).setOnClickListener(v -> {
            takePicture();
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.pick_from_gallery).setOnClickListener(v -> {
            pickFromGallery();
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.pick_file).setOnClickListener(v -> {
            selectDocument();
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.youtube_video).setOnClickListener(v -> {
            selectYoutubeVideo();
            popupWindow.dismiss();
        });

        // A background drawable lets outside touches dismiss the popup on older platform versions;
        // transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // dismiss the popup window if a touch event is received outside it
        popupWindow.setOutsideTouchable(true);

        // lay out in screen when required
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This call exists only from Android 10, hence the version check.
            popupWindow.setIsLaidOutInScreen(true);
        }

        Rect scrollBorder = new Rect();
        scrollView.getGlobalVisibleRect(scrollBorder);

        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        int anchorY = anchorLocation[1];
        int popupHeight = Util.dpToPx(context, 200);
        // If a 200dp popup below the anchor would pass the container's bottom edge, it is shifted
        // up by its height and the anchor's to open above the anchor instead. Example: bottom 1500,
        // anchorY 1200, height 100, popup 525 px gives 1825, so it opens upward. Both the visible
        // rect and anchorY are in window coordinates.
        if (scrollBorder.bottom < anchorY + popupHeight + anchorView.getHeight()) {
            PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, -popupHeight - anchorView.getHeight(), 0);
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, 0, Gravity.BOTTOM);
        }
    }

    @Override
    public void takePicture() {
        Uri uri = FileUtility.createNewImageUri(context);
        FileUtility.pickFromCamera(context, uri);
        // The URI is passed on right after launching the camera, because the result intent may not
        // carry it back.
        uriGenerated(uri);
    }

    @Override
    public void pickFromGallery() {
        FileUtility.pickFromGallery(context);
    }

    @Override
    public void selectDocument() {
        FileUtility.pickFile(context);
    }

    @Override
    public void selectYoutubeVideo() {
        Intent intent = new Intent(context, VideoIdSelectorActivity.class);
        // The activity's result handling must match this request code for the chosen video.
        context.startActivityForResult(intent, Constants.Requests.SELECT_YOUTUBE_VIDEO_ID);
    }

    public abstract void uriGenerated(Uri uri);

    /**
     * Asks the media scanner to index the file so it appears in gallery apps.
     */
    public void scanMediaForUri(Context context, Uri file) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(file);
        context.sendBroadcast(scanFileIntent);
    }

}
