/*
 * DiffUtil asks this callback about the old and new visitor lists to work out which rows moved and
 * which need redrawing. Rows are matched by Visitor.equals, which compares pk alone. A matched row
 * counts as changed only when its inside_time string differs, so edits to any other field do not
 * redraw it.
 */
package com.renrira.ssms.visitor_pass.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.renrira.ssms.visitor_pass.model.Visitor;

import java.util.List;
import java.util.Objects;

/**
 * Visitors are the same item when their pks are; their rows are the same while they stay in or out.
 */
class VisitorsDiffUtilCallback extends DiffUtil.Callback {
    private final List<Visitor> oldList;
    private final List<Visitor> newList;

    VisitorsDiffUtilCallback(List<Visitor> oldList, List<Visitor> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Visitor's equals looks only at pk, so the same pk counts as the same row even when other
        // fields differ.
        return oldList.get(oldPosition).equals(newList.get(newPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Objects.equals treats two null times as equal. A visitor whose time goes from "09:30" to
        // "10:05" is redrawn, but one whose inside flag flips while the time stays the same is
        // not.
        return Objects.equals(oldList.get(oldPosition).getInside_time(), newList.get(newPosition).getInside_time());
    }
}
