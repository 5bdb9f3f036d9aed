/*
 * Tokenizer with one token of lookahead. The constructor reads the first token, peek returns its
 * code without moving, and advance reads the next one starting at offset. The parser alternates
 * peek and advance. Text outside the grammar throws IllegalArgumentException from advance, at the
 * point where the parser asks for that token.
 */
package com.tencent.qbx.providers.bookmarks;

import java.util.Set;

/**
 * Splits a provider selection into the tokens SelectionParser checks: 1 "(", 2 ")", 3 AND/OR,
 * 4 an allowed column name, 5 a comparison operator, 6 a quoted string or "?", 7 IS, 8 NULL,
 * 9 the end of the text. Any other word or character is refused.
 */
class SelectionLexer {
	private final String selection;
	private final Set allowedColumns;
	/**
	 * offset is the index of the next unread character; current is the code of the token just
	 * read.
	 */
	private int offset = 0;
	private int current = 0;

	SelectionLexer(String selection, Set allowedColumns) {
		this.selection = selection;
		this.allowedColumns = allowedColumns;
		advance();
	}

	int peek() {
		return current;
	}

	void advance() {
		String s = selection;
		int len = s.length();
		while (offset < len && Character.isWhitespace(s.charAt(offset))) {
			offset++;
		}
		if (offset >= len) {
			// Once at the end, every further advance returns code 9 again, so extra calls are
			// harmless.
			current = 9;
			return;
		}
		char c = s.charAt(offset);
		if (c == '(') {
			offset++;
			current = 1;
			return;
		}
		if (c == ')') {
			offset++;
			current = 2;
			return;
		}
		if (c == '?') {
			offset++;
			current = 6;
			return;
		}
		if (c == '=') {
			offset++;
			// Both = and == become the same comparison token.
			if (offset < len && s.charAt(offset) == '=') {
				offset++;
			}
			current = 5;
			return;
		}
		if (c == '!') {
			offset++;
			if (offset < len && s.charAt(offset) == '=') {
				offset++;
				current = 5;
				return;
			}
			// A lone ! is refused; only != is a token.
			throw new IllegalArgumentException("Unexpected character after !");
		}
		if (c == '<' || c == '>') {
			offset++;
			// Accepts <, <=, <>, >, >=; the text >< is read as > and then, on the next call, <.
			if (offset < len && (s.charAt(offset) == '=' || (c == '<' && s.charAt(offset) == '>'))) {
				offset++;
			}
			current = 5;
			return;
		}
		if (c == '\'') {
			// Example: 'it''s' is read as one string token, and offset ends just past the final
			// quote.
			offset++;
			// a doubled quote stands for one quote inside the string
			while (true) {
				if (offset >= len) {
					throw new IllegalArgumentException("unterminated string");
				}
				if (s.charAt(offset) == '\'') {
					if (offset + 1 < len && s.charAt(offset + 1) == '\'') {
						offset += 2;
						continue;
					}
					offset++;
					break;
				}
				offset++;
			}
			current = 6;
			return;
		}
		// Words begin with a letter or underscore; a bare number starts with a digit and is
		// refused below as an illegal character.
		if (Character.isLetter(c) || c == '_') {
			int start = offset;
			offset++;
			while (offset < len && (Character.isLetterOrDigit(s.charAt(offset)) || s.charAt(offset) == '_')) {
				offset++;
			}
			String word = s.substring(start, offset);
			// Keywords match in any case, column names only exactly as stored in allowedColumns.
			if (word.equalsIgnoreCase("AND") || word.equalsIgnoreCase("OR")) {
				current = 3;
			} else if (word.equalsIgnoreCase("IS")) {
				current = 7;
			} else if (word.equalsIgnoreCase("NULL")) {
				current = 8;
			} else if (allowedColumns.contains(word)) {
				current = 4;
			} else {
				throw new IllegalArgumentException("unrecognized column or keyword: " + word);
			}
			return;
		}
		throw new IllegalArgumentException("illegal character: " + c);
	}
}
