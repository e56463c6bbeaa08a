/*
 * Defines the per-domain admin REST API under /mgmt/ai/{domainUid}, which creates, updates,
 * deletes, lists and tests LLM endpoints and assigns actions to them.
 */
package net.ixralia.ai.api;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import java.util.List;

import net.ixralia.core.api.BMApi;
import net.ixralia.core.api.SafeInVirtualThread;

@BMApi(version = "3")
@Path("/mgmt/ai/{domainUid}")
public interface IAIAdmin {

	@Path("llm_endpoints")
	@POST
	public void createLlmEndpoint(AILLMEndpoint endpoint);

	@Path("llm_endpoints/{uid}")
	@PUT
	public void updateLlmEndpoint(@PathParam("uid") String uid, AILLMEndpoint endpoint);

	@Path("llm_endpoints/{uid}")
	@DELETE
	public void deleteLlmEndpoint(@PathParam("uid") String uid);

	@Path("llm_endpoints")
	@GET
	public List<AILLMEndpoint> listLlmEndpoints();

	/**
	 * Takes a full endpoint in the body rather than a stored uid, and reports the outcome as a
	 * string.
	 */
	@Path("llm_endpoints/test")
	@POST
	@SafeInVirtualThread
	public String testLlmEndpoint(AILLMEndpoint endpoint);

	@Path("actions")
	@GET
	public List<AIActionAssignment> listActionAssignments();

	@Path("actions/system-prompts")
	@GET
	public List<AIActionDescriptor> listActionSystemPrompts();

	/**
	 * Takes the action id from the path and the endpoint uid as the raw body; DELETE on this same
	 * path removes the assignment.
	 */
	@Path("actions/{actionId}/assign")
	@POST
	public void assignAction(@PathParam("actionId") String actionId, String llmEndpointUid);

	@Path("actions/{actionId}/assign")
	@DELETE
	public void unassignAction(@PathParam("actionId") String actionId);
}
