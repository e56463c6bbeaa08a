/*
 * Native JavaScript overlay holding the single proposal property of an action response.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

public class JsAIActionResponse extends JavaScriptObject {
	protected JsAIActionResponse() {
	}

	public final native String getProposal() /*-{
		return this["proposal"];
	}-*/;

	public final native void setProposal(String proposal) /*-{
		this["proposal"] = proposal;
	}-*/;

	public static native JsAIActionResponse create() /*-{
		return {};
	}-*/;
}
