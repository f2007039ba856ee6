/*
 * Holds a mutable selection count and a selection status code with plain accessors; toString
 * appends both values to the default object string, after a CRLF line break.
 */
package com.belrozo.videobox.model;

final public class SelectionState {
    public interface SelectStatus {
        int SELECT_NONE = 0;
        int SELECT_SOME = 1;
        int SELECT_ALL = 2;
        int SELECT_EXTRA = 3;
    }

    private  int mSelectedCount;

    public  final int getSelectedCount() {
        return this.mSelectedCount;
    }

    public  final void setSelectedCount(int count) {
        this.mSelectedCount = count;
    }

    /**
     * The SelectStatus constants 0 to 3 are the defined codes, but the setter stores any int as
     * given without checking its range.
     */
    private  int mSelectStatus;

    public  final int getSelectStatus() {
        return this.mSelectStatus;
    }

    public  final void setSelectStatus(int selectStatus) {
        this.mSelectStatus = selectStatus;
    }

    @Override
    public  final String toString() {
        return super.toString() + ";\r\nmSelectStatus=" + this.mSelectStatus + ", mSelectedCount=" + this.mSelectedCount;
    }

}
