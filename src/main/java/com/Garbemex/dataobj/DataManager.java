/*
 * Reads and writes single-int bookmarks in the app's private SharedPreferences, each kind in its
 * own named file. Every setter clears that file, writes its key and commits synchronously, so a
 * file holds only the latest value. Every getter returns -1 when nothing has been stored. Separate
 * DataManager objects share state only through these files, so all of them see the same values.
 */
package com.Garbemex.dataobj;

import android.content.Context;
import android.content.SharedPreferences;

public class DataManager {

	private Context mContext;
	public static DataManager instance;

	public DataManager(Context ctx) {
		mContext = ctx;
	}


	/**
	 * Both values go out in one commit, so getchildmark never sees one of them updated without the
	 * other.
	 */
	public void setchildmark(int catPos,int smspos) {
		SharedPreferences sms_bookmark = mContext
				.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
		SharedPreferences.Editor mpref = sms_bookmark.edit();
		mpref.clear();
		mpref.putInt("catpos", catPos);
		mpref.putInt("smspos", smspos);

		mpref.commit();
	}

	/**
	 * Returns a new two-slot array on each call: slot 0 from catpos and slot 1 from smspos, each
	 * -1 if unset.
	 */
	public int[] getchildmark() {
		int[] bookmarkdata = new int[2];
		SharedPreferences sms_bookmark = mContext
				.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
		bookmarkdata[0] = sms_bookmark.getInt("catpos", -1);
		bookmarkdata[1] = sms_bookmark.getInt("smspos", -1);

		return bookmarkdata;
	}
	
	public void setGroupbookmark(int pos) {
		SharedPreferences cat_bookmark = mContext
				.getSharedPreferences("cat_bookmark", Context.MODE_PRIVATE);
		SharedPreferences.Editor mpref = cat_bookmark.edit();
		mpref.clear();
		mpref.putInt("bookmark", pos);
		mpref.commit();
	}

	public int getGroupbookMark() {
		SharedPreferences cat_bookmark = mContext
				.getSharedPreferences("cat_bookmark", Context.MODE_PRIVATE);
		
		return cat_bookmark.getInt("bookmark", -1);
	}

	
	public void setarrowbookmark(int pos) {
		SharedPreferences cat_arrowbookmark = mContext
				.getSharedPreferences("arrow_cat_bookmark", Context.MODE_PRIVATE);
		SharedPreferences.Editor mpref = cat_arrowbookmark.edit();
		mpref.clear();
		mpref.putInt("arrowbookmark", pos);
		mpref.commit();
	}

	/**
	 * AdapterExpandable reads this, and any value other than -1 makes every group show the down
	 * arrow.
	 */
	public int getarrowbookMark() {
		SharedPreferences cat_arrowbookmark = mContext
				.getSharedPreferences("arrow_cat_bookmark", Context.MODE_PRIVATE);
		return cat_arrowbookmark.getInt("arrowbookmark", -1);
	}
	
	//bookmark fav
	public void setfavbookmark(int pos) {
		SharedPreferences fav_bookmark = mContext
				.getSharedPreferences("fav_bookmark", Context.MODE_PRIVATE);
		SharedPreferences.Editor mpref = fav_bookmark.edit();
		mpref.clear();
		mpref.putInt("favbookmark", pos);
		mpref.commit();
	}

	/**
	 * FavruitAdapter reads this as an index into the full favourites list and matches that entry
	 * by topic id.
	 */
	public int getfavbookmark() {
		SharedPreferences fav_bookmark = mContext
				.getSharedPreferences("fav_bookmark", Context.MODE_PRIVATE);
		return fav_bookmark.getInt("favbookmark", -1);
	}
	
	/**
	 * Kept in a separate file from setarrowbookmark, so the two arrow values are independent.
	 */
	public void setarrowbookmarked(int pos) {
		SharedPreferences bookMarked = mContext
				.getSharedPreferences("mark", Context.MODE_PRIVATE);
		SharedPreferences.Editor mpref = bookMarked.edit();
		mpref.clear();
		mpref.putInt("mark", pos);
		mpref.commit();
	}

	public int getarrowbookmarked() {
		SharedPreferences bookMarked = mContext
				.getSharedPreferences("mark", Context.MODE_PRIVATE);
		return bookMarked.getInt("mark", -1);
	}
}
