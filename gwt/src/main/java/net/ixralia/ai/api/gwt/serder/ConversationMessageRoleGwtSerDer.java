/*
 * Maps the ConversationMessage.Role enum to a JSON string holding the constant's name() and back
 * through GwtSerDerUtils.deserializeEnum; null in either direction gives null.
 */
package net.ixralia.ai.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class ConversationMessageRoleGwtSerDer implements GwtSerDer<ConversationMessage.Role> {
	public ConversationMessageRoleGwtSerDer() {
	}

	@Override
	public ConversationMessage.Role deserialize(final JSONValue __jsonValue) {
		if (__jsonValue == null) {
			return null;
		} else {
			return GwtSerDerUtils.deserializeEnum(ConversationMessage.Role.class, __jsonValue);
		}
	}

	/**
	 * Enum constants are not built from JSON, so roles come only from deserialize and this leaves
	 * its arguments untouched.
	 */
	public void deserializeTo(final ConversationMessage.Role __instance, final JSONObject __jsonObject) {
	}

	@Override
	public JSONValue serialize(final ConversationMessage.Role __instance) {
		if (__instance == null) {
			return null;
		} else {
			// name() ignores any toString override, so the text is exactly the declared constant
			// identifier.
			return new JSONString(__instance.name());
		}
	}

	public void serializeTo(final ConversationMessage.Role __instance, final JSONObject __jsonObject) {
	}

}
