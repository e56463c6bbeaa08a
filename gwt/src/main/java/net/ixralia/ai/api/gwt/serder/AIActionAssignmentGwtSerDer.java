/*
 * Converts AIActionAssignment to and from GWT JSON objects under the keys actionId and
 * llmEndpointUid, with GwtSerDerUtils.STRING handling each string value. deserialize and serialize
 * handle null and non-object input, then delegate to deserializeTo and serializeTo, which copy the
 * fields. The overloads that take a set skip the named properties.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AIActionAssignmentGwtSerDer implements GwtSerDer<AIActionAssignment> {

	public AIActionAssignmentGwtSerDer() {
	}

	/**
	 * A null value or a JSON array, string or number yields null, not an empty assignment.
	 */
	public AIActionAssignment deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		}

		AIActionAssignment ret = new AIActionAssignment();
		deserializeTo(ret, obj);
		return ret;
	}

	/**
	 * Assigns both fields even when a key is absent; obj.get then returns null, and that null is
	 * passed to STRING.deserialize.
	 */
	public void deserializeTo(AIActionAssignment ret, JSONObject obj) {
		ret.actionId = GwtSerDerUtils.STRING.deserialize(obj.get("actionId"));
		ret.llmEndpointUid = GwtSerDerUtils.STRING.deserialize(obj.get("llmEndpointUid"));
	}

	/**
	 * Ignored properties keep whatever value ret already held; ignoring {"actionId"} updates only
	 * llmEndpointUid.
	 */
	public void deserializeTo(AIActionAssignment ret, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("actionId")) {
			ret.actionId = GwtSerDerUtils.STRING.deserialize(obj.get("actionId"));
		}
		if (!propertiesToIgnore.contains("llmEndpointUid")) {
			ret.llmEndpointUid = GwtSerDerUtils.STRING.deserialize(obj.get("llmEndpointUid"));
		}
	}

	/**
	 * Returns null for a null assignment; otherwise a fresh object with both keys.
	 */
	public JSONValue serialize(AIActionAssignment value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = new JSONObject();
		serializeTo(value, obj);
		return obj;
	}

	public void serializeTo(AIActionAssignment value, JSONObject obj) {
		obj.put("actionId", GwtSerDerUtils.STRING.serialize(value.actionId));
		obj.put("llmEndpointUid", GwtSerDerUtils.STRING.serialize(value.llmEndpointUid));
	}

	/**
	 * Skipped keys are not written, so obj keeps any value already stored under them.
	 */
	public void serializeTo(AIActionAssignment value, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("actionId")) {
			obj.put("actionId", GwtSerDerUtils.STRING.serialize(value.actionId));
		}
		if (!propertiesToIgnore.contains("llmEndpointUid")) {
			obj.put("llmEndpointUid", GwtSerDerUtils.STRING.serialize(value.llmEndpointUid));
		}
	}

	/**
	 * Returns a new empty set on each call, so callers may modify it.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
