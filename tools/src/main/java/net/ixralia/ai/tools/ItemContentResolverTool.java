/*
 * Turns an item URI string into a plain-text rendering of one mail message or of a whole
 * conversation. resolve parses the URI and checks Read access on its container. It then picks a
 * path by the container uid prefix: resolveMail for mail record containers and resolveConversation
 * for subtree containers. Both paths end in formatMail, which writes header lines and then the
 * first plain-text part fetched through the mailbox items service.
 */
package net.ixralia.ai.tools;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;

import net.ixralia.backend.mail.api.IMailConversation;
import net.ixralia.backend.mail.api.IMailboxItems;
import net.ixralia.backend.mail.api.MailboxItem;
import net.ixralia.backend.mail.api.MessageBody;
import net.ixralia.backend.mail.replica.api.IMailReplicaUids;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemUri;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.container.model.acl.Verb;
import net.ixralia.core.container.service.internal.RBACManager;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.base.GenericStream;

public class ItemContentResolverTool {

	private final BmContext context;

	public ItemContentResolverTool(BmContext context) {
		this.context = context;
	}

	public String resolve(String referenceItemUri) {
		var uri = ItemUri.parse(referenceItemUri);
		if (uri == null) {
			throw new ServerFault("Invalid referenceItemUri: " + referenceItemUri, ErrorCode.INVALID_PARAMETER);
		}

		// The Read check runs before the prefix test, so it applies to every container uid,
		// including ones then rejected as unsupported.
		RBACManager.forContext(context).forContainer(uri.containerUid).check(Verb.Read.name());

		if (uri.containerUid.startsWith("mbox_records_")) {
			return resolveMail(uri);
		} else if (uri.containerUid.startsWith("subtree_")) {
			return resolveConversation(uri);
		} else {
			throw new ServerFault("Unsupported referenceItemUri type: " + referenceItemUri,
					ErrorCode.INVALID_PARAMETER);
		}
	}

	private String resolveMail(ItemUri uri) {
		// The items service is looked up by a folder uid derived from the records container uid,
		// not by the container uid itself.
		var folderUid = IMailReplicaUids.uniqueId(uri.containerUid);
		var items = context.provider().instance(IMailboxItems.class, folderUid);

		long itemId;
		try {
			// The item uid must parse as a long: "42" works, while "abc" is reported as an invalid
			// parameter.
			itemId = Long.parseLong(uri.itemUid);
		} catch (NumberFormatException e) {
			throw new ServerFault("Invalid mail item uid in referenceItemUri: " + uri.itemUid,
					ErrorCode.INVALID_PARAMETER);
		}

		var mail = items.getCompleteById(itemId);
		if (mail == null) {
			throw new ServerFault("Mail item not found: " + uri, ErrorCode.NOT_FOUND);
		}

		return formatMail(items, mail);
	}

	private String resolveConversation(ItemUri uri) {
		var conversations = context.provider().instance(IMailConversation.class, uri.containerUid);
		var conversation = conversations.get(uri.itemUid);
		if (conversation == null) {
			throw new ServerFault("Conversation not found: " + uri, ErrorCode.NOT_FOUND);
		}
		// Messages are taken oldest first. Missing items map to "" and are filtered out, so a
		// conversation whose messages are all missing resolves to an empty string. The remaining
		// messages are joined with a "---" separator line.
		return conversation.messageRefs.stream().sorted(Comparator.comparing(ref -> ref.date))
				.map(ref -> {
					var items = context.provider().instance(IMailboxItems.class, ref.folderUid);
					var itemValue = items.getCompleteById(ref.itemId);
					return itemValue != null ? formatMail(items, itemValue) : "";
				})
				.filter(s -> !s.isEmpty())
				.collect(Collectors.joining("\n\n---\n\n"));
	}

	private String formatMail(IMailboxItems items, ItemValue<MailboxItem> mail) {
		var body = mail.value.body;
		var sb = new StringBuilder();
		// The sender is the first Originator entry, or blank if there is none. To and Cc join
		// every Primary and CarbonCopy entry with ", ".
		var sender = body.recipients.stream().filter(r -> r.kind == MessageBody.RecipientKind.Originator)
				.map(MessageBody.Recipient::toString).findFirst().orElse("");
		var recipients = body.recipients.stream().filter(r -> r.kind == MessageBody.RecipientKind.Primary)
				.map(MessageBody.Recipient::toString).collect(Collectors.joining(", "));
		var cc = body.recipients.stream().filter(r -> r.kind == MessageBody.RecipientKind.CarbonCopy)
				.map(MessageBody.Recipient::toString).collect(Collectors.joining(", "));
		sb.append("From: ").append(sender).append('\n');
		sb.append("To: ").append(recipients).append('\n');
		// Cc and Date lines are written only when present, while From, To and Subject are always
		// written, possibly blank.
		if (!cc.isEmpty()) {
			sb.append("Cc: ").append(cc).append('\n');
		}
		if (body.date != null) {
			sb.append("Date: ").append(body.date.toInstant()).append('\n');
		}
		sb.append("Subject: ").append(body.subject != null ? body.subject : "").append('\n');
		findTextPart(body.structure).ifPresent(part -> {
			// The part is fetched by the message's IMAP uid and the part address, using the part's
			// own encoding, MIME type and charset. It is added after a blank line; if no part is
			// found, the output ends with the headers.
			var stream = items.fetch(mail.value.imapUid, part.address, part.encoding, part.mime, part.charset, null);
			sb.append('\n').append(GenericStream.streamToString(stream));
		});
		return sb.toString();
	}

	private Optional<MessageBody.Part> findTextPart(MessageBody.Part part) {
		if (part == null) {
			return Optional.empty();
		}
		// Only the first text/plain part with no children counts, for example the plain
		// alternative inside a multipart message.
		return part.parts().stream().filter(p -> "text/plain".equals(p.mime) && p.children.isEmpty()).findFirst();
	}
}
