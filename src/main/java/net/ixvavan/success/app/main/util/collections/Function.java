/*
 * One-to-one mapping that Lists.transform applies to each element in list order.
 */
package net.ixvavan.success.app.main.util.collections;

public interface Function<F, T> {
    public T apply(F from);
}
