/*
 * One message in a conversation, tagged with whether it comes from the system, the user or the
 * assistant.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class ConversationMessage {
	@BMApi(version = "3")
	public enum Role {
		SYSTEM, USER, ASSISTANT
	}

	public Role role;
	public String content;

	public ConversationMessage() {
	}

	public ConversationMessage(Role role, String content) {
		this.role = role;
		this.content = content;
	}
}
