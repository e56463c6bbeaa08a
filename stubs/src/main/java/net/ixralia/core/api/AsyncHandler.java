/* Stand-in for the Ixralia server: the callback of its asynchronous API forms. */
package net.ixralia.core.api;

public interface AsyncHandler<T> {
	void success(T value);

	void failure(Throwable e);
}
