/* Stand-in for the Ixralia mail backend: a conversation, the references of its messages. */
package net.ixralia.backend.mail.api;

import java.util.Date;
import java.util.List;

public class Conversation {
	public List<MessageRef> messageRefs;

	public static class MessageRef {
		public String folderUid;
		public long itemId;
		public Date date;
	}
}
