/*
 * Checks that SelectionState.toString ends with a CRLF-led tail giving the status, with
 * SELECT_SOME printed as 1, and the selected count.
 */
package com.belrozo.videobox.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectionStateTest {

    @Test
    public void toStringAppendsStatusAndCount() {
        SelectionState state = new SelectionState();
        state.setSelectedCount(3);
        state.setSelectStatus(SelectionState.SelectStatus.SELECT_SOME);
        assertTrue(state.toString().endsWith(";\r\nmSelectStatus=1, mSelectedCount=3"));
    }
}
