/*
 * Element predicate that Lists.filter and Lists.find call once per element, in list order.
 */
package net.ixvavan.success.app.main.util.collections;

public interface Filter<E> {
    boolean keep(E elem);
}
