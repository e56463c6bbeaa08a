/*
 * Stand-in for the Ixralia server: a factory of a store bound to one domain, registered in a
 * plugin.xml on the point net.ixralia.repository.provider.domainBound (element factory, attribute
 * class).
 */
package net.ixralia.repository.provider;

import net.ixralia.core.api.DataSourceType;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;

public interface IDomainBoundFactory<T> {
	Class<T> factoryClass();

	DataSourceType targetRepositoryType();

	T instance(BmContext context, ItemValue<Domain> domain) throws ServerFault;
}
