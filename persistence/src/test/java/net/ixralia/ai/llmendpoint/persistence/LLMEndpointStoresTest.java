/*
 * Runs the endpoint store and the assignment store against the database of a host started once for
 * the class. Each store comes from the repository provider for a domain uid made up on the spot,
 * so tests never see each other's rows. The tests check that one domain's rows can be neither read
 * nor changed from another. The assignment test also shows that an action holds a single endpoint,
 * that unassigning twice is accepted, and that deleting an endpoint drops its assignments.
 */
package net.ixralia.ai.llmendpoint.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.llmendpoint.repository.IAIActionLLMEndpointStore;
import net.ixralia.ai.llmendpoint.repository.IAILLMEndpointStore;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.container.model.ItemValue;
import net.ixralia.core.rest.BmContext;
import net.ixralia.domain.api.Domain;
import net.ixralia.repository.provider.RepositoryProvider;
import net.ixralia.server.Host;

/** Needs the PostgreSQL of stubs/start-postgres.sh. Each test works in domains of its own. */
class LLMEndpointStoresTest {
	private static BmContext context;

	@BeforeAll
	static void host() throws Exception {
		// One context serves every store; only the domain item given to the provider changes.
		context = Host.start().context("alice-key");
	}

	private static <T> T store(Class<T> kind, String domainUid) {
		// The domain item has only its uid set.
		return RepositoryProvider.instance(kind, context, ItemValue.create(domainUid, new Domain()));
	}

	private static AILLMEndpoint endpoint(String label) {
		AILLMEndpoint endpoint = new AILLMEndpoint();
		// The uid is random while the other fields derive from the label, so reads can be checked
		// field by field: label a gives model model-a and key key-a.
		endpoint.uid = UUID.randomUUID().toString();
		endpoint.label = label;
		endpoint.url = "http://127.0.0.1/" + label;
		endpoint.modelName = "model-" + label;
		endpoint.apiKey = "key-" + label;
		return endpoint;
	}

	private static String domain() {
		// A random UUID with a .test suffix, new at each call, which keeps the tests' domains
		// apart.
		return UUID.randomUUID() + ".test";
	}

	@Test
	void endpointsAreCreatedReadUpdatedAndDeletedPerDomain() {
		String domain = domain();
		IAILLMEndpointStore store = store(IAILLMEndpointStore.class, domain);
		IAILLMEndpointStore other = store(IAILLMEndpointStore.class, domain());
		AILLMEndpoint endpoint = endpoint("a");
		store.create(endpoint);

		AILLMEndpoint read = store.get(endpoint.uid);
		assertEquals(List.of(endpoint.uid, "a", "http://127.0.0.1/a", "model-a", "key-a"),
				List.of(read.uid, read.label, read.url, read.modelName, read.apiKey));
		assertNull(other.get(endpoint.uid));
		assertTrue(other.list().isEmpty());

		endpoint.label = "b";
		// Updating with a null key clears the stored key rather than keeping the old one, as the
		// check below shows.
		endpoint.apiKey = null;
		store.update(endpoint);
		// Updating and deleting the same uid through another domain must leave this domain's row
		// untouched, as the label check after it shows.
		other.update(endpoint(endpoint.uid));
		other.delete(endpoint.uid);
		assertEquals("b", store.list().get(0).label);
		assertNull(store.get(endpoint.uid).apiKey);

		store.delete(endpoint.uid);
		assertTrue(store.list().isEmpty());
	}

	@Test
	void anActionHasOneEndpointPerDomain() {
		String domain = domain();
		IAILLMEndpointStore endpoints = store(IAILLMEndpointStore.class, domain);
		IAIActionLLMEndpointStore assignments = store(IAIActionLLMEndpointStore.class, domain);
		AILLMEndpoint first = endpoint("first");
		AILLMEndpoint second = endpoint("second");
		endpoints.create(first);
		endpoints.create(second);

		assignments.assign("proofreading", first.uid);
		// A second assign of the same action replaces the first instead of adding a row, so
		// proofreading now reaches the second endpoint and two mappings exist in all.
		assignments.assign("proofreading", second.uid);
		assignments.assign("summarization", first.uid);
		assertEquals("second", endpoints.getByActionId("proofreading").orElseThrow().label);
		assertEquals(2, assignments.listMappings().size());

		// an endpoint of another domain is never reached through an assignment
		String foreign = domain();
		// The assign in the foreign domain itself raises no fault; only the lookup from that
		// domain comes back empty.
		store(IAIActionLLMEndpointStore.class, foreign).assign("proofreading", second.uid);
		assertTrue(store(IAILLMEndpointStore.class, foreign).getByActionId("proofreading").isEmpty());

		assignments.unassign("summarization");
		// Unassigning an action that is no longer assigned is accepted without a fault.
		assignments.unassign("summarization");
		AIActionAssignment left = assignments.listMappings().get(0);
		assertEquals(List.of("proofreading", second.uid), List.of(left.actionId, left.llmEndpointUid));

		// Deleting the endpoint removes its assignment too, so no mapping is left pointing at it.
		endpoints.delete(second.uid);
		assertTrue(assignments.listMappings().isEmpty());
		assertTrue(endpoints.getByActionId("proofreading").isEmpty());
	}

	@Test
	void aBadUidIsAnSqlFault() {
		// A uid that is not UUID text surfaces as a fault with SQL_ERROR.
		ServerFault fault = assertThrows(ServerFault.class,
				() -> store(IAIActionLLMEndpointStore.class, domain()).assign("proofreading", "not-a-uuid"));
		assertEquals(ErrorCode.SQL_ERROR, fault.getCode());
		// A well-formed uid with no endpoint behind it fails too; only the fault type is checked.
		assertThrows(ServerFault.class,
				() -> store(IAIActionLLMEndpointStore.class, domain()).assign("proofreading", UUID.randomUUID().toString()));
	}
}
