/*
 * Collects tag-wrapped sections in call order and joins them into one prompt string; callers chain
 * add or addIfPresent calls and then call build.
 */
package net.ixralia.ai.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a prompt made of tag-delimited sections separated by blank lines.
 */
public class PromptBuilder {

	private final List<String> sections = new ArrayList<>();

	public PromptBuilder add(String tag, String content) {
		StringBuilder s = new StringBuilder();
		s.append("<").append(tag).append(">\n");
		s.append(content).append("\n");
		s.append("</").append(tag).append(">");
		sections.add(s.toString());
		return this;
	}

	/**
	 * Null or blank content adds nothing, so the prompt never gets an empty tag pair.
	 */
	public PromptBuilder addIfPresent(String tag, String content) {
		if (content != null && !content.isBlank()) {
			add(tag, content);
		}
		return this;
	}

	public String build() {
		// With no sections added, this returns an empty string.
		return String.join("\n\n", sections);
	}

}
