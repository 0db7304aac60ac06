// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// keeps entity objects in an SQLite database, as xUtils' DbUtils did. One table per entity class,
// named after the class's full name with '.' turned into '_'; one column per non-static,
// non-transient field of a plain type (String, numbers, boolean), named after the field.
// The field named id (or _id) is the primary key; an int or long id is numbered by the database
// (AUTOINCREMENT) and left out of inserts. Values always travel as bind arguments.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	/** One DbUtils per database file, as xUtils shared one per name. */
	private static final Map<String, DbUtils> DAO_MAP = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase database;
	private final Set<String> existingTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (creating it if needed) the app's database of that name. */
	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(dbName).getPath();
		DbUtils dao = DAO_MAP.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DAO_MAP.put(path, dao);
		}
		return dao;
	}

	/** Inserts the entity as a new row (an int or long id is numbered by the database, not read from it). */
	public synchronized void save(Object entity) throws DbException {
		Table table = Table.of(entity.getClass());
		createTableIfNotExist(table);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : table.columns) {
			if (field == table.id && table.autoIncrement) {
				continue;
			}
			if (args.size() > 0) {
				names.append(", ");
				marks.append(", ");
			}
			names.append(quote(field.getName()));
			marks.append('?');
			args.add(bindValue(table.get(field, entity)));
		}
		if (args.isEmpty()) {
			exec("INSERT INTO " + quote(table.name) + " DEFAULT VALUES", args);
		} else {
			exec("INSERT INTO " + quote(table.name) + " (" + names + ") VALUES (" + marks + ")", args);
		}
	}

	/** Deletes the entity's row, found by its id. */
	public synchronized void delete(Object entity) throws DbException {
		Table table = Table.of(entity.getClass());
		if (!tableIsExist(table)) {
			return;
		}
		Object id = table.get(table.id, entity);
		if (id == null) {
			throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
		}
		List<Object> args = new ArrayList<Object>();
		args.add(bindValue(id));
		exec("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.getName()) + " = ?", args);
	}

	/** Deletes every row of the entity's table that matches where (all rows when where is null). */
	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		Table table = Table.of(entityType);
		if (!tableIsExist(table)) {
			return;
		}
		List<Object> args = new ArrayList<Object>();
		String sql = "DELETE FROM " + quote(table.name);
		if (where != null && where.toSql().length() > 0) {
			sql += " WHERE " + where.toSql();
			for (Object arg : where.getArgs()) {
				args.add(arg);
			}
		}
		exec(sql, args);
	}

	/** Every stored entity of the selector's class, in row order; null when none was ever saved (no table). */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		Table table = Table.of(selector.getEntityType());
		if (!tableIsExist(table)) {
			return null;
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// Only the entity type is taken from the selector, and its where clause, order and
			// limit are ignored, while xUtils builds the whole query from the selector.
			cursor = database.rawQuery("SELECT * FROM " + quote(table.name), null);
			while (cursor.moveToNext()) {
				result.add((T) table.read(cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private boolean tableIsExist(Table table) throws DbException {
		if (existingTables.contains(table.name)) {
			return true;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.name });
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				existingTables.add(table.name);
				return true;
			}
			return false;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void createTableIfNotExist(Table table) throws DbException {
		if (tableIsExist(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (int i = 0; i < table.columns.size(); i++) {
			Field field = table.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(field.getName())).append(' ').append(Table.dbType(field.getType()));
			if (field == table.id) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		exec(sql.append(')').toString(), new ArrayList<Object>());
		existingTables.add(table.name);
	}

	private void exec(String sql, List<Object> args) throws DbException {
		try {
			database.execSQL(sql, args.toArray());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static Object bindValue(Object value) {
		return value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value;
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** How one entity class maps onto its table. */
	private static class Table {
		final Class<?> type;
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		boolean autoIncrement;

		private Table(Class<?> type) {
			this.type = type;
			// Annotations are ignored: the table name never comes from a @Table annotation, and
			// the id is found only by its name, while xUtils also accepts an @Id field.
			this.name = type.getName().replace('.', '_');
		}

		static synchronized Table of(Class<?> type) throws DbException {
			Table table = TABLES.get(type);
			if (table != null) {
				return table;
			}
			table = new Table(type);
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| dbType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					if (table.id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						Class<?> t = field.getType();
						table.id = field;
						table.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
						table.columns.add(0, field);
					} else {
						table.columns.add(field);
					}
				}
			}
			if (table.id == null) {
				throw new DbException(type.getName() + " has no id field");
			}
			TABLES.put(type, table);
			return table;
		}

		/** The SQLite type of a field's class, or null when such a field is not a column. */
		static String dbType(Class<?> t) {
			if (t == String.class) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
					|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
				return "INTEGER";
			}
			if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				return "REAL";
			}
			// Fields of other types, such as Date, byte[] or char, are left out of the table,
			// while xUtils stores them through its column converters.
			return null;
		}

		Object get(Field field, Object entity) throws DbException {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		Object read(Cursor cursor) throws DbException {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
						continue;
					}
					field.set(entity, cursor.isNull(index) ? null : value(cursor, index, field.getType()));
				}
				return entity;
			} catch (ReflectiveOperationException e) {
				throw new DbException(e);
			}
		}

		private static Object value(Cursor cursor, int index, Class<?> t) {
			if (t == String.class) {
				return cursor.getString(index);
			}
			if (t == int.class || t == Integer.class) {
				return cursor.getInt(index);
			}
			if (t == long.class || t == Long.class) {
				return cursor.getLong(index);
			}
			if (t == short.class || t == Short.class) {
				return cursor.getShort(index);
			}
			if (t == byte.class || t == Byte.class) {
				return (byte) cursor.getInt(index);
			}
			if (t == boolean.class || t == Boolean.class) {
				return cursor.getInt(index) == 1;
			}
			if (t == float.class || t == Float.class) {
				return cursor.getFloat(index);
			}
			return cursor.getDouble(index);
		}
	}
}
