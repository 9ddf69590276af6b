package com.zalralia.monads;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The outcome of a call that may throw: a Success holding its value or a Failure holding what was
 * thrown. Nothing thrown inside ofFailable, map or orElseTry escapes until get() or orElseThrow().
 */
public abstract class Try<T> {

	public static <U> Try<U> ofFailable(TrySupplier<U> supplier) {
		try {
			return new Success<>(supplier.get());
		} catch (Throwable t) {
			return new Failure<>(t);
		}
	}

	/** As ofFailable, but a failure's stack trace is printed. */
	public static <U> Try<U> ofFailableAndPrint(TrySupplier<U> supplier) {
		Try<U> result = ofFailable(supplier);
		result.onFailure(Throwable::printStackTrace);
		return result;
	}

	public abstract boolean isSuccess();

	/** The value, or what the failed call threw. */
	public abstract T get() throws Throwable;

	/** The value, or other when the call failed. */
	public abstract T orElse(T other);

	public abstract T orElseGet(Supplier<T> other);

	/** This when it succeeded, else the outcome of the other call. */
	public abstract Try<T> orElseTry(TrySupplier<T> other);

	public abstract <X extends Throwable> T orElseThrow(Supplier<X> exception) throws X;

	public abstract <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper);

	public abstract <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper);

	/** A success whose value fails the predicate becomes a failure. */
	public abstract Try<T> filter(Predicate<T> predicate);

	public abstract <E extends Throwable> Try<T> onSuccess(TryConsumer<T, E> action) throws E;

	public abstract <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) throws E;

	/** The value when it succeeded and is not null. */
	public abstract Optional<T> toOptional();

	private static final class Success<T> extends Try<T> {

		private final T value;

		Success(T value) {
			this.value = value;
		}

		@Override
		public boolean isSuccess() {
			return true;
		}

		@Override
		public T get() {
			return value;
		}

		@Override
		public T orElse(T other) {
			return value;
		}

		@Override
		public T orElseGet(Supplier<T> other) {
			return value;
		}

		@Override
		public Try<T> orElseTry(TrySupplier<T> other) {
			return this;
		}

		@Override
		public <X extends Throwable> T orElseThrow(Supplier<X> exception) {
			return value;
		}

		@Override
		public <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper) {
			return ofFailable(() -> mapper.apply(value));
		}

		@Override
		public <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper) {
			try {
				return mapper.apply(value);
			} catch (Throwable t) {
				return new Failure<>(t);
			}
		}

		@Override
		public Try<T> filter(Predicate<T> predicate) {
			return predicate.test(value) ? this
					: new Failure<>(new IllegalArgumentException("Predicate does not hold for " + value));
		}

		@Override
		public <E extends Throwable> Try<T> onSuccess(TryConsumer<T, E> action) throws E {
			action.accept(value);
			return this;
		}

		@Override
		public <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) {
			return this;
		}

		@Override
		public Optional<T> toOptional() {
			return Optional.ofNullable(value);
		}
	}

	private static final class Failure<T> extends Try<T> {

		private final Throwable error;

		Failure(Throwable error) {
			this.error = error;
		}

		@Override
		public boolean isSuccess() {
			return false;
		}

		@Override
		public T get() throws Throwable {
			throw error;
		}

		@Override
		public T orElse(T other) {
			return other;
		}

		@Override
		public T orElseGet(Supplier<T> other) {
			return other.get();
		}

		@Override
		public Try<T> orElseTry(TrySupplier<T> other) {
			return ofFailable(other);
		}

		@Override
		public <X extends Throwable> T orElseThrow(Supplier<X> exception) throws X {
			throw exception.get();
		}

		@Override
		public <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper) {
			return new Failure<>(error);
		}

		@Override
		public <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper) {
			return new Failure<>(error);
		}

		@Override
		public Try<T> filter(Predicate<T> predicate) {
			return this;
		}

		@Override
		public <E extends Throwable> Try<T> onSuccess(TryConsumer<T, E> action) {
			return this;
		}

		@Override
		public <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) throws E {
			action.accept(error);
			return this;
		}

		@Override
		public Optional<T> toOptional() {
			return Optional.empty();
		}
	}
}
