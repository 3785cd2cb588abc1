/*
 * Stores notes in a local SQLite database of three tables: texts (TextT), their sub items (SubT,
 * linked by fsub_tid and ordered by sorder), and sub-sub items (SubSubT, linked both to a sub by
 * fss_subid and to a text by fss_tid). open() must run before any other data method, because it is
 * the only place the database field is set. Deletes do not cascade, so callers remove children
 * themselves with the ByText and BySub delete methods. Backup and import copy the raw database
 * file between app storage and external storage and report the outcome with a Toast.
 */
package com.calvetix.smalltext;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NoteDatabase {
	private DatabaseHelper helper;
	/**
	 * Null until open() is called; every insert, update, delete and query dereferences it.
	 */
	private SQLiteDatabase database;
	private final Context context;

	public NoteDatabase(Context context) {
		this.context = context;
	}

	/**
	 * A new text starts with sub_no 0. Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	public long insertText(String pTitle, String pPhNo) {
		ContentValues values = new ContentValues();
		values.put("title", pTitle);
		values.put("phone_no", pPhNo);
		values.put("sub_no", 0);
		return database.insert("TextT", null, values);
	}

	/**
	 * The row stores both its sub id and its text id, so it can later be removed per sub
	 * (deleteSubSubsBySub) or per whole text (deleteSubSubsByText).
	 */
	public long insertSubSub(String pTitle, String pText, int pSubId, int pStId) {
		ContentValues values = new ContentValues();
		values.put("sstitle", pTitle);
		values.put("fss_subid", pSubId);
		values.put("fss_tid", pStId);
		values.put("sstext", pText);
		return database.insert("SubSubT", null, values);
	}

	/**
	 * pOrder is the position that getSubs sorts by.
	 */
	public long insertSub(String pType, String pTitle, int pTid, int pOrder, String pBody) {
		ContentValues values = new ContentValues();
		values.put("fsub_tid", pTid);
		values.put("sorder", pOrder);
		values.put("stitle", pTitle);
		values.put("sbody", pBody);
		values.put("stype", pType);
		return database.insert("SubT", null, values);
	}

	/**
	 * Creating the helper runs onCreate on first use, which creates the tables. Returning this
	 * allows chaining, as in new NoteDatabase(ctx).open().
	 */
	public NoteDatabase open() {
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database held by the helper; a later open() builds a new helper and connection.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * Copies the file that the Uri string pPath names (content: or file:) over the live database
	 * file. Nothing happens unless external storage is writable. Any exception shows ImportFailed
	 * instead of propagating.
	 */
	public void importDatabase(String pPath) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				// Resolved against the data directory. File collapses the doubled separators, and
				// the last segment is the same "smallText" name that DatabaseHelper opens.
				String currentDBPath = "//data//com.calvetix.smalltext//databases//smallText";


				File currentDB = new File(data, currentDBPath);
				Uri backupDB = Uri.parse(pPath);

				// Opening through the ContentResolver in read mode lets both content: and file:
				// Uris work. Try-with-resources closes both channels even when the copy throws.
				try (FileChannel src = new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(backupDB, "r")).getChannel();
					 FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
					// FileOutputStream truncated the target when it opened it, so after copying
					// src.size() bytes from position 0 no bytes of the old file remain.
					dst.transferFrom(src, 0, src.size());
				}

				Toast.makeText(context, R.string.ImportSuccessful, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			Toast.makeText(context, R.string.ImportFailed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes only the TextT row; its SubT and SubSubT rows stay until the matching ByText deletes
	 * are called. Returns true when at least one row was deleted.
	 */
	public boolean deleteText(int pId) {
		return database.delete("TextT", "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	/**
	 * Overwrites the per-text sub_no counter that getSubNo reads back.
	 */
	public boolean updateTextSubNo(int pId, int pSubNo) {
		ContentValues args = new ContentValues();
		args.put("sub_no", pSubNo);
		return database.update("TextT", args, "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	/**
	 * Matches on text id plus current position, not on _id. For example, updateSubOrder(5, 3, 2)
	 * sets sorder to 2 on every sub of text 5 that was at 3, so two rows can share position 2
	 * until the other one is moved.
	 */
	public boolean updateSubOrder(int pTid, int pOrder, int pNewOrder) {
		ContentValues args = new ContentValues();
		args.put("sorder", pNewOrder);
		return database.update("SubT", args, "fsub_tid = " + pTid + " and sorder = " + pOrder, null) > 0;
	}

	public boolean updateSubTitle(int pId, String pTitle) {
		ContentValues args = new ContentValues();
		args.put("stitle", pTitle);
		return database.update("SubT", args, "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	public boolean updateText(int pId, String pTitle, String pPhNo) {
		ContentValues args = new ContentValues();
		args.put("title", pTitle);
		args.put("phone_no", pPhNo);
		return database.update("TextT", args, "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	/**
	 * The cursor comes back already on its first row; moveToFirst leaves an empty result with no
	 * current row. The caller owns the cursor and should close it.
	 */
	public Cursor getTexts() {
		// Returns all rows
		Cursor mCursor = database.query("TextT",
				null, null, null, null, null, null,
				null);// the table 'TextT'

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean deleteSub(int pId) {
		return database.delete("SubT", "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	public boolean updateSubBody(int pId, String pBody) {
		ContentValues args = new ContentValues();
		args.put("sbody", pBody);
		return database.update("SubT", args, "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	public boolean updateSubSub(int pId, String pTitle, String pText) {
		ContentValues args = new ContentValues();
		args.put("sstitle", pTitle);
		args.put("sstext", pText);
		return database.update("SubSubT", args, "_id = ?", new String[]{String.valueOf(pId)}) > 0;
	}

	/**
	 * The folder is created before the try and the mkdir result is ignored, so a folder that
	 * already exists is fine.
	 */
	public void backupDatabase() {

		new File(Environment.getExternalStorageDirectory(), File.separator + "Calvetix_BackUps/").mkdir();

		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.calvetix.smalltext//databases//smallText";
				Calendar calendar = Calendar.getInstance();

				// hh is the 12-hour hour with no AM/PM marker, so two backups made twelve hours
				// apart on the same day get the same file name and the later one replaces the
				// earlier.
				SimpleDateFormat sdf = new SimpleDateFormat("hhmm_ddMMyyyy");
				System.out.println(calendar.getTime());
				String backupDBPath = "//Calvetix_BackUps//SMSS_BackUp_" + sdf.format(calendar.getTime()) + ".ydb";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				// Reads the live database file directly while the connection may still be open.
				try (FileChannel src = new FileInputStream(currentDB).getChannel();
					 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
					dst.transferFrom(src, 0, src.size());
				}

				Toast.makeText(context, R.string.BackupSuccessful, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			Toast.makeText(context, R.string.BackupFailed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes every sub of one text; returns true if any row matched.
	 */
	public boolean deleteSubsByText(int pTid) {
		return database.delete("SubT", "fsub_tid = ?",
				new String[]{String.valueOf(pTid)}) > 0;
	}

	public boolean deleteSubSub(int pSsId) {
		return database.delete("SubSubT", "_id = ?", new String[]{String.valueOf(pSsId)}) > 0;
	}

	public boolean deleteSubSubsBySub(int pSid) {
		return database.delete("SubSubT", "fss_subid = ?", new String[]{String.valueOf(pSid)}) > 0;
	}

	public boolean deleteSubSubsByText(int pTid) {
		return database.delete("SubSubT", "fss_tid = ?", new String[]{String.valueOf(pTid)}) > 0;
	}

	/**
	 * Expects a TextT row with _id pTid. If there is none, moveToFirst finds no row and getInt
	 * throws.
	 */
	public int getSubNo(int pTid) {
		Cursor mCursor =

				database.query(true, "TextT", null,
						"_id = " + pTid, null,
						null, null, null, null);
		assert mCursor != null;
		mCursor.moveToFirst();
		int tmp = mCursor.getInt(mCursor.getColumnIndexOrThrow("sub_no"));
		mCursor.close();
		return tmp;
	}

	/**
	 * Sorted ascending by sorder, so list position follows the order values set by insertSub and
	 * updateSubOrder.
	 */
	public Cursor getSubs(int pTNId) {
		Cursor mCursor =

				database.query("SubT", null,
						"fsub_tid = " + pTNId, null, null, null,
						"sorder");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * There is no orderBy, so SQLite returns the rows in an unspecified order.
	 */
	public Cursor getSubSubs(int pSubId) {
		Cursor mCursor =

				database.query("SubSubT", null,
						"fss_subid = " + pSubId, null, null,
						null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Like getSubNo, this needs the row to exist; the cursor is closed before the text is
	 * returned.
	 */
	public String getSubSubText(int pSsId) {
		Cursor mCursor =

				database.query("SubSubT", null,
						"_id = " + pSsId, null, null,
						null, null, null);
		assert mCursor != null;
		mCursor.moveToFirst();
		String tmp = mCursor.getString(mCursor.getColumnIndexOrThrow("sstext"));
		mCursor.close();
		return tmp;
	}

	/**
	 * Version 1 database named "smallText". onCreate runs only when that file has no schema yet.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "smallText", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// sub_no lives on the text row, while the sub items themselves are in SubT.
			db.execSQL("CREATE TABLE if not exists TextT (_id integer PRIMARY KEY autoincrement,title text,sub_no integer,phone_no text);");

			db.execSQL("CREATE TABLE if not exists SubT (_id integer PRIMARY KEY autoincrement,fsub_tid integer, stitle text,sbody text,sorder integer, stype text);");

			db.execSQL("CREATE TABLE if not exists SubSubT (_id integer PRIMARY KEY autoincrement,sstitle text,fss_subid integer, fss_tid integer, sstext text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
