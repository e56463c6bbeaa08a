/*
 * Stand-in for the Ixralia mail backend: mail folders and conversations held in memory, filled from
 * the host stand-in's data file, served through the two factories that stubs/plugin.xml registers.
 */
package net.ixralia.backend.mail.memory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.ixralia.backend.mail.api.Conversation;
import net.ixralia.backend.mail.api.IMailConversation;
import net.ixralia.backend.mail.api.IMailboxItems;
import net.ixralia.backend.mail.api.MailboxItem;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.IServerSideServiceFactory;

/**
 * MemoryMailbox.use replaces this shared instance, and each factory reads it when a service is
 * made, so a swap only reaches services created after it.
 */
public class MemoryMailbox {
	private static MemoryMailbox current = new MemoryMailbox();

	/** Messages by folder uid. */
	public Map<String, List<StoredMail>> folders = Map.of();
	/** Conversations by subtree container uid, then by conversation uid. */
	public Map<String, Map<String, Conversation>> conversations = Map.of();

	public static class StoredMail {
		public long id;
		public MailboxItem item;
		/** Text of each part, by part address. */
		public Map<String, String> texts = Map.of();
	}

	public static void use(MemoryMailbox mailbox) {
		current = mailbox;
	}

	public static class ItemsFactory implements IServerSideServiceFactory<IMailboxItems> {
		@Override
		public Class<IMailboxItems> factoryClass() {
			return IMailboxItems.class;
		}

		@Override
		public IMailboxItems instance(BmContext context, String... params) {
			List<StoredMail> folder = current.folders.getOrDefault(params[0], List.of());
			return new IMailboxItems() {
				@Override
				public ItemValue<MailboxItem> getCompleteById(long id) {
					return folder.stream().filter(m -> m.id == id).findFirst()
							.map(m -> ItemValue.create(Long.toString(id), m.item)).orElse(null);
				}

				@Override
				public InputStream fetch(long imapUid, String address, String encoding, String mime, String charset,
						String filename) {
					// Only imapUid and address pick the text, and the encoding, mime, charset and
					// filename arguments are ignored. The stored text goes back as UTF-8 bytes,
					// already in the decoded form that the interface describes. A found message
					// with no text at that address also ends in the NOT_FOUND fault.
					String text = folder.stream().filter(m -> m.item.imapUid == imapUid).findFirst()
							.map(m -> m.texts.get(address))
							.orElseThrow(() -> new ServerFault("No part " + address + " in message " + imapUid,
									ErrorCode.NOT_FOUND));
					return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
				}
			};
		}
	}

	public static class ConversationsFactory implements IServerSideServiceFactory<IMailConversation> {
		@Override
		public Class<IMailConversation> factoryClass() {
			return IMailConversation.class;
		}

		@Override
		public IMailConversation instance(BmContext context, String... params) {
			Map<String, Conversation> subtree = current.conversations.getOrDefault(params[0], Map.of());
			return subtree::get;
		}
	}
}
