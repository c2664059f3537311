/*
 * Stores a list of TV channels and their schedule links in a SQLite table, and records in
 * SharedPreferences that the list was filled. insertChanel writes the built-in name and link
 * arrays pairwise, insertFavorite writes a caller's ItemMenu list, and queryMenu reads every row
 * back as ItemMenu in table order. Both inserts end by setting the isFirst preference to 6, the
 * same number passed as the database version. An upgrade drops and recreates the channel table, so
 * its rows must be inserted again afterwards.
 */
package com.dorrera.nontonbolalive.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrera.nontonbolalive.R;

import java.util.ArrayList;

public class DBUtility extends SQLiteOpenHelper {

	static String  DB_Name = "jadwaltv";

	// Table Name
	String TABLE_CHANEL = "chanel_table";
	String TABLE_MAINMENU = "menu_utama";



	/**
	 * chanel and link are NOT NULL, so a row with a null value is rejected; db.insert reports this
	 * by returning -1 rather than by throwing.
	 */
	String CREATE_TABLE_CHANEL = "CREATE TABLE if not exists " + TABLE_CHANEL + " (no INTEGER PRIMARY KEY AUTOINCREMENT, chanel TEXT NOT NULL, link TEXT NOT NULL);";
	String CREATE_TABLE_MAINMENU = "CREATE TABLE if not exists " + TABLE_MAINMENU + " (no INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, icon INTEGER, type INTEGER, id INTEGER);";
	String[] menuItem={"JADWAL","Sepakbola","Bein Sport 1","Bein Sport 2","Bein Sport 3","KLASEMEN","Premier League","Seri A","La Liga","Bundesliga"};
	int[] type={0,1,1,1,0,1,1,1};
	/**
	 * chanel and chanelLink are parallel arrays of 17 entries each, with index i of one pairing
	 * index i of the other. The first entry's link is "bola" rather than a web address.
	 */
	String chanel[] = {"SEPAKBOLA","RCTI","SCTV","METRO TV","ANTV","TRANS TV","TRANS 7","GLOBAL TV","INDOSIAR","MNC TV","TVONE","KOMPAS TV","NET","RTV","INEWS","JAKTV","DAAITV"};
	String chanelLink[] = {"bola","https://www.jadwaltv.net/channel/rcti","https://www.jadwaltv.net/channel/sctv",
			"https://www.jadwaltv.net/channel/metrotv","https://www.jadwaltv.net/channel/antv","https://www.jadwaltv.net/channel/transtv",
			"https://www.jadwaltv.net/channel/trans7","https://www.jadwaltv.net/channel/gtv","https://www.jadwaltv.net/channel/indosiar",
			"https://www.jadwaltv.net/channel/mnctv","https://www.jadwaltv.net/channel/tvone",
			"https://www.jadwaltv.net/channel/kompastv","https://www.jadwaltv.net/channel/nettv","https://www.jadwaltv.net/channel/rtv",
			"https://www.jadwaltv.net/channel/inewstv","http://www.dokitv.com/jadwal-jaktv","http://www.dokitv.com/jadwal-daaitv"};
	
	int[] iconChanel = {R.drawable.ic_sepakbola,R.drawable.ic_rcti,R.drawable.ic_sctv};
	Context context;


	public DBUtility(Context context) {
		// Version 6. Raising this number makes onUpgrade drop the channel table.
		super(context, DB_Name, null, 6);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// Only the channel table is created here.
			db.execSQL(CREATE_TABLE_CHANEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends rows without clearing the table. No unique constraint exists beyond no, so repeated
	 * calls or a call after insertChanel store duplicates.
	 */
	public void insertFavorite(ArrayList<ItemMenu> array){
		SQLiteDatabase db = this.getWritableDatabase();

		for(int i=0;i<array.size();i++){
			try {
				ContentValues cv=new ContentValues();
				cv.put("chanel", array.get(i).chanel);
				cv.put("link", array.get(i).link);
				db.insert(TABLE_CHANEL, null, cv);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		updatePref();
	}
	
	public void insertChanel(){

		SQLiteDatabase db = this.getWritableDatabase();

		// The loop follows chanel's length, so chanelLink must be at least as long.
		for(int i=0;i<chanel.length;i++){
			try {
				ContentValues cv=new ContentValues();
				cv.put("chanel", chanel[i]);
				cv.put("link", chanelLink[i]);
				db.insert(TABLE_CHANEL, null, cv);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		updatePref();
	}

	private void updatePref() {
		// Marks the preference file "first" with isFirst = 6 after either insert. commit writes it
		// synchronously.
		SharedPreferences pref = context.getSharedPreferences("first",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("isFirst", 6);
		editor.commit();
	}

	public ArrayList<ItemMenu> queryMenu(){
		ArrayList<ItemMenu> array=new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + TABLE_CHANEL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// An empty table makes moveToFirst return false, giving an empty list. Columns 1 and 2 are
		// chanel and link, following the create order no, chanel, link.
		if (cursor.moveToFirst()) {

			do {
				ItemMenu item = new ItemMenu();
				item.chanel = cursor.getString(1);
				item.link=cursor.getString(2);
				array.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return array;
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored row, including those from insertFavorite, is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANEL);

		// Create tables again
		onCreate(db);
	}

}
