package com.renrira.ssms.enquiry;

/**
 * The enquiry being written, kept by its screen while the steps fill it in.
 */
public interface EnquiryDataUpdater {
    /**
     * Steps store each entered field under its form field name.
     */
    void updateValue(String key, Object value);

    void removeValue(String key);

    Object getValue(String key);
}
