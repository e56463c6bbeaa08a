/* Stand-in for the Ixralia mail backend: the items of one mail folder. */
package net.ixralia.backend.mail.api;

import java.io.InputStream;

import net.ixralia.core.container.model.ItemValue;

public interface IMailboxItems {
	/** Gives null when the folder has no item of that id. */
	ItemValue<MailboxItem> getCompleteById(long id);

	/** The decoded content of one part of the message of that IMAP uid. */
	InputStream fetch(long imapUid, String address, String encoding, String mime, String charset, String filename);
}
