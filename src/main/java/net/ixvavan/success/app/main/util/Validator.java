/*
 * Single-method check of whether a value is valid, so a lambda can implement it.
 */
package net.ixvavan.success.app.main.util;

public interface Validator <T> {
	boolean isValid(T t);
}
