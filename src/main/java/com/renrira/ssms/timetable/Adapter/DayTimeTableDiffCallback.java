package com.renrira.ssms.timetable.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.renrira.ssms.staff.model.DayTimeTable;

import java.util.Objects;

/**
 * Periods are the same row when their labels match; a row is redrawn when what it shows changed.
 */
public class DayTimeTableDiffCallback extends DiffUtil.ItemCallback<DayTimeTable.Period> {

    @Override
    public boolean areItemsTheSame(@NonNull DayTimeTable.Period oldItem, @NonNull DayTimeTable.Period newItem) {
        // Periods with the same label count as one row, so labels must differ within a day.
        return Objects.equals(oldItem.getPeriodLabel(), newItem.getPeriodLabel());
    }

    @Override
    public boolean areContentsTheSame(@NonNull DayTimeTable.Period oldItem, @NonNull DayTimeTable.Period newItem) {
        // Timing and adjusted teacher are compared as well, so a change in either redraws the row
        // even if equals leaves them out.
        return oldItem.equals(newItem)
                && Objects.equals(oldItem.getFormattedTiming(), newItem.getFormattedTiming())
                && Objects.equals(oldItem.getAdjustedTeacher(), newItem.getAdjustedTeacher());
    }
}
