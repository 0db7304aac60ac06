/*
 * Stores push messages in the SQLite table from MsgDatabaseHelper and reads them back per message
 * id or per user. Each public method here that takes no database handle opens its own from the
 * helper and closes it before returning; the WithDb variants work on a caller's handle, and
 * insertAllWithDb closes that handle too. New rows always start unread, and a message without a
 * userId is filed under the logged-in user from XmlDB. Read state changes only through update,
 * which matches on both msgId and userId.
 */
package com.draneza.eronghui.pushmessage.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneza.eronghui.AppBean;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.utils.XmlDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储
 */
public class MessageDao {
	private MsgDatabaseHelper dbHelper;
	private Context context;

	public MessageDao(Context context) {
		this.context = context;
		dbHelper = new MsgDatabaseHelper(context);
	}

	/**
	 * 删除表中数据
	 */
	public int deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int result = db.delete(MsgDatabaseHelper.TABLE_NAME, null, null);

		db.close();
		return result;
	}

	/**
	 * 插入数据
	 * 
	 * @param message
	 */
	public long insert(PushMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long result = insertWithDb(message, db);
		db.close();
		return result;
	}

	public long insertWithDb(PushMessage message, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("msgId", message.mid);
		values.put("msgContent", message.msg);
		values.put("msgType", message.mtype);
		values.put("isRead", "0");
		String userId = message.userId != null ? message.userId : XmlDB.getInstance(context).getKeyString(AppBean.loginUserKey, "");
		values.put("userId", userId);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert(MsgDatabaseHelper.TABLE_NAME,"msgId", values);
	}

	/**
	 * 根据消息id查询消息
	 * 
	 * @param mid
	 * @return
	 */
	public ArrayList<PushMessage> queryByMid(long mid) {
		// Matches on msgId alone, so the same id saved under several users returns several rows.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(MsgDatabaseHelper.TABLE_NAME, null,
				"msgId=?", new String[] { String.valueOf(mid) }, null, null,
				null);
		ArrayList<PushMessage> itemList = new ArrayList<PushMessage>();

		while (cursor.moveToNext()) {
			PushMessage msg = new PushMessage();
			msg.msg = cursor.getString(cursor.getColumnIndex("msgContent"));
			// Columns come back as text and are parsed; a non-numeric msgId or msgType would throw
			// here.
			msg.mid = Long.parseLong(cursor.getString(cursor.getColumnIndex("msgId")));
			msg.mtype = Integer.parseInt(cursor.getString(cursor.getColumnIndex("msgType")));
			msg.isRead = cursor.getString(cursor.getColumnIndex("isRead"));
			msg.userId = cursor.getString(cursor.getColumnIndex("userId"));

			itemList.add(msg);
		}
		cursor.close();
		db.close();
		return itemList;
	}

	public List<PushMessage> queryByUserId(String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(MsgDatabaseHelper.TABLE_NAME, null,
				"userId=?", new String[] { userId }, null, null,
				"msgId desc");
		List<PushMessage> itemList = new ArrayList<PushMessage>();
		while (cursor.moveToNext()) {
			PushMessage msg = new PushMessage();
			msg.msg = cursor.getString(cursor.getColumnIndex("msgContent"));
			msg.mid = Long.parseLong(cursor.getString(cursor.getColumnIndex("msgId")));
			msg.mtype = Integer.parseInt(cursor.getString(cursor.getColumnIndex("msgType")));
			msg.isRead = cursor.getString(cursor.getColumnIndex("isRead"));
			msg.userId = cursor.getString(cursor.getColumnIndex("userId"));
			itemList.add(msg);
		}
		cursor.close();
		db.close();
		return itemList;
	}

	/**
	 * 开启并结束一个空事务
	 */
	public void beginAndEndTransaction(int position, int top, int height) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// No statement runs inside the transaction, and the finally block ends it and closes
			// the database.
			db.beginTransaction();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param itemList
	 */
	public void insertAll(ArrayList<PushMessage> itemList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		insertAllWithDb(itemList, db);

		db.close();
	}

	/**
	 * 插入数据
	 * 
	 * @param itemList
	 * @param db
	 */
	public void insertAllWithDb(ArrayList<PushMessage> itemList, SQLiteDatabase db) {
		// One ContentValues is reused; every field is put on each pass, so no value carries over
		// between rows.
		ContentValues values = new ContentValues();
		try {
			db.beginTransaction();
			for (PushMessage message : itemList) {
				values.put("msgId", message.mid);
				values.put("msgContent", message.msg);
				values.put("msgType", message.mtype);
				values.put("isRead", "0");
				String userId = message.userId != null ? message.userId : XmlDB.getInstance(context).getKeyString(AppBean.loginUserKey, "");
				values.put("userId", userId);
				db.insert(MsgDatabaseHelper.TABLE_NAME, "msgId", values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// This closes the handle passed in, so a caller cannot use db after this call.
			db.close();
		}
	}

	/**
	 * 在一个事务里插入所有消息
	 * 
	 * @param msgs
	 */
	public void insertAllInTransaction(List<PushMessage> msgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// All inserts share one transaction: an exception before setTransactionSuccessful rolls
		// every row back.
		try {
			for (PushMessage msg : msgs) {
				insertWithDb(msg, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 更新一条消息
	 * 
	 * @param msg
	 * @return
	 */
	public int update(PushMessage msg) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = updateWithDb(msg, db);
		db.close();
		return result;
	}

	/**
	 * 更新一条消息
	 * 
	 * @param msg
	 * @param db
	 * @return
	 */
	public int updateWithDb(PushMessage msg, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("msgId", msg.mid);
		values.put("msgContent", msg.msg);
		values.put("msgType", msg.mtype);
		values.put("isRead", msg.isRead);
		values.put("userId", msg.userId);
		// Every column, isRead included, is rewritten from msg; returns the number of rows matched
		// by msgId and userId.
		return db.update(MsgDatabaseHelper.TABLE_NAME, values,
				"msgId = ? and userId=?", new String[] {String.valueOf(msg.mid),msg.userId});
	}

	/**
	 * 统计用户的未读消息数
	 * 
	 * @param userId
	 * @return
	 */
	public int countUnread(String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(MsgDatabaseHelper.TABLE_NAME, null,
				"isRead='0' and userId=?", new String[] {userId}, null, null, null);

		// getCount gives the full row count regardless of cursor position, so the moveToNext call
		// does not change the result.
		cursor.moveToNext();
		int i = cursor.getCount();
		cursor.close();
		db.close();
		return i;
	}



    /**
     * 判断并保存
     * 
     * @param messages
     */
    public void saveOrUpdateAll(List<PushMessage> messages) {
	// Each message goes through saveOrUpdate separately, costing up to three database opens per
	// message.
	for (PushMessage message : messages) {
	    saveOrUpdate(message);
	}
    }



	public int deleteByMid(String mid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = db.delete(MsgDatabaseHelper.TABLE_NAME, "msgId=?", new String[]{mid + ""});
		db.close();
		return result;
	}


	/**
	 * Runs as separate opens and closes, not one transaction. Example: a message with id 5 stored
	 * only for user A and saved again for user B is found by queryByMid, matches no row in update,
	 * and is inserted as a new row for B.
	 */
	public void saveOrUpdate(PushMessage message) {
		ArrayList<PushMessage> tempList=queryByMid(message.mid);
		if (tempList.size()>0) {
			if (update(message) == 0) {
				insert(message);
			}
		} else {
			insert(message);
		}
	}


	/*根据用户ID删除该用户的消息*/

	public int deleteByUserId(String userId) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int result = db.delete(MsgDatabaseHelper.TABLE_NAME, "userId=?", new String[]{userId});

		db.close();
		return result;
	}

}
