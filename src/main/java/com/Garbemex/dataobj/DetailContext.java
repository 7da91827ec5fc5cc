package com.Garbemex.dataobj;

/**
 * One detail entry: the id of a topic and the text shown for it.
 */
public class DetailContext {
	/**
	 * Both fields stay null until set. topicID ties this text to its topic.
	 */
	private String topicID;
	private String detail;

	public String getTopicID() {
		return topicID;
	}
	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}

}
