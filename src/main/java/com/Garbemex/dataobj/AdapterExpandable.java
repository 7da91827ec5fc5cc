/*
 * Feeds an ExpandableListView with one group row per Prophets object and one child row per Topics
 * entry, and narrows both through filterData. The constructor copies the given list twice:
 * prophetsArray is what the list shows, and originalList is the full set that each filter starts
 * from. Highlights and arrows are read from DataManager's shared preferences each time a row is
 * drawn, so a bookmark saved elsewhere appears on the next redraw.
 */
package com.Garbemex.dataobj;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garbemex.StoriesOfSahabas.R;

import java.util.ArrayList;

public class AdapterExpandable extends BaseExpandableListAdapter {
	private ArrayList<Prophets> prophetsArray;
	private ArrayList<Prophets> originalList;
	private Context mContext;
	private LayoutInflater minflater;
	private DataManager appdatamanager;

	/**
	 * Reloaded from DataManager each time a group row is drawn; it holds a prophet id, or -1 when
	 * no group bookmark is stored.
	 */
	private int groupbookmark;
	/**
	 * Set by setArrow, then overwritten from DataManager in getGroupView.
	 */
	private int arrowNumber = 0;

	private int arrowmark;
	
	/**
	 * The two values from getchildmark, replaced on every child row draw; -1 in either slot means
	 * no child bookmark.
	 */
	private int[] childbookmarks;


	public AdapterExpandable(Context mContext,
			ArrayList<Prophets> prophetArray) {
		this.mContext = mContext;
		appdatamanager = new DataManager(mContext);
		this.minflater = LayoutInflater.from(mContext);
		// Both lists are fresh ArrayLists, so clearing prophetsArray in filterData does not empty
		// the caller's list or originalList.
		this.prophetsArray = new ArrayList<Prophets>();
		this.prophetsArray.addAll(prophetArray);
		 this.originalList = new ArrayList<Prophets>();
		 this.originalList.addAll(prophetArray);
		
	}
	/**
	 * Names the prophet id whose group shows the up arrow while no arrow bookmark is stored; rows
	 * change only when they are next drawn.
	 */
	public void setArrow(int arrownumber){
		arrowNumber=arrownumber;
		// Stored, since getGroupView reads the arrow choice back from DataManager.
		appdatamanager.setarrowbookmarked(arrownumber);
	}

	@Override
	public Topics getChild(int groupPosition, int childPosition) {
		return prophetsArray.get(groupPosition).getTopicsarray()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Position within the group, so child ids are unique only inside one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childposition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		SubHeadingViewHolder subviewholder;
		childbookmarks=appdatamanager.getchildmark();
		final Topics topicsnewOBJ = getChild(groupPosition, childposition);
		if (convertView == null) {
			subviewholder = new SubHeadingViewHolder();
			convertView = minflater.inflate(R.layout.childrow, null);
			subviewholder.topic_title = (TextView) convertView
					.findViewById(R.id.topictitle);
			subviewholder.tempid=(TextView) convertView.findViewById(R.id.tempid);
			subviewholder.prophettextid=(TextView)convertView.findViewById(R.id.prophetidtext);
			convertView.setTag(subviewholder);
		} else {
			subviewholder = (SubHeadingViewHolder) convertView.getTag();

		}
		// Both stored values must be set and match: slot 0 against the topic id, slot 1 against
		// the topic's prophet id, and a -1 slot stops the check before parseInt. Example: stored
		// {5, 2} colours topic 5 of prophet 2 and no other row.
		if(childbookmarks[0] != -1 && childbookmarks[1] != -1 && childbookmarks[0]==Integer.parseInt(topicsnewOBJ.getTopic_id())&& childbookmarks[1]==Integer.parseInt(topicsnewOBJ.getProphet_id_topic())){
			subviewholder.topic_title.setTextColor(Color.parseColor("#AB4C4A"));
			subviewholder.tempid.setTextColor(Color.parseColor("#AB4C4A"));
			subviewholder.prophettextid.setTextColor(Color.parseColor("#AB4C4A"));
		}
		else{
			// Reset here because a recycled row may still carry the highlight colour.
			subviewholder.topic_title.setTextColor(Color.BLACK);
			subviewholder.tempid.setTextColor(Color.BLACK);
			subviewholder.prophettextid.setTextColor(Color.BLACK);
		}
		subviewholder.topic_title.setText(topicsnewOBJ.getTopics());
		subviewholder.tempid.setText(topicsnewOBJ.getProphet_id_topic());
		subviewholder.prophettextid.setText(topicsnewOBJ.getProphetidtexthidden());
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MainHeadingViewHolder mainheadingholder;
		Prophets prophetMain = prophetsArray.get(groupPosition);

		if (convertView == null) {
			mainheadingholder = new MainHeadingViewHolder();
			convertView = minflater.inflate(R.layout.prophets_row, null);
			mainheadingholder.headingtext = (TextView) convertView
					.findViewById(R.id.headingtext);
			mainheadingholder.downsymboll = (ImageView) convertView
					.findViewById(R.id.downsymboll);
			mainheadingholder.prophitidtext=(TextView) convertView.findViewById(R.id.prophettext);
			convertView.setTag(mainheadingholder);
		} else {
			mainheadingholder = (MainHeadingViewHolder) convertView
					.getTag();
		}
		// The prophet id must parse as an int, or parseInt throws while drawing.
		groupbookmark=appdatamanager.getGroupbookMark();
		if(groupbookmark==Integer.parseInt(prophetMain.getProphet_id())){
			mainheadingholder.headingtext.setTextColor(Color.parseColor("#AB4C4A"));
			mainheadingholder.prophitidtext.setTextColor(Color.parseColor("#AB4C4A"));
		}
		else{
			mainheadingholder.headingtext.setTextColor(Color.BLACK);
			mainheadingholder.prophitidtext.setTextColor(Color.BLACK);
		}
		arrowmark=appdatamanager.getarrowbookMark();
		// With an arrow bookmark stored, every group shows the down arrow; with none, only the
		// group whose id equals getarrowbookmarked shows up. Example: bookmark -1 and stored mark
		// 3 give prophet 3 the up arrow.
		if(arrowmark ==-1){
			mainheadingholder.downsymboll.setBackgroundResource(R.drawable.down_arrow);
			// setArrow stores its value here too, so this reads the latest choice.
			arrowNumber=appdatamanager.getarrowbookmarked();
			if (arrowNumber == Integer.parseInt(prophetMain.getProphet_id())) {
				mainheadingholder.downsymboll.setBackgroundResource(R.drawable.up_arrow);
			}
		}
		else{
			mainheadingholder.downsymboll.setBackgroundResource(R.drawable.down_arrow);
		}
		
		mainheadingholder.headingtext.setText(prophetMain.getProphet_name());
		mainheadingholder.prophitidtext.setText(prophetMain.getProphet_id());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		// A null topics list counts as zero children.
		if (prophetsArray.get(groupPosition).getTopicsarray() != null) {
			size = prophetsArray.get(groupPosition).getTopicsarray().size();
		}
		return size;
	}

	@Override
	public Prophets getGroup(int groupPosition) {
		return prophetsArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return prophetsArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The prophet id, so expanded groups follow their prophet through filterData.
		return Integer.parseInt(prophetsArray.get(groupPosition).getProphet_id());
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class MainHeadingViewHolder {
		TextView headingtext;
		ImageView downsymboll;
		TextView prophitidtext;
	}

	private class SubHeadingViewHolder {
		TextView topic_title;
		TextView tempid;
		TextView prophettextid;
	}
	// ///filter
	public void filterData(String query){
		
		// query must not be null. An empty query restores the full list; otherwise matching
		// ignores case, and a prophet whose name contains the query keeps all its topics. Example:
		// "ali" keeps every topic of a prophet named "Ali" and only topics whose titles match
		// elsewhere.
		query=query.toLowerCase();
		Log.v("MyListAdapter", String.valueOf(prophetsArray.size()));
		
		// Rebuilt from originalList on every call, so filters never stack on earlier results.
		prophetsArray.clear();
		if(query.isEmpty()){
			prophetsArray.addAll(originalList);
		}
		else{
			
			for(Prophets prophet_Search:originalList){
				
				ArrayList<Topics> topicslist = prophet_Search.getTopicsarray();
				// A prophet with no topics list has nothing to match, as in getChildrenCount.
				if(topicslist==null)
					continue;
				ArrayList<Topics> newList = new ArrayList<Topics>();
				for(Topics  topicsearch:topicslist){
					if(topicsearch.getTopics().toLowerCase().contains(query)||prophet_Search.getProphet_name().toLowerCase().contains(query)){
						newList.add(topicsearch);
						
					}
					
				}
				// Prophets with no matching topics drop out of the groups.
				if(newList.size()>0){
					// A new Prophets copy holds the narrowed topics, so the objects in originalList
					// keep their full lists; the hidden id text is not copied.
					Prophets filteredProphet = new Prophets();
					filteredProphet.setProphet_name(prophet_Search.getProphet_name());
					filteredProphet.setProphet_id(prophet_Search.getProphet_id());
					filteredProphet.setTopicsarray(newList);
					prophetsArray.add(filteredProphet);
					
				}
			}
			
		}
		Log.v("MyListAdapter", String.valueOf(prophetsArray.size()));

		// Makes the list re-query counts and redraw its rows.
		notifyDataSetChanged();
		}

	
}
