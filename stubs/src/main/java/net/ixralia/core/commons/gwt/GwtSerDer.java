/* Stand-in for the Ixralia server (GWT side): converts a value to and from GWT JSON. */
package net.ixralia.core.commons.gwt;

import com.google.gwt.json.client.JSONValue;

public interface GwtSerDer<T> {
	T deserialize(JSONValue value);

	JSONValue serialize(T value);
}
