/*
 * Holds one child row: the topic id, the id of its prophet, its title and a hidden id text.
 * AdapterExpandable parses both ids as ints to match the stored child bookmark.
 */
package com.Garbemex.dataobj;

public class Topics {
	private String prophet_id_topic;
	private String topic_id;
	private String topics;
	
	private String prophetidtexthidden;
	
	
	public String getProphetidtexthidden() {
		return prophetidtexthidden;
	}
	public void setProphetidtexthidden(String prophetidtexthidden) {
		this.prophetidtexthidden = prophetidtexthidden;
	}
	public String getProphet_id_topic() {
		return prophet_id_topic;
	}
	public void setProphet_id_topic(String prophet_id_topic) {
		this.prophet_id_topic = prophet_id_topic;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getTopics() {
		return topics;
	}
	public void setTopics(String topics) {
		this.topics = topics;
	}
	
	
	

}
