/*
 * Stand-in for the Ixralia server: the security context of a session, its subject, the uid of its
 * domain and the containers that it may read.
 */
package net.ixralia.core.rest;

import java.util.Set;

public record SecurityContext(String subject, String domainUid, Set<String> readableContainers) {
}
