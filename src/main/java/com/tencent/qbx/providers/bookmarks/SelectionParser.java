/*
 * Checks that a selection string fits a small grammar before it reaches SQL. The grammar allows a
 * known column compared against a quoted string or NULL, optionally in parentheses and chained by
 * token 3. It only validates and reports any mismatch as IllegalArgumentException.
 */
package com.tencent.qbx.providers.bookmarks;

import java.util.Set;

/**
 * selection expression parser
 */
public class SelectionParser {
	/**
	 * Keeps parsing a group or a comparison while token 3 follows, recursing at each opening
	 * parenthesis. It stops at the first other token and leaves the closing parenthesis or end
	 * marker to its caller.
	 */
	private static void parseExpression(SelectionLexer lexer) {
		boolean done = false;
		while (!done) {
			// token 1 opens a parenthesised group, token 2 closes it
			if (lexer.peek() == 1) {
				lexer.advance();
				parseExpression(lexer);
				if (lexer.peek() == 2) {
					lexer.advance();
				} else {
					throw new IllegalArgumentException(
							"syntax error, unmatched parenthese");
				}
			} else {
				parseComparison(lexer);
			}

			if (lexer.peek() == 3) {
				lexer.advance();
			} else {
				done = true;
			}
		}
	}

	public static void checkSelection(String selection, Set validColumns) {
		if (selection == null)
			return;
		try {
			SelectionLexer lexer = new SelectionLexer(selection, validColumns);
			parseExpression(lexer);
			// token 9 marks the end of the input
			if (lexer.peek() == 9)
				return;
		} catch (RuntimeException e) {
			throw e;
		}
		throw new IllegalArgumentException("syntax error");
	}

	/**
	 * Accepts exactly a column followed by token 5 and a quoted string, or by token 7 and NULL.
	 */
	private static void parseComparison(SelectionLexer lexer) {
		// token 4 is a column name
		if (lexer.peek() != 4) {
			throw new IllegalArgumentException(
					"syntax error, expected column name");
		}
		lexer.advance();

		if (lexer.peek() == 5) {
			lexer.advance();
			// token 6 is a quoted string
			if (lexer.peek() != 6) {
				throw new IllegalArgumentException(
						"syntax error, expected quoted string");
			}
			lexer.advance();
		} else if (lexer.peek() == 7) {
			lexer.advance();
			// token 8 is NULL
			if (lexer.peek() != 8) {
				throw new IllegalArgumentException(
						"syntax error, expected NULL");
			}
			lexer.advance();
		} else {
			throw new IllegalArgumentException(
					"syntax error after column name");
		}
	}

}
