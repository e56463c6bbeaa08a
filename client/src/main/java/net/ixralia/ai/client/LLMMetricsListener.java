/*
 * Counts the tokens used by chat model calls. langchain4j calls onResponse after each response,
 * and the reported input, output and total counts are added to three Spectator counters. The
 * constructor builds these counters under the "ai" id factory, tagged with the given endpoint and
 * domain, so the totals can be split by those two values.
 */
package net.ixralia.ai.client;

import com.netflix.spectator.api.Counter;
import com.netflix.spectator.api.Registry;

import dev.langchain4j.model.chat.listener.ChatModelListener;
import dev.langchain4j.model.chat.listener.ChatModelResponseContext;
import dev.langchain4j.model.output.TokenUsage;

import net.ixralia.metrics.registry.IdFactory;
import net.ixralia.metrics.registry.MetricsRegistry;

public class LLMMetricsListener implements ChatModelListener {
	private final Counter inputTokens;
	private final Counter outputTokens;
	private final Counter totalTokens;

	public LLMMetricsListener(String endpoint, String domain) {
		Registry registry = MetricsRegistry.get();
		IdFactory idFactory = new IdFactory("ai", registry, LLMMetricsListener.class);
		inputTokens = registry.counter(
				idFactory.name("tokens.input").withTag("llm_endpoint", endpoint).withTag("domain", domain));
		outputTokens = registry.counter(
				idFactory.name("tokens.output").withTag("llm_endpoint", endpoint).withTag("domain", domain));
		totalTokens = registry.counter(
				idFactory.name("tokens.total").withTag("llm_endpoint", endpoint).withTag("domain", domain));
	}

	@Override
	public void onResponse(ChatModelResponseContext responseContext) {
		// A response may carry no usage, and then nothing is counted.
		TokenUsage tokenUsage = responseContext.chatResponse().tokenUsage();
		if (tokenUsage == null) {
			return;
		}
		// Each count may be null on its own, so each is checked separately; for example, input
		// 120, output null and total 150 adds only to the input and total counters.
		if (tokenUsage.inputTokenCount() != null) {
			inputTokens.increment(tokenUsage.inputTokenCount());
		}
		if (tokenUsage.outputTokenCount() != null) {
			outputTokens.increment(tokenUsage.outputTokenCount());
		}
		if (tokenUsage.totalTokenCount() != null) {
			totalTokens.increment(tokenUsage.totalTokenCount());
		}
	}
}
