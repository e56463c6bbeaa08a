/*
 * Stand-in for java.util.concurrent.CompletableFuture in GWT, which has none: super-source with the
 * members that the client library calls. Completes once; callbacks run at completion, or at once
 * when it is already done.
 */
package java.util.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class CompletableFuture<T> {
	private boolean done;
	private T value;
	private Throwable error;
	private final List<BiConsumer<? super T, ? super Throwable>> callbacks = new ArrayList<>();

	public boolean complete(T value) {
		return settle(value, null);
	}

	public boolean completeExceptionally(Throwable error) {
		return settle(null, error);
	}

	public CompletableFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
		if (done) {
			action.accept(value, error);
		} else {
			callbacks.add(action);
		}
		return this;
	}

	private boolean settle(T value, Throwable error) {
		if (done) {
			return false;
		}
		done = true;
		this.value = value;
		this.error = error;
		for (BiConsumer<? super T, ? super Throwable> callback : callbacks) {
			callback.accept(value, error);
		}
		return true;
	}
}
