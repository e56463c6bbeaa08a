/*
 * Stand-in for the Ixralia server: the URI of an item in a container. The stand-in knows one form,
 * item://<containerUid>/<itemUid>.
 */
package net.ixralia.core.container.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemUri {
	private static final Pattern FORM = Pattern.compile("item://([^/]+)/([^/]+)");

	public final String containerUid;
	public final String itemUid;

	private ItemUri(String containerUid, String itemUid) {
		this.containerUid = containerUid;
		this.itemUid = itemUid;
	}

	/** Gives null for a string that is not of the one form. */
	public static ItemUri parse(String uri) {
		Matcher m = FORM.matcher(uri);
		return m.matches() ? new ItemUri(m.group(1), m.group(2)) : null;
	}

	@Override
	public String toString() {
		return "item://" + containerUid + "/" + itemUid;
	}
}
