/*
 * Stand-in for the Ixralia server (GWT side): hands an HTTP answer to an AsyncHandler, a 2xx answer
 * decoded by handleResponse (an empty body as null), any other one as a failure with its text.
 */
package net.ixralia.core.commons.gwt;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.core.api.AsyncHandler;

public abstract class EndpointRequestCallback<T> implements RequestCallback {
	private final AsyncHandler<T> handler;

	public EndpointRequestCallback(AsyncHandler<T> handler) {
		this.handler = handler;
	}

	protected abstract T handleResponse(JSONValue response);

	@Override
	public void onResponseReceived(Request request, Response response) {
		int status = response.getStatusCode();
		String text = response.getText();
		if (status < 200 || status >= 300) {
			handler.failure(new RuntimeException(status + " " + text));
			return;
		}
		T value;
		try {
			value = handleResponse(text == null || text.isEmpty() ? null : JSONParser.parseStrict(text));
		} catch (RuntimeException e) {
			handler.failure(e);
			return;
		}
		handler.success(value);
	}

	@Override
	public void onError(Request request, Throwable exception) {
		handler.failure(exception);
	}
}
