/*
 * Stores and loads plain objects through one shared SQLite handle, deriving the table layout from
 * each class by reflection on every call. Every public method first runs checkTable, so a class's
 * table is created on first use. There is no upgrade step, so a table created for an older set of
 * fields keeps its old columns. table, key, column and columns turn a class into SQL names. query
 * turns cursor rows back into new objects through the no-argument constructor.
 */
package com.evrovik.ybtteck.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovik.ybtteck.db.annotation.sqlite.Id;
import com.evrovik.ybtteck.db.annotation.sqlite.Property;
import com.evrovik.ybtteck.db.annotation.sqlite.Table;
import com.evrovik.ybtteck.db.annotation.sqlite.Transient;

/**
 * Keeps entity objects in the SQLite database "afinal.db", one table per class. The table is named
 * by @Table or else by the class name with '.' replaced by '_'. Its columns are the class's own
 * String and integer fields, read and written by reflection; static and @Transient fields are left
 * out, and @Property or @Id may rename a column. The key is the @Id field, else a field named id
 * or _id; an integer key is assigned by SQLite. A class with no key field is keyed by the rowid,
 * so after deleteAll the next saved row has id 1 again.
 */
public class FinalDb {

	private static final String DB_NAME = "afinal.db";

	/**
	 * Shared by all callers; replaced only when create sees a different application context.
	 */
	private static FinalDb instance;

	private final Context context;
	private final SQLiteDatabase db;

	private FinalDb(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * Returns the application's single FinalDb, opening the database the first time. Any context
	 * and any thread will do.
	 */
	public static synchronized FinalDb create(Context context) {
		Context app = context.getApplicationContext();
		// Compares application contexts, so every activity of one app shares the same instance.
		if (instance == null || instance.context != app) {
			instance = new FinalDb(app);
		}
		return instance;
	}

	/**
	 * Inserts entity as a new row. Null fields stay NULL; an unset (null or 0) integer key is
	 * assigned by SQLite.
	 */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field key = key(clazz);
		List<Field> fields = columns(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				Object v = f.get(entity);
				// Null fields are skipped so their columns stay NULL. A zero numeric key is
				// skipped so SQLite picks the key; for example, saving an object with id 0 into an
				// empty table gives it 1.
				if (v == null || f.equals(key) && v instanceof Number && ((Number) v).longValue() == 0) {
					continue;
				}
				if (v instanceof String) {
					values.put(column(f), (String) v);
				} else {
					// int and long fields are both written as long.
					values.put(column(f), ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// The first column takes a NULL when every field is null, so the row is still inserted.
		db.insert(table(clazz), column(fields.get(0)), values);
	}

	/** Every row of the class's table, in insertion order; an empty list when there is none. */
	public <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		return query(clazz, null, null);
	}

	/** The row whose key (rowid for a class without a key field) equals id, or null. */
	public <T> T findById(Object id, Class<T> clazz) {
		checkTable(clazz);
		Field key = key(clazz);
		// The id is bound as its string form; for example, 5 is bound as "5".
		List<T> rows = query(clazz, (key == null ? "rowid" : column(key)) + "=?",
				new String[] { String.valueOf(id) });
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Deletes every row of the class's table. */
	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(table(clazz), null, null);
	}

	/** Drops every table. Each is created again the next time its class is used. */
	public void dropDb() {
		List<String> tables = new ArrayList<String>();
		// Lists the tables from the schema catalogue, leaving out SQLite's own tables and
		// android_metadata.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[] { "table" });
		while (c.moveToNext()) {
			String name = c.getString(0);
			if (!name.startsWith("sqlite_") && !name.equals("android_metadata")) {
				tables.add(name);
			}
		}
		c.close();
		for (String name : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + name);
		}
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		List<Field> fields = columns(clazz);
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, where, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				// Each row needs an accessible no-argument constructor on the class; without one,
				// the call fails with a RuntimeException.
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(column(f));
					// A NULL column leaves the field at its constructor default, for example 0 for
					// an int.
					if (c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(entity, c.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else {
						f.set(entity, c.getLong(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Creates the class's table unless it exists; cheap enough to run before every use. */
	private void checkTable(Class<?> clazz) {
		Field key = key(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
		for (Field f : columns(clazz)) {
			sql.append(column(f));
			if (f.equals(key)) {
				// A String key becomes TEXT PRIMARY KEY. A numeric key becomes INTEGER PRIMARY KEY
				// AUTOINCREMENT, so deleted ids are not handed out again. Other columns are
				// declared without a type.
				sql.append(f.getType() == String.class ? " TEXT PRIMARY KEY" : " INTEGER PRIMARY KEY AUTOINCREMENT");
			}
			sql.append(", ");
		}
		// Drops the ", " left after the last column; for example, "(id ..., name, " becomes "(id
		// ..., name".
		sql.setLength(sql.length() - 2);
		db.execSQL(sql.append(")").toString());
	}

	private static String table(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// For example, a.b.Car becomes a_b_Car.
		return table != null ? table.name() : clazz.getName().replace('.', '_');
	}

	/** The @Id field, else a field named id or _id, else null. */
	private static Field key(Class<?> clazz) {
		Field named = null;
		for (Field f : columns(clazz)) {
			// An @Id field wins even when a field named id comes earlier in declaration order.
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				named = f;
			}
		}
		return named;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		Property property = f.getAnnotation(Property.class);
		// @Id's column takes precedence over @Property's, and an empty column value falls back to
		// the field name.
		String name = id != null ? id.column() : property != null ? property.column() : "";
		return name.length() > 0 ? name : f.getName();
	}

	/** The class's own non-static, non-@Transient fields of type String, int or long (boxed or not). */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Only fields declared on the class itself are used; inherited fields are not stored.
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)
					|| !(t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
				continue;
			}
			// Lets private fields be read and written.
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}
}
