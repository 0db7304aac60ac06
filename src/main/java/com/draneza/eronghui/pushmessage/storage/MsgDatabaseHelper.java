/*
 * Creates the msg.db database holding one message table with an autoincrement id and text columns
 * for message id, content, type, read flag and user id.
 */
package com.draneza.eronghui.pushmessage.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draneza.gopushlibrary.utils.Logger;

public class MsgDatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "msg.db";
	public static final String TABLE_NAME = "msgList_Table";
	private static final int DB_VERSION = 3;

	private final String createTableSql = " create table " + TABLE_NAME
			+ "(id integer primary key autoincrement," + "msgId    varchar(18) ,"
			+ "msgContent   varchar(200)," + "msgType   varchar(20)," + "isRead   varchar(10),"
			+ "userId   varchar(30))";

	public MsgDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.d("SQLiteOpenHelper", "create database");
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so every stored message is lost on
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
}

}
