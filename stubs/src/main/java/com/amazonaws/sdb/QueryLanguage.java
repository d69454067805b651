/*
 * Stand-in for Amazon's SimpleDB Java library (API version 2009-04-15), written from this
 * project's callers; see stubs/ in README.md.
 */
package com.amazonaws.sdb;

import com.amazonaws.sdb.AmazonSimpleDBAsyncClient.Items;
import com.amazonaws.sdb.model.Attribute;
import com.amazonaws.sdb.model.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The two query languages over a domain's items: Query expressions
 * (<code>['color' = 'red'] union not ['size' = 'L'] sort 'price' desc</code>) and Select
 * (<code>select * from dom where price between '10' and '20' order by price limit 5</code>).
 * Values compare as text, character by character; an attribute with several values matches when
 * one of them does. Keywords are case-insensitive.
 */
final class QueryLanguage {

	/** Stands for the item name where a Select takes an attribute name. */
	private static final String ITEM_NAME = "itemName()";

	private QueryLanguage() {
	}

	/** A test on one value of an attribute. */
	private interface ValueTest {
		boolean test(String value) throws AmazonSimpleDBException;
	}

	/** A test on one item. */
	private interface ItemTest {
		boolean test(String itemName, Map<String, Set<String>> attributes) throws AmazonSimpleDBException;
	}

	/**
	 * The comparison that both languages share: whether <code>value op operand</code> holds.
	 */
	static boolean compare(String value, String op, String operand) throws AmazonSimpleDBException {
		switch (op) {
		case "=":
			return value.equals(operand);
		case "!=":
			return !value.equals(operand);
		case "<":
			return value.compareTo(operand) < 0;
		case "<=":
			return value.compareTo(operand) <= 0;
		case ">":
			return value.compareTo(operand) > 0;
		case ">=":
			return value.compareTo(operand) >= 0;
		case "starts-with":
			return value.startsWith(operand);
		case "does-not-start-with":
			return !value.startsWith(operand);
		case "like":
			return like(value, operand);
		case "not like":
			return !like(value, operand);
		default:
			throw new AmazonSimpleDBException("Invalid comparison operator: " + op);
		}
	}

	/** <code>%</code> matches any run of characters, everything else itself. */
	private static boolean like(String value, String pattern) {
		String[] parts = pattern.split("%", -1);
		StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
		for (int i = 1; i < parts.length; i++) {
			regex.append(".*").append(Pattern.quote(parts[i]));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
	}

	/** The values an item holds under a name, or its name for itemName(). */
	private static Set<String> values(String itemName, Map<String, Set<String>> attributes, String name) {
		if (ITEM_NAME.equals(name)) {
			return Collections.singleton(itemName);
		}
		Set<String> values = attributes.get(name);
		return (values == null) ? Collections.<String>emptySet() : values;
	}

	private static boolean anyValue(Set<String> values, ValueTest test) throws AmazonSimpleDBException {
		for (String value : values) {
			if (test.test(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Orders item names by the smallest value of an attribute; items without it come last.
	 */
	private static void sort(List<String> itemNames, final Items items, final String name, final boolean desc) {
		Collections.sort(itemNames, new Comparator<String>() {
			public int compare(String a, String b) {
				String va = first(a);
				String vb = first(b);
				if (va == null || vb == null) {
					return (va == null ? 1 : 0) - (vb == null ? 1 : 0);
				}
				return desc ? vb.compareTo(va) : va.compareTo(vb);
			}

			private String first(String itemName) {
				Set<String> values = values(itemName, items.get(itemName), name);
				return values.isEmpty() ? null : Collections.min(values);
			}
		});
	}

	/**
	 * The names of the items that a Query expression finds, in item-name order or in the order
	 * its sort asks for. A null or blank expression finds every item.
	 */
	static List<String> query(Items items, String expression) throws AmazonSimpleDBException {
		Parser parser = new Parser(expression, false);
		Set<String> found = null;
		String setOperator = null;
		while (parser.hasMore() && !parser.peekWord("sort")) {
			boolean not = parser.acceptWord("not");
			Set<String> matched = parser.predicate(items);
			if (not) {
				Set<String> rest = new HashSet<String>(items.keySet());
				rest.removeAll(matched);
				matched = rest;
			}
			if (found == null) {
				found = matched;
			} else if (setOperator.equals("union")) {
				found.addAll(matched);
			} else {
				found.retainAll(matched);
			}
			if (parser.acceptWord("union")) {
				setOperator = "union";
			} else if (parser.acceptWord("intersection")) {
				setOperator = "intersection";
			} else {
				break;
			}
		}
		List<String> itemNames = new ArrayList<String>();
		for (String itemName : items.keySet()) {
			if (found == null || found.contains(itemName)) {
				itemNames.add(itemName);
			}
		}
		if (parser.acceptWord("sort")) {
			String name = parser.value();
			sort(itemNames, items, name, parser.direction());
		}
		parser.end();
		return itemNames;
	}

	/**
	 * Reads a Select expression.
	 */
	static Select parseSelect(String expression) throws AmazonSimpleDBException {
		Parser parser = new Parser(expression, true);
		Select select = new Select();
		parser.expectWord("select");
		if (parser.accept("*")) {
			select.output = null;
		} else if (parser.peekWord("count")) {
			parser.next();
			parser.expect("(");
			parser.expect("*");
			parser.expect(")");
			select.count = true;
		} else {
			select.output = new ArrayList<String>();
			do {
				select.output.add(parser.name());
			} while (parser.accept(","));
		}
		parser.expectWord("from");
		select.domainName = parser.name();
		if (parser.acceptWord("where")) {
			select.where = parser.or();
		}
		// SimpleDB refuses an order by whose attribute has no predicate in the where clause. This
		// stub sorts anyway and puts items without the attribute last.
		if (parser.acceptWord("order")) {
			parser.expectWord("by");
			select.orderBy = parser.name();
			select.desc = parser.direction();
		}
		if (parser.acceptWord("limit")) {
			String limit = parser.next().text;
			try {
				// SimpleDB refuses a limit outside 1 to 2500. This stub takes any integer,
				// including zero and negatives.
				select.limit = Integer.valueOf(limit);
			} catch (NumberFormatException e) {
				throw new AmazonSimpleDBException("Invalid limit: " + limit);
			}
		}
		parser.end();
		return select;
	}

	/** A Select expression read. */
	static class Select {
		String domainName;
		/** Attribute names to return; null for every one; only itemName() for names alone. */
		List<String> output;
		boolean count;
		ItemTest where;
		String orderBy;
		boolean desc;
		Integer limit;

		/**
		 * The items of the domain that match, in item-name order or in the order asked for; for
		 * count(*), one item "Domain" whose attribute Count holds their number.
		 */
		List<Item> run(Items items) throws AmazonSimpleDBException {
			List<String> itemNames = new ArrayList<String>();
			for (Map.Entry<String, Map<String, Set<String>>> item : items.entrySet()) {
				if (where == null || where.test(item.getKey(), item.getValue())) {
					itemNames.add(item.getKey());
				}
			}
			if (orderBy != null) {
				sort(itemNames, items, orderBy, desc);
			}
			List<Item> result = new ArrayList<Item>();
			if (count) {
				Attribute attribute = new Attribute();
				attribute.setName("Count");
				attribute.setValue(String.valueOf(itemNames.size()));
				Item item = new Item();
				item.setName("Domain");
				item.setAttribute(Collections.singletonList(attribute));
				result.add(item);
				return result;
			}
			for (String itemName : itemNames) {
				result.add(AmazonSimpleDBAsyncClient.toItem(itemName, items.get(itemName), output));
			}
			return result;
		}
	}

	/** A word, a quoted value (kind '\''), a backquoted name (kind '`') or a symbol. */
	private static class Token {
		final char kind;
		final String text;

		Token(char kind, String text) {
			this.kind = kind;
			this.text = text;
		}
	}

	private static class Parser {
		private static final String SYMBOLS = "[](),*=!<>";
		private static final List<String> COMPARISONS = Arrays.asList("=", "!=", "<", "<=", ">", ">=");
		private final String expression;
		private final boolean select;
		private final List<Token> tokens = new ArrayList<Token>();
		private int position;

		/**
		 * Splits the expression: Query values are in single quotes with \' for a quote; Select
		 * values are in single or double quotes with the quote doubled, names in backquotes.
		 */
		Parser(String expression, boolean select) throws AmazonSimpleDBException {
			this.expression = (expression == null) ? "" : expression;
			this.select = select;
			String text = this.expression;
			int i = 0;
			while (i < text.length()) {
				char c = text.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (c == '\'' || (select && (c == '"' || c == '`'))) {
					StringBuilder sb = new StringBuilder();
					i++;
					while (true) {
						if (i >= text.length()) {
							throw error("unclosed quote " + c);
						}
						char d = text.charAt(i++);
						if (!select && d == '\\' && i < text.length()) {
							sb.append(text.charAt(i++));
						} else if (d != c) {
							sb.append(d);
						} else if (select && i < text.length() && text.charAt(i) == c) {
							sb.append(c);
							i++;
						} else {
							break;
						}
					}
					tokens.add(new Token(c == '`' ? '`' : '\'', sb.toString()));
				} else if (text.startsWith("!=", i) || text.startsWith("<=", i) || text.startsWith(">=", i)) {
					tokens.add(new Token('s', text.substring(i, i + 2)));
					i += 2;
				} else if (SYMBOLS.indexOf(c) >= 0) {
					tokens.add(new Token('s', String.valueOf(c)));
					i++;
				} else {
					int start = i;
					while (i < text.length() && !Character.isWhitespace(text.charAt(i))
							&& SYMBOLS.indexOf(text.charAt(i)) < 0 && "'\"`".indexOf(text.charAt(i)) < 0) {
						i++;
					}
					tokens.add(new Token('w', text.substring(start, i)));
				}
			}
		}

		AmazonSimpleDBException error(String what) {
			return new AmazonSimpleDBException("Invalid " + (select ? "select" : "query")
					+ " expression (" + what + "): " + expression);
		}

		boolean hasMore() {
			return position < tokens.size();
		}

		Token next() throws AmazonSimpleDBException {
			if (!hasMore()) {
				throw error("unexpected end");
			}
			return tokens.get(position++);
		}

		boolean peekWord(String word) {
			return hasMore() && tokens.get(position).kind == 'w' && tokens.get(position).text.equalsIgnoreCase(word);
		}

		boolean acceptWord(String word) {
			if (peekWord(word)) {
				position++;
				return true;
			}
			return false;
		}

		void expectWord(String word) throws AmazonSimpleDBException {
			if (!acceptWord(word)) {
				throw error("'" + word + "' expected");
			}
		}

		boolean accept(String symbol) {
			if (hasMore() && tokens.get(position).kind == 's' && tokens.get(position).text.equals(symbol)) {
				position++;
				return true;
			}
			return false;
		}

		void expect(String symbol) throws AmazonSimpleDBException {
			if (!accept(symbol)) {
				throw error("'" + symbol + "' expected");
			}
		}

		void end() throws AmazonSimpleDBException {
			if (hasMore()) {
				throw error("unexpected '" + tokens.get(position).text + "'");
			}
		}

		/** A quoted value. */
		String value() throws AmazonSimpleDBException {
			Token token = next();
			if (token.kind != '\'') {
				throw error("quoted value expected at '" + token.text + "'");
			}
			return token.text;
		}

		/** Optional asc or desc: true for desc. */
		boolean direction() {
			return !acceptWord("asc") && acceptWord("desc");
		}

		/** A Select name: a word, a backquoted name or itemName(). */
		String name() throws AmazonSimpleDBException {
			Token token = next();
			if (token.kind == 'w' && token.text.equalsIgnoreCase("itemName") && accept("(")) {
				expect(")");
				return ITEM_NAME;
			}
			if ((token.kind != 'w' || isKeyword(token.text)) && token.kind != '`') {
				throw error("name expected at '" + token.text + "'");
			}
			return token.text;
		}

		private static boolean isKeyword(String word) {
			return Arrays.asList("select", "from", "where", "order", "by", "limit", "and", "or", "not",
					"like", "between", "in", "is", "null", "asc", "desc").contains(word.toLowerCase());
		}

		/** A comparison operator of the Query language. */
		private String queryOperator() throws AmazonSimpleDBException {
			Token token = next();
			String op = token.text.toLowerCase();
			if ((token.kind == 's' && COMPARISONS.contains(op))
					|| (token.kind == 'w' && (op.equals("starts-with") || op.equals("does-not-start-with")))) {
				return op;
			}
			throw error("comparison operator expected at '" + token.text + "'");
		}

		/**
		 * ['name' op 'value' and|or ...]: the items one of whose values of that name satisfies
		 * the whole predicate; and binds tighter than or.
		 */
		Set<String> predicate(Items items) throws AmazonSimpleDBException {
			expect("[");
			String name = null;
			List<List<ValueTest>> orList = new ArrayList<List<ValueTest>>();
			List<ValueTest> andList = new ArrayList<ValueTest>();
			orList.add(andList);
			do {
				String attributeName = value();
				if (name != null && !name.equals(attributeName)) {
					throw error("one predicate compares one attribute name, not '" + name + "' and '" + attributeName + "'");
				}
				name = attributeName;
				final String op = queryOperator();
				final String operand = value();
				andList.add(new ValueTest() {
					public boolean test(String value) throws AmazonSimpleDBException {
						return compare(value, op, operand);
					}
				});
				if (acceptWord("or")) {
					andList = new ArrayList<ValueTest>();
					orList.add(andList);
				} else if (!acceptWord("and")) {
					break;
				}
			} while (true);
			expect("]");
			Set<String> matched = new LinkedHashSet<String>();
			for (Map.Entry<String, Map<String, Set<String>>> item : items.entrySet()) {
				Set<String> values = values(item.getKey(), item.getValue(), name);
				for (String value : values) {
					if (matchesAny(orList, value)) {
						matched.add(item.getKey());
						break;
					}
				}
			}
			return matched;
		}

		private static boolean matchesAny(List<List<ValueTest>> orList, String value) throws AmazonSimpleDBException {
			for (List<ValueTest> andList : orList) {
				boolean all = true;
				for (ValueTest test : andList) {
					all = all && test.test(value);
				}
				if (all) {
					return true;
				}
			}
			return false;
		}

		/** condition or condition ... */
		ItemTest or() throws AmazonSimpleDBException {
			final ItemTest left = and();
			if (!acceptWord("or")) {
				return left;
			}
			final ItemTest right = or();
			return (itemName, attributes) -> left.test(itemName, attributes) || right.test(itemName, attributes);
		}

		private ItemTest and() throws AmazonSimpleDBException {
			final ItemTest left = not();
			if (!acceptWord("and")) {
				return left;
			}
			final ItemTest right = and();
			return (itemName, attributes) -> left.test(itemName, attributes) && right.test(itemName, attributes);
		}

		private ItemTest not() throws AmazonSimpleDBException {
			if (acceptWord("not")) {
				final ItemTest test = not();
				return (itemName, attributes) -> !test.test(itemName, attributes);
			}
			if (accept("(")) {
				ItemTest test = or();
				expect(")");
				return test;
			}
			return comparison();
		}

		/**
		 * name op 'v', name [not] like 'v', name between 'a' and 'b', name in ('a', ...),
		 * name is [not] null.
		 */
		private ItemTest comparison() throws AmazonSimpleDBException {
			// SimpleDB also accepts every(name) here, and intersection between conditions. This
			// stub rejects both as invalid expressions.
			final String name = name();
			final ValueTest test;
			if (acceptWord("is")) {
				final boolean not = acceptWord("not");
				expectWord("null");
				return (itemName, attributes) -> values(itemName, attributes, name).isEmpty() != not;
			} else if (acceptWord("between")) {
				final String from = value();
				expectWord("and");
				final String to = value();
				test = value -> compare(value, ">=", from) && compare(value, "<=", to);
			} else if (acceptWord("in")) {
				final Set<String> set = new HashSet<String>();
				expect("(");
				do {
					set.add(value());
				} while (accept(","));
				expect(")");
				test = value -> set.contains(value);
			} else {
				final String op;
				if (acceptWord("like")) {
					op = "like";
				} else if (acceptWord("not")) {
					expectWord("like");
					op = "not like";
				} else {
					Token token = next();
					if (token.kind != 's' || !COMPARISONS.contains(token.text)) {
						throw error("comparison operator expected at '" + token.text + "'");
					}
					op = token.text;
				}
				final String operand = value();
				test = value -> compare(value, op, operand);
			}
			return (itemName, attributes) -> anyValue(values(itemName, attributes, name), test);
		}
	}
}
