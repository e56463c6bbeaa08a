package net.ixralia.ai.llmendpoint.repository;

import java.util.List;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.core.api.fault.ServerFault;

/**
 * Maps AI actions to LLM endpoints; unassign takes only an action id, so each action holds one
 * assignment.
 */
public interface IAIActionLLMEndpointStore {

	/**
	 * Assign an endpoint to an action.
	 */
	void assign(String actionId, String endpointId) throws ServerFault;

	/** Remove the assignment for the given action. */
	void unassign(String actionId) throws ServerFault;

	/** List all action-to-endpoint assignments. */
	List<AIActionAssignment> listMappings() throws ServerFault;
}
