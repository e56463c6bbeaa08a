/*
 * Checks the four registered action handlers through the registry alone. Each test fetches a
 * handler by id and fills a request with the request helper. It then compares either the exact
 * tagged user message or, through assertInvalid, the fault's message and its INVALID_PARAMETER
 * code. Summarization gets a resolver made by resolving, so no backend is reached; the other
 * handlers are given null in its place. The prompt-masking case also feeds model replies to
 * postProcess.
 */
package net.ixralia.ai.action.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.ixralia.ai.action.AIActionRegistry;
import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

class BuiltinActionHandlersTest {

	/**
	 * Throws at once when the registry has no handler under that id, instead of handing back
	 * something empty.
	 */
	private static IAIActionHandler handler(String id) {
		return AIActionRegistry.get(id).orElseThrow();
	}

	/**
	 * Arguments map in the order uri, content, proposal, instruction; a null leaves that field
	 * unset.
	 */
	private static AIActionRequest request(String uri, String content, String proposal, String instruction) {
		AIActionRequest request = new AIActionRequest();
		request.referenceItemUri = uri;
		request.referenceContent = content;
		request.lastAIProposal = proposal;
		request.userInstruction = instruction;
		return request;
	}

	/**
	 * Both the exact wording and the code must match, so a fault raised for another reason still
	 * fails the test.
	 */
	private static void assertInvalid(String message, IAIActionHandler handler, AIActionRequest request,
			ItemContentResolverTool tool) {
		ServerFault fault = assertThrows(ServerFault.class, () -> handler.buildMessage(request, tool));
		assertEquals(message, fault.getMessage());
		assertEquals(ErrorCode.INVALID_PARAMETER, fault.getCode());
	}

	/** A resolver that gives a fixed text, as one over the mail backend gives a mail's. */
	private static ItemContentResolverTool resolving(String text) {
		// Null goes to the constructor because the overriding resolve returns the fixed text for
		// any uri and uses nothing else of the resolver.
		return new ItemContentResolverTool(null) {
			@Override
			public String resolve(String referenceItemUri) {
				return text;
			}
		};
	}

	@Test
	void registryFindsTheFourHandlers() {
		// The expected list follows registry order, so reordering the registrations breaks this
		// and the matching order checks in the service and page tests.
		assertEquals(List.of("proofreading", "reformulation", "summarization", "prompt-masking"),
				AIActionRegistry.all().stream().map(IAIActionHandler::id).toList());
		assertEquals(ConversationMessage.Role.SYSTEM, handler("proofreading").systemMessage().role);
	}

	@Test
	void proofreadingAddsOnlyTheSectionsPresent() {
		// The proposal is a single space and no proposal section appears, so blank text counts as
		// absent, just as blank content is refused below.
		ConversationMessage message = handler("proofreading").buildMessage(request(null, "Helo", " ", "Be formal"), null);
		assertEquals(ConversationMessage.Role.USER, message.role);
		assertEquals("<reference_content>\nHelo\n</reference_content>\n\n<user_instruction>\nBe formal\n</user_instruction>",
				message.content);
		// Content of only spaces is refused like missing content, so the check is on blank text,
		// not just on null.
		assertInvalid("referenceContent is required for proofreading", handler("proofreading"),
				request(null, "  ", null, null), null);
	}

	@Test
	void reformulationNeedsContentThenInstruction() {
		// Sections come in the fixed order content, proposal, instruction, each tag with its text
		// on its own line and a blank line between sections.
		assertEquals("<reference_content>\nHi\n</reference_content>\n\n<last_ai_proposal>\nHello\n</last_ai_proposal>\n\n"
				+ "<user_instruction>\nShorter\n</user_instruction>",
				handler("reformulation").buildMessage(request(null, "Hi", "Hello", "Shorter"), null).content);
		// An empty instruction is refused even with content present. The next case, with
		// everything null, shows that the content check is reported first.
		assertInvalid("userInstruction is required for reformulation", handler("reformulation"),
				request(null, "Hi", null, ""), null);
		assertInvalid("referenceContent is required for reformulation", handler("reformulation"),
				request(null, null, null, null), null);
	}

	@Test
	void summarizationResolvesTheItemAndRefusesBlankText() {
		// Once a uri is given, the resolved text replaces the request's own content, which is
		// ignored.
		assertEquals("<reference_content>\nSubject: Hi\n</reference_content>",
				handler("summarization").buildMessage(request("item://c/1", "ignored", null, null),
						resolving("Subject: Hi")).content);
		// Whitespace-only text from the resolver is refused like no text at all.
		assertInvalid("No text content available for summarization", handler("summarization"),
				request("item://c/1", null, null, null), resolving(" \n"));
		// Content alone does not do for summarization: the uri is required even when text is
		// supplied.
		assertInvalid("referenceItemUri is required for summarization", handler("summarization"),
				request(null, "text", null, null), resolving("unused"));
	}

	@Test
	void promptMaskingKeepsOnlyTheJsonObject() {
		IAIActionHandler masking = handler("prompt-masking");
		assertEquals("<reference_content>\nMail a@b.c\n</reference_content>",
				masking.buildMessage(request(null, "Mail a@b.c", null, null), null).content);
		assertInvalid("referenceContent is required for prompt masking", masking, request(null, "", null, null), null);
		// A reply inside a json code fence comes back as only the object's own text, character for
		// character.
		assertEquals("{\"maskedText\":\"EMAIL[0]\",\"masksMapping\":{\"EMAIL[0]\":\"a@b.c\"}}",
				masking.postProcess("```json\n{\"maskedText\":\"EMAIL[0]\",\"masksMapping\":{\"EMAIL[0]\":\"a@b.c\"}}\n```"));
		// A reply with no object fails; only the fault type is checked here.
		assertThrows(ServerFault.class, () -> masking.postProcess("no object here"));
	}
}
