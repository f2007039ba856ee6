/*
 * Runs the homework entry screen: choosing class sections loads their subjects from the server,
 * each subject's attach action opens the file picker, and the result from the chosen source
 * becomes an attachment handed back to that subject. Which subject asked is remembered in
 * pendingSubjectPk and pendingListener between open and onActivityResult, and the camera uri is
 * kept between the picker and the drawing screen. Saving sends every subject's text with only its
 * unsent attachments, with file contents read into base64, plus the removed stored attachments,
 * then reloads the subjects. Subclasses can change getServiceCall, getTitleForToolbar, getType and
 * the three permission flags.
 */
package com.renrira.ssms.homework;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OpenFileSelector;
import com.renrira.ssms.R;
import com.renrira.ssms.assignments.AssignmentClassSectionSelectorActivity;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.gallery.video.VideoIdSelectorActivity;
import com.renrira.ssms.helper.ClassSectionSelectorActivity;
import com.renrira.ssms.helper.ContentUriUtils;
import com.renrira.ssms.helper.DrawingActivity;
import com.renrira.ssms.helper.picker.FilePicker;
import com.renrira.ssms.model.AttachmentData;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.HomeworkSubject;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Gives today's homework of class sections: the sections are chosen, each subject of theirs gets
 * a text and attachments (camera photos marked up in the drawing screen, gallery images, files,
 * YouTube videos), and the saved homework is listed again from the server.
 */
public class UploadHomeworkActivity extends BaseActivity implements OpenFileSelector {
    /**
     * Request codes that tell onActivityResult which screen answered; SELECT_CLASS and DRAWING are
     * set here, the rest come from Constants.
     */
    private static final int SELECT_CLASS = 1;
    private static final int CAMERA = Constants.Requests.REQUEST_PICK_FROM_CAMERA;
    private static final int DRAWING = 3;
    private static final int FILES = Constants.Requests.ATTACHMENTS;
    private static final int YOUTUBE = Constants.Requests.SELECT_YOUTUBE_VIDEO_ID;

    /**
     * With canAssignHomework off the list is read-only; with canEditHomework off it becomes
     * read-only once any subject has homework; deleteHomework is passed to the list view.
     */
    protected boolean canEditHomework = true;
    protected boolean deleteHomework = true;
    protected boolean canAssignHomework = true;

    private TextView classView;
    private View submitButton;
    private UploadHomeworkListView listView;
    private FilePicker filePicker;
    /**
     * Replaced by each class selection and turned into the comma-joined id string sent both when
     * loading and when saving.
     */
    private ArrayList<ClassSection> sections = new ArrayList<>();
    /**
     * Set by the file picker when it makes the camera's target file, then given to the drawing
     * screen once the camera returns.
     */
    private Uri cameraUri;
    /**
     * Set by open and read by every attachment result, so each result goes to the subject whose
     * attach action was tapped last.
     */
    private long pendingSubjectPk;
    private OnFileSelected pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_homework);
        setupToolbar(getTitleForToolbar(), null, true);

        classView = findViewById(R.id.class_section);
        classView.setOnClickListener(v -> startActivityForResult(
                new Intent(this, AssignmentClassSectionSelectorActivity.class), SELECT_CLASS));
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(v -> save());
        FrameLayout scrollView = findViewById(R.id.scroll_view);
        // The anonymous subclass only catches the uri the picker generates for the camera.
        filePicker = new FilePicker(this, scrollView) {
            @Override
            public void uriGenerated(Uri uri) {
                cameraUri = uri;
            }
        };
    }

    /**
     * The subjects of the class sections with their homework.
     */
    public Call<ResponseBody> getServiceCall(AppService appService, User user, String classId) {
        // "mobile" and the user's token are sent with the comma-joined section pks.
        return appService.homeworkClasses("mobile", user.getToken(), classId);
    }

    public String getTitleForToolbar() {
        return "Homework";
    }

    public String getType() {
        return "Homework";
    }

    /**
     * Joins the section pks with commas; for example, sections with pks 4 and 9 give "4,9", and no
     * sections give an empty string.
     */
    private String classId() {
        List<String> pks = new ArrayList<>();
        for (ClassSection section : sections) {
            pks.add(String.valueOf(section.getPk()));
        }
        return String.join(",", pks);
    }

    private void loadSubjects() {
        showProgress("Loading...");
        getServiceCall(ServiceLoader.createService(AppService.class), Util.getUser(this), classId())
                .enqueue(new CallbackHandler<ZResponse>(this, true, ZResponse.class) {
                    @Override
                    protected void success(ZResponse response) {
                        hideProgress();
                        // The response's data field is parsed as an array of subjects.
                        showSubjects(new Gson().fromJson(response.getData(), HomeworkSubject[].class));
                    }

                    @Override
                    protected void failure(Response<ResponseBody> response) {
                        // A failed load only hides the progress; any list already shown stays as
                        // it was.
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    private void showSubjects(HomeworkSubject[] subjects) {
        // Ends up true when any subject already has non-empty homework text.
        boolean assigned = false;
        for (HomeworkSubject subject : subjects) {
            assigned |= subject.getHomework() != null && !subject.getHomework().isEmpty();
        }
        // A new list view is built on each load and replaces the old one, together with any
        // removals that the old one had gathered.
        listView = new UploadHomeworkListView(this, new ArrayList<>(), this, deleteHomework,
                findViewById(R.id.homework_list));
        listView.setType(getType());
        // For example, with canEditHomework off and one subject already holding homework, the list
        // is read-only and the submit button is hidden.
        listView.setEditable(canAssignHomework && (canEditHomework || !assigned));
        listView.setData(subjects);
        submitButton.setVisibility(listView.isEditable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void open(View anchor, long subjectPk, OnFileSelected listener) {
        pendingSubjectPk = subjectPk;
        pendingListener = listener;
        filePicker.showPopupWindow(anchor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, leaving the pending subject and listener as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_CLASS) {
            @SuppressWarnings("unchecked")
            ArrayList<ClassSection> chosen = (ArrayList<ClassSection>) data.getSerializableExtra(
                    ClassSectionSelectorActivity.CLASS_SECTIONS);
            // The chosen list replaces the previous one entirely, and the subjects are reloaded
            // for it.
            sections = chosen;
            List<String> names = new ArrayList<>();
            for (ClassSection section : sections) {
                names.add(section.getName());
            }
            classView.setText(String.join(", ", names));
            loadSubjects();
        } else if (requestCode == CAMERA) {
            // The photo is marked up before it is attached.
            startActivityForResult(new Intent(this, DrawingActivity.class).putExtra(DrawingActivity.KEY_URI, cameraUri), DRAWING);
        } else if (requestCode == DRAWING) {
            // The drawing screen answers with the edited image's uri and name under "editedUri"
            // and "imageName".
            attach("image", data.getParcelableExtra("editedUri"), data.getStringExtra("imageName"));
        } else if (requestCode == FILES) {
            ClipData clipData = data.getClipData();
            // Several picked files come in the ClipData; a single one comes only as the intent's
            // data.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    attachFile(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                attachFile(data.getData());
            }
        } else if (requestCode == YOUTUBE) {
            AttachmentData video = new AttachmentData();
            video.setType("youtube");
            video.setVideo_id(data.getStringExtra(VideoIdSelectorActivity.KEY_VIDEO_ID));
            video.setName(data.getStringExtra(VideoIdSelectorActivity.KEY_VIDEO_TITLE));
            // A video carries its id and title but no uri; newAttachment later sends the id
            // instead of any content.
            pendingListener.selected(pendingSubjectPk, video);
        }
    }

    private void attachFile(Uri uri) {
        String mime = ContentUriUtils.getMimeType(this, uri);
        // A null or non-image content type makes it a "file"; for example, "image/png" gives
        // "image".
        attach(mime != null && mime.startsWith("image/") ? "image" : "file", uri, ContentUriUtils.getName(this, uri));
    }

    private void attach(String type, Uri uri, String name) {
        AttachmentData attachment = new AttachmentData();
        attachment.setType(type);
        // Stored as text; newAttachment parses it back to read the content when saving.
        attachment.setUri(uri.toString());
        attachment.setName(name);
        pendingListener.selected(pendingSubjectPk, attachment);
    }

    private void save() {
        JsonArray subjects = new JsonArray();
        try {
            for (HomeworkSubject subject : listView.getHomeworkSubjects()) {
                JsonObject row = new JsonObject();
                row.addProperty("subject_pk", subject.getSubject_pk());
                row.addProperty("homework", subject.getHomework());
                JsonArray attachments = new JsonArray();
                for (AttachmentData attachment : subject.getAttachments()) {
                    // A pk of 0 marks an attachment not yet on the server. Stored ones are left
                    // out, and removals are sent separately.
                    if (attachment.getPk() == 0) {
                        attachments.add(newAttachment(attachment));
                    }
                }
                row.add("attachments", attachments);
                subjects.add(row);
            }
        } catch (IOException e) {
            Util.showToast(this, "A file could not be read");
            return;
        }
        showProgress("Saving...");
        // The removed stored attachments reported by the list view are sent as a JSON string
        // beside the subjects.
        ServiceLoader.createService(AppService.class)
                .saveHomework("mobile", Util.getUser(this).getToken(), classId(), getType(), subjects.toString(),
                        new Gson().toJson(listView.getDeletedAttachments()))
                .enqueue(new CallbackHandlerImpl<JsonObject>(this, true, true, JsonObject.class) {
                    @Override
                    protected void success(JsonObject body) {
                        hideProgress();
                        Util.showToast(UploadHomeworkActivity.this, body.get("message").getAsString());
                        // Reloading replaces the list with what the server now holds.
                        loadSubjects();
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    /**
     * A new attachment as the server takes it: a file with its content in base64, a video with
     * its id.
     */
    private JsonObject newAttachment(AttachmentData attachment) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("name", attachment.getName());
        json.addProperty("type", attachment.getType());
        // The presence of a video id decides the branch, so YouTube attachments are never opened
        // as streams.
        if (attachment.getVideo_id() != null) {
            json.addProperty("video_id", attachment.getVideo_id());
        } else {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(attachment.getUri()))) {
                if (in == null) {
                    // A resolver that gives no stream counts as a read failure, so save stops and
                    // shows its toast.
                    throw new IOException("No content at " + attachment.getUri());
                }
                // The whole file is read into memory; NO_WRAP keeps the base64 on one line without
                // line breaks.
                json.addProperty("content", Base64.encodeToString(Util.readBytes(in), Base64.NO_WRAP));
            }
        }
        return json;
    }
}
