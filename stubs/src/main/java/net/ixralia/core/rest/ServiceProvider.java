/*
 * Stand-in for the Ixralia server: gives the service of a type, made for the context by the
 * factory registered for that type.
 */
package net.ixralia.core.rest;

import java.util.List;

import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.eas.utils.RunnableExtensionLoader;

public class ServiceProvider {
	public static final List<IServerSideServiceFactory<?>> FACTORIES = List.copyOf(new RunnableExtensionLoader()
			.loadExtensions("net.ixralia.core.rest", "serviceFactory", "serviceFactory", "class"));

	private final BmContext context;

	public ServiceProvider(BmContext context) {
		this.context = context;
	}

	public <T> T instance(Class<T> klass, String... params) throws ServerFault {
		var factory = FACTORIES.stream().filter(f -> f.factoryClass() == klass).findFirst()
				.orElseThrow(() -> new ServerFault("No service registered for " + klass.getName(), ErrorCode.NOT_FOUND));
		return klass.cast(factory.instance(context, params));
	}
}
