package com.renrira.ssms.Interfaces;

import android.view.View;

import com.renrira.ssms.model.AttachmentData;

/**
 * Opens a file chooser at the anchor for a subject; the chosen file comes back to the listener.
 */
public interface OpenFileSelector {
    void open(View anchor, long subjectPk, OnFileSelected listener);

    interface OnFileSelected {
        /**
         * subjectPk comes back boxed, as the key passed to open.
         */
        void selected(Long subjectPk, AttachmentData attachmentData);
    }
}
