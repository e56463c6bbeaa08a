/* Stand-in for the Ixralia mail backend: the headers and the part structure of a message. */
package net.ixralia.backend.mail.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageBody {
	public String subject;
	public Date date;
	public List<Recipient> recipients = new ArrayList<>();
	public Part structure;

	public enum RecipientKind {
		Originator, Primary, CarbonCopy
	}

	public static class Recipient {
		public RecipientKind kind;
		public String address;
		public String dn;

		@Override
		public String toString() {
			return dn != null ? dn + " <" + address + ">" : address;
		}
	}

	public static class Part {
		public String mime;
		public String address;
		public String encoding;
		public String charset;
		public List<Part> children = new ArrayList<>();

		/** This part, then every part below it, depth first. */
		public List<Part> parts() {
			List<Part> all = new ArrayList<>();
			all.add(this);
			children.forEach(child -> all.addAll(child.parts()));
			return all;
		}
	}
}
