/*
 * Pairs an action id with its system prompt, as returned by the admin system-prompts listing.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class AIActionDescriptor {
	public String actionId;
	public String systemPrompt;

	public AIActionDescriptor(String actionId, String systemPrompt) {
		this.actionId = actionId;
		this.systemPrompt = systemPrompt;
	}

	public AIActionDescriptor() {
	}
}
