/*
 * Wraps one string fixed by the constructor, which accepts null as is; the setter is private, so
 * outside code can only read the value.
 */
package com.belrozo.videobox.model;

final public class StringHolder {
    private String value;

    public  final String getValue() {
        return this.value;
    }

    private  void setValue(String value) {
        this.value = value;
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
