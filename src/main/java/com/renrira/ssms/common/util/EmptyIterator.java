/*
 * An iterator over nothing: hasNext is always false and next returns null.
 */
package com.renrira.ssms.common.util;

import java.util.Iterator;

public class EmptyIterator<T> implements Iterator<T> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        return null;
    }

}
