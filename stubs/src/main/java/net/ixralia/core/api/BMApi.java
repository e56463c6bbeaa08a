/* Stand-in for the Ixralia server: the @BMApi annotation of its API types. */
package net.ixralia.core.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BMApi {
	String version();
}
