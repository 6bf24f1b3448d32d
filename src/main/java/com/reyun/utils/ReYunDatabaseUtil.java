/*
 * Keeps report records in a local SQLite file with two tables of the same shape, game and track,
 * each row holding an id, a what label, a JSON blob and a priority. One shared instance wraps a
 * single connection. Callers must call open before insert, delete or query and close afterwards,
 * and a counter keeps the connection open until every open has been matched by a close.
 * queryDataWithLimit reads up to a given number of rows and returns their ids, a JSON array string
 * of their records and a bean for each row.
 */
package com.reyun.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import com.reyun.common.CommonUtil;
import com.reyun.sdk.ReYunExceptionBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReYunDatabaseUtil {
	final String TAG = "ReyunDB";
	final String DB_NAME = "Reyun.db";
	final String TABLE_GAME = "game";
	final String TABLE_TRACK = "track";
	final int VERSION = 1;

	/**
	 * Opens not yet matched by close; close shuts the connection only when this falls to zero.
	 */
	private AtomicInteger openCounter;
	private static ReYunDatabaseUtil mInstance = null;
	private DBHelper mDBHelper;
	private SQLiteDatabase mSQLiteDatabase;

	public class QueryData {
		public QueryData() {
		};

		public QueryData(ArrayList<String> list, String jsonstr) {
			this.idList = list;
			this.jsonStr = jsonstr;

		}

		public ArrayList<String> idList;
		public String jsonStr;
		// The same rows as beans, in the order of idList.
		public ArrayList<ReYunExceptionBean> dataList;
	}

	/**
	 * Only the first call uses its context; later calls return the same instance whatever context
	 * they pass.
	 */
	public static synchronized ReYunDatabaseUtil getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new ReYunDatabaseUtil(context);
		}

		return mInstance;
	}

	private ReYunDatabaseUtil() {
	}

	private ReYunDatabaseUtil(Context context) {
		mDBHelper = new DBHelper(context);
		openCounter = new AtomicInteger();
	}

	public synchronized void open() {
		// Every open is counted, so a handle shared by several threads stays open until the last
		// of them closes it.
		openCounter.incrementAndGet();
		// The counter was already raised before this check, so reusing an open handle still needs
		// its own matching close.
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			Log.e(TAG, "Database was opened!");
			return;
		}

		// Opening new database
		mSQLiteDatabase = mDBHelper.getWritableDatabase();
	}

	public synchronized void insert(String table, ContentValues values) {

		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			// A read-only handle makes the insert a logged no-op; the caller gets no exception.
			if (mSQLiteDatabase.isReadOnly()) {
				Log.e(TAG, "Your memory is not enough!");
				return;
			}
			mSQLiteDatabase.insert(table, null, values);
		} else {
			Log.e(TAG, "Did you call method 'open' before you call this method?");
			return;
		}
	}

	public synchronized void delete(String table, String s, String[] args) {
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			if (mSQLiteDatabase.isReadOnly()) {
				Log.e(TAG, "Your memory is not enough!");
				return;
			}
			// With "_id=?" and one id this removes at most one row, since _id is the primary key.
			mSQLiteDatabase.delete(table, s, args);
		} else {
			Log.e(TAG, "Did you call method 'open' before you call this method?");
			return;
		}
	}

	public synchronized QueryData queryDataWithLimit(String table, int limit) {

		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			// Only the limit can be bound as a parameter; the table name is joined into the SQL,
			// and the wrappers below pass only the game or track constant.
			String limitStr=" limit ?";
			String sql="SELECT * FROM "+table+limitStr;
			
			
			// With limit 50 the bound argument is "50" and at most 50 rows come back, in no order
			// promised by SQL, as there is no ORDER BY.
			Cursor mycursor = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(limit) });
			if (mycursor == null) {
				return null;
			}
			ArrayList<String> idList = new ArrayList<String>();
			ArrayList<ReYunExceptionBean> dataList = new ArrayList<ReYunExceptionBean>();
			JSONArray array = new JSONArray();
			JSONObject record;
			int id;
			byte[] value;
			while (mycursor.moveToNext()) {
				id = mycursor.getInt(mycursor.getColumnIndex("_id"));
				value = mycursor.getBlob(mycursor.getColumnIndex("value"));
				idList.add(String.valueOf(id));
				// A blob that is not a JSON object gives null here, yet the array still gets an
				// entry so its positions stay in step with idList.
				record = byteArrayToJsonObj(value);
				CommonUtil.printErrLog("ReyunDB", "==== query failed record row from + "
								+ table + " id is ======" + id);
				array.put(record);
				// The bean gets the row id, the what column as text and the record's JSON text, or
				// "null" when the record failed to parse.
				dataList.add(new ReYunExceptionBean(id, mycursor.getString(mycursor.getColumnIndex("what")), String.valueOf(record)));
			}
			mycursor.close();
			String jsonStr = array.toString();
			// dataList is set after construction because the constructor takes only the ids and
			// the JSON string.
			QueryData data = new QueryData(idList, jsonStr);
			data.dataList = dataList;
			return data;

		} else {
			Log.e(TAG, "Did you call method 'open' before you call this method?");
			return null;
		}

	}

	// 游戏的
	public void insertToGame(ContentValues values) {
		insert(TABLE_GAME, values);
	}

	// 用户的
	public void insertToTrack(ContentValues values) {
		insert(TABLE_TRACK, values);
	}

	// 游戏的
	public void deleteFromGameById(String id) {
		delete(TABLE_GAME, "_id=?", new String[] { id });
	}

	// 用户的
	public void deleteFromTrackById(String id) {
		delete(TABLE_TRACK, "_id=?", new String[] { id });
	}

	/**
	 * Deletes one resent track row; handler gets what 1 when it is done, 2 when the delete fails.
	 */
	public static void deleteReYunTrackDateData(Context context, int id, Handler handler) {
		ReYunDatabaseUtil rdu = getInstance(context);
		try {
			rdu.open();
			// The finally releases this open even if the delete throws; the exception then reaches
			// the outer catch, so the handler gets 2.
			try {
				rdu.deleteFromTrackById(String.valueOf(id));
			} finally {
				rdu.close();
			}
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
	}

	public QueryData queryDataFromGameWithLimit(int limit) {
		return queryDataWithLimit(TABLE_GAME, limit);
	}

	public QueryData queryDataFromTrackWithLimit(int limit) {
		return queryDataWithLimit(TABLE_TRACK, limit);
	}

	public synchronized void close() {

		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			// The counter is only decremented while the handle is open; closing an already closed
			// handle leaves it unchanged.
			if (openCounter.decrementAndGet() == 0) {
				mSQLiteDatabase.close();
			}
		} else {
			Log.w(TAG, "Database was closed!");
		}
	}

	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DB_NAME, null, VERSION);

		}

		/**
		 * Runs only when the database file is first created; both tables get the same columns.
		 */
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_GAME
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, value BLOB, "
					+ "priority INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_TRACK
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, value BLOB, "
					+ "priority INTEGER);");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	// 二进制数组转json对象
	private JSONObject byteArrayToJsonObj(byte[] byteArray) {
		JSONObject jsonObject = null;
		if (byteArray != null) {
			InputStream bais = new ByteArrayInputStream(byteArray);
			// Decodes the blob with the platform default charset, one line at a time; readLine
			// drops line breaks, which does not change the meaning of JSON.
			BufferedReader in = new BufferedReader(new InputStreamReader(bais),
					8 * 1024);
			StringBuffer json_buffer = new StringBuffer();
			String inputLine = "";
			try {
				while ((inputLine = in.readLine()) != null) {
					json_buffer.append(inputLine);
				}
				// A read or parse failure is printed and leaves null as the result, as does a null
				// blob.
				jsonObject = new JSONObject(json_buffer.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObject;

	}

}
