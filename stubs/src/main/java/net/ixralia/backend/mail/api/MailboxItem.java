/* Stand-in for the Ixralia mail backend: a message of a folder. */
package net.ixralia.backend.mail.api;

public class MailboxItem {
	public long imapUid;
	public MessageBody body;
}
