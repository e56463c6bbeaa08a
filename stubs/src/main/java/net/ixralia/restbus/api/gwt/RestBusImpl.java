/*
 * Stand-in for the Ixralia rest bus (GWT side): the real bus is a socket to the server; this one
 * sends each request over HTTP, with the session as the X-BM-ApiKey header and the body as JSON.
 */
package net.ixralia.restbus.api.gwt;

import com.google.gwt.core.client.JsonUtils;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;

public class RestBusImpl {
	private static final RestBusImpl INSTANCE = new RestBusImpl();

	public static RestBusImpl get() {
		return INSTANCE;
	}

	public void sendMessage(GwtRestRequest request, AsyncHandlerAdapter<?> callback) {
		RequestBuilder builder = new RequestBuilder(request.method, request.path) {
		};
		builder.setHeader("X-BM-ApiKey", request.sessionId);
		request.headers.forEach(builder::setHeader);
		builder.setRequestData(request.body == null ? null : JsonUtils.stringify(request.body));
		builder.setCallback(callback);
		try {
			builder.send();
		} catch (RequestException e) {
			callback.onError(null, e);
		}
	}
}
