/*
 * Stand-in for an OpenAI-compatible LLM server: POST .../chat/completions replies with the last user
 * message as it was sent, and counts the tokens of the usage as words. With an API key set, a
 * request without "Authorization: Bearer <key>" is refused.
 */
package net.ixralia.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LlmStandIn implements HttpHandler {
	private static final ObjectMapper JSON = new ObjectMapper();
	private final String apiKey;

	public LlmStandIn(String apiKey) {
		this.apiKey = apiKey;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object answer;
		if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/chat/completions")) {
			status = 404;
			answer = error("No such LLM API");
		} else if (apiKey != null && !("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
			answer = error("Incorrect API key provided");
		} else {
			JsonNode request = JSON.readTree(exchange.getRequestBody());
			String reply = "";
			int promptTokens = 0;
			for (JsonNode message : request.path("messages")) {
				String content = text(message.path("content"));
				promptTokens += words(content);
				if ("user".equals(message.path("role").asText())) {
					reply = content;
				}
			}
			int completionTokens = words(reply);
			answer = Map.of("id", "chatcmpl-stand-in", "object", "chat.completion", "model",
					request.path("model").asText(), "choices",
					List.of(Map.of("index", 0, "message", Map.of("role", "assistant", "content", reply), "finish_reason",
							"stop")),
					"usage", Map.of("prompt_tokens", promptTokens, "completion_tokens", completionTokens, "total_tokens",
							promptTokens + completionTokens));
		}
		HostServer.send(exchange, status, "application/json", JSON.writeValueAsBytes(answer));
	}

	private static Map<String, Object> error(String message) {
		return Map.of("error", Map.of("message", message, "type", "invalid_request_error"));
	}

	/** A content is a string, or a list of parts of which the text ones count. */
	private static String text(JsonNode content) {
		if (!content.isArray()) {
			return content.asText();
		}
		StringBuilder text = new StringBuilder();
		content.forEach(part -> text.append(part.path("text").asText()));
		return text.toString();
	}

	private static int words(String text) {
		return text.isBlank() ? 0 : text.trim().split("\\s+").length;
	}
}
