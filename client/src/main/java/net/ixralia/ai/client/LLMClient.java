/*
 * Wraps a langchain4j OpenAI chat model that the constructor configures once, with a fixed
 * timeout, no retries and the given metrics listener. chat turns the caller's role-tagged messages
 * into langchain4j messages in the same order, sends them in one request and returns the reply's
 * text.
 */
package net.ixralia.ai.client;

import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.model.openai.OpenAiChatModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ixralia.ai.api.ConversationMessage;

public class LLMClient {
	/**
	 * Three minutes plus twenty seconds, so each request may run up to 200 seconds.
	 */
	private static final Duration TIMEOUT = Duration.ofMinutes(3).plusSeconds(20);
	/**
	 * No retries, so a failed or timed-out request is not sent again.
	 */
	private static final int MAX_RETRIES = 0;
	private OpenAiChatModel model;

	public LLMClient(String baseUrl, String modelName, String apiKey, LLMMetricsListener metricsListener) {
		var modelBuilder = OpenAiChatModel.builder() //
				.baseUrl(baseUrl) //
				.modelName(modelName) //
				.timeout(TIMEOUT) //
				.maxRetries(MAX_RETRIES) //
				.listeners(List.of(metricsListener));

		// When the key is null, the builder is left without a key.
		if (apiKey != null) {
			modelBuilder.apiKey(apiKey);
		}

		model = modelBuilder.build();
	}

	public String chat(List<ConversationMessage> messages) {
		List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		for (ConversationMessage message : messages) {
			// A switch expression over an enum compiles only if it covers every role, so a new
			// role needs a case here.
			ChatMessage chatMessage = switch (message.role) {
			case SYSTEM -> SystemMessage.from(message.content);
			case USER -> UserMessage.from(message.content);
			case ASSISTANT -> AiMessage.from(message.content);
			};
			chatMessages.add(chatMessage);
		}

		return model.chat(chatMessages).aiMessage().text();
	}

}
