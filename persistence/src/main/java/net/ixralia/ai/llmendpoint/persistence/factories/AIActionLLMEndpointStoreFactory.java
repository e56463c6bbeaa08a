/*
 * Registers AIActionLLMEndpointStore as the PostgreSQL implementation of
 * IAIActionLLMEndpointStore. Each instance call builds a new store from the context's data source,
 * bound to the given domain's uid, so all of its mappings are scoped to that domain.
 */
package net.ixralia.ai.llmendpoint.persistence.factories;

import net.ixralia.ai.llmendpoint.persistence.AIActionLLMEndpointStore;
import net.ixralia.ai.llmendpoint.repository.IAIActionLLMEndpointStore;
import net.ixralia.core.api.DataSourceType;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.repository.provider.IDomainBoundFactory;

public class AIActionLLMEndpointStoreFactory implements IDomainBoundFactory<IAIActionLLMEndpointStore> {

	@Override
	public Class<IAIActionLLMEndpointStore> factoryClass() {
		return IAIActionLLMEndpointStore.class;
	}

	@Override
	public DataSourceType targetRepositoryType() {
		return DataSourceType.POSTGRESQL;
	}

	@Override
	public IAIActionLLMEndpointStore instance(BmContext context, ItemValue<Domain> domain) throws ServerFault {
		// domain.uid becomes the filter the store applies to every statement.
		return new AIActionLLMEndpointStore(context.getDataSource(), domain.uid);
	}
}
