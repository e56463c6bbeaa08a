package net.ixralia.ai.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * JavaScript overlay for an LLM endpoint. The apiKey is read and written as an ordinary property,
 * just like uid, label, url and modelName.
 */
public class JsAILLMEndpoint extends JavaScriptObject {
	protected JsAILLMEndpoint() {
	}

	public final native String getUid() /*-{
		return this["uid"];
	}-*/;

	public final native void setUid(String uid) /*-{
		this["uid"] = uid;
	}-*/;

	public final native String getLabel() /*-{
		return this["label"];
	}-*/;

	public final native void setLabel(String label) /*-{
		this["label"] = label;
	}-*/;

	public final native String getUrl() /*-{
		return this["url"];
	}-*/;

	public final native void setUrl(String url) /*-{
		this["url"] = url;
	}-*/;

	public final native String getModelName() /*-{
		return this["modelName"];
	}-*/;

	public final native void setModelName(String modelName) /*-{
		this["modelName"] = modelName;
	}-*/;

	public final native String getApiKey() /*-{
		return this["apiKey"];
	}-*/;

	public final native void setApiKey(String apiKey) /*-{
		this["apiKey"] = apiKey;
	}-*/;

	/**
	 * Returns an empty object; each property stays unset until its setter is called.
	 */
	public static native JsAILLMEndpoint create() /*-{
		return {};
	}-*/;
}
