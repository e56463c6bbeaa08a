/* Stand-in for the Ixralia mail backend: the conversations of one mailbox subtree. */
package net.ixralia.backend.mail.api;

public interface IMailConversation {
	/** Gives null when the subtree has no conversation of that uid. */
	Conversation get(String uid);
}
