/*
 * Shows each of the student's documents as a row by its name; tapping a row opens the document's
 * file through the URL that Util builds from its bucket path.
 */
package com.renrira.ssms.student.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.renrira.ssms.student.model.Student;
import com.renrira.ssms.util.Util;

/**
 * One row a document; a tap opens the document's file.
 */
public class StudentDocumentsTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        for (Student.Document document : student.getDocuments()) {
            View row = addRow(rows, null, document.getName());
            // addRow can return null, and then that document's row gets no tap handler.
            if (row != null) {
                row.setOnClickListener(view -> Util.openLink(view.getContext(), Util.getUrlFromBucket(document.getFile())));
            }
        }
    }
}
