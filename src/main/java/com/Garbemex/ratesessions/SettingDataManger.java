/*
 * Saves and loads AppSetting through the private SharedPreferences file "Appsetting_pref".
 * storeAppSetting rewrites that file with the two string fields, and getAppSetting builds a fresh
 * AppSetting from it, using defaults for missing keys.
 */
package com.Garbemex.ratesessions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingDataManger {

	private Context mContext;
	private SharedPreferences pref;
	private Editor prefEditor;

	public SettingDataManger(Context context) {
		mContext = context;
	}

	public void storeAppSetting(AppSetting appsetting) {

		prefEditor = getSharedPrefEditor("Appsetting_pref");
		// Clearing first drops every key in the file, so after each save only the two keys written
		// below remain.
		prefEditor.clear();

		prefEditor.putString("SHOW-Dialog", appsetting.getShowdialog());
		prefEditor.putString("Faltus", appsetting.getFalut());
		

		// commit writes synchronously, and its boolean success result is ignored.
		prefEditor.commit();

		prefEditor = null;
	}

	public AppSetting getAppSetting() {
		AppSetting appsetting = new AppSetting();
		pref = getSharedPref("Appsetting_pref");

		appsetting.setShowdialog(pref.getString("SHOW-Dialog", "DontShow"));
		appsetting.setFalut(pref.getString("Faltus", "ullo"));


		pref = null;
		return appsetting;
	}

	private SharedPreferences getSharedPref(String prefname) {
		return mContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
	}

	private Editor getSharedPrefEditor(String prefname) {
		return mContext.getSharedPreferences(prefname, Context.MODE_PRIVATE)
				.edit();
	}

}
