/*
 * Native JavaScript overlay for a conversation message with a role and content. The role is stored
 * as a JsConversationMessageRole, which is a bare JS string such as "user", so the object matches
 * plain JSON.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

public class JsConversationMessage extends JavaScriptObject {
	protected JsConversationMessage() {
	}

	public final native JsConversationMessageRole getRole() /*-{
		return this["role"];
	}-*/;

	public final native void setRole(JsConversationMessageRole role) /*-{
		this["role"] = role;
	}-*/;

	public final native String getContent() /*-{
		return this["content"];
	}-*/;

	public final native void setContent(String content) /*-{
		this["content"] = content;
	}-*/;

	public static native JsConversationMessage create() /*-{
		return {};
	}-*/;
}
