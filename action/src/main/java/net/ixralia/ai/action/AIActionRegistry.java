package net.ixralia.ai.action;

import java.util.List;
import java.util.Optional;

import net.ixralia.eas.utils.RunnableExtensionLoader;

/**
 * Central registry of AI action handlers. Handlers are discovered via the
 * {@code net.ixralia.ai.action/handler} extension point and looked up by their
 * {@code id}.
 */
public class AIActionRegistry {

	/**
	 * Loaded once when the class initialises, so handlers added later are never seen. List.copyOf
	 * makes the list unmodifiable and fails on null entries.
	 */
	private static final List<IAIActionHandler> HANDLERS = List.copyOf(
			new RunnableExtensionLoader().loadExtensions("net.ixralia.ai.action", "handler", "action", "impl"));

	public static List<IAIActionHandler> all() {
		return HANDLERS;
	}

	public static Optional<IAIActionHandler> get(String id) {
		// If two handlers share an id, the first loaded wins. An unknown id yields an empty
		// Optional.
		return HANDLERS.stream().filter(h -> h.id().equals(id)).findFirst();
	}
}
