package net.ixralia.ai.action;

import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;

/**
 * Contract for an AI action handler. Handlers are loaded through the
 * {@code net.ixralia.ai.action/handler} extension point and selected by their
 * {@code id}.
 */
public interface IAIActionHandler {

	/** Unique identifier of this action. */
	String id();

	/**
	 * System prompt for this action: the role/instructions of the assistant for
	 * this task.
	 */
	ConversationMessage systemMessage();

	/**
	 * Builds the conversation message sent to the model from the request data.
	 */
	ConversationMessage buildMessage(AIActionRequest request, ItemContentResolverTool resolver);

	/** Transforms the model output. */
	default String postProcess(String text) {
		// By default the model output passes through unchanged. Override only when this action
		// needs its text reshaped.
		return text;
	}
}
