/*
 * Renders each HomeworkSubject as an inflated row inside the given LinearLayout, and rebuilds
 * every row whenever notifyDataSetChanged or setData runs. Each row shows the subject's name and
 * text and holds a nested UploadHomeworkAttachmentListView. While editable, typing writes back
 * into the subject, and picked files are appended to the subject's attachments. Removed
 * attachments are collected by pk in deletedAttachments. getView reads editable and type at build
 * time, so setEditable and setType take effect only on the next rebuild.
 */
package com.renrira.ssms.homework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrira.ssms.Interfaces.OpenFileSelector;
import com.renrira.ssms.R;
import com.renrira.ssms.model.AttachmentData;
import com.renrira.ssms.model.HomeworkSubject;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadHomeworkListView {

    private final Context context;
    /**
     * Primary keys of attachments removed from any row, each as a one-entry map under "pk"; it
     * only grows, across rebuilds too, and is exposed through getDeletedAttachments.
     */
    private final ArrayList<Map<String, Long>> deletedAttachments;
    /**
     * Held by reference, so the clear and refill in setData changes the caller's list as well.
     */
    private final List<HomeworkSubject> homeworkSubjects;

    private final OpenFileSelector openFileSelector;
    private final boolean deleteHomework;
    private final LinearLayout parent;
    /**
     * Header colours; getView picks one at random for every row, so a subject's colour can change
     * each time the rows are rebuilt.
     */
    private final int[] backgrounds = new int[]{R.color.material_red_500, R.color.material_cyan_500, R.color
            .material_green_500, R.color.material_indigo_500, R.color.material_deep_purple_500,
            R.color.material_lime_900, R.color.material_pink_500, R.color.material_brown_500, R.color
            .material_teal_500, R.color.material_grey_500, R.color.material_deep_orange_500};
    private String type; // Homework or Classwork
    private boolean editable; // Whether the items can be edited

    public UploadHomeworkListView(Context context, List<HomeworkSubject> homeworkSubjects, OpenFileSelector
            openFileSelector, boolean deleteHomework, LinearLayout parent) {
        this.context = context;
        this.homeworkSubjects = homeworkSubjects;

        this.openFileSelector = openFileSelector;
        this.deleteHomework = deleteHomework;
        this.parent = parent;

        deletedAttachments = new ArrayList<>();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Drops every row and inflates one per subject again, so the current editable and type values
     * apply to all rows.
     */
    public void notifyDataSetChanged() {
        parent.removeAllViews();
        for (HomeworkSubject homeworkSubject : homeworkSubjects) {
            parent.addView(getView(homeworkSubject));
        }
    }

    public View getView(HomeworkSubject homeworkSubject) {
        View row = LayoutInflater.from(context).inflate(R.layout.upload_homework_detail_item, parent, false);

        TextView header = row.findViewById(R.id.homework_detail_item_header_text);
        EditText editText = row.findViewById(R.id.homework_detail_item_edit_text);
        View attachmentBtn = row.findViewById(R.id.attachment_btn);
        LinearLayout subjectAttachmentList = row.findViewById(R.id.subject_attachment_list);

        header.setText(Util.capitalize(homeworkSubject.getSubject_name()).trim());
        header.setBackgroundResource(backgrounds[(int) (Math.random() * backgrounds.length)]);

        // Before setType is called, or for any type other than "Homework" ignoring case, the hint
        // reads "Enter Classwork".
        editText.setHint("Enter " + (isHomework() ? "Homework" : "Classwork"));
        editText.setText(homeworkSubject.getHomework());

        List<AttachmentData> attachmentData = homeworkSubject.getAttachments();
        UploadHomeworkAttachmentListView attachmentListView = new UploadHomeworkAttachmentListView(context,
                attachmentData, removed -> {
            Map<String, Long> attachment = new HashMap<>();
            attachment.put("pk", removed.getPk());
            deletedAttachments.add(attachment);
        }, subjectAttachmentList);

        attachmentListView.setDeleteHomework(deleteHomework);
        attachmentListView.notifyDataSetChanged();


        attachmentBtn.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The selector is given the subject's pk; the chosen attachment is appended to the
        // subject's own list and only this row's attachment list is redrawn.
        attachmentBtn.setOnClickListener(v -> openFileSelector.open(attachmentBtn, homeworkSubject.getSubject_pk(),
                (subjectPk, attachment) -> {
                    homeworkSubject.getAttachments().add(attachment);
                    attachmentListView.notifyDataSetChanged();
                }));


        // Text changes flow back into the subject only when editable; otherwise the field is made
        // inert and its hint replaced, while any existing text stays shown.
        if (editable) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole field on every change, so the subject holds the current text
                    // without waiting for a save step.
                    homeworkSubject.setHomework(editText.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            editText.setHint("Not Assigned");
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.setClickable(false);
            editText.setLongClickable(false);
        }
        return row;
    }

    public boolean isHomework() {
        // A null type counts as not homework.
        return type != null && type.equalsIgnoreCase("Homework");
    }

    public void setData(HomeworkSubject[] subjects) {
        homeworkSubjects.clear();
        homeworkSubjects.addAll(Arrays.asList(subjects));
        notifyDataSetChanged();
    }

    public List<HomeworkSubject> getHomeworkSubjects() {
        return homeworkSubjects;
    }

    public ArrayList<Map<String, Long>> getDeletedAttachments() {
        return deletedAttachments;
    }

    public void setType(String type) {
        this.type = type;
    }

}
