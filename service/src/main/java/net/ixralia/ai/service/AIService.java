/*
 * Looks up the handler by action id, then the endpoint assigned to that action in the domain taken
 * from the caller's security context. It sends the handler's system message, then its built user
 * message, to that endpoint, and passes the reply through the handler's postProcess to form the
 * proposal. The action lookup comes first, so an unknown action fails with NOT_FOUND even where no
 * endpoint is assigned.
 */
package net.ixralia.ai.service;

import java.util.List;

import net.ixralia.ai.action.AIActionRegistry;
import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAI;
import net.ixralia.ai.client.LLMClient;
import net.ixralia.ai.client.LLMMetricsListener;
import net.ixralia.ai.llmendpoint.repository.IAILLMEndpointStore;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.repository.provider.RepositoryProvider;

/**
 * Runs an action for the caller: the handler's messages go to the LLM endpoint assigned to the
 * action in the caller's domain.
 */
public class AIService implements IAI {

	private final BmContext context;

	public AIService(BmContext context) {
		this.context = context;
	}

	@Override
	public AIActionResponse execute(String actionId, AIActionRequest request) {
		IAIActionHandler handler = AIActionRegistry.get(actionId)
				.orElseThrow(() -> new ServerFault("Unknown AI action: " + actionId, ErrorCode.NOT_FOUND));
		String domainUid = context.getSecurityContext().domainUid();
		// Having no assigned endpoint gives a fault with no explicit code; the service test
		// expects UNKNOWN for it.
		AILLMEndpoint endpoint = RepositoryProvider
				.instance(IAILLMEndpointStore.class, context, ItemValue.create(domainUid, new Domain()))
				.getByActionId(actionId).orElseThrow(() -> new ServerFault(
						"No LLM endpoint assigned to action " + actionId + " in domain " + domainUid));

		// Token metrics are tagged with the stored endpoint uid and the caller's domain.
		LLMClient client = new LLMClient(endpoint.url, endpoint.modelName, endpoint.apiKey,
				new LLMMetricsListener(endpoint.uid, domainUid));
		// buildMessage is evaluated before chat, so an invalid request fails before the endpoint
		// is called. The resolver gets the caller's context.
		String reply = client.chat(
				List.of(handler.systemMessage(), handler.buildMessage(request, new ItemContentResolverTool(context))));
		return new AIActionResponse(handler.postProcess(reply));
	}
}
