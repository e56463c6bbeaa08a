/*
 * Converts AIActionRequest to and from the JSON object that both AI endpoints send as the execute
 * body. Four string fields map one-to-one onto keys of the same names and go through
 * GwtSerDerUtils.STRING. serialize and deserialize deal with null and non-object input, then call
 * serializeTo and deserializeTo to copy the fields. The overloads taking a property set skip each
 * named key, which allows a partial read or write.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AIActionRequestGwtSerDer implements GwtSerDer<AIActionRequest> {

	public AIActionRequestGwtSerDer() {
	}

	/**
	 * Returns null for a null value and for JSON that is not an object, such as an array.
	 */
	public AIActionRequest deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		}

		AIActionRequest ret = new AIActionRequest();
		deserializeTo(ret, obj);
		return ret;
	}

	/**
	 * Every field of ret is assigned; a key absent from obj gives obj.get null, which is handed to
	 * STRING.deserialize rather than leaving the old value.
	 */
	public void deserializeTo(AIActionRequest ret, JSONObject obj) {
		ret.referenceItemUri = GwtSerDerUtils.STRING.deserialize(obj.get("referenceItemUri"));
		ret.referenceContent = GwtSerDerUtils.STRING.deserialize(obj.get("referenceContent"));
		ret.lastAIProposal = GwtSerDerUtils.STRING.deserialize(obj.get("lastAIProposal"));
		ret.userInstruction = GwtSerDerUtils.STRING.deserialize(obj.get("userInstruction"));
	}

	/**
	 * Each field is checked against the set on its own, so ignoring {"referenceContent",
	 * "lastAIProposal"} updates only referenceItemUri and userInstruction and keeps the other two
	 * values on ret.
	 */
	public void deserializeTo(AIActionRequest ret, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("referenceItemUri")) {
			ret.referenceItemUri = GwtSerDerUtils.STRING.deserialize(obj.get("referenceItemUri"));
		}
		if (!propertiesToIgnore.contains("referenceContent")) {
			ret.referenceContent = GwtSerDerUtils.STRING.deserialize(obj.get("referenceContent"));
		}
		if (!propertiesToIgnore.contains("lastAIProposal")) {
			ret.lastAIProposal = GwtSerDerUtils.STRING.deserialize(obj.get("lastAIProposal"));
		}
		if (!propertiesToIgnore.contains("userInstruction")) {
			ret.userInstruction = GwtSerDerUtils.STRING.deserialize(obj.get("userInstruction"));
		}
	}

	/**
	 * Both endpoints rely on the null case: a null request here becomes a null body.
	 */
	public JSONValue serialize(AIActionRequest value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = new JSONObject();
		serializeTo(value, obj);
		return obj;
	}

	/**
	 * All four keys are always put, whatever value each field holds.
	 */
	public void serializeTo(AIActionRequest value, JSONObject obj) {
		obj.put("referenceItemUri", GwtSerDerUtils.STRING.serialize(value.referenceItemUri));
		obj.put("referenceContent", GwtSerDerUtils.STRING.serialize(value.referenceContent));
		obj.put("lastAIProposal", GwtSerDerUtils.STRING.serialize(value.lastAIProposal));
		obj.put("userInstruction", GwtSerDerUtils.STRING.serialize(value.userInstruction));
	}

	/**
	 * Only keys absent from the set are put; an ignored key keeps any value obj already had, or
	 * stays missing from a new object.
	 */
	public void serializeTo(AIActionRequest value, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("referenceItemUri")) {
			obj.put("referenceItemUri", GwtSerDerUtils.STRING.serialize(value.referenceItemUri));
		}
		if (!propertiesToIgnore.contains("referenceContent")) {
			obj.put("referenceContent", GwtSerDerUtils.STRING.serialize(value.referenceContent));
		}
		if (!propertiesToIgnore.contains("lastAIProposal")) {
			obj.put("lastAIProposal", GwtSerDerUtils.STRING.serialize(value.lastAIProposal));
		}
		if (!propertiesToIgnore.contains("userInstruction")) {
			obj.put("userInstruction", GwtSerDerUtils.STRING.serialize(value.userInstruction));
		}
	}

	/**
	 * Returns a new empty set on every call, so the caller owns and may fill it.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
