/*
 * Prepares a rewrite request for a language model that, unlike proofreading, needs both the text
 * and a user instruction. systemMessage() gives the fixed instructions, and buildMessage() checks
 * both inputs before packing them, with any earlier proposal, into one user message.
 */
package net.ixralia.ai.action.builtin;

import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.action.PromptBuilder;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

public class ReformulationActionHandler implements IAIActionHandler {

	/**
	 * The prompt treats the text as part of an email whose subject is handled elsewhere, so the
	 * model is told to emit no subject line and to keep Markdown markers unless user_instruction
	 * says otherwise; tag names must match those in buildMessage.
	 */
	private static final String SYSTEM_PROMPT = "IMPÉRATIF : retourne exclusivement le texte brut reformulé. Aucun commentaire, aucune explication, " +
			"aucun message d'introduction ou de conclusion. Ta réponse est consommée directement par une API : " +
			"tout texte autre que le résultat demandé constitue une erreur. Ne génère pas de ligne d'objet : " +
			"le texte fait partie d'un e-mail dont l'objet est géré séparément.\n" +
			"Conserve les marqueurs markdown (*italique*, **gras**, listes, liens, etc.) du texte original " +
			"sauf si explicitement demandé dans <user_instruction>.\n\n" +
			"Tu es un assistant rédactionnel. Ta mission est de reformuler un texte selon les instructions de l'utilisateur.\n" +
			"Le message suivant contiendra :\n" +
			"- <reference_content> : le texte original à reformuler\n" +
			"- <last_ai_proposal> (optionnel) : ta proposition précédente, si l'utilisateur affine sa demande\n" +
			"- <user_instruction> : la consigne de reformulation à appliquer\n\n" +
			"Lorsque <last_ai_proposal> et <user_instruction> sont tous deux présents, <user_instruction> porte en priorité sur <last_ai_proposal> : l'utilisateur affine ou corrige ta proposition précédente.";

	@Override
	public String id() {
		return "reformulation";
	}

	public ConversationMessage systemMessage() {
		return new ConversationMessage(ConversationMessage.Role.SYSTEM, SYSTEM_PROMPT);
	}

	public ConversationMessage buildMessage(final AIActionRequest request, final ItemContentResolverTool tool) {
		// Checks run in order: a null or blank referenceContent is reported first, even when
		// userInstruction is missing as well.
		if (request.referenceContent != null && !request.referenceContent.isBlank()) {
			// The instruction is mandatory here, so a null or whitespace-only value ends in the
			// fault below instead of a prompt without guidance.
			if (request.userInstruction != null && !request.userInstruction.isBlank()) {
				// For a first request with some text and the instruction "more formal", the
				// message carries reference_content and user_instruction; user_instruction is
				// added with add, not addIfPresent, because it was checked above, while a
				// follow-up may also pass the previous result as last_ai_proposal.
				final String promptText = new PromptBuilder()
						.add("reference_content", request.referenceContent)
						.addIfPresent("last_ai_proposal", request.lastAIProposal)
						.add("user_instruction", request.userInstruction)
						.build();

				return new ConversationMessage(ConversationMessage.Role.USER, promptText);
			}
			throw new ServerFault("userInstruction is required for reformulation", ErrorCode.INVALID_PARAMETER);
		}
		throw new ServerFault("referenceContent is required for reformulation", ErrorCode.INVALID_PARAMETER);
	}
}
