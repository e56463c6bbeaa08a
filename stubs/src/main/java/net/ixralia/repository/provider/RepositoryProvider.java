/*
 * Stand-in for the Ixralia server: gives the store of a type for a domain, made by the registered
 * factory of that type that targets PostgreSQL, the one repository of the stand-in.
 */
package net.ixralia.repository.provider;

import java.util.List;

import net.ixralia.core.api.DataSourceType;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.eas.utils.RunnableExtensionLoader;

public class RepositoryProvider {
	private static final List<IDomainBoundFactory<?>> FACTORIES = List.copyOf(new RunnableExtensionLoader()
			.loadExtensions("net.ixralia.repository.provider", "domainBound", "factory", "class"));

	public static <T> T instance(Class<T> klass, BmContext context, ItemValue<Domain> domain) throws ServerFault {
		var factory = FACTORIES.stream()
				.filter(f -> f.factoryClass() == klass && f.targetRepositoryType() == DataSourceType.POSTGRESQL)
				.findFirst()
				.orElseThrow(() -> new ServerFault("No repository registered for " + klass.getName(), ErrorCode.NOT_FOUND));
		return klass.cast(factory.instance(context, domain));
	}
}
