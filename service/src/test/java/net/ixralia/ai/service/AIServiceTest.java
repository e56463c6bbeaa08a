/*
 * Starts one host and its HTTP server for the whole class. It creates an endpoint in the shared
 * DOMAIN pointing back at the server's own LLM path and assigns every registered action to it, so
 * execute works for each action. That path answers with the user message it receives, so tests
 * compare the proposal with the exact tagged message the handler built. Tests that create or
 * assign endpoints use a fresh random domain, leaving the shared setup alone. The last two tests
 * use raw HTTP to check routes, JSON bodies and status codes.
 */
package net.ixralia.ai.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.netflix.spectator.api.Registry;
import com.sun.net.httpserver.HttpServer;

import net.ixralia.ai.action.AIActionRegistry;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAI;
import net.ixralia.ai.api.IAIAdmin;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.SecurityContext;
import net.ixralia.metrics.registry.MetricsRegistry;
import net.ixralia.server.Host;
import net.ixralia.server.HostServer;

/**
 * The jobs, through the services that the provider gives and over the host stand-in's HTTP API,
 * with the PostgreSQL of stubs/start-postgres.sh and the LLM stand-in, whose key is "stand-in-key".
 */
class AIServiceTest {
	private static final String DOMAIN = "demo.ixralia.test";
	private static Host host;
	private static HttpServer server;
	private static BmContext alice;
	/**
	 * Set once in start and shared by every test; endpointUid is generated by createLlmEndpoint,
	 * since the endpoint helper leaves the uid null.
	 */
	private static String endpointUid;

	@BeforeAll
	static void start() throws Exception {
		host = Host.start();
		// Port 0 picks a free port. The key given here is the one the endpoint helper sends, so a
		// different key gets the incorrect-key error in the endpoint test.
		server = HostServer.start(host, 0, "stand-in-key", null);
		alice = host.context("alice-key");
		AILLMEndpoint endpoint = endpoint();
		admin(DOMAIN).createLlmEndpoint(endpoint);
		// Read after the create call because the service writes the generated uid into the object
		// it was given.
		endpointUid = endpoint.uid;
		// Every action gets the same endpoint, so any test can execute any action without setup of
		// its own.
		AIActionRegistry.all().forEach(handler -> admin(DOMAIN).assignAction(handler.id(), endpointUid));
	}

	@AfterAll
	static void stop() {
		admin(DOMAIN).deleteLlmEndpoint(endpointUid);
		server.stop(0);
	}

	private static IAIAdmin admin(String domainUid) {
		// The domain uid is the admin service's one provider parameter.
		return alice.provider().instance(IAIAdmin.class, domainUid);
	}

	private static String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static AILLMEndpoint endpoint() {
		AILLMEndpoint endpoint = new AILLMEndpoint();
		endpoint.label = "Stand-in";
		// Points back at this class's own server, so it works only once start has run.
		endpoint.url = base() + "/llm/v1";
		endpoint.modelName = "echo-1";
		endpoint.apiKey = "stand-in-key";
		return endpoint;
	}

	private static AIActionRequest request(String uri, String content, String instruction) {
		AIActionRequest request = new AIActionRequest();
		request.referenceItemUri = uri;
		request.referenceContent = content;
		request.userInstruction = instruction;
		return request;
	}

	/**
	 * Goes through the provider with the given context, so the domain comes from that context's
	 * security context rather than an argument.
	 */
	private static String execute(BmContext context, String actionId, AIActionRequest request) {
		return context.provider().instance(IAI.class).execute(actionId, request).proposal;
	}

	private static void assertFault(ErrorCode code, String actionId, AIActionRequest request, BmContext context) {
		assertEquals(code, assertThrows(ServerFault.class, () -> execute(context, actionId, request)).getCode());
	}

	@Test
	void proofreadingAndReformulation() {
		assertEquals("<reference_content>\nHelo\n</reference_content>\n\n<user_instruction>\nBe formal\n</user_instruction>",
				execute(alice, "proofreading", request(null, "Helo", "Be formal")));
		assertEquals("<reference_content>\nSee you\n</reference_content>\n\n<user_instruction>\nLonger\n</user_instruction>",
				execute(alice, "reformulation", request(null, "See you", "Longer")));
	}

	@Test
	void summarizationOfAMailAndOfAConversation() {
		// The uri names a mailbox container and an item id; the resolved text starts with the
		// mail's header lines, then a blank line, then the body.
		String mail = execute(alice, "summarization", request("item://mbox_records_alice-inbox/1", null, null));
		assertTrue(mail.startsWith("<reference_content>\nFrom: Bob Martin <bob@demo.ixralia.test>\n"
				+ "To: Alice Durand <alice@demo.ixralia.test>\nCc: carol@demo.ixralia.test\n"
				+ "Date: 2026-12-01T09:00:00Z\nSubject: Project kick-off\n\nHello Alice"), mail);
		String conversation = execute(alice, "summarization", request("item://subtree_alice/kick-off", null, null));
		// A conversation resolves to its mails in order, separated by three dashes on a line
		// between blank lines.
		assertTrue(conversation.indexOf("Hello Alice") < conversation.indexOf("\n\n---\n\nFrom: Alice Durand"));
		assertTrue(conversation.contains("Thanks Bob, I will be there with the budget.\n</reference_content>"));
	}

	@Test
	void promptMaskingGivesTheJsonObject() {
		String json = "{\"maskedText\":\"Write to EMAIL[0]\",\"masksMapping\":{\"EMAIL[0]\":\"bob@x.test\"}}";
		// The object comes back unchanged because the reply repeats it inside tags and postProcess
		// keeps only the object's text.
		assertEquals(json, execute(alice, "prompt-masking", request(null, json, null)));
		// Text with no object makes postProcess fail, which reaches the caller as UNKNOWN, not
		// INVALID_PARAMETER.
		assertFault(ErrorCode.UNKNOWN, "prompt-masking", request(null, "no object", null), alice);
	}

	@Test
	void endpointsAreManagedPerDomain() {
		String domain = UUID.randomUUID() + ".test";
		AILLMEndpoint endpoint = endpoint();
		admin(domain).createLlmEndpoint(endpoint);
		String uid = admin(domain).listLlmEndpoints().get(0).uid;
		// Parsing and printing must give the same text, so the generated uid is a canonical
		// lowercase UUID.
		assertEquals(UUID.fromString(uid).toString(), uid);

		// The body's uid is cleared to show that the uid argument alone picks the row to update.
		endpoint.uid = null;
		endpoint.label = "Renamed";
		admin(domain).updateLlmEndpoint(uid, endpoint);
		assertEquals(List.of("Renamed"), admin(domain).listLlmEndpoints().stream().map(e -> e.label).toList());
		admin(domain).deleteLlmEndpoint(uid);
		assertTrue(admin(domain).listLlmEndpoints().isEmpty());
	}

	@Test
	void testingAnEndpointAnswersWithTheModelsReply() {
		assertEquals("Hello, are you there?", admin(DOMAIN).testLlmEndpoint(endpoint()));
		AILLMEndpoint wrongKey = endpoint();
		wrongKey.apiKey = "wrong";
		// Any runtime exception passes, provided its message carries the incorrect-key text.
		assertTrue(assertThrows(RuntimeException.class, () -> admin(DOMAIN).testLlmEndpoint(wrongKey)).getMessage()
				.contains("Incorrect API key"));
	}

	@Test
	void actionsAreAssignedAndUnassigned() {
		String domain = UUID.randomUUID() + ".test";
		AILLMEndpoint endpoint = endpoint();
		admin(domain).createLlmEndpoint(endpoint);
		// endpoint.uid was filled in by createLlmEndpoint, so it can be used here directly.
		admin(domain).assignAction("summarization", endpoint.uid);
		assertEquals(List.of("summarization " + endpoint.uid), admin(domain).listActionAssignments().stream()
				.map(a -> a.actionId + " " + a.llmEndpointUid).toList());
		admin(domain).unassignAction("summarization");
		assertTrue(admin(domain).listActionAssignments().isEmpty());
	}

	@Test
	void systemPromptsOfEveryAction() {
		var prompts = admin(DOMAIN).listActionSystemPrompts();
		assertEquals(List.of("proofreading", "reformulation", "summarization", "prompt-masking"),
				prompts.stream().map(p -> p.actionId).toList());
		// Index 2 is summarization in registry order; the descriptor carries the handler's own
		// system message text.
		assertEquals(AIActionRegistry.get("summarization").orElseThrow().systemMessage().content,
				prompts.get(2).systemPrompt);
	}

	@Test
	void tokensAreCountedPerEndpointAndDomain() {
		Registry registry = MetricsRegistry.get();
		// Counters live for the whole process and are shared by tests, so only the change around
		// one execute is checked.
		long before = registry.counter("ai.tokens.output", "llm_endpoint", endpointUid, "domain", DOMAIN).count();
		execute(alice, "proofreading", request(null, "one two three", null));
		// the stand-in's reply is the user message: <reference_content> one two three </reference_content>
		assertEquals(before + 5, registry.counter("ai.tokens.output", "llm_endpoint", endpointUid, "domain", DOMAIN).count());
		// Input is only checked to exceed 5, since it also counts the system message.
		assertTrue(registry.counter("ai.tokens.input", "llm_endpoint", endpointUid, "domain", DOMAIN).count() > 5);
	}

	@Test
	void faultsOfTheActions() {
		// A context in a domain with no assigned endpoint, to reach the missing-endpoint fault.
		BmContext elsewhere = new BmContext(host.dataSource(),
				new SecurityContext("eve", "elsewhere.test", Set.of("calendar_eve")));
		// An unknown action fails with NOT_FOUND before any domain lookup.
		assertFault(ErrorCode.NOT_FOUND, "translation", request(null, "text", null), alice);
		assertFault(ErrorCode.UNKNOWN, "proofreading", request(null, "text", null), elsewhere);
		// Blank content is refused in the handler with INVALID_PARAMETER.
		assertFault(ErrorCode.INVALID_PARAMETER, "proofreading", request(null, " ", null), alice);
	}

	@Test
	void faultsOfTheItemToSummarize() {
		// Same user and domain, but the set holds only a calendar container; summarizing a
		// calendar item through it is refused as an invalid parameter.
		BmContext readsCalendar = new BmContext(host.dataSource(),
				new SecurityContext("alice", DOMAIN, Set.of("calendar_alice")));
		assertFault(ErrorCode.INVALID_PARAMETER, "summarization", request("not a uri", null, null), alice);
		assertFault(ErrorCode.INVALID_PARAMETER, "summarization", request("item://calendar_alice/1", null, null), readsCalendar);
		// A non-numeric item id is invalid, while a numeric id with no mail behind it is
		// NOT_FOUND.
		assertFault(ErrorCode.INVALID_PARAMETER, "summarization", request("item://mbox_records_alice-inbox/x", null, null), alice);
		assertFault(ErrorCode.NOT_FOUND, "summarization", request("item://mbox_records_alice-inbox/42", null, null), alice);
		assertFault(ErrorCode.NOT_FOUND, "summarization", request("item://subtree_alice/none", null, null), alice);
		// Another user's context is refused the same mail that succeeds for the first user.
		assertFault(ErrorCode.PERMISSION_DENIED, "summarization", request("item://mbox_records_alice-inbox/1", null, null),
				host.context("bob-key"));
		// Unlike the unknown conversation above, this one fails with INVALID_PARAMETER, the code
		// the handler gives for blank resolved text.
		assertFault(ErrorCode.INVALID_PARAMETER, "summarization", request("item://subtree_alice/emptied", null, null), alice);
	}

	private static HttpResponse<String> http(String key, String method, String path, String body) throws Exception {
		// The session key goes in the X-BM-ApiKey header; a null body sends no body, as for GET.
		HttpRequest request = HttpRequest.newBuilder(URI.create(base() + path)).header("X-BM-ApiKey", key)
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
				.build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void theJobsOverHttp() throws Exception {
		String admin = "/api/mgmt/ai/" + UUID.randomUUID() + ".test";
		String uid = UUID.randomUUID().toString();
		// Create and assign answer 204 with no body; the assign body is the uid as a JSON string.
		assertEquals(204, http("alice-key", "POST", admin + "/llm_endpoints", "{\"uid\":\"" + uid + "\",\"url\":\"" + base()
				+ "/llm/v1\",\"modelName\":\"echo-1\",\"apiKey\":\"stand-in-key\"}").statusCode());
		assertTrue(http("alice-key", "GET", admin + "/llm_endpoints", null).body().contains("\"uid\":\"" + uid + "\""));
		assertEquals(204, http("alice-key", "POST", admin + "/actions/proofreading/assign", "\"" + uid + "\"").statusCode());
		assertEquals("[{\"actionId\":\"proofreading\",\"llmEndpointUid\":\"" + uid + "\"}]",
				http("alice-key", "GET", admin + "/actions", null).body());

		HttpResponse<String> executed = http("alice-key", "POST", "/api/ai/actions/proofreading/_execute",
				"{\"referenceContent\":\"Helo\"}");
		// The proposal's newlines arrive escaped inside the JSON body.
		assertEquals("{\"proposal\":\"<reference_content>\\nHelo\\n</reference_content>\"}", executed.body());
		// The metrics route is read with an empty key and lists the total token counter once an
		// execute has run.
		assertTrue(http("", "GET", "/metrics", null).body().contains("\"name\":\"ai.tokens.total\""));
	}

	@Test
	void faultsOverHttp() throws Exception {
		String execute = "/api/ai/actions/proofreading/_execute";
		HttpResponse<String> unknownSession = http("nobody", "POST", execute, "{\"referenceContent\":\"x\"}");
		// An unknown key gives 401, an unknown action 404, blank content 400 with the handler's
		// message in the body, and an unknown route 404.
		assertEquals(401, unknownSession.statusCode());
		assertEquals(404, http("alice-key", "POST", "/api/ai/actions/nope/_execute", "{}").statusCode());
		HttpResponse<String> blank = http("alice-key", "POST", execute, "{\"referenceContent\":\"\"}");
		assertEquals(400, blank.statusCode());
		assertTrue(blank.body().contains("referenceContent is required for proofreading"), blank.body());
		assertEquals(404, http("alice-key", "GET", "/api/ai/nothing", null).statusCode());
	}
}
