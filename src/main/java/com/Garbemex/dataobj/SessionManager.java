/*
 * Keeps three shared lists of Prophets, DetailContext and Favoruit objects in one object, created
 * on the first getInstance call and returned by every later call. Each list is stored and returned
 * by reference and stays null until its setter runs.
 */
package com.Garbemex.dataobj;

import java.util.ArrayList;

public class SessionManager {
private ArrayList<Prophets> categoryarray;
private ArrayList<DetailContext> detailContextArray;
private ArrayList<Favoruit> favoruitarray;

public ArrayList<Favoruit> getFavoruitarray() {
	return favoruitarray;
}

public void setFavoruitarray(ArrayList<Favoruit> favoruitarray) {
	this.favoruitarray = favoruitarray;
}

public ArrayList<DetailContext> getDetailContextArray() {
	return detailContextArray;
}

public void setDetailContextArray(ArrayList<DetailContext> detailContextArray) {
	this.detailContextArray = detailContextArray;
}

public ArrayList<Prophets> getCategoryarray() {
	return categoryarray;
}

public void setCategoryarray(ArrayList<Prophets> categoryarray) {
	this.categoryarray = categoryarray;
}


public static SessionManager instance;
public static SessionManager getInstance() {
	if (instance == null) {
		instance = new SessionManager();
	}
	return instance;
}

}
