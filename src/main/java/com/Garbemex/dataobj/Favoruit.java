/*
 * Holds one favourite entry as four strings: topic id, prophet name, topic title and detail text,
 * each with a getter and a setter. FavruitAdapter shows the first three and matches rows by topic
 * id.
 */
package com.Garbemex.dataobj;

public class Favoruit {
	private String topicidfav;
	private String prophetnamefav;
	private String Topictitlefav;
	private String TopicDetail;
	public String getTopicidfav() {
		return topicidfav;
	}
	public void setTopicidfav(String topicidfav) {
		this.topicidfav = topicidfav;
	}
	public String getProphetnamefav() {
		return prophetnamefav;
	}
	public void setProphetnamefav(String prophetnamefav) {
		this.prophetnamefav = prophetnamefav;
	}
	public String getTopictitlefav() {
		return Topictitlefav;
	}
	public void setTopictitlefav(String topictitlefav) {
		Topictitlefav = topictitlefav;
	}
	public String getTopicDetail() {
		return TopicDetail;
	}
	public void setTopicDetail(String topicDetail) {
		TopicDetail = topicDetail;
	}
	
	
	

}
