/*
 * Executes an AI action over the REST bus instead of direct HTTP. execute builds a GwtRestRequest
 * with method POST and URL rootUri + "/ai/actions/{actionId}/_execute", with the session id and
 * the request as a native JavaScript object. It sends it through RestBusImpl, and an
 * AsyncHandlerAdapter decodes the reply into an AIActionResponse for the caller's handler.
 * withRoot changes the "/api" prefix for later calls, and promiseApi wraps this instance.
 */
package net.ixralia.ai.api.gwt.endpoint;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import java.util.HashMap;

import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.ai.api.IAIAsync;
import net.ixralia.ai.api.IAIPromise;
import net.ixralia.ai.api.gwt.serder.AIActionRequestGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AIActionResponseGwtSerDer;
import net.ixralia.core.api.AsyncHandler;
import net.ixralia.restbus.api.gwt.AsyncHandlerAdapter;
import net.ixralia.restbus.api.gwt.GwtRestRequest;
import net.ixralia.restbus.api.gwt.RestBusImpl;

public class AISockJsEndpoint implements IAIAsync {
	private String rootUri = "/api";
	private String baseUri;
	private String sessionId;

	public AISockJsEndpoint(String sessionId, String... id) {
		this.sessionId = sessionId;
		this.baseUri = "/ai";
	}

	/**
	 * Returns this for chaining; the new root applies to every execute call made afterwards.
	 */
	public AISockJsEndpoint withRoot(String root) {
		this.rootUri = root;
		return this;
	}

	@Override
	public void execute(String actionId, AIActionRequest value, AsyncHandler<AIActionResponse> asyncHandler) {
		// "a b" is encoded as "/actions/a%20b/_execute"; a null id becomes the segment "null".
		String params = "/actions/{actionId}/_execute".replace("{actionId}", URL.encodePathSegment("" + actionId));
		String uri = baseUri + params;
		// Headers start empty; Accept is added below through request.getHeaders().
		HashMap<String, String> headers = new HashMap<>();
		JavaScriptObject postData = null;
		JSONValue postJSON = new AIActionRequestGwtSerDer().serialize(value);
		if (postJSON != null) {
			// The serializer returns a JSONObject for any non-null request, so isObject() is
			// non-null here. The body travels as the JS object itself, not as a string.
			postData = postJSON.isObject().getJavaScriptObject();
		}
		// For root "/api" and id "x" this gives "/api/ai/actions/x/_execute", with no trailing
		// "?".
		String url = rootUri + uri;
		GwtRestRequest request = GwtRestRequest.create(sessionId, "POST", url, headers, postData);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<AIActionResponse>(asyncHandler) {
			@Override
			protected AIActionResponse handleResponse(JSONValue response) {
				// JSON that is null or not an object decodes to a null response.
				return new AIActionResponseGwtSerDer().deserialize(response);
			}
		});
	}

	public IAIPromise promiseApi() {
		return new AIEndpointPromise(this);
	}

}
