/*
 * Callback form of the admin API: each method mirrors an IAIAdmin operation with the same
 * arguments, plus an AsyncHandler that receives its result, typed Void where the operation returns
 * nothing.
 */
package net.ixralia.ai.api;

import java.util.List;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.BMAsyncApi;

@BMAsyncApi(IAIAdmin.class)
public interface IAIAdminAsync {
	void createLlmEndpoint(AILLMEndpoint endpoint, AsyncHandler<Void> handler);
	void updateLlmEndpoint(String uid, AILLMEndpoint endpoint, AsyncHandler<Void> handler);
	void deleteLlmEndpoint(String uid, AsyncHandler<Void> handler);
	void listLlmEndpoints(AsyncHandler<List<AILLMEndpoint>> handler);
	/**
	 * The handler receives the same string the synchronous test call returns.
	 */
	void testLlmEndpoint(AILLMEndpoint endpoint, AsyncHandler<String> handler);
	void listActionAssignments(AsyncHandler<List<AIActionAssignment>> handler);
	void listActionSystemPrompts(AsyncHandler<List<AIActionDescriptor>> handler);
	void assignAction(String actionId, String llmEndpointUid, AsyncHandler<Void> handler);
	void unassignAction(String actionId, AsyncHandler<Void> handler);
}
