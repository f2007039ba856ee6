package com.renrira.ssms.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * A row of the fee settings' grid: its segments and the column count the grid gives every row.
 */
@Getter
@Setter
@AllArgsConstructor
public class FeeSegmentRow {
    private FeeSegment[] cols;
    /**
     * The grid gives every row this same count, whatever cols holds.
     */
    private int col_count;
}
