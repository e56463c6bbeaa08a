/*
 * Wraps the proposal text returned when an action is executed through IAI.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class AIActionResponse {
	public String proposal;

	public AIActionResponse() {
	}

	public AIActionResponse(String proposal) {
		this.proposal = proposal;
	}
}
