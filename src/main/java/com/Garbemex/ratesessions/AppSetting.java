/*
 * Mutable holder of app settings with one getter and setter per field and no checks, so any value,
 * null included, is accepted. SettingDataManger persists only showdialog and falut, so an object
 * read back through getAppSetting has the other fields at null or 0.
 */
package com.Garbemex.ratesessions;

public class AppSetting {
	/**
	 * Defaults to 0 and is never written to preferences.
	 */
	private int arabicFont;
	private String arabicFontColor;
	private String arabicFontColorName;
	private String arabicFontStyleName;
	private String arabicFontStyle;
	private String checkedvalue;
	private String falut;
	private String showdialog;
	
	
	
	/**
	 * Stored under the key "SHOW-Dialog"; reading with no saved value yields "DontShow".
	 */
	public String getShowdialog() {
		return showdialog;
	}
	public void setShowdialog(String showdialog) {
		this.showdialog = showdialog;
	}
	/**
	 * Stored under the key "Faltus"; reading it back yields "ullo" when the key is absent.
	 */
	public String getFalut() {
		return falut;
	}
	public void setFalut(String falut) {
		this.falut = falut;
	}
	public String getCheckedvalue() {
		return checkedvalue;
	}
	public void setCheckedvalue(String checkedvalue) {
		this.checkedvalue = checkedvalue;
	}
	
	
	public String getArabicFontStyle() {
		return arabicFontStyle;
	}
	public void setArabicFontStyle(String arabicFontStyle) {
		this.arabicFontStyle = arabicFontStyle;
	}
	public String getArabicFontStyleName() {
		return arabicFontStyleName;
	}
	public void setArabicFontStyleName(String arabicFontStyleName) {
		this.arabicFontStyleName = arabicFontStyleName;
	}
	public String getArabicFontColorName() {
		return arabicFontColorName;
	}
	public void setArabicFontColorName(String arabicFontColorName) {
		this.arabicFontColorName = arabicFontColorName;
	}
	public String getArabicFontColor() {
		return arabicFontColor;
	}
	public void setArabicFontColor(String arabicFontColor) {
		this.arabicFontColor = arabicFontColor;
	}
	public int getArabicFont() {
		return arabicFont;
	}
	public void setArabicFont(int arabicFont) {
		this.arabicFont = arabicFont;
	}
	


}
