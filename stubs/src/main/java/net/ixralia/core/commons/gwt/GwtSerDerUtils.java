/* Stand-in for the Ixralia server (GWT side): JSON converters of strings, lists and enums. */
package net.ixralia.core.commons.gwt;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

public class GwtSerDerUtils {

	/** A null string is written as no value at all, so an object key put with it is left out. */
	public static final GwtSerDer<String> STRING = new GwtSerDer<String>() {
		@Override
		public String deserialize(JSONValue value) {
			return value == null || value.isString() == null ? null : value.isString().stringValue();
		}

		@Override
		public JSONValue serialize(String value) {
			return value == null ? null : new JSONString(value);
		}
	};

	public static class ListSerDer<T> implements GwtSerDer<List<T>> {
		private final GwtSerDer<T> itemSerDer;

		public ListSerDer(GwtSerDer<T> itemSerDer) {
			this.itemSerDer = itemSerDer;
		}

		@Override
		public List<T> deserialize(JSONValue value) {
			if (value == null || value.isArray() == null) {
				return null;
			}
			JSONArray array = value.isArray();
			List<T> list = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				list.add(itemSerDer.deserialize(array.get(i)));
			}
			return list;
		}

		@Override
		public JSONValue serialize(List<T> value) {
			if (value == null) {
				return null;
			}
			JSONArray array = new JSONArray();
			for (T item : value) {
				array.set(array.size(), itemSerDer.serialize(item));
			}
			return array;
		}
	}

	public static <T extends Enum<T>> T deserializeEnum(Class<T> enumClass, JSONValue value) {
		String name = STRING.deserialize(value);
		return name == null ? null : Enum.valueOf(enumClass, name);
	}
}
