/*
 * Maps AIActionDescriptor to and from GWT JSON objects using the keys actionId and systemPrompt.
 * GwtSerDerUtils.STRING handles each string value. The entry points deserialize and serialize
 * reject null or non-object input with null, then delegate to the field-copying serializeTo and
 * deserializeTo methods, whose set-taking overloads leave the named properties out.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AIActionDescriptorGwtSerDer implements GwtSerDer<AIActionDescriptor> {

	public AIActionDescriptorGwtSerDer() {
	}

	/**
	 * Only a JSON object produces a descriptor; null or any other JSON type returns null.
	 */
	public AIActionDescriptor deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		}

		AIActionDescriptor ret = new AIActionDescriptor();
		deserializeTo(ret, obj);
		return ret;
	}

	/**
	 * Both fields are overwritten, with obj.get returning null for a key that is absent.
	 */
	public void deserializeTo(AIActionDescriptor ret, JSONObject obj) {
		ret.actionId = GwtSerDerUtils.STRING.deserialize(obj.get("actionId"));
		ret.systemPrompt = GwtSerDerUtils.STRING.deserialize(obj.get("systemPrompt"));
	}

	/**
	 * Fields whose names are in the set are left untouched on ret, for example a systemPrompt
	 * already set locally.
	 */
	public void deserializeTo(AIActionDescriptor ret, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("actionId")) {
			ret.actionId = GwtSerDerUtils.STRING.deserialize(obj.get("actionId"));
		}
		if (!propertiesToIgnore.contains("systemPrompt")) {
			ret.systemPrompt = GwtSerDerUtils.STRING.deserialize(obj.get("systemPrompt"));
		}
	}

	/**
	 * A null descriptor gives null rather than an empty object.
	 */
	public JSONValue serialize(AIActionDescriptor value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = new JSONObject();
		serializeTo(value, obj);
		return obj;
	}

	public void serializeTo(AIActionDescriptor value, JSONObject obj) {
		obj.put("actionId", GwtSerDerUtils.STRING.serialize(value.actionId));
		obj.put("systemPrompt", GwtSerDerUtils.STRING.serialize(value.systemPrompt));
	}

	/**
	 * Ignoring {"systemPrompt"} on an empty obj produces an object with only actionId.
	 */
	public void serializeTo(AIActionDescriptor value, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("actionId")) {
			obj.put("actionId", GwtSerDerUtils.STRING.serialize(value.actionId));
		}
		if (!propertiesToIgnore.contains("systemPrompt")) {
			obj.put("systemPrompt", GwtSerDerUtils.STRING.serialize(value.systemPrompt));
		}
	}

	/**
	 * A fresh empty set per call, so no property is ignored by default.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
