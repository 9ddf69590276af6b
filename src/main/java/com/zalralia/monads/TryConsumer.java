/*
 * Single-method consumer whose accept may throw the checked type E.
 */
package com.zalralia.monads;

public interface TryConsumer<T, E extends Throwable> {

	void accept(T t) throws E;

}
