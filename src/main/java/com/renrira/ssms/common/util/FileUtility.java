/*
 * Static helpers for attaching and viewing files. The camera, gallery and document pickers start
 * activities whose results return to the caller's onActivityResult under request codes from
 * Constants. Camera photos are written to a temporary JPEG that is exposed through a FileProvider
 * content URI. open chooses between the in-app PDF viewer and a system ACTION_VIEW intent, based
 * on the user's module setting. Call createNewImageUri before pickFromCamera, since pickFromCamera
 * does nothing without an output URI.
 */
package com.renrira.ssms.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.common.PdfViewerActivity;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtility {
    public static void pickFromCamera(Activity activity, Uri path) {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Launches only when some app can handle image capture and a target URI was supplied.
        // Otherwise it returns silently and no result ever arrives.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (path != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, path);
                activity.startActivityForResult(cameraIntent, Constants.Requests.REQUEST_PICK_FROM_CAMERA);
            }
        }

    }

    public static void pickFromGallery(Activity activity) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Gallery and file picks share the ATTACHMENTS request code, so the result handler cannot
        // tell them apart by code. With multiple selection enabled, several items can come back in
        // the result.
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(galleryIntent, Constants.Requests.ATTACHMENTS);
    }

    //create image uri to store image from camera
    public static Uri createNewImageUri(Context context) {

        File imagePath = null;

        // An IOException is logged and becomes a null return, so callers must handle a null URI.
        try {
            imagePath = createImageFile(context);
        } catch (IOException e) {
            Log.e("FilePickerUtility", "File Creation Error");
        }
        if (imagePath != null) {
            return FileProvider.getUriForFile(context, "com.renrira.ssms.daffodil.fileprovider", imagePath);
        } else {
            return null;
        }
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile inserts a random number between the prefix and ".jpg", so two captures in
        // the same second still get distinct files. If app-specific external storage is
        // unavailable, this directory is null and createTempFile falls back to the system temp
        // directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    public static Uri getFileUri(Context context, File file) {
        if(file != null) {
            Uri uri = FileProvider.getUriForFile(context, "com.renrira.ssms.daffodil.fileprovider", file);
            if(uri == null) {
                uri = Uri.fromFile(file);
            }
            return uri;
        }
        return null;
    }
	
    public static void pickFile(Activity activity) {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(fileIntent, Constants.Requests.ATTACHMENTS);
    }

    public static void open(Context context, Uri uri, String fileType, String title) {
        Intent intent = getIntentToViewFile(context, uri, fileType, title);
        openIntent(context, intent);
    }

    public static Intent getIntentToViewFile(Context context, Uri uri, String fileType, String title) {
        // A type containing "pdf" opens in the in-app viewer only when the module setting allows
        // it. Other types, a null type, or the setting turned off all go to an external viewer.
        if(fileType != null && fileType.contains("pdf") && openInbuiltViewer(context)) {
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("uri", uri);
            intent.putExtra("file_type", fileType);
            intent.putExtra("title", title);
            return intent;
        }
        return getViewerIntent(uri, fileType);
    }

    public static void openIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Catching ActivityNotFoundException shows a toast instead of crashing when no
            // installed app handles the type.
            Util.showToast(context, "File is there but viewer not found");
        }
    }

    private static Intent getViewerIntent(Uri uri, String type) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    public static boolean openInbuiltViewer(Context context) {
        AppSetting moduleSettings = AppContextHelper.getModuleSettings(context, Util.getUser(context).getRole());
        String pdfViewer = "";
        if(moduleSettings != null && moduleSettings.getGeneralSetting() != null) {
            pdfViewer = moduleSettings.getGeneralSetting().getPdf_viewer();
        }
        // Either "default" or "inbuilt", in any case, selects the in-app viewer. A missing
        // setting, or any other value, selects an external viewer.
        return "default".equalsIgnoreCase(pdfViewer) || "inbuilt".equalsIgnoreCase(pdfViewer);
    }
}
