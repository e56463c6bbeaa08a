/*
 * Gives a new AIService bound to the caller's context for each instance call, ignoring any params.
 */
package net.ixralia.ai.service;

import net.ixralia.ai.api.IAI;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.IServerSideServiceFactory;

public class AIServiceFactory implements IServerSideServiceFactory<IAI> {

	@Override
	public Class<IAI> factoryClass() {
		return IAI.class;
	}

	@Override
	public IAI instance(BmContext context, String... params) {
		return new AIService(context);
	}
}
