package com.belrozo.videobox.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectionStateTest {

    @Test
    public void holdsTheCountAndStatus() {
        SelectionState state = new SelectionState();
        assertEquals(0, state.getSelectedCount());
        assertEquals(SelectionState.SelectStatus.SELECT_NONE, state.getSelectStatus());

        state.setSelectedCount(3);
        state.setSelectStatus(SelectionState.SelectStatus.SELECT_SOME);

        assertEquals(3, state.getSelectedCount());
        assertEquals(SelectionState.SelectStatus.SELECT_SOME, state.getSelectStatus());
        assertTrue(state.toString().endsWith(";\r\nmSelectStatus=1, mSelectedCount=3"));
    }

    @Test
    public void anyIntIsAccepted() {
        SelectionState state = new SelectionState();
        state.setSelectStatus(42);
        assertEquals(42, state.getSelectStatus());
    }

    @Test
    public void stringHolderKeepsItsValue() {
        assertEquals("group-1", new StringHolder("group-1").getValue());
        assertEquals(null, new StringHolder(null).getValue());
    }
}
