package net.ixralia.ai.service;

import net.ixralia.ai.api.IAIAdmin;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.IServerSideServiceFactory;

/** The one param is the domain uid of the path. */
public class AIAdminServiceFactory implements IServerSideServiceFactory<IAIAdmin> {

	@Override
	public Class<IAIAdmin> factoryClass() {
		return IAIAdmin.class;
	}

	@Override
	public IAIAdmin instance(BmContext context, String... params) {
		return new AIAdminService(context, params[0]);
	}
}
