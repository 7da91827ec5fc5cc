/*
 * Shows favourite entries in a list and filters them by text through Android's Filter. Rows are
 * drawn from favArray, while mOriginalValues keeps the full list. Both start as the list given to
 * the constructor, and publishResults later swaps favArray for the filtered list. Each row's
 * colour is decided when it is drawn, from the favourite bookmark stored in DataManager.
 */
package com.Garbemex.dataobj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.Garbemex.StoriesOfSahabas.R;

import java.util.ArrayList;

public class FavruitAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Favoruit> favArray;
	private ArrayList<Favoruit> mOriginalValues;
	
	private DataManager appdatamanager;

	private int favbookmarkpos;
	
	public FavruitAdapter(Context mContext, ArrayList<Favoruit> favArray) {
		this.mContext = mContext;
		this.favArray = favArray;
		mLayoutInflater = LayoutInflater.from(mContext);
		// This is the same reference as favArray, so the caller's list is the full set that every
		// filter searches.
		mOriginalValues = favArray;
		appdatamanager = new DataManager(mContext);
	}

	@Override
	public int getCount() {
		return favArray.size();
	}

	@Override
	public Favoruit getItem(int position) {
		return favArray.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Holder class containing inflated xml file elements
	 * */
	private static class MyViewContain {
		TextView prophetname;
		TextView topictitle;
		TextView topicid;

	}

	@Override
	public View getView(int position, View convertview, ViewGroup view) {
		MyViewContain containMyview;
		Favoruit favOBJ = getItem(position);

		// A recycled row reuses the holder in its tag instead of looking up its views again.
		if (convertview == null) {
			containMyview = new MyViewContain();
			convertview = mLayoutInflater.inflate(R.layout.favrow, null);
			containMyview.prophetname = (TextView) convertview
					.findViewById(R.id.prophitname);
			containMyview.topictitle = (TextView) convertview
					.findViewById(R.id.topictitle);
			containMyview.topicid = (TextView) convertview
					.findViewById(R.id.topicid);

			convertview.setTag(containMyview);
		} else {
			containMyview = (MyViewContain) convertview.getTag();
		}
		
		// A stored -1, meaning no bookmark, or an index past the end of the full list turns the
		// highlight off for every row.
		favbookmarkpos=appdatamanager.getfavbookmark();
		// The bookmark is an index into the full list, as FavDetailExt stores it, so its entry is
		// matched by topic id and the highlight stays on it when the list is filtered.
		if(favbookmarkpos>=0 && favbookmarkpos<mOriginalValues.size()
				&& mOriginalValues.get(favbookmarkpos).getTopicidfav().equals(favOBJ.getTopicidfav())){
			containMyview.prophetname.setTextColor(Color.parseColor("#AB4C4A"));
			containMyview.topictitle.setTextColor(Color.parseColor("#AB4C4A"));
			containMyview.topicid.setTextColor(Color.parseColor("#AB4C4A"));
		}
		else{
			// Reset because a recycled row may still be coloured.
			containMyview.prophetname.setTextColor(Color.BLACK);
			containMyview.topictitle.setTextColor(Color.BLACK);
			containMyview.topicid.setTextColor(Color.BLACK);
		}
		containMyview.prophetname.setText(favOBJ.getProphetnamefav());
		containMyview.topictitle.setText(favOBJ.getTopictitlefav());
		containMyview.topicid.setText(favOBJ.getTopicidfav());

		return convertview;
	}


	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			// Runs off the UI thread and builds a new result list from mOriginalValues without
			// touching favArray.
			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				ArrayList<Favoruit> FilteredArrList = new ArrayList<Favoruit>();

				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<Favoruit>(favArray); // saves
																					// the
																					// original
																					// data
																					// in
																					// mOriginalValues
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null returns
				 * the mOriginalValues(Original) values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {

					// set the Original result to return
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {
					// Keeps entries whose title or prophet name contains the lowercased text.
					// Example: "umar" keeps an entry whose prophet name is "Umar", whatever its
					// title. Titles and names must not be null.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalValues.size(); i++) {
						String titlesearch = mOriginalValues.get(i)
								.getTopictitlefav();
						String prophetnamesearch=mOriginalValues.get(i).getProphetnamefav();
					
						if ((titlesearch.toLowerCase()).contains(constraint.toString())|| (prophetnamesearch.toLowerCase()).contains(constraint.toString())) {

							// Each match is copied into a new object with no detail text, so the
							// filtered list shares no entries with the full one.
							Favoruit favOBj = new Favoruit();
							favOBj.setProphetnamefav(mOriginalValues.get(i).getProphetnamefav());
							favOBj.setTopictitlefav(mOriginalValues.get(i).getTopictitlefav());
							favOBj.setTopicidfav(mOriginalValues.get(i).getTopicidfav());
							FilteredArrList.add(favOBj);
						}
					}

					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread. An empty constraint hands back mOriginalValues itself, so
				// favArray becomes the full list again.
				favArray = (ArrayList<Favoruit>) results.values;
				notifyDataSetChanged();
			}
		};
		return filter;
	}

	
	

}
