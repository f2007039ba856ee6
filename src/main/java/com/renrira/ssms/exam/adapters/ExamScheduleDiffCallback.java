/*
 * Lets DiffUtil match exam schedules by pk and redraw a matched schedule only when equals reports
 * a change.
 */
package com.renrira.ssms.exam.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class ExamScheduleDiffCallback extends DiffUtil.ItemCallback<ExamSchedule> {

    @Override
    public boolean areItemsTheSame(@NonNull ExamSchedule oldItem, @NonNull ExamSchedule newItem) {
        return oldItem.getPk() == newItem.getPk();
    }

    @Override
    public boolean areContentsTheSame(@NonNull ExamSchedule oldItem, @NonNull ExamSchedule newItem) {
        return oldItem.equals(newItem);
    }
}
