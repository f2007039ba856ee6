/*
 * Shows a list of exam schedules in a RecyclerView, computing item changes through a diff callback
 * whenever a new list is submitted. Each row's view holder is created from the holder's own
 * factory and filled by its bind method.
 */
package com.renrira.ssms.exam.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import java.util.List;

public class ExamScheduleListAdapter extends ListAdapter<ExamSchedule, ExamScheduleVH> {

    public ExamScheduleListAdapter() {
        super(new ExamScheduleDiffCallback());
    }

    /**
     * Only delegates to the superclass, which runs after each submitted list is applied.
     */
    @Override
    public void onCurrentListChanged(@NonNull List<ExamSchedule> previousList,
                                     @NonNull List<ExamSchedule> currentList) {
        super.onCurrentListChanged(previousList, currentList);
    }

    @NonNull
    @Override
    public ExamScheduleVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ExamScheduleVH.createFrom(parent);
    }

    /**
     * getItem reads from the list most recently submitted to the adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull ExamScheduleVH holder, int position) {
        ExamSchedule exam = getItem(position);
        holder.bind(exam);
    }
}
