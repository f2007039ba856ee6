package com.renrira.ssms.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Takes up to n elements off the front of the list and answers them.
     */
    public static <T> List<T> removeFirstNElements(int n, List<T> list) {
        // Copied first, because a subList view would empty along with the list. For example, n = 3
        // on [a,b,c,d,e] answers [a,b,c] and leaves [d,e]. n must not be negative.
        List<T> first = new ArrayList<>(list.subList(0, Math.min(n, list.size())));
        list.subList(0, first.size()).clear();
        return first;
    }
}
