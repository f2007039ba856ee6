/*
 * Fee options: whether due heads are hidden, and the fee segment rows offered.
 */
package com.renrira.ssms.app.model.student;

import com.renrira.ssms.model.FeeSegmentRow;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class FeeSetting {
	private boolean hide_due_heads;
	private FeeSegmentRow[] fee_options;
}
