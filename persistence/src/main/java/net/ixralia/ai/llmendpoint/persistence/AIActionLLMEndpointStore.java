/*
 * Stores, per domain, which LLM endpoint each AI action uses, in a table keyed by domain and
 * action id. assign upserts one row, unassign removes it and listMappings returns every pair for
 * the domain. All three go through the JdbcAbstractStore helpers and turn any SQLException into a
 * ServerFault.
 */
package net.ixralia.ai.llmendpoint.persistence;

import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.llmendpoint.repository.IAIActionLLMEndpointStore;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.jdbc.JdbcAbstractStore;

public class AIActionLLMEndpointStore extends JdbcAbstractStore implements IAIActionLLMEndpointStore {

	/**
	 * Bound into every statement, so a store only reads and writes the rows of its own domain.
	 */
	private final String domainUid;

	public AIActionLLMEndpointStore(DataSource dataSource, String domainUid) {
		super(dataSource);
		this.domainUid = domainUid;
	}

	@Override
	public void assign(String actionId, String uid) throws ServerFault {
		try {
			// ON CONFLICT on (domain_uid, action_id) replaces the endpoint of an action that is
			// already assigned, so an action keeps at most one endpoint per domain; uid must be
			// UUID text or PostgreSQL rejects the cast.
			insert("""
					INSERT INTO t_ai_action_llm_endpoint
					(domain_uid, action_id, llm_endpoint_uid) VALUES (?, ?, ?::uuid)
					ON CONFLICT (domain_uid, action_id)
					DO UPDATE SET llm_endpoint_uid = EXCLUDED.llm_endpoint_uid
					""", uid, (con, ps, i, row, s) -> {
				// Parameters bind in SQL order: domain, then action, then the endpoint uid handed
				// in as the row value s.
				ps.setString(i++, domainUid);
				ps.setString(i++, actionId);
				ps.setString(i++, s);
				return i;
			});
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public void unassign(String actionId) throws ServerFault {
		try {
			delete("DELETE FROM t_ai_action_llm_endpoint WHERE domain_uid = ? AND action_id = ?",
					new Object[] { domainUid, actionId });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public List<AIActionAssignment> listMappings() throws ServerFault {
		try {
			// the creator reads both columns, so the populator has nothing left to do
			return select(
					"SELECT action_id, llm_endpoint_uid::text FROM t_ai_action_llm_endpoint WHERE domain_uid = ?",
					rs -> new AIActionAssignment(rs.getString(1), rs.getString(2)), (rs, i, value) -> i,
					new Object[] { domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}
}
