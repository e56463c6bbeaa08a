/* Stand-in for the Ixralia server: the @BMAsyncApi annotation of its API types. */
package net.ixralia.core.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BMAsyncApi {
	Class<?> value();
}
