/*
 * Serves the built example page from a freshly started host and opens it in an HtmlUnit browser,
 * with session and domain query parameters. The test waits until the finished item appears, then
 * reads each result item by id. It compares each item's text with the expected result for both
 * transports and the two promise steps. Results carrying generated uids, the endpoint and
 * assignment lists, are instead checked against each other: the renamed endpoint's uid must appear
 * as proofreading's assignment.
 */
package net.ixralia.ai.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import net.ixralia.server.Host;
import net.ixralia.server.HostServer;

/**
 * Loads the GWT-compiled example page from the host stand-in in HtmlUnit and reads what it shows
 * for each call. Needs the PostgreSQL of stubs/start-postgres.sh.
 */
class ExamplePageTest {

	@Test
	void thePageShowsTheResultOfEachCall() throws Exception {
		// Port 0 lets the system choose a free port, read back below through getAddress.
		HttpServer server = HostServer.start(Host.start(), 0, null, "target/war");
		try (WebClient browser = new WebClient()) {
			HtmlPage page = browser.getPage("http://127.0.0.1:" + server.getAddress().getPort()
					+ "/example/index.html?session=alice-key&domain=demo.ixralia.test");
			// Polls at most 300 times at 100 ms, about 30 seconds. If the page never finishes, the
			// map comparison shows which items are missing instead of a timeout.
			for (int i = 0; i < 300 && page.getElementById("finished") == null; i++) {
				Thread.sleep(100);
			}
			Map<String, String> expected = new LinkedHashMap<>();
			for (String transport : new String[] { "http-", "bus-" }) {
				expected.put(transport + "createLlmEndpoint", "done");
				expected.put(transport + "updateLlmEndpoint", "done");
				expected.put(transport + "testLlmEndpoint", "Hello, are you there?");
				expected.put(transport + "assignAction", "done");
				expected.put(transport + "listActionSystemPrompts", "proofreading, reformulation, summarization, prompt-masking");
				expected.put(transport + "execute", "<reference_content>\nHelo wrld\n</reference_content>");
				expected.put(transport + "unassignAction", "done");
				expected.put(transport + "deleteLlmEndpoint", "done");
			}
			expected.put("promise-listActionSystemPrompts", "proofreading, reformulation, summarization, prompt-masking");
			expected.put("promise-execute", "<reference_content>\nPromise me\n</reference_content>");
			expected.put("finished", "finished");
			Map<String, String> shown = new LinkedHashMap<>();
			// Drops the id and the colon and space that show puts in front, leaving only the
			// result; a missing item becomes (nothing).
			expected.keySet().forEach(id -> shown.put(id, text(page, id).substring(id.length() + 2)));
			assertEquals(expected, shown);

			for (String transport : new String[] { "http-", "bus-" }) {
				// Keeps the run of non-comma, non-space characters after the renamed label and
				// model, which is the uid. With no match, replaceAll keeps the whole text and the
				// next assertion fails.
				String uid = text(page, transport + "listLlmEndpoints").replaceAll("(?s).*" + transport + "renamed echo-2 ([^,\\s]+).*", "$1");
				String assignments = text(page, transport + "listActionAssignments");
				// Other assignments may be listed before or after proofreading's, as the optional
				// groups allow.
				assertTrue(assignments.matches(transport + "listActionAssignments: (.*, )?proofreading=" + uid + "(, .*)?"), assignments);
			}
		} finally {
			// Stopped without delay whether the test passed or failed.
			server.stop(0);
		}
	}

	private static String text(HtmlPage page, String id) {
		// A missing item yields the id and (nothing) instead of a null failure, so the comparison
		// names the steps that never reported.
		return page.getElementById(id) == null ? id + ": (nothing)" : page.getElementById(id).getTextContent();
	}
}
