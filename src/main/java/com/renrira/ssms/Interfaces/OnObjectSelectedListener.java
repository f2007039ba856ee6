package com.renrira.ssms.Interfaces;

/**
 * Hears the item that the user chose from a list.
 */
public interface OnObjectSelectedListener<T> {
    /**
     * object: the chosen item, of the list's item type.
     */
    void onObjectSelected(T object);
}
