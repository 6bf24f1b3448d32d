package com.dorrevik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK shell's key/value store in SQLite (dorrevik.db), e.g. the installed plugin's checksum.
 */
public final class DatabaseUtil {
	private static SQLiteDatabase db;

	public static synchronized void init(Context context) {
		if (db != null) {
			db.close();
		}
		db = context.openOrCreateDatabase("dorrevik.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS kv (key TEXT PRIMARY KEY, value TEXT)");
	}

	/** The stored value, or "" if none. */
	public static synchronized String get(String key) {
		Cursor c = db.rawQuery("SELECT value FROM kv WHERE key = ?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public static synchronized void put(String key, String value) {
		db.execSQL("INSERT OR REPLACE INTO kv (key, value) VALUES (?, ?)", new Object[] { key, value });
	}
}
