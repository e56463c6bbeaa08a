/*
 * Carries the input for executing an action: referenced item, prior proposal and instruction.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class AIActionRequest {
	public String referenceItemUri;
	public String referenceContent;
	public String lastAIProposal;
	public String userInstruction;
}
