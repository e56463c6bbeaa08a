/*
 * Prepares a spelling, grammar and punctuation correction request for a language model:
 * systemMessage() gives the fixed instructions and buildMessage() packs the text to correct, plus
 * any earlier proposal and user instruction, into one user message whose reply is meant to be bare
 * corrected text.
 */
package net.ixralia.ai.action.builtin;

import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.action.PromptBuilder;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

public class ProofreadingActionHandler implements IAIActionHandler {

	/**
	 * The tag names described here must match those added in buildMessage; the prompt tells the
	 * model that when both optional sections appear, the instruction refines the previous
	 * correction.
	 */
	private static final String SYSTEM_PROMPT = "IMPÉRATIF : retourne exclusivement le texte brut corrigé. Aucun commentaire, aucune explication, " +
			"aucun message d'introduction ou de conclusion. Ta réponse est consommée directement par une API : " +
			"tout texte autre que le résultat demandé constitue une erreur.\n\n" +
			"Tu es un assistant rédactionnel. Ta mission est de corriger l'orthographe, la grammaire et la ponctuation d'un texte.\n" +
			"Le message suivant contiendra :\n" +
			"- <reference_content> : le texte à corriger\n" +
			"- <last_ai_proposal> (optionnel) : ta correction précédente, si l'utilisateur affine sa demande\n" +
			"- <user_instruction> (optionnel) : des consignes spécifiques sur les corrections à apporter\n\n" +
			"Lorsque <last_ai_proposal> et <user_instruction> sont tous deux présents, <user_instruction> porte en priorité sur <last_ai_proposal> : l'utilisateur affine ou corrige ta proposition précédente.";

	@Override
	public String id() {
		return "proofreading";
	}

	public ConversationMessage systemMessage() {
		return new ConversationMessage(ConversationMessage.Role.SYSTEM, SYSTEM_PROMPT);
	}

	public ConversationMessage buildMessage(final AIActionRequest request, final ItemContentResolverTool tool) {
		// Only referenceContent is mandatory; null, empty or whitespace-only text ends in the
		// INVALID_PARAMETER fault.
		if (request.referenceContent != null && !request.referenceContent.isBlank()) {
			// reference_content comes first; the two optional sections use addIfPresent, matching
			// the prompt's description of them as optional follow-up input.
			final String promptText = new PromptBuilder()
					.add("reference_content", request.referenceContent)
					.addIfPresent("last_ai_proposal", request.lastAIProposal)
					.addIfPresent("user_instruction", request.userInstruction)
					.build();

			return new ConversationMessage(ConversationMessage.Role.USER, promptText);
		}
		throw new ServerFault("referenceContent is required for proofreading", ErrorCode.INVALID_PARAMETER);
	}

}
