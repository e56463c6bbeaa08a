/*
 * Builds the messages for a masking exchange with a language model and then trims the model's
 * reply down to its JSON object. systemMessage() supplies the fixed task description,
 * buildMessage() wraps the request's text in a reference_content section, and postProcess() cuts
 * the raw reply to the part that holds maskedText and masksMapping. Only referenceContent is read
 * from the request; the tool argument, any earlier proposal and any instruction play no part here.
 * The handler has no instance fields, so one instance can serve concurrent requests.
 */
package net.ixralia.ai.action.builtin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixralia.ai.action.IAIActionHandler;
import net.ixralia.ai.action.PromptBuilder;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.ConversationMessage;
import net.ixralia.ai.tools.ItemContentResolverTool;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;

/**
 * Detects and masks sensitive data (names, IBANs, emails, JWTs, API keys,
 * IPs, PEM keys, URLs, phone numbers, credit cards) using tokens of the form
 * TYPE[N]. The task and the expected JSON output format are defined in the
 * system prompt returned by {@link #systemMessage()}.
 */
public class PromptMaskingActionHandler implements IAIActionHandler {

	/**
	 * Identifier returned by id(); being public and constant, it can be referenced without an
	 * instance.
	 */
	public static final String ID = "prompt-masking";

	/**
	 * DOTALL lets '.' cross line breaks, so a JSON object spread over several lines is captured
	 * whole; the greedy '.*' makes the match run to the last '}' in the reply, which keeps nested
	 * objects such as masksMapping inside it.
	 */
	private static final Pattern JSON_OBJECT_PATTERN = Pattern.compile("\\{.*\\}", Pattern.DOTALL);


	/**
	 * French instructions: reply with bare JSON, replace each sensitive value with TYPE[N] where N
	 * counts from 0 separately per type, and map each token back to its original value;
	 * postProcess still strips stray text if the model adds some anyway.
	 */
	private static final String SYSTEM_PROMPT = 
			"IMPÉRATIF : retourne exclusivement le JSON brut demandé. Aucun commentaire, aucune explication, " +
					"aucun message d'introduction ou de conclusion. N'utilise jamais de blocs de code Markdown " +
					"(interdiction absolue d'écrire ``` ou ```json). Ta réponse est consommée directement par une " +
					"API : tout texte autre que le résultat demandé constitue une erreur.\n\n" +
					"Tu es un assistant de protection des données personnelles. Ta mission est de détecter et masquer " +
					"les données sensibles dans un texte.\n" +
					"Le message suivant contiendra :\n" +
					"- <reference_content> : le texte brut à analyser\n\n" +
					"Analyse le texte et remplace toute occurrence de données sensibles par un jeton de la forme TYPE[N], " +
					"où N est un compteur démarrant à 0, incrémenté indépendamment pour chaque type (pas de noms de " +
					"jetons en double). Les types de données sensibles sont (liste non exhaustive) :\n" +
					"- Adresse e-mail → EMAIL[N]\n" + 
					"- Numéro IBAN → IBAN[N]\n" + 
					"- Jeton JWT → JWT[N]\n" +
					"- Clé API ou bearer token → API_KEY[N]\n" + 
					"- Adresse IP → IP[N]\n" + 
					"- Bloc de clé PEM (-----BEGIN ... KEY----- ... -----END ... KEY-----) → PEM_KEY[N]\n" +
					"- URL → URL[N]\n" + 
					"- Numéro de téléphone → PHONE[N]\n" + 
					"- Numéro de carte bancaire → CREDIT_CARD[N]\n" +
					"- Prénom et nom → NAME[N]\n\n" +
					"Retourne UNIQUEMENT un objet JSON avec exactement deux champs :\n" +
					"{\"maskedText\": \"<texte avec jetons>\", \"masksMapping\": {\"EMAIL[0]\": \"<valeur originale>\", ...}}\n";

	@Override
	public String id() {
		return ID;
	}

	public ConversationMessage systemMessage() {
		return new ConversationMessage(ConversationMessage.Role.SYSTEM, SYSTEM_PROMPT);
	}

	/**
	 * Keeps only the JSON object of the response, from the first '{' to the
	 * last '}', dropping any surrounding text.
	 */
	@Override
	public String postProcess(final String response) {
		// For a reply such as 'Result: {"maskedText": "x", "masksMapping": {}} done', find() spans
		// from the first '{' to the last '}' and group() returns just that part; the span is not
		// checked to be valid JSON.
		final Matcher m = JSON_OBJECT_PATTERN.matcher(response);
		if (m.find()) {
			return m.group();
		}
		// Reached when the reply has no '{' followed later by '}', for example an empty or
		// plain-text reply.
		throw new ServerFault("No JSON object found in masking response");
	}

	@Override
	public ConversationMessage buildMessage(final AIActionRequest request, final ItemContentResolverTool tool) {
		// isBlank() also rejects whitespace-only text, so null, empty and blank content all end in
		// the INVALID_PARAMETER fault below.
		if (request.referenceContent != null && !request.referenceContent.isBlank()) {					
			final String promptText = new PromptBuilder().add("reference_content", request.referenceContent).build();
			return new ConversationMessage(ConversationMessage.Role.USER, promptText);
		}
		throw new ServerFault("referenceContent is required for prompt masking", ErrorCode.INVALID_PARAMETER);
	}
}
