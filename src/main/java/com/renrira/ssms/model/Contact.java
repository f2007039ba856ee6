/*
 * Holds a name, a number and whose number it is, fixed at construction; it is Serializable so it
 * can travel in an Intent or Bundle.
 */
package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A number to call, named by whose it is.
 */
@Getter
public class Contact implements Serializable {
    public enum ContactType {PERSONAL, FATHER, MOTHER}

    private final String name;
    private final String contactNumber;
    private final ContactType type;

    public Contact(String name, String contactNumber, ContactType type) {
        this.name = name;
        this.contactNumber = contactNumber;
        this.type = type;
    }
}
