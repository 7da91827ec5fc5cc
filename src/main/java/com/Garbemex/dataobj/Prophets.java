/*
 * Holds one group of the expandable list: a prophet's name, an id string that AdapterExpandable
 * parses as an int, a hidden id text, and a list of topics. The topics list may be null, which the
 * adapter treats as no children.
 */
package com.Garbemex.dataobj;

import java.util.ArrayList;

public class Prophets {
	private String prophet_name;
	private String prophet_id;
	private String prophetidtexthidden;
	
	public String getProphetidtexthidden() {
		return prophetidtexthidden;
	}

	public void setProphetidtexthidden(String prophetidtexthidden) {
		this.prophetidtexthidden = prophetidtexthidden;
	}
	private ArrayList<Topics> topicsarray;
	
    
	public String getProphet_id() {
		return prophet_id;
	}
	public ArrayList<Topics> getTopicsarray() {
		return topicsarray;
	}

	public void setTopicsarray(ArrayList<Topics> topicsarray) {
		this.topicsarray = topicsarray;
	}
	public void setProphet_id(String prophet_id) {
		this.prophet_id = prophet_id;
	}


	
	public String getProphet_name() {
		return prophet_name;
	}

	public void setProphet_name(String prophet_name) {
		this.prophet_name = prophet_name;
	}

	
	
}
