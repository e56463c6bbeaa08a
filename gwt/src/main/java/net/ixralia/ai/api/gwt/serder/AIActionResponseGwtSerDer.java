/*
 * Converts AIActionResponse, whose only field is proposal, to and from GWT JSON. Both endpoints
 * use deserialize to turn the execute reply into the object handed to the caller. Null or
 * non-object JSON gives null, while an object without a proposal key still produces a response.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AIActionResponseGwtSerDer implements GwtSerDer<AIActionResponse> {

	public AIActionResponseGwtSerDer() {
	}

	/**
	 * Reply JSON that is null or not an object, such as a bare string, decodes to null.
	 */
	public AIActionResponse deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		}

		AIActionResponse ret = new AIActionResponse();
		deserializeTo(ret, obj);
		return ret;
	}

	/**
	 * A missing "proposal" key gives obj.get null, which is then passed to STRING.deserialize.
	 */
	public void deserializeTo(AIActionResponse ret, JSONObject obj) {
		ret.proposal = GwtSerDerUtils.STRING.deserialize(obj.get("proposal"));
	}

	/**
	 * With "proposal" in the set, ret keeps its current proposal.
	 */
	public void deserializeTo(AIActionResponse ret, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("proposal")) {
			ret.proposal = GwtSerDerUtils.STRING.deserialize(obj.get("proposal"));
		}
	}

	public JSONValue serialize(AIActionResponse value) {
		if (value == null) {
			return null;
		}

		JSONObject obj = new JSONObject();
		serializeTo(value, obj);
		return obj;
	}

	public void serializeTo(AIActionResponse value, JSONObject obj) {
		obj.put("proposal", GwtSerDerUtils.STRING.serialize(value.proposal));
	}

	public void serializeTo(AIActionResponse value, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("proposal")) {
			obj.put("proposal", GwtSerDerUtils.STRING.serialize(value.proposal));
		}
	}

	/**
	 * A new empty set per call, so the caller may modify it.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
