/*
 * Native JavaScript overlay for an action descriptor. Its accessors read and write the actionId
 * and systemPrompt properties of a plain JS object, and create returns an empty object literal.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

public class JsAIActionDescriptor extends JavaScriptObject {
	/**
	 * Overlay constructors stay protected; use create or cast an existing JS object.
	 */
	protected JsAIActionDescriptor() {
	}

	public final native String getActionId() /*-{
		return this["actionId"];
	}-*/;

	public final native void setActionId(String actionId) /*-{
		this["actionId"] = actionId;
	}-*/;

	public final native String getSystemPrompt() /*-{
		return this["systemPrompt"];
	}-*/;

	public final native void setSystemPrompt(String systemPrompt) /*-{
		this["systemPrompt"] = systemPrompt;
	}-*/;

	public static native JsAIActionDescriptor create() /*-{
		return {};
	}-*/;
}
