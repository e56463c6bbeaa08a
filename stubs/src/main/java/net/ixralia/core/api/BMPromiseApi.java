/* Stand-in for the Ixralia server: the @BMPromiseApi annotation of its API types. */
package net.ixralia.core.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BMPromiseApi {
	Class<?> value();
}
