// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// a WHERE clause of column conditions joined by AND, its values kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

	private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	/** columnName op value, e.g. b("goodsId", "=", id); a null value with = or != tests IS (NOT) NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append(null, columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return append("AND", columnName, op, value);
	}

	private WhereBuilder append(String conj, String columnName, String op, Object value) {
		String operator = op.trim().toUpperCase();
		if (!OPERATORS.contains(operator)) {
			throw new IllegalArgumentException("operator not supported: " + op);
		}
		if (conj != null) {
			sql.append(' ').append(conj).append(' ');
		}
		sql.append('"').append(columnName.replace("\"", "\"\"")).append('"');
		if (value == null && operator.equals("=")) {
			sql.append(" IS NULL");
		} else if (value == null && (operator.equals("!=") || operator.equals("<>"))) {
			sql.append(" IS NOT NULL");
		} else {
			sql.append(' ').append(operator).append(" ?");
			args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
		}
		return this;
	}

	/** The clause, with a ? for each value. */
	public String toSql() {
		return sql.toString();
	}

	/** The values, in the order of the clause's ?. */
	public Object[] getArgs() {
		return args.toArray();
	}
}
