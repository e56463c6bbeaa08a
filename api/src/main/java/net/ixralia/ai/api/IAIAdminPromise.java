/*
 * Future-based form of the admin API, tied by its annotation to IAIAdminAsync: each method drops
 * the handler argument and instead returns a CompletableFuture of the handler's type.
 */
package net.ixralia.ai.api;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.BMPromiseApi;

@BMPromiseApi(IAIAdminAsync.class)
public interface IAIAdminPromise {
	CompletableFuture<Void> createLlmEndpoint(AILLMEndpoint endpoint);
	CompletableFuture<Void> updateLlmEndpoint(String uid, AILLMEndpoint endpoint);
	CompletableFuture<Void> deleteLlmEndpoint(String uid);
	CompletableFuture<List<AILLMEndpoint>> listLlmEndpoints();
	CompletableFuture<String> testLlmEndpoint(AILLMEndpoint endpoint);
	CompletableFuture<List<AIActionAssignment>> listActionAssignments();
	CompletableFuture<List<AIActionDescriptor>> listActionSystemPrompts();
	CompletableFuture<Void> assignAction(String actionId, String llmEndpointUid);
	CompletableFuture<Void> unassignAction(String actionId);
}
