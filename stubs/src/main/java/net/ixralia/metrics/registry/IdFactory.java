/* Stand-in for the Ixralia server: names the metrics of a component, as "component.name". */
package net.ixralia.metrics.registry;

import com.netflix.spectator.api.Id;
import com.netflix.spectator.api.Registry;

public class IdFactory {
	private final String component;
	private final Registry registry;

	public IdFactory(String component, Registry registry, Class<?> owner) {
		this.component = component;
		this.registry = registry;
	}

	public Id name(String name) {
		return registry.createId(component + "." + name);
	}
}
