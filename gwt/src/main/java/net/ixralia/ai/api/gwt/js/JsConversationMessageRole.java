/*
 * Represents conversation roles as raw JavaScript strings that are typed as an overlay. SYSTEM,
 * USER and ASSISTANT each return a string literal, value reads the string back, and create maps
 * the Java enum to one of them.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

import net.ixralia.ai.api.ConversationMessage;

public class JsConversationMessageRole extends JavaScriptObject {
	protected JsConversationMessageRole() {
	}

	/**
	 * Each instance is a JS string, so returning this yields its text, for example "assistant".
	 */
	public final native String value() /*-{
		return this;
	}-*/;

	public final static native JsConversationMessageRole SYSTEM() /*-{
		return "system" ;
	}-*/;

	public final static native JsConversationMessageRole USER() /*-{
		return "user" ;
	}-*/;

	public final static native JsConversationMessageRole ASSISTANT() /*-{
		return "assistant" ;
	}-*/;

	/**
	 * A null role maps to null; any enum constant outside the three cases also yields null.
	 */
	public final static JsConversationMessageRole create(ConversationMessage.Role role) {
		if (role == null) {
			return null;
		}
		switch (role) {
		case SYSTEM:
			return SYSTEM();
		case USER:
			return USER();
		case ASSISTANT:
			return ASSISTANT();
		default:
			return null;
		}
	}
}
