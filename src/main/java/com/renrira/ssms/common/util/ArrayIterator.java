/*
 * Walks an array front to back as an Iterator and treats the first null element as the end. A
 * null-padded array therefore yields only its leading non-null elements.
 */
package com.renrira.ssms.common.util;

import java.util.Iterator;

public class ArrayIterator<E> implements Iterator<E> {
    private final E[] array;
    private int position = 0;

    public ArrayIterator(E[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return position < array.length && array[position] != null;
    }

    @Override
    public E next() {
        final E element = array[position];
        position++;
        return element;
    }
}
