/*
 * Reads and writes typed settings in one MMKV-backed SharedPreferences store obtained from
 * MMKVDefaultManager. The runtime class of the value or default picks the typed getter or putter,
 * and five types are supported: String, Long, Integer, Float and Boolean. It also has SQLite
 * helpers that check for a table through sqlite_master, and clear or drop a table only when that
 * check finds it.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import java.util.Set;

/***
 *
 * MMKV 存储工具
 *
 */
public class StorageUtils {

    public static <T> T getPreference(
            Context context, String prefName, String key, T defValue) {
        final SharedPreferences mmkv = MMKVDefaultManager.getInstance().getGeneralStorageMMKV();

        // A missing key returns defValue unchanged, even when it is null.
        if (!mmkv.contains(key)) {
            return defValue;
        } else if (defValue instanceof String) {
            return (T) mmkv.getString(key, (String) defValue);
        } else if (defValue instanceof Long) {
            return (T) (Long) mmkv.getLong(key, (Long) defValue);
        } else if (defValue instanceof Integer) {
            return (T) (Integer) mmkv.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            return (T) (Float) mmkv.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return (T) (Boolean) mmkv.getBoolean(key, (Boolean) defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Maps the requested class to a typed default (empty string, 0L, 0, 0.0f or false) and
     * delegates, so a missing key gives that default; any other class gives null.
     */
    public static <T> T getPreference(Context context, String prefName, String key, Class<T> type) {

        if (type.equals(String.class)) {
            return (T) getPreference(context, prefName, key, "");
        } else if (type.equals(Long.class)) {
            return (T) getPreference(context, prefName, key, 0L);
        } else if (type.equals(Integer.class)) {
            return (T) getPreference(context, prefName, key, 0);
        } else if (type.equals(Float.class)) {
            return (T) getPreference(context, prefName, key, 0.0f);
        } else if (type.equals(Boolean.class)) {
            return (T) getPreference(context, prefName, key, false);
        }

        return null;
    }

    public static <T> boolean setPreference(
            Context context, String prefName, String key, T value) {
        // Delegates to the enforce overload, which saves with apply.
        return setPreference(context, prefName, key, value, false);
    }

    public static <T> boolean setPreference(
            Context context, String prefName, String key, T value, boolean enforce) {
        final SharedPreferences.Editor editor = MMKVDefaultManager.getInstance().getGeneralStorageMMKV().edit();
        // Values outside the five supported types add nothing to the editor, and the method still
        // returns true.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

		// apply saves in the background and returns nothing, so the true result does not confirm
		// the write.
		editor.apply();
		return true;
    }

    /**
     * Same type dispatch as the enforce overload, but commit writes synchronously and its success
     * flag is returned.
     */
    public static <T> boolean setPreference(
            Context context, String prefName, String key, T value, int mode) {
        final SharedPreferences.Editor editor = MMKVDefaultManager.getInstance().getGeneralStorageMMKV().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

		return editor.commit();
    }

    public static boolean setPreferenceStringArray(Context context, String prefName, String key, Set<String> value) {
        final SharedPreferences.Editor editor = MMKVDefaultManager.getInstance().getGeneralStorageMMKV().edit();
        editor.putStringSet(key, value);

		return editor.commit();
    }

    public static Set<String> getPreferenceStringArray(Context context, String prefName, String key, Set<String> value) {
        final SharedPreferences mmkv = MMKVDefaultManager.getInstance().getGeneralStorageMMKV();

        // The stored set is returned when the key exists; otherwise the given default comes back.
        if (mmkv.contains(key)) {
            return mmkv.getStringSet(key, value);
        }

        return value;
    }


	/**
	 * 检查表是否存在
	 */
	public static boolean checkDbTableExist(SQLiteDatabase db, String tableName) {
		// A null database or an empty name gives false without running a query.
		if (db == null || TextUtils.isEmpty(tableName)) {
			return false;
		}

		// The name is bound as a parameter; an existing table makes the count 1.
		Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master " +
                "WHERE type='table' AND name=?", new String[]{tableName});
		if (cursor == null) {
			return false;
		}
		try {
			// count(*) 总是返回一行，需要读取计数值
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			// Closed in finally so the cursor is released even if reading the count throws.
			cursor.close();
		}
	}

	/**
	 * 删除表数据
	 */
	public static void deleteTableData(SQLiteDatabase db, String tableName) {
		if (db == null) {
			return;
		}
		// Removes every row but keeps the table; when the table does not exist nothing runs.
		if (checkDbTableExist(db, tableName)) {
			db.execSQL("delete from " + tableName);
		}
	}

	/**
	 * 删除表
	 */
	public static void dropTable(SQLiteDatabase db, String tableName) {
		if (db == null) {
			return;
		}

		if (checkDbTableExist(db, tableName)) {
			// Removes the table and its schema, and does nothing when the table is absent.
			db.execSQL("drop table " + tableName);
		}
	}

    public boolean checkColumnExists(SQLiteDatabase db, String tableName,
                                     String columnName) {
        boolean result = false;

        Cursor cursor = null;
        try {
            // A row counts as found when its name equals tableName and its stored CREATE text
            // contains columnName anywhere as a substring.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            // A query error is reported as not found, with the cursor still closed by the finally
            // block.
            return result;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
