/*
 * Loads the class sections from the server and shows one check box per section; ticking sections
 * asks for their subjects, choosing a subject asks for its chapters, and save() checks the form,
 * builds an OnlineLecture and posts it as JSON. When editing, the lecture's details and the repeat
 * modes can arrive by separate calls, and fillEditedLecture() waits for both before filling the
 * form. Its ticks then cascade into subject and chapter loads that preselect the lecture's own
 * choices. Platforms and repeat modes come from the launching intent when given; otherwise
 * platforms fall back to two constants and repeat modes are asked of the server.
 */
package com.renrira.ssms.onlinelecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.model.Chapter;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.helper.youtube.YoutubeHelper;
import com.renrira.ssms.model.AttachmentData;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.Subject;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates a lecture, or edits the one whose key it is given: classes, subject and chapter from the
 * server, date and time, repeat mode, the meeting read from a pasted link, and link attachments.
 * A new lecture opens in its detail screen once saved; an edited one answers RESULT_OK.
 */
public class AddOrEditOnlineLectureActivity extends BaseActivity {
    /**
     * Zero means a new lecture; above zero the lecture with this key is loaded and saved back
     * under it.
     */
    private long lecturePk;
    /**
     * Defaults to true; when false the chapter row is hidden and no chapters are loaded.
     */
    private boolean askChapter;
    /**
     * Counts only together with askChapter: then save() refuses the "No chapter" item.
     */
    private boolean requireChapter;
    private String lectureType;
    /**
     * Index-aligned with sectionChecks: sectionChecks.get(i) is the box for sections.get(i), which
     * chosenSections() relies on.
     */
    private final List<ClassSection> sections = new ArrayList<>();
    private final List<CheckBox> sectionChecks = new ArrayList<>();
    /**
     * Kept in the same order as the subject spinner's names, so a spinner position indexes this
     * list.
     */
    private final List<Subject> subjects = new ArrayList<>();
    /**
     * Offset by one in the chapter spinner, whose item 0 is "No chapter".
     */
    private final List<Chapter> chapters = new ArrayList<>();
    /**
     * The subject whose chapters were last asked for, compared by reference so repeat selections
     * send no new request.
     */
    private Subject chaptersSubject;
    private final List<String> platforms = new ArrayList<>();
    private final List<String> repeatModes = new ArrayList<>();
    /**
     * Link attachments added on this screen or taken from the edited lecture; the whole list is
     * sent on save.
     */
    private final List<AttachmentData> resources = new ArrayList<>();
    /** Of the lecture being edited, chosen once its lists have come. */
    private OnlineLecture editing;

    private EditText titleView, descriptionView, dateView, timeView, durationView;
    private EditText linkView, meetingIdView, passwordView, attachmentTitleView, attachmentLinkView;
    private CheckBox liveView;
    private Spinner subjectSpinner, chapterSpinner, repeatSpinner, platformSpinner;
    private LinearLayout sectionsContainer, attachmentsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_online_lecture);
        Intent intent = getIntent();
        lecturePk = intent.getLongExtra(StaffOnlineLectureDetailActivity.LECTURE_PK, 0);
        askChapter = intent.getBooleanExtra(StaffOnlineLectureDetailActivity.ASK_CHAPTER, true);
        requireChapter = intent.getBooleanExtra(StaffOnlineLectureDetailActivity.CHAPTER_REQUIRED, false);
        lectureType = intent.getStringExtra(StaffOnlineLectureDetailActivity.TYPE);
        setupToolbar(lecturePk > 0 ? "Edit Lecture" : "Add Lecture", null, true);

        titleView = findViewById(R.id.lecture_title);
        descriptionView = findViewById(R.id.lecture_description);
        dateView = findViewById(R.id.lecture_date);
        timeView = findViewById(R.id.lecture_time);
        durationView = findViewById(R.id.lecture_duration);
        liveView = findViewById(R.id.live_lecture);
        linkView = findViewById(R.id.meeting_link);
        meetingIdView = findViewById(R.id.meeting_id);
        passwordView = findViewById(R.id.meeting_password);
        attachmentTitleView = findViewById(R.id.attachment_title);
        attachmentLinkView = findViewById(R.id.attachment_link);
        subjectSpinner = findViewById(R.id.subject_spinner);
        chapterSpinner = findViewById(R.id.chapter_spinner);
        repeatSpinner = findViewById(R.id.repeat_spinner);
        platformSpinner = findViewById(R.id.platform_spinner);
        sectionsContainer = findViewById(R.id.sections_container);
        attachmentsContainer = findViewById(R.id.attachments_container);

        findViewById(R.id.chapter_view).setVisibility(askChapter ? View.VISIBLE : View.GONE);
        // With no type given the lecture starts as live; otherwise only a type equal to "live",
        // ignoring case, ticks it.
        liveView.setChecked(lectureType == null || "live".equalsIgnoreCase(lectureType));
        // Today in ISO yyyy-mm-dd form, the same form save() parses.
        dateView.setText(LocalDate.now().toString());

        List<String> givenPlatforms = intent.getStringArrayListExtra(StaffOnlineLectureDetailActivity.PLATFORMS);
        platforms.addAll(givenPlatforms != null ? givenPlatforms
                : Arrays.asList(Constants.LiveStreamPlatforms.ZOOM, Constants.LiveStreamPlatforms.OTHER));
        setItems(platformSpinner, platforms);
        // indexOf gives -1 for a missing or unknown platform, which select() ignores, leaving the
        // first item chosen.
        select(platformSpinner, platforms.indexOf(intent.getStringExtra(StaffOnlineLectureDetailActivity.PLATFORM)));

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on every selection, including those that setItems and select cause;
                // loadChapters skips a subject already loaded.
                loadChapters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.extract_link_button).setOnClickListener(v -> extractLink());
        findViewById(R.id.add_attachment_button).setOnClickListener(v -> addAttachment());
        findViewById(R.id.save_button).setOnClickListener(v -> save());

        List<String> givenRepeatModes = intent.getStringArrayListExtra(StaffOnlineLectureDetailActivity.REPEAT_MODES);
        if (givenRepeatModes != null) {
            repeatModes.addAll(givenRepeatModes);
            setItems(repeatSpinner, repeatModes);
        } else {
            // Only this branch calls fillEditedLecture from here, since with repeat modes from the
            // intent the list is full before the lecture can arrive.
            OnlineLecture.repeatModes(this, token(), callback(modes -> {
                repeatModes.addAll(Arrays.asList(modes));
                setItems(repeatSpinner, repeatModes);
                fillEditedLecture();
            }));
        }
        // Hidden again when the sections arrive, or by callback() on failure.
        showProgress(true);
        OnlineLecture.classSections(this, token(), callback(classSections -> {
            hideProgress();
            sections.addAll(Arrays.asList(classSections));
            for (ClassSection section : sections) {
                CheckBox check = new CheckBox(this);
                check.setText(section.getName());
                check.setOnCheckedChangeListener(this::onSectionChecked);
                sectionChecks.add(check);
                sectionsContainer.addView(check);
            }
            // The lecture is asked for only after the check boxes exist, so filling the form can
            // tick them.
            if (lecturePk > 0) {
                OnlineLecture.lectureDetails(this, token(), lecturePk, callback(lecture -> {
                    editing = lecture;
                    fillEditedLecture();
                }));
            }
        }));
    }

    /**
     * Builds the launch of this screen for a new lecture, or for the lecture with the key.
     */
    public static class IntentBuilder {
        /**
         * Each setter puts one extra under the key that onCreate reads and returns the builder for
         * chaining; build() hands back the same Intent.
         */
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, AddOrEditOnlineLectureActivity.class);
        }

        public IntentBuilder setPlatform(String platform) {
            intent.putExtra(StaffOnlineLectureDetailActivity.PLATFORM, platform);
            return this;
        }

        public IntentBuilder setLectureType(String lectureType) {
            intent.putExtra(StaffOnlineLectureDetailActivity.TYPE, lectureType);
            return this;
        }

        public IntentBuilder setAskForChapter(boolean askForChapter) {
            intent.putExtra(StaffOnlineLectureDetailActivity.ASK_CHAPTER, askForChapter);
            return this;
        }

        public IntentBuilder setRequireChapter(boolean requireChapter) {
            intent.putExtra(StaffOnlineLectureDetailActivity.CHAPTER_REQUIRED, requireChapter);
            return this;
        }

        public IntentBuilder setLecturePk(long lecturePk) {
            intent.putExtra(StaffOnlineLectureDetailActivity.LECTURE_PK, lecturePk);
            return this;
        }

        public IntentBuilder setPlatforms(ArrayList<String> platforms) {
            intent.putStringArrayListExtra(StaffOnlineLectureDetailActivity.PLATFORMS, platforms);
            return this;
        }

        public IntentBuilder setRepeatModes(ArrayList<String> repeatModes) {
            intent.putStringArrayListExtra(StaffOnlineLectureDetailActivity.REPEAT_MODES, repeatModes);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /** Fills the form with the edited lecture once both it and the repeat modes are here. */
    private void fillEditedLecture() {
        // Called from both the repeat-mode answer and the lecture answer; this guard lets only the
        // later of the two fill the form, so resources are added once.
        if (editing == null || repeatModes.isEmpty()) {
            return;
        }
        titleView.setText(editing.getTitle());
        descriptionView.setText(editing.getDescription());
        // The epoch millis are read in the device's time zone, the inverse of save(); the time
        // shows as HH:mm, or HH:mm:ss when it has seconds, both of which save() parses back.
        LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(editing.getDate()), ZoneId.systemDefault());
        dateView.setText(start.toLocalDate().toString());
        timeView.setText(start.toLocalTime().toString());
        durationView.setText(String.valueOf(editing.getDuration()));
        liveView.setChecked(editing.isLiveLecture());
        linkView.setText(editing.getLiveLectureLink());
        meetingIdView.setText(editing.getMeeting_id());
        passwordView.setText(editing.getPassword());
        select(platformSpinner, platforms.indexOf(editing.getPlatform()));
        select(repeatSpinner, repeatModes.indexOf(editing.getRepeat()));
        // Ticking a box fires onSectionChecked, so each match starts a fresh subject load that
        // preselects the lecture's subject.
        for (int i = 0; i < sections.size(); i++) {
            for (ClassSection chosen : editing.getSections()) {
                if (chosen.getPk() == sections.get(i).getPk()) {
                    sectionChecks.get(i).setChecked(true);
                }
            }
        }
        if (editing.getResources() != null) {
            resources.addAll(editing.getResources());
        }
        showAttachments();
    }

    private void onSectionChecked(CompoundButton button, boolean checked) {
        // Old subjects are dropped at once, so a save made before the answer arrives finds no
        // subject.
        subjects.clear();
        setItems(subjectSpinner, new ArrayList<>());
        if (TextUtils.isEmpty(checkedSections())) {
            return;
        }
        // checkedSections() joins the ticked keys with commas; sections 4 and 7 ticked give "4,7".
        OnlineLecture.classSectionsSubjects(this, token(), checkedSections(), callback(found -> {
            // Cleared again so an earlier answer that arrived in between does not add its subjects
            // to this one's.
            subjects.clear();
            subjects.addAll(Arrays.asList(found));
            List<String> names = new ArrayList<>();
            int chosen = 0;
            for (Subject subject : subjects) {
                // While editing, the lecture's subject is preselected; otherwise, or when it is
                // not among the answer, position 0 is.
                if (editing != null && subject.getPk() == editing.getSubjectPk()) {
                    chosen = names.size();
                }
                names.add(subject.getName());
            }
            setItems(subjectSpinner, names);
            // Selecting fires the spinner listener, which loads that subject's chapters.
            select(subjectSpinner, chosen);
        }));
    }

    private void loadChapters() {
        Subject subject = chosenSubject();
        // The spinner tells of the same subject again on a later layout; its chapters are already asked for.
        if (subject == chaptersSubject) {
            return;
        }
        // Set before the request, so further selections of the same subject reuse this request.
        chaptersSubject = subject;
        chapters.clear();
        setItems(chapterSpinner, new ArrayList<>());
        // With chapters not asked or no subject, the spinner stays empty and save() reads position
        // -1, which it treats as no chapter.
        if (!askChapter || subject == null) {
            return;
        }
        OnlineLecture.chapters(this, token(), checkedSections(), subject.getPk(), callback(found -> {
            // An answer for a subject no longer chosen is left out.
            if (subject != chosenSubject()) {
                return;
            }
            chapters.clear();
            chapters.addAll(Arrays.asList(found));
            List<String> names = new ArrayList<>();
            // Item 0 stands for no chapter, so chapter i of the list sits at spinner position i +
            // 1; chapters A, B show as No chapter, A, B.
            names.add("No chapter");
            int chosen = 0;
            for (Chapter chapter : chapters) {
                // A lecture whose chapter_pk matches none keeps position 0, no chapter.
                if (editing != null && chapter.getPk() == editing.getChapter_pk()) {
                    chosen = names.size();
                }
                names.add(chapter.getName());
            }
            setItems(chapterSpinner, names);
            select(chapterSpinner, chosen);
        }));
    }

    private void extractLink() {
        String link = linkView.getText().toString().trim();
        if (link.isEmpty()) {
            linkView.setError("Paste the meeting link");
            return;
        }
        // The server reads the pasted link; its meeting id and password overwrite the fields, and
        // its tool picks the platform only if that name is in the list.
        OnlineLecture.extractLectureDetail(this, token(), link, callback(detail -> {
            meetingIdView.setText(detail.getMeeting_id());
            passwordView.setText(detail.getPassword());
            select(platformSpinner, platforms.indexOf(detail.getTool()));
        }));
    }

    private void addAttachment() {
        String title = attachmentTitleView.getText().toString().trim();
        String link = attachmentLinkView.getText().toString().trim();
        if (title.isEmpty() || link.isEmpty()) {
            attachmentLinkView.setError("Give the attachment a title and a link");
            return;
        }
        AttachmentData resource = new AttachmentData();
        resource.setTitle(title);
        resource.setLink(link);
        // Marked youtube only when the link contains "youtu" and the helper finds a video id in
        // it; anything else is a plain link.
        resource.setSource(link.contains("youtu") && YoutubeHelper.getYoutubeVideoId(link) != null ? "youtube" : "link");
        resources.add(resource);
        attachmentTitleView.setText("");
        attachmentLinkView.setText("");
        showAttachments();
    }

    private void showAttachments() {
        // Rows are rebuilt from resources on each change, so the screen matches the list save()
        // sends.
        attachmentsContainer.removeAllViews();
        for (AttachmentData resource : resources) {
            View row = LayoutInflater.from(this).inflate(R.layout.lecture_attachment_row, attachmentsContainer, false);
            ((TextView) row.findViewById(R.id.title)).setText(resource.getTitle());
            row.findViewById(R.id.remove_attachment).setOnClickListener(v -> {
                // The row's remove button drops its own entry and redraws the rows.
                resources.remove(resource);
                showAttachments();
            });
            attachmentsContainer.addView(row);
        }
    }

    private void save() {
        String title = titleView.getText().toString().trim();
        Subject subject = chosenSubject();
        // -1 when the chapter spinner is empty, 0 for "No chapter".
        int chapterIndex = chapterSpinner.getSelectedItemPosition();
        LocalDateTime start;
        try {
            // Both parts use ISO forms: the date yyyy-mm-dd, the time hh:mm with optional seconds,
            // so 9:30 fails for lack of a leading zero while 09:30 passes. Any parse failure
            // leaves start null for the message below.
            start = LocalDate.parse(dateView.getText().toString().trim())
                    .atTime(LocalTime.parse(timeView.getText().toString().trim()));
        } catch (RuntimeException e) {
            start = null;
        }
        // Checks run in this order and only the first failing one is shown; the chapter is needed
        // only when askChapter and requireChapter both hold, and the link only for a live lecture.
        String error = title.isEmpty() ? "Give the lecture a title"
                : TextUtils.isEmpty(checkedSections()) ? "Choose the classes"
                : subject == null ? "Choose the subject"
                : askChapter && requireChapter && chapterIndex < 1 ? "Choose the chapter"
                : start == null ? "Give the date as yyyy-mm-dd and the time as hh:mm"
                : liveView.isChecked() && linkView.getText().toString().trim().isEmpty() ? "Paste the meeting link"
                : null;
        if (error != null) {
            Util.showToast(this, error);
            return;
        }
        OnlineLecture lecture = new OnlineLecture();
        // Zero for a new lecture; the answer's pk then opens its detail screen.
        lecture.setPk(lecturePk);
        lecture.setTitle(title);
        lecture.setDescription(descriptionView.getText().toString().trim());
        lecture.setSections(chosenSections());
        lecture.setSubjectPk(subject.getPk());
        // Position 2 of No chapter, A, B gives chapters.get(1), B; position 0 or -1 sends 0.
        lecture.setChapter_pk(chapterIndex > 0 ? chapters.get(chapterIndex - 1).getPk() : 0);
        // Written in the device's time zone, as fillEditedLecture reads it back.
        lecture.setDate(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        String duration = durationView.getText().toString().trim();
        // Only plain digits count: "45" gives 45, while "45 min" or an empty field give 0.
        lecture.setDuration(duration.matches("\\d+") ? Integer.parseInt(duration) : 0);
        lecture.setLiveLecture(liveView.isChecked());
        lecture.setLiveLectureLink(linkView.getText().toString().trim());
        lecture.setMeeting_id(meetingIdView.getText().toString().trim());
        lecture.setPassword(passwordView.getText().toString().trim());
        // Spinner items are the platform and repeat strings themselves, so the selected item is
        // the value sent.
        lecture.setPlatform((String) platformSpinner.getSelectedItem());
        lecture.setRepeat((String) repeatSpinner.getSelectedItem());
        lecture.setResources(resources);

        RequestBody data = RequestBody.create(MediaType.parse("application/json"), Util.json(lecture));
        showProgress(true);
        OnlineLecture.saveOnlineLectures(this, token(), new HashMap<>(), data, new Callback<CallResponse>() {
            @Override
            public void onSuccess(CallResponse response) {
                hideProgress();
                Util.showToast(AddOrEditOnlineLectureActivity.this, response.getMessage());
                // A new lecture's key comes from the answer and its detail opens with EDIT_LECTURE
                // set; either way this screen finishes with RESULT_OK.
                if (lecturePk == 0) {
                    startActivity(StaffOnlineLectureDetailActivity.createIntent(AddOrEditOnlineLectureActivity.this,
                                    lecture.getPlatform(), lectureType, response.getPk(), askChapter, requireChapter)
                            .putExtra(StaffOnlineLectureDetailActivity.EDIT_LECTURE, true));
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                // Only the progress is hidden; the form keeps what was typed.
                hideProgress();
            }
        });
    }

    private List<ClassSection> chosenSections() {
        List<ClassSection> chosen = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            if (sectionChecks.get(i).isChecked()) {
                chosen.add(sections.get(i));
            }
        }
        return chosen;
    }

    /**
     * Keys of the ticked sections in display order, comma-joined; empty when none is ticked, which
     * onSectionChecked and save() both test for.
     */
    private String checkedSections() {
        List<String> pks = new ArrayList<>();
        for (ClassSection section : chosenSections()) {
            pks.add(String.valueOf(section.getPk()));
        }
        return TextUtils.join(",", pks);
    }

    /**
     * Position -1 of an empty spinner, or one past the subjects list, gives null.
     */
    private Subject chosenSubject() {
        int position = subjectSpinner.getSelectedItemPosition();
        return position >= 0 && position < subjects.size() ? subjects.get(position) : null;
    }

    /**
     * A new adapter on each call, built on the list passed in.
     */
    private void setItems(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Out-of-range positions, such as indexOf's -1, leave the selection as it is.
     */
    private static void select(Spinner spinner, int position) {
        if (position >= 0 && position < spinner.getCount()) {
            spinner.setSelection(position);
        }
    }

    /**
     * Read from the stored user on each call.
     */
    private String token() {
        return Util.getUser(this).getToken();
    }

    /** A server callback whose failure needs nothing more than the message already shown. */
    private <T> Callback<T> callback(OnSuccessListener<T> onSuccess) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T t) {
                onSuccess.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        };
    }
}
