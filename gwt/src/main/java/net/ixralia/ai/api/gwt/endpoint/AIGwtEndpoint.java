/*
 * Sends an AI action execution request as a plain browser HTTP POST. execute builds the URL root +
 * "/ai/actions/{actionId}/_execute?" and puts the session id in the X-BM-ApiKey header. It
 * serializes the request to a JSON string body and lets an EndpointRequestCallback decode the
 * reply into an AIActionResponse for the caller's AsyncHandler. withRoot replaces the "/api"
 * prefix for every later call on the instance, and promiseApi wraps this same instance.
 */
package net.ixralia.ai.api.gwt.endpoint;

import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.ai.api.IAIAsync;
import net.ixralia.ai.api.IAIPromise;
import net.ixralia.ai.api.gwt.serder.AIActionRequestGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AIActionResponseGwtSerDer;
import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.commons.gwt.EndpointRequestCallback;

public class AIGwtEndpoint implements IAIAsync {
	private String baseUri;
	private String sessionId;
	private String root = "/api";

	public AIGwtEndpoint(String sessionId, String... id) {
		this.sessionId = sessionId;
		this.baseUri = "/ai";
	}

	/**
	 * Returns this so it can be chained right after the constructor.
	 */
	public AIGwtEndpoint withRoot(String root) {
		this.root = root;
		return this;
	}

	@Override
	public void execute(String actionId, AIActionRequest value, AsyncHandler<AIActionResponse> asyncHandler) {
		// The id is path-encoded, so "a b" becomes "/actions/a%20b/_execute"; "" + actionId turns
		// a null id into the text "null".
		String params = "/actions/{actionId}/_execute".replace("{actionId}", URL.encodePathSegment("" + actionId));
		String uri = baseUri + params;
		// No query parameters are added, so the final URL looks like
		// "/api/ai/actions/x/_execute?".
		String url = uri + "?";
		String postData = null;
		RequestBuilder request = new RequestBuilder(RequestBuilder.POST, root + url);
		request.setHeader("X-BM-ApiKey", sessionId);
		JSONValue postJSON = new AIActionRequestGwtSerDer().serialize(value);
		// A null request serializes to null, and the body is then sent as null data.
		if (postJSON != null) {
			postData = postJSON.toString();
		}
		request.setHeader("Accept", "application/json");
		request.setRequestData(postData);
		request.setCallback(new EndpointRequestCallback<AIActionResponse>(asyncHandler) {
			@Override
			protected AIActionResponse handleResponse(JSONValue response) {
				return new AIActionResponseGwtSerDer().deserialize(response);
			}
		});
		try {
			request.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}
	}

	public IAIPromise promiseApi() {
		return new AIEndpointPromise(this);
	}

}
