/* Stand-in for the Ixralia server: an item of a container, its uid with its value. */
package net.ixralia.core.container.model;

public class ItemValue<T> {
	public String uid;
	public T value;

	public static <T> ItemValue<T> create(String uid, T value) {
		ItemValue<T> item = new ItemValue<>();
		item.uid = uid;
		item.value = value;
		return item;
	}
}
