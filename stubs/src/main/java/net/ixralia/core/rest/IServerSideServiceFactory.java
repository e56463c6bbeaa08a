/*
 * Stand-in for the Ixralia server: a factory of a service, registered in a plugin.xml on the point
 * net.ixralia.core.rest.serviceFactory (element serviceFactory, attribute class).
 */
package net.ixralia.core.rest;

import net.ixralia.core.api.fault.ServerFault;

public interface IServerSideServiceFactory<T> {
	Class<T> factoryClass();

	T instance(BmContext context, String... params) throws ServerFault;
}
