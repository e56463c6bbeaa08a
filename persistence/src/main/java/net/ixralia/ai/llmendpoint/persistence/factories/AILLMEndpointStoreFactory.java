/*
 * Registers AILLMEndpointStore as the PostgreSQL implementation of IAILLMEndpointStore. Each
 * instance call builds a new store over the context's data source, bound to the given domain's
 * uid, so endpoints are read and written for that domain only.
 */
package net.ixralia.ai.llmendpoint.persistence.factories;

import net.ixralia.ai.llmendpoint.persistence.AILLMEndpointStore;
import net.ixralia.ai.llmendpoint.repository.IAILLMEndpointStore;
import net.ixralia.core.api.DataSourceType;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.repository.provider.IDomainBoundFactory;

public class AILLMEndpointStoreFactory implements IDomainBoundFactory<IAILLMEndpointStore> {

	@Override
	public Class<IAILLMEndpointStore> factoryClass() {
		return IAILLMEndpointStore.class;
	}

	@Override
	public DataSourceType targetRepositoryType() {
		return DataSourceType.POSTGRESQL;
	}

	@Override
	public IAILLMEndpointStore instance(BmContext context, ItemValue<Domain> domain) throws ServerFault {
		// domain.uid becomes the store's domainUid for every query.
		return new AILLMEndpointStore(context.getDataSource(), domain.uid);
	}
}
