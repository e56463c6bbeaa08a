/*
 * Stand-in for the Ixralia server: what the host gives the plug-in. Settings (system property, else
 * environment variable IXRALIA_..., else default), the PostgreSQL data source with the schema of
 * every ixralia-schema.sql on the class path applied, and the sessions and mailbox content of the
 * data file (setting ixralia.data, else host-data.json of stubs/).
 */
package net.ixralia.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.ixralia.backend.mail.memory.MemoryMailbox;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.SecurityContext;

public class Host {
	private final DataSource dataSource;
	private final List<Session> sessions;

	public record Session(String apiKey, String subject, String domainUid, Set<String> readableContainers) {
	}

	public static class Data {
		public List<Session> sessions;
		public MemoryMailbox mailbox;
	}

	private Host(DataSource dataSource, List<Session> sessions) {
		this.dataSource = dataSource;
		this.sessions = sessions;
	}

	public static String setting(String name, String defaultValue) {
		String value = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
		return value != null ? value : defaultValue;
	}

	public static Host start() throws IOException, SQLException {
		PGSimpleDataSource dataSource = new PGSimpleDataSource();
		dataSource.setUrl(setting("ixralia.db.url", "jdbc:postgresql://127.0.0.1:54329/ixralia_ai"));
		dataSource.setUser(setting("ixralia.db.user", "postgres"));
		dataSource.setPassword(setting("ixralia.db.password", ""));
		try (Connection con = dataSource.getConnection(); Statement statement = con.createStatement()) {
			for (URL schema : Collections.list(Host.class.getClassLoader().getResources("ixralia-schema.sql"))) {
				try (InputStream in = schema.openStream()) {
					statement.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}
		String dataFile = setting("ixralia.data", null);
		ObjectMapper json = new ObjectMapper();
		Data data = dataFile != null ? json.readValue(new File(dataFile), Data.class)
				: json.readValue(Host.class.getResource("/host-data.json"), Data.class);
		MemoryMailbox.use(data.mailbox);
		return new Host(dataSource, data.sessions);
	}

	public DataSource dataSource() {
		return dataSource;
	}

	/** The context of the session of that API key, or null when there is none. */
	public BmContext context(String apiKey) {
		return sessions.stream().filter(s -> s.apiKey.equals(apiKey)).findFirst()
				.map(s -> new BmContext(dataSource, new SecurityContext(s.subject, s.domainUid, s.readableContainers)))
				.orElse(null);
	}
}
