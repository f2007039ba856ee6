package com.renrira.ssms.model;

/**
 * A named choice that the server tells apart by its key, such as an enquiry's source.
 */
public class UniqueObject {
}
