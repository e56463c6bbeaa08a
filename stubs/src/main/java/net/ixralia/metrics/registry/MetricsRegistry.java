/* Stand-in for the Ixralia server: its one Spectator registry of metrics. */
package net.ixralia.metrics.registry;

import com.netflix.spectator.api.DefaultRegistry;
import com.netflix.spectator.api.Registry;

public class MetricsRegistry {
	private static final Registry REGISTRY = new DefaultRegistry();

	public static Registry get() {
		return REGISTRY;
	}
}
