package com.renrira.ssms.communication;

/**
 * The school's communications, all of them, for a staff member to read; nothing is composed here.
 */
public class SchoolCommunicationActivity extends StaffCommunicationActivity {

    /**
     * Lists every communication of the school, not only the staff member's own.
     */
    @Override
    protected boolean showAllCommunications() {
        return true;
    }
}
