/*
 * Function-like callback whose apply may throw any Throwable, checked ones included.
 */
package com.zalralia.monads;

public interface TryMapFunction<T, R> {

	R apply(T t) throws Throwable;

}
