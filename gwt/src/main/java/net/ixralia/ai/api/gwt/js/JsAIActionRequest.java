/*
 * Native JavaScript overlay for an action request, matching the four JSON keys that
 * AIActionRequestGwtSerDer writes: referenceItemUri, referenceContent, lastAIProposal and
 * userInstruction. Each getter and setter reads or writes that property directly on the underlying
 * object, and create returns an empty literal whose properties are filled in one by one.
 */
package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

public class JsAIActionRequest extends JavaScriptObject {
	protected JsAIActionRequest() {
	}

	public final native String getReferenceItemUri() /*-{
		return this["referenceItemUri"];
	}-*/;

	public final native void setReferenceItemUri(String referenceItemUri) /*-{
		this["referenceItemUri"] = referenceItemUri;
	}-*/;

	public final native String getReferenceContent() /*-{
		return this["referenceContent"];
	}-*/;

	public final native void setReferenceContent(String referenceContent) /*-{
		this["referenceContent"] = referenceContent;
	}-*/;

	public final native String getLastAIProposal() /*-{
		return this["lastAIProposal"];
	}-*/;

	public final native void setLastAIProposal(String lastAIProposal) /*-{
		this["lastAIProposal"] = lastAIProposal;
	}-*/;

	public final native String getUserInstruction() /*-{
		return this["userInstruction"];
	}-*/;

	public final native void setUserInstruction(String userInstruction) /*-{
		this["userInstruction"] = userInstruction;
	}-*/;

	/**
	 * The object starts with no properties; any property never set stays absent on the JS side.
	 */
	public static native JsAIActionRequest create() /*-{
		return {};
	}-*/;
}
