package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A phone number of a person, labelled with whose it is.
 */
@Getter
public class Contact implements Serializable {
    public enum ContactType {PERSONAL, FATHER, MOTHER}

    private final String label;
    private final String contactNumber;
    private final ContactType type;

    public Contact(String label, String contactNumber, ContactType type) {
        this.label = label;
        this.contactNumber = contactNumber;
        this.type = type;
    }
}
