/*
 * Converts AILLMEndpoint objects to and from GWT JSON objects, mapping each of its five string
 * fields to a JSON key of the same name. The serialize and deserialize entry points return null
 * for null input, and deserialize also returns null for non-object input. Otherwise they create
 * the target and delegate to serializeTo or deserializeTo, which copy field by field through the
 * shared string converter in GwtSerDerUtils. The overloads that take a property set skip any
 * listed key, and propertiesToIgnore supplies an empty set to start from.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AILLMEndpointGwtSerDer implements GwtSerDer<AILLMEndpoint> {
	public AILLMEndpointGwtSerDer() {
	}

	@Override
	public AILLMEndpoint deserialize(final JSONValue __jsonValue) {
		// isObject yields null for arrays, strings and other non-object JSON, so wrong-shaped
		// input also ends in a null result instead of an exception.
		if (__jsonValue == null) {
			return null;
		} else {
			// JSONObject
			final JSONObject __jsonObject = __jsonValue.isObject();
			if (__jsonObject == null) {
				return null;
			} else {
				final AILLMEndpoint __instance = new AILLMEndpoint();
				deserializeTo(__instance, __jsonObject);
				return __instance;
			}
		}
	}

	/**
	 * Assigns all five fields from the matching keys and overwrites whatever the instance already
	 * held, so it can refresh an existing object in place. Both arguments must be non-null or the
	 * field access throws.
	 */
	public void deserializeTo(final AILLMEndpoint __instance, final JSONObject __jsonObject) {
		// String uid
		__instance.uid = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("uid"));

		// String label
		__instance.label = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("label"));

		// String url
		__instance.url = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("url"));

		// String modelName
		__instance.modelName = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("modelName"));

		// String apiKey
		__instance.apiKey = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("apiKey"));

	}

	/**
	 * Works like the unfiltered overload, except that a field whose name is in the set keeps its
	 * current value. For example, with {"apiKey"} the instance's apiKey is left as it was while
	 * the other four fields are replaced. The set must be non-null.
	 */
	public void deserializeTo(final AILLMEndpoint __instance, final JSONObject __jsonObject,
			final Set<String> propertiesToIgnore) {
		// String uid
		if (!propertiesToIgnore.contains("uid")) {
			__instance.uid = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("uid"));
		}

		// String label
		if (!propertiesToIgnore.contains("label")) {
			__instance.label = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("label"));
		}

		// String url
		if (!propertiesToIgnore.contains("url")) {
			__instance.url = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("url"));
		}

		// String modelName
		if (!propertiesToIgnore.contains("modelName")) {
			__instance.modelName = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("modelName"));
		}

		// String apiKey
		if (!propertiesToIgnore.contains("apiKey")) {
			__instance.apiKey = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("apiKey"));
		}

	}

	@Override
	public JSONValue serialize(final AILLMEndpoint __instance) {
		if (__instance == null) {
			return null;
		} else {
			JSONObject __jsonObject = new JSONObject();
			serializeTo(__instance, __jsonObject);
			return __jsonObject;
		}
	}

	/**
	 * Writes all five keys into the given object, replacing any keys already present under those
	 * names and leaving other keys untouched.
	 */
	public void serializeTo(final AILLMEndpoint __instance, final JSONObject __jsonObject) {
		// String uid
		__jsonObject.put("uid", GwtSerDerUtils.STRING.serialize(__instance.uid));

		// String label
		__jsonObject.put("label", GwtSerDerUtils.STRING.serialize(__instance.label));

		// String url
		__jsonObject.put("url", GwtSerDerUtils.STRING.serialize(__instance.url));

		// String modelName
		__jsonObject.put("modelName", GwtSerDerUtils.STRING.serialize(__instance.modelName));

		// String apiKey
		__jsonObject.put("apiKey", GwtSerDerUtils.STRING.serialize(__instance.apiKey));

	}

	/**
	 * Listed names are not written at all; with {"apiKey"} only uid, label, url and modelName are
	 * put into the object.
	 */
	public void serializeTo(final AILLMEndpoint __instance, final JSONObject __jsonObject,
			final Set<String> propertiesToIgnore) {
		// String uid
		if (!propertiesToIgnore.contains("uid")) {
			__jsonObject.put("uid", GwtSerDerUtils.STRING.serialize(__instance.uid));
		}

		// String label
		if (!propertiesToIgnore.contains("label")) {
			__jsonObject.put("label", GwtSerDerUtils.STRING.serialize(__instance.label));
		}

		// String url
		if (!propertiesToIgnore.contains("url")) {
			__jsonObject.put("url", GwtSerDerUtils.STRING.serialize(__instance.url));
		}

		// String modelName
		if (!propertiesToIgnore.contains("modelName")) {
			__jsonObject.put("modelName", GwtSerDerUtils.STRING.serialize(__instance.modelName));
		}

		// String apiKey
		if (!propertiesToIgnore.contains("apiKey")) {
			__jsonObject.put("apiKey", GwtSerDerUtils.STRING.serialize(__instance.apiKey));
		}

	}

	/**
	 * Returns a new mutable set on each call, so a caller can add names without affecting other
	 * callers.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
