/* Stand-in for the Ixralia rest bus (GWT side): one request, with its session, method, path, headers and body. */
package net.ixralia.restbus.api.gwt;

import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;

public class GwtRestRequest {
	final String sessionId;
	final String method;
	final String path;
	final Map<String, String> headers;
	final JavaScriptObject body;

	private GwtRestRequest(String sessionId, String method, String path, Map<String, String> headers,
			JavaScriptObject body) {
		this.sessionId = sessionId;
		this.method = method;
		this.path = path;
		this.headers = headers;
		this.body = body;
	}

	public static GwtRestRequest create(String sessionId, String method, String path, Map<String, String> headers,
			JavaScriptObject body) {
		return new GwtRestRequest(sessionId, method, path, headers, body);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
