/*
 * Static helpers that walk a list in iteration order, calling a Filter or Function once per
 * element and returning either a fresh ArrayList or the first match.
 */
package net.ixvavan.success.app.main.util.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Lists {
    /**
     * Builds a new list and leaves the input unchanged, keeping the original order; an empty input
     * gives an empty list.
     */
    public static <E> List<E> filter(List<E> unfiltered, Filter<? super E> filter) {
        List<E> filtered = new ArrayList<E>();
        for (E elem : unfiltered) {
            if (filter.keep(elem)) {
                filtered.add(elem);
            }
        }
        return filtered;
    }

    /**
     * Stops at the first element the filter keeps, so later elements are never tested.
     */
    public static <E> E find(List<E> searchList, Filter<? super E> filter) {
        E element = null;
        for (Iterator<E> iterator = searchList.iterator(); iterator.hasNext();) {
            element = iterator.next();
            if (filter.keep(element)) {
                return element;
            }
        }
        // Null here is the same result as a kept null element, so callers cannot tell no match
        // from a null match.
        return null;
    }

    /**
     * The output has exactly one entry per input element, at the same index.
     */
    public static <F, T> List<T> transform(List<F> fromList, Function<? super F, ? extends T> function) {
        List<T> toList = new ArrayList<T>();
        for (F elem : fromList) {
            toList.add(function.apply(elem));
        }
        return toList;
    }

}
