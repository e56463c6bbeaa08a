/*
 * Native JavaScript overlay for an action assignment. Its accessors read and write the actionId
 * and llmEndpointUid properties of a plain object, and create returns a new empty object literal.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

public class JsAIActionAssignment extends JavaScriptObject {
	/**
	 * Overlay types cannot be built with new, so instances come from create or from existing JS
	 * objects.
	 */
	protected JsAIActionAssignment() {
	}

	public final native String getActionId() /*-{
		return this["actionId"];
	}-*/;

	public final native void setActionId(String actionId) /*-{
		this["actionId"] = actionId;
	}-*/;

	public final native String getLlmEndpointUid() /*-{
		return this["llmEndpointUid"];
	}-*/;

	public final native void setLlmEndpointUid(String llmEndpointUid) /*-{
		this["llmEndpointUid"] = llmEndpointUid;
	}-*/;

	public static native JsAIActionAssignment create() /*-{
		return {};
	}-*/;
}
