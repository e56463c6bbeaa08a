/*
 * Stand-in for the Ixralia server: the context of a call, with the data source, the session's
 * security context and the provider of the registered services.
 */
package net.ixralia.core.rest;

import javax.sql.DataSource;

public class BmContext {
	private final DataSource dataSource;
	private final SecurityContext securityContext;

	public BmContext(DataSource dataSource, SecurityContext securityContext) {
		this.dataSource = dataSource;
		this.securityContext = securityContext;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public SecurityContext getSecurityContext() {
		return securityContext;
	}

	public ServiceProvider provider() {
		return new ServiceProvider(this);
	}
}
