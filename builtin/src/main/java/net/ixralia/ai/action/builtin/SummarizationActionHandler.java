/*
 * Prepares a summary request for a language model from a stored item rather than from text sent in
 * the request. buildMessage() hands referenceItemUri to the content resolver tool, rejects an
 * empty result, and packs the resolved text with any earlier proposal and instruction into one
 * user message, while systemMessage() gives the fixed instructions.
 */
package net.ixralia.ai.action.builtin;

import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.action.PromptBuilder;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

public class SummarizationActionHandler implements IAIActionHandler {

	/**
	 * The prompt presents reference_content as a message or conversation with sender, recipients,
	 * date, subject and body; the model receives whatever text the resolver returns under that
	 * tag.
	 */
	private static final String SYSTEM_PROMPT = "IMPÉRATIF : retourne exclusivement le texte brut du résumé. Aucun commentaire, aucune explication, " +
			"aucun message d'introduction ou de conclusion. Ta réponse est consommée directement par une API : " +
			"tout texte autre que le résultat demandé constitue une erreur.\n\n" +
			"Tu es un assistant rédactionnel. Ta mission est de résumer un message ou une conversation IxraLia.\n" +
			"Le message suivant contiendra :\n" +
			"- <reference_content> : le contenu du message ou de la conversation à résumer (expéditeur, destinataires, date, sujet, corps)\n" +
			"- <last_ai_proposal> (optionnel) : ton résumé précédent, si l'utilisateur affine sa demande\n" +
			"- <user_instruction> (optionnel) : des consignes spécifiques sur le type de résumé attendu\n\n" +
			"Lorsque <last_ai_proposal> et <user_instruction> sont tous deux présents, <user_instruction> porte en priorité sur <last_ai_proposal> : l'utilisateur affine ou corrige ta proposition précédente.";

	@Override
	public String id() {
		return "summarization";
	}

	public ConversationMessage systemMessage() {
		return new ConversationMessage(ConversationMessage.Role.SYSTEM, SYSTEM_PROMPT);
	}

	public ConversationMessage buildMessage(final AIActionRequest request, final ItemContentResolverTool tool) {
		// Unlike the other handlers, referenceContent is never read; a null or blank URI ends in
		// the INVALID_PARAMETER fault at the end.
		if (request.referenceItemUri != null && !request.referenceItemUri.isBlank()) {
			final String content = tool.resolve(request.referenceItemUri);
			// An item that resolves to empty or whitespace-only text is rejected here, so no
			// prompt is sent without something to summarize.
			if (content.isBlank()) {
				throw new ServerFault("No text content available for summarization", ErrorCode.INVALID_PARAMETER);
			}

			// The resolved content fills the reference_content section, and the optional sections
			// follow through addIfPresent as in the proofreading handler.
			final String promptText = new PromptBuilder()
					.add("reference_content", content)
					.addIfPresent("last_ai_proposal", request.lastAIProposal)
					.addIfPresent("user_instruction", request.userInstruction)
					.build();

			return new ConversationMessage(ConversationMessage.Role.USER, promptText);
		}
		throw new ServerFault("referenceItemUri is required for summarization", ErrorCode.INVALID_PARAMETER);
	}

}
