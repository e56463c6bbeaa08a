/*
 * Stand-in for the Ixralia server: JDBC helpers of its stores. Each call takes a connection of the
 * data source; the values of a StatementValues come first, then the extra parameters; a populator
 * reads from column 1.
 */
package net.ixralia.core.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public abstract class JdbcAbstractStore {

	@FunctionalInterface
	public interface Creator<T> {
		T create(ResultSet rs) throws SQLException;
	}

	@FunctionalInterface
	public interface EntityPopulator<T> {
		int populate(ResultSet rs, int index, T value) throws SQLException;
	}

	@FunctionalInterface
	public interface StatementValues<T> {
		int setValues(Connection con, PreparedStatement statement, int index, int currentRow, T value)
				throws SQLException;
	}

	protected final DataSource datasource;

	protected JdbcAbstractStore(DataSource datasource) {
		this.datasource = datasource;
	}

	protected <T> void insert(String sql, T value, StatementValues<T> values, Object... params) throws SQLException {
		update(sql, value, values, params);
	}

	protected <T> void update(String sql, T value, StatementValues<T> values, Object... params) throws SQLException {
		try (Connection con = datasource.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			// currentRow is always 0, since this stub binds one value per statement and has no
			// batch form. Extra params are bound from the index that setValues returns.
			int index = values.setValues(con, ps, 1, 0, value);
			for (Object param : params) {
				ps.setObject(index++, param);
			}
			ps.executeUpdate();
		}
	}

	protected void delete(String sql, Object... params) throws SQLException {
		update(sql, null, (con, ps, index, row, value) -> index, params);
	}

	protected <T> T unique(String sql, Creator<T> creator, EntityPopulator<T> populator, Object... params)
			throws SQLException {
		List<T> found = select(sql, creator, populator, params);
		return found.isEmpty() ? null : found.get(0);
	}

	protected <T> List<T> select(String sql, Creator<T> creator, EntityPopulator<T> populator, Object... params)
			throws SQLException {
		try (Connection con = datasource.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			List<T> found = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T value = creator.create(rs);
					populator.populate(rs, 1, value);
					found.add(value);
				}
			}
			return found;
		}
	}
}
