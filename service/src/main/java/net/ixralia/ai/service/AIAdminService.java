/*
 * Binds each instance to one domain uid and gets its endpoint store and assignment store from the
 * repository provider for that domain, so each call touches only that domain's rows. Most methods
 * forward straight to a store. Create fills in a random UUID when none is given, and update
 * overwrites the body's uid with the uid argument. testLlmEndpoint sends one fixed greeting to the
 * endpoint its argument describes, without storing it, and listActionSystemPrompts reads the
 * action registry rather than a store.
 */
package net.ixralia.ai.service;

import java.util.List;
import java.util.UUID;

import net.ixralia.ai.action.AIActionRegistry;
import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.api.IAIAdmin;
import net.ixralia.ai.client.LLMClient;
import net.ixralia.ai.client.LLMMetricsListener;
import net.ixralia.ai.llmendpoint.repository.IAIActionLLMEndpointStore;
import net.ixralia.ai.llmendpoint.repository.IAILLMEndpointStore;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.repository.provider.RepositoryProvider;

/**
 * Administers the LLM endpoints and the action assignments of one domain, through that domain's
 * stores.
 */
public class AIAdminService implements IAIAdmin {

	/**
	 * Used only to tag the token metrics of testLlmEndpoint.
	 */
	private final String domainUid;
	private final IAILLMEndpointStore endpoints;
	private final IAIActionLLMEndpointStore assignments;

	public AIAdminService(BmContext context, String domainUid) {
		// A domain item holding just the uid is all the stores are given of the domain.
		ItemValue<Domain> domain = ItemValue.create(domainUid, new Domain());
		this.domainUid = domainUid;
		this.endpoints = RepositoryProvider.instance(IAILLMEndpointStore.class, context, domain);
		this.assignments = RepositoryProvider.instance(IAIActionLLMEndpointStore.class, context, domain);
	}

	@Override
	public void createLlmEndpoint(AILLMEndpoint endpoint) {
		// A caller-given uid is kept; otherwise the new uid is written into the argument object,
		// so an in-process caller can read it after the call.
		if (endpoint.uid == null) {
			endpoint.uid = UUID.randomUUID().toString();
		}
		endpoints.create(endpoint);
	}

	@Override
	public void updateLlmEndpoint(String uid, AILLMEndpoint endpoint) {
		// The argument is changed in place, so whatever uid the body carried is replaced by the
		// uid argument.
		endpoint.uid = uid;
		endpoints.update(endpoint);
	}

	@Override
	public void deleteLlmEndpoint(String uid) {
		endpoints.delete(uid);
	}

	@Override
	public List<AILLMEndpoint> listLlmEndpoints() {
		return endpoints.list();
	}

	/** The endpoint may not be stored yet: without a uid, its tokens are counted under its url. */
	@Override
	public String testLlmEndpoint(AILLMEndpoint endpoint) {
		// A new client per call, built from the argument's own url, model and key rather than any
		// stored endpoint.
		LLMClient client = new LLMClient(endpoint.url, endpoint.modelName, endpoint.apiKey,
				new LLMMetricsListener(endpoint.uid != null ? endpoint.uid : endpoint.url, domainUid));
		return client.chat(List.of(new ConversationMessage(ConversationMessage.Role.USER, "Hello, are you there?")));
	}

	@Override
	public List<AIActionAssignment> listActionAssignments() {
		return assignments.listMappings();
	}

	@Override
	public List<AIActionDescriptor> listActionSystemPrompts() {
		// One descriptor per registered handler, in registry order, with the handler id and its
		// system message text.
		return AIActionRegistry.all().stream().map(h -> new AIActionDescriptor(h.id(), h.systemMessage().content))
				.toList();
	}

	@Override
	public void assignAction(String actionId, String llmEndpointUid) {
		assignments.assign(actionId, llmEndpointUid);
	}

	@Override
	public void unassignAction(String actionId) {
		assignments.unassign(actionId);
	}
}
