/*
 * Describes one LLM endpoint by uid, label, URL, model and key.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.BMApi;

@BMApi(version = "3")
public class AILLMEndpoint {
	public String uid;
	public String label;
	public String url;
	public String modelName;
	public String apiKey;
}
