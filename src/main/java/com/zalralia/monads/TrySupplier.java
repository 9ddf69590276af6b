/*
 * Supplier-like callback whose get may throw any Throwable at all.
 */
package com.zalralia.monads;

public interface TrySupplier<T> {

	T get() throws Throwable;

}
