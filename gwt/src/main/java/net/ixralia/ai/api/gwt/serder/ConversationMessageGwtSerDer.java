/*
 * Converts ConversationMessage objects to and from GWT JSON objects with two keys, role and
 * content. deserialize returns null for null or non-object input; otherwise it fills a new message
 * through deserializeTo. The role field goes through ConversationMessageRoleGwtSerDer, which
 * writes the enum constant's name as a JSON string, while content uses the shared string
 * converter. The overloads taking a set skip any listed key.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class ConversationMessageGwtSerDer implements GwtSerDer<ConversationMessage> {
	public ConversationMessageGwtSerDer() {
	}

	@Override
	public ConversationMessage deserialize(final JSONValue __jsonValue) {
		if (__jsonValue == null) {
			return null;
		} else {
			// JSONObject
			final JSONObject __jsonObject = __jsonValue.isObject();
			if (__jsonObject == null) {
				return null;
			} else {
				final ConversationMessage __instance = new ConversationMessage();
				deserializeTo(__instance, __jsonObject);
				return __instance;
			}
		}
	}

	/**
	 * The role converter has no fields, so creating a fresh one for each call behaves the same as
	 * sharing one instance.
	 */
	public void deserializeTo(final ConversationMessage __instance, final JSONObject __jsonObject) {
		// ConversationMessage.Role role
		__instance.role = new ConversationMessageRoleGwtSerDer().deserialize(__jsonObject.get("role"));

		// String content
		__instance.content = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("content"));

	}

	/**
	 * A name in the set leaves that field unchanged; for example, {"content"} updates only role.
	 * The set must be non-null.
	 */
	public void deserializeTo(final ConversationMessage __instance, final JSONObject __jsonObject,
			final Set<String> propertiesToIgnore) {
		// ConversationMessage.Role role
		if (!propertiesToIgnore.contains("role")) {
			__instance.role = new ConversationMessageRoleGwtSerDer().deserialize(__jsonObject.get("role"));
		}

		// String content
		if (!propertiesToIgnore.contains("content")) {
			__instance.content = GwtSerDerUtils.STRING.deserialize(__jsonObject.get("content"));
		}

	}

	@Override
	public JSONValue serialize(final ConversationMessage __instance) {
		if (__instance == null) {
			return null;
		} else {
			JSONObject __jsonObject = new JSONObject();
			serializeTo(__instance, __jsonObject);
			return __jsonObject;
		}
	}

	/**
	 * Both keys are always written, and a null role or content is still handed to its converter
	 * instead of being skipped.
	 */
	public void serializeTo(final ConversationMessage __instance, final JSONObject __jsonObject) {
		// ConversationMessage.Role role
		__jsonObject.put("role", new ConversationMessageRoleGwtSerDer().serialize(__instance.role));

		// String content
		__jsonObject.put("content", GwtSerDerUtils.STRING.serialize(__instance.content));

	}

	/**
	 * Listed names are not written; for example, {"role"} puts only content into the object.
	 */
	public void serializeTo(final ConversationMessage __instance, final JSONObject __jsonObject,
			final Set<String> propertiesToIgnore) {
		// ConversationMessage.Role role
		if (!propertiesToIgnore.contains("role")) {
			__jsonObject.put("role", new ConversationMessageRoleGwtSerDer().serialize(__instance.role));
		}

		// String content
		if (!propertiesToIgnore.contains("content")) {
			__jsonObject.put("content", GwtSerDerUtils.STRING.serialize(__instance.content));
		}

	}

	/**
	 * Returns a new mutable empty set on each call, so callers can add to it freely.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<>();
	}

}
