/* Stand-in for the Ixralia mail backend: the uid of a folder from the uid of its records container. */
package net.ixralia.backend.mail.replica.api;

public class IMailReplicaUids {
	private static final String RECORDS_PREFIX = "mbox_records_";

	public static String uniqueId(String containerUid) {
		return containerUid.startsWith(RECORDS_PREFIX) ? containerUid.substring(RECORDS_PREFIX.length()) : containerUid;
	}
}
