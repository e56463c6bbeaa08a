package net.ixralia.ai.llmendpoint.repository;

import java.util.List;
import java.util.Optional;

import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.core.api.fault.ServerFault;

/**
 * Stores LLM endpoint definitions by id; unlike getByActionId, get returns the endpoint directly
 * rather than an Optional.
 */
public interface IAILLMEndpointStore {

	void create(AILLMEndpoint endpoint) throws ServerFault;

	AILLMEndpoint get(String id) throws ServerFault;

	List<AILLMEndpoint> list() throws ServerFault;

	void update(AILLMEndpoint endpoint) throws ServerFault;

	/** Returns the endpoint assigned to the given action, or empty if none. */
	Optional<AILLMEndpoint> getByActionId(String actionId) throws ServerFault;

	void delete(String id) throws ServerFault;
}
