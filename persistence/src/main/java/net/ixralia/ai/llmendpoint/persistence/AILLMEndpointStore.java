/*
 * Creates, reads, updates and deletes LLM endpoint records (label, URL, model name, API key) for
 * one domain, and finds the endpoint mapped to an action through the action mapping table. Every
 * query filters or writes by the domain uid given at construction. Reads share one creator and one
 * populator that map the five selected columns. Writes share one binder whose fixed order (fields,
 * then uid) lets domainUid be appended as the last parameter for both the INSERT and the UPDATE.
 */
package net.ixralia.ai.llmendpoint.persistence;

import java.sql.SQLException;
import java.util.List;
import java.util.Optional;

import javax.sql.DataSource;

import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.llmendpoint.repository.IAILLMEndpointStore;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.jdbc.JdbcAbstractStore;

public class AILLMEndpointStore extends JdbcAbstractStore implements IAILLMEndpointStore {

	private final String domainUid;

	public AILLMEndpointStore(DataSource dataSource, String domainUid) {
		super(dataSource);
		this.domainUid = domainUid;
	}

	@Override
	public void create(AILLMEndpoint endpoint) throws ServerFault {
		try {
			// The binder fills the first five placeholders and domainUid fills the sixth, matching
			// the column list.
			insert("INSERT INTO t_ai_llm_endpoint (label, url, model_name, api_key, uid, domain_uid) VALUES (?, ?, ?, ?, ?::uuid, ?)",
					endpoint, LLM_ENDPOINT_WRITE_VALUES, new Object[] { domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public AILLMEndpoint get(String uid) throws ServerFault {
		try {
			return unique(
					"SELECT uid::text, label, url, model_name, api_key FROM t_ai_llm_endpoint WHERE uid = ?::uuid AND domain_uid = ?",
					LLM_ENDPOINT_CREATOR, LLM_ENDPOINT_POPULATOR, new Object[] { uid, domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public List<AILLMEndpoint> list() throws ServerFault {
		try {
			return select(
					"SELECT uid::text, label, url, model_name, api_key FROM t_ai_llm_endpoint WHERE domain_uid = ?",
					LLM_ENDPOINT_CREATOR, LLM_ENDPOINT_POPULATOR, new Object[] { domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public void update(AILLMEndpoint endpoint) throws ServerFault {
		try {
			// The binder puts uid fifth, which is the WHERE clause's uid slot here, and domainUid
			// follows it.
			update("UPDATE t_ai_llm_endpoint SET label = ?, url = ?, model_name = ?, api_key = ? WHERE uid = ?::uuid AND domain_uid = ?",
					endpoint, LLM_ENDPOINT_WRITE_VALUES, new Object[] { domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public Optional<AILLMEndpoint> getByActionId(String actionId) throws ServerFault {
		try {
			// The join also matches the domain, so a mapping never resolves to another domain's
			// endpoint; Optional.ofNullable turns a null result from unique into an empty
			// Optional.
			return Optional.ofNullable(unique("""
					SELECT e.uid::text, e.label, e.url, e.model_name, e.api_key
					FROM t_ai_llm_endpoint e
					JOIN t_ai_action_llm_endpoint ae ON ae.llm_endpoint_uid = e.uid AND ae.domain_uid = e.domain_uid
					WHERE ae.domain_uid = ? AND ae.action_id = ?
					""", LLM_ENDPOINT_CREATOR, LLM_ENDPOINT_POPULATOR, new Object[] { domainUid, actionId }));
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	@Override
	public void delete(String uid) throws ServerFault {
		try {
			delete("DELETE FROM t_ai_llm_endpoint WHERE uid = ?::uuid AND domain_uid = ?",
					new Object[] { uid, domainUid });
		} catch (SQLException e) {
			throw ServerFault.sqlFault(e);
		}
	}

	/**
	 * Only uid is set here, from column 1; the populator then fills all five fields.
	 */
	private static final JdbcAbstractStore.Creator<AILLMEndpoint> LLM_ENDPOINT_CREATOR = rs -> {
		AILLMEndpoint entity = new AILLMEndpoint();
		entity.uid = rs.getString(1);
		return entity;
	};

	/**
	 * Reads the columns in SELECT order (uid, label, url, model_name, api_key) from index i and
	 * returns the next free index.
	 */
	private static final JdbcAbstractStore.EntityPopulator<AILLMEndpoint> LLM_ENDPOINT_POPULATOR = (rs, i, item) -> {
		item.uid = rs.getString(i++);
		item.label = rs.getString(i++);
		item.url = rs.getString(i++);
		item.modelName = rs.getString(i++);
		item.apiKey = rs.getString(i++);
		return i;
	};

	/**
	 * The order must match both the INSERT and the UPDATE placeholders; moving uid would also
	 * shift where domainUid is bound.
	 */
	private static final JdbcAbstractStore.StatementValues<AILLMEndpoint> LLM_ENDPOINT_WRITE_VALUES = (con, ps, idx,
			row, v) -> {
		ps.setString(idx++, v.label);
		ps.setString(idx++, v.url);
		ps.setString(idx++, v.modelName);
		ps.setString(idx++, v.apiKey);
		ps.setString(idx++, v.uid);
		return idx;
	};
}
