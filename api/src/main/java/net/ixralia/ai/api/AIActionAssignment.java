/*
 * Holds one pairing of an action id with the uid of the LLM endpoint that action runs on.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class AIActionAssignment {
	public String actionId;
	public String llmEndpointUid;

	public AIActionAssignment(String actionId, String llmEndpointUid) {
		this.actionId = actionId;
		this.llmEndpointUid = llmEndpointUid;
	}

	public AIActionAssignment() {
	}
}
