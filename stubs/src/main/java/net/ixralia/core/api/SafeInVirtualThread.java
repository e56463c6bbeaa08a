/* Stand-in for the Ixralia server: the @SafeInVirtualThread annotation of its API types. */
package net.ixralia.core.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SafeInVirtualThread {

}
