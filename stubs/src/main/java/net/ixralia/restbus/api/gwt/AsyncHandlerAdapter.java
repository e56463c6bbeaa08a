/*
 * Stand-in for the Ixralia rest bus (GWT side): hands the answer to a bus request to an
 * AsyncHandler. The bus stand-in carries requests over HTTP, so this is the HTTP callback.
 */
package net.ixralia.restbus.api.gwt;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.commons.gwt.EndpointRequestCallback;

public abstract class AsyncHandlerAdapter<T> extends EndpointRequestCallback<T> {

	public AsyncHandlerAdapter(AsyncHandler<T> handler) {
		super(handler);
	}
}
