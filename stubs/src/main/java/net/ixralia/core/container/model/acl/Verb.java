/* Stand-in for the Ixralia server: the access rights checked on a container. */
package net.ixralia.core.container.model.acl;

public enum Verb {
	Read
}
