/*
 * Stores one game user and a time per game type in a local SQLite database, through an inner
 * SQLiteOpenHelper that creates both tables on first use. A caller builds the adapter, calls
 * open() to get the handle in the db field, uses the user or game methods, and ends with close().
 * insertUser and the game methods dereference db directly, so they throw if open() was not called
 * first. The user queries treat the user table as holding a single row and use whichever row comes
 * first.
 */
package t2v.app.game.bubble.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Date;

import t2v.app.game.bubble.com.LinkApp;

public class DBAdapter {
	
	// define DB Information
	private static final String DATABASE_NAME = LinkApp.GAME_DB_NAME;
	private static final int DATABASE_VERSION = 1;
	
	// define column names 
	public static final String KEY_USER_ID = "user_id" ; 
	public static final String KEY_NICKNAME = "nickname" ;		
	public static final String KEY_JOIN_DATE = "join_date" ;
	public static final String KEY_GAME_TYPE = "game_type" ;
	public static final String KEY_REG_DATE = "reg_date" ;
	public static final String KEY_GAME_TIME = "game_time" ;
	
	// define table name 
	private static final String GAME_USER_INFO_TABLE = "tbl_user_info";
	private static final String GAME_INFO_TABLE = "tbl_game_info";
	
	// define Sql Statement 
	private static final String DATABASE_CREATE_GAME_USER =
			" create table " + GAME_USER_INFO_TABLE +  " ( " 
			      + KEY_USER_ID + "  text , " 
			      + KEY_NICKNAME + "  text , " 
			      + KEY_JOIN_DATE + "  long   "   
			+ ")  " ;	
	
	/**
	 * game_type has no declared type but is the primary key, so a second row with the same type
	 * collides; this is what lets setGameTime overwrite through replace.
	 */
	private static final String DATABASE_CREATE_GAME_INFO =
			" create table " + GAME_INFO_TABLE +  " ( " 
			      + KEY_GAME_TYPE + "  primary key  , " 
			      + KEY_GAME_TIME + "  long , " 
			      + KEY_REG_DATE + "  long   "   
			+ ")  " ;	
	
	private Context context ; 
	private SQLiteDatabase db ;
	private LinkDBOpenHelper dbHelper ;
	
	public DBAdapter(Context _context) {
		this.context = _context ; 
		dbHelper = new LinkDBOpenHelper(context , DATABASE_NAME , null, DATABASE_VERSION) ;
	}
	
	public void close() {
		if ( db != null ) 
			db.close();
	}
	
	public void open(){
		try {
			// If a writable handle can't be had, the code falls back to a read-only one and only
			// logs the error, so later writes fail.
			db = dbHelper.getWritableDatabase(); 
		} catch( SQLiteException ex) {
			Log.d("msg", "DB Open Error ==> " + ex.getMessage());
		    db = dbHelper.getReadableDatabase(); 
		}
	}
	
	/* User Table */
	public long insertUser(String nickName) {
		// user_id and nickname both get the nickname, and join_date gets the current time in epoch
		// milliseconds. insert returns the new row id, or -1 when it fails.
		ContentValues newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_USER_ID, nickName);
		newTaskvalues.put(KEY_NICKNAME, nickName);
		newTaskvalues.put(KEY_JOIN_DATE, new Date(System.currentTimeMillis()).getTime());
		return  db.insert(GAME_USER_INFO_TABLE, null, newTaskvalues);
	}
	
	public boolean isUser() {
		boolean rtnValue = false;
		StringBuffer sqlStmt = new StringBuffer() ;
		sqlStmt.append(" SELECT  *  ")
		.append("  FROM  ").append(GAME_USER_INFO_TABLE);
		
		try { 
		    Cursor cursor = db.rawQuery(sqlStmt.toString(), null);
			// Any row at all counts as a user; the contents of the table are not checked.
			if ( cursor != null  && cursor.getCount() > 0 ) {
				rtnValue = true; 
			} else { 
				rtnValue = false;
			}
			if ( cursor != null ) cursor.close();
		}
		catch( Exception e) {
			Log.d("msg", "User  Not Exists" );
			rtnValue = false; 
		}		
		return rtnValue;
	}
	
	public String getNickName() {
		String rtnValue = "";
		StringBuffer sqlStmt = new StringBuffer() ;
		sqlStmt.append(" SELECT  *  ")
		.append("  FROM  ").append(GAME_USER_INFO_TABLE);
		
		try { 
		    Cursor cursor = db.rawQuery(sqlStmt.toString(), null);
			// On an empty table moveToFirst returns false and getString throws, and the catch
			// below turns that into an empty string.
			if ( cursor != null  ) {
				cursor.moveToFirst();
				rtnValue = cursor.getString( cursor.getColumnIndex(KEY_NICKNAME )); 
				cursor.close();
			} 
		}
		catch( Exception e) {
			Log.d("msg", "User  Not Exists:" + e.getMessage() );
			rtnValue = ""; 
		}		
		return rtnValue;
	}

	/* Game Table */
	/**
	 * Best time kept for a game type (for example C10), or -1 when none is kept yet.
	 */
	public long getGameTime(String gameType) {
		long rtnValue = -1;
		// replace keeps one row per type, so this reads the value from the most recent setGameTime
		// call. The bound ? parameter keeps gameType out of the SQL text.
		Cursor cursor = db.rawQuery("SELECT " + KEY_GAME_TIME + " FROM " + GAME_INFO_TABLE + " WHERE " + KEY_GAME_TYPE + " = ?", new String[] { gameType });
		if (cursor.moveToFirst()) {
			rtnValue = cursor.getLong(0);
		}
		cursor.close();
		return rtnValue;
	}

	/**
	 * Keeps gameTime as the time of the game type, replacing the one kept before.
	 */
	public long setGameTime(String gameType, long gameTime) {
		ContentValues newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_GAME_TYPE, gameType);
		newTaskvalues.put(KEY_GAME_TIME, gameTime);
		newTaskvalues.put(KEY_REG_DATE, System.currentTimeMillis());
		// replace deletes any row with the same game_type and inserts this one, so reg_date is
		// refreshed on each call. Example: setGameTime("C10", 42000) called twice leaves one row
		// holding 42000. Returns the row id, or -1 on failure.
		return db.replace(GAME_INFO_TABLE, null, newTaskvalues);
	}

	private static class LinkDBOpenHelper extends SQLiteOpenHelper { 
		
		public LinkDBOpenHelper( Context context, String name,  SQLiteDatabase.CursorFactory factory,  int version) {
			super(context, name, factory, version);
		}
		
		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Runs only when the database file is first created, so later changes to these create
			// statements do not reach an existing file.
			_db.execSQL(DATABASE_CREATE_GAME_USER);
			_db.execSQL(DATABASE_CREATE_GAME_INFO);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase _db,  int oldVersion, int newVersion) {
		}
	}
}
