/*
 * Shows a full-screen splash and opens a private SQLite store with three tables, then loads any
 * cached index and detail rows from it. If both the index and detail tables hold rows, the two
 * lists go to the SessionManager singleton after a short delay and ExpandableIndex starts. If
 * either table is empty and the device is online, an AsyncTask downloads index and detail JSON,
 * parses it into Prophets/Topics and DetailContext lists, stores rows not yet present and hands
 * the lists over the same way. When offline or on failure, a dialog opens Wi-Fi settings and
 * retries later. The prophets_array and detailcontextarray fields are shared by onCreate, the
 * background task and the store methods, and dbinsertioncheck must run first because it sets db.
 */
package com.Garbemex.StoriesOfSahabas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.Garbemex.Handler.ServiceHandler;
import com.Garbemex.dataobj.DetailContext;
import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.SessionManager;
import com.Garbemex.dataobj.Topics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {
	private View splash;
	private Handler mHandler;
	private SessionManager sessionmanager;
	/**
	 * Wait after opening Wi-Fi settings before checking the connection again and retrying.
	 */
	private final static int Delay_Time=6000;
	private final static int Splash_Delay_Time=3000;
	/**
	 * Written from the store in onCreate and from the download on the task's background thread,
	 * then read in onPostExecute; null there marks a failed download.
	 */
	private ArrayList<Prophets>prophets_array;
	private ArrayList<DetailContext>detailcontextarray;

	private SQLiteDatabase db;
	private ServiceHandler servicehandler;
	private ProgressDialog pDialog;
	private static String indexURL="http://content.example/admin/S_SahabasEng/SoSahabasEng_process.php?action=Index";
	private static String detailurl="http://content.example/admin/S_SahabasEng/SoSahabasEng_process.php?action=ContentAll";



	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//============Set fullscreen view======================================================================

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.splashactivity);
		splash=findViewById(R.id.splash);
		splash.setOnClickListener(this);

		try
		{
			// Opens the store and creates the tables before AccessViews and the two selects, which
			// all depend on db or the helpers it sets.
			dbinsertioncheck();
			AccessViews();
			prophets_array=dataselectionlist();
			detailcontextarray=detailcontextselection();


			// The network is skipped only when both the prophits and contextdetail tables already
			// hold rows. Cached data goes to the session after a Splash_Delay_Time (3000 ms) splash.
			if(!prophets_array.isEmpty()&&!detailcontextarray.isEmpty())
			{
				mHandler.postDelayed(new Runnable() 
				{

					@Override
					public void run() 
					{
						sessionmanager.setCategoryarray(prophets_array);
						sessionmanager.setDetailContextArray(detailcontextarray);
						Intent movetonext=new Intent(SplashActivity.this,ExpandableIndex.class);
						finish();
						startActivity(movetonext);
					}
				}, Splash_Delay_Time);

			}
			else if(servicehandler.isOnline())
			{
				mHandler.postDelayed(new Runnable() 
				{

					@Override
					public void run() 
					{
						new getCategoryData().execute();
					}
				}, Splash_Delay_Time);
			}
			else
			{


				
				// onCreate already runs on the main thread, so this shows the connection dialog
				// straight away.
				runOnUiThread(new Runnable() 
				{

					@Override
					public void run() 
					{
						networkconnectioncheck();

					}
				});
			}

		}

		catch(Exception e){

			// Any exception while opening or reading the store also ends in the connection dialog,
			// as if the network were down.
			runOnUiThread(new Runnable() 
			{

				@Override
				public void run() 
				{
					networkconnectioncheck();

				}
			});
		}
	}//End OnCreate

	/**
	 * Creates the helpers used by the branches in onCreate: servicehandler for the online check
	 * and downloads, mHandler for the delayed runnables, and the shared session.
	 */
	private void AccessViews() {
		servicehandler=new ServiceHandler(this);
		mHandler=new Handler();
		sessionmanager=SessionManager.getInstance();

	}

	/**
	 * Downloads and stores the data off the main thread while a non-cancelable progress dialog
	 * blocks the splash; onPostExecute then routes to the index or the error dialog.
	 */
	private class getCategoryData extends AsyncTask<Void, Integer, Void>
	{
		int myProgress;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();



		}

		@Override
		protected Void doInBackground(Void... arg0) {



			// Making a request to url and getting response
			String jsonStr = servicehandler.makeServiceCall(indexURL, 1);
			String detailJsonStr=servicehandler.makeServiceCall(detailurl, 1);

			// Only the index response is tested for the error marker; when it passes, both lists
			// are parsed and the three tables are updated in a fixed order: detail, prophits, then
			// topics.
			if (!jsonStr.contains("!Error!")) 
			{


				prophets_array=prophetsFromJson(jsonStr);
				detailcontextarray=detailContextFromJson(detailJsonStr);	


				detailContextUpdation(detailcontextarray);
				prophitsdataupdation(prophets_array);
				topicsdataupdation(prophets_array);




			} 
			else 
			{
				prophets_array=null;
				detailcontextarray=null;
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				pDialog.dismiss();
				pDialog.cancel();

				// The parsers return empty lists rather than null, so an empty or unparsable
				// download still leads to ExpandableIndex; only the error marker takes this
				// branch.
				if(detailcontextarray==null ||prophets_array==null)
				{


					
					runOnUiThread(new Runnable() 
					{

						@Override
						public void run() 
						{
							networkconnectioncheck();

						}
					});
				}
				else
				{



					sessionmanager.setDetailContextArray(detailcontextarray);

					sessionmanager.setCategoryarray(prophets_array);
					Intent movetonext=new Intent(SplashActivity.this,ExpandableIndex.class);
					finish();
					startActivity(movetonext);
				}


			}


			catch(Exception e)
			{


				runOnUiThread(new Runnable() 
				{

					@Override
					public void run() 
					{
						networkconnectioncheck();

					}
				});
			}


		}




	}







	/**
	 * Expects a JSON array of objects with T_Id and Detail keys. A missing key or bad JSON is
	 * caught, and the items parsed before the failure are returned; a null string gives an empty
	 * list and a log entry.
	 */
	private ArrayList<DetailContext>detailContextFromJson(String jsonstring)
	{
		ArrayList<DetailContext> templist=new ArrayList<DetailContext>();

		if (jsonstring != null) 
		{
			try 
			{

				JSONArray jarray=new JSONArray(jsonstring);
				for(int i=0; i<jarray.length();i++)
				{
					JSONObject jsonObject=jarray.getJSONObject(i);
					DetailContext detailcontext_obj=new DetailContext();
					detailcontext_obj.setTopicID(jsonObject.getString("T_Id"));
					detailcontext_obj.setDetail(jsonObject.getString("Detail"));
					templist.add(detailcontext_obj);

				}//End Array

			} catch (Exception e) {

				e.printStackTrace();
			}
		} 
		else 
		{
			Log.e("ServiceHandler", "Couldn't get any data from the url");


		}
		return templist;

	}		


	/**
	 * Parses the index array, where each entry's Topics value is itself an array of topics. For
	 * example, {"Id":"3","Title":"A","Topics":[{"Id":"3","C_Id":"10","Title":"T"}]} gives one
	 * Prophets with id 3 holding one Topics with prophet id 3, topic id 10 and hidden id 3. On an
	 * exception, the prophets completed so far are returned.
	 */
	private ArrayList<Prophets>prophetsFromJson(String jsonstring)

	{

		ArrayList<Prophets> templist=new ArrayList<Prophets>();

		if (jsonstring != null) 
		{
			try 
			{

				JSONArray jarray=new JSONArray(jsonstring);
				for(int i=0; i<jarray.length();i++)
				{
					JSONObject jsonObject=jarray.getJSONObject(i);
					Prophets prophets_obj=new Prophets();
					prophets_obj.setProphet_id(jsonObject.getString("Id"));
					prophets_obj.setProphet_name(jsonObject.getString("Title"));


					// getString yields the text form of the nested array, which is parsed again
					// here, so Topics may arrive as an array or as a string holding one.
					JSONArray subJobj=new JSONArray(jsonObject.getString("Topics"));

					ArrayList<Topics> topics_array=new ArrayList<Topics>();

					for(int j=0; j<subJobj.length();j++)
					{
						JSONObject SubJsonOBJ=subJobj.getJSONObject(j);
						Topics topicsOBJ=new Topics();

						topicsOBJ.setProphet_id_topic(SubJsonOBJ.getString("Id"));
						topicsOBJ.setTopic_id(SubJsonOBJ.getString("C_Id"));
						topicsOBJ.setTopics(SubJsonOBJ.getString("Title"));
						// Each topic gets a copy of its parent's id, whatever its own Id field
						// holds.
						topicsOBJ.setProphetidtexthidden(prophets_obj.getProphet_id());


						topics_array.add(topicsOBJ);

					}
					prophets_obj.setTopicsarray(topics_array);

					templist.add(prophets_obj);

				}//End Array

			} catch (Exception e) {

				e.printStackTrace();
			}
		} 
		else 
		{
			Log.e("ServiceHandler", "Couldn't get any data from the url");


		}
		return templist;
	}


	/**
	 * The tables have no keys or unique constraints, so repeated rows are avoided only by the
	 * lookups in the updation methods; IF NOT EXISTS keeps existing rows across launches.
	 */
	private void dbinsertioncheck()
	{

		db=openOrCreateDatabase("StorageDB", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS prophits(prophit_id VARCHAR,prophit_name VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS topics(topic_id VARCHAR,topic_name VARCHAR,prophit_id VARCHAR,prophit_id_hidden VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS contextdetail(topic_id_detail VARCHAR,topicdetail VARCHAR);");


	}


	/**
	 * Inserts every item with bound parameters, one statement per row and no transaction.
	 */
	private void contextdetailentry(ArrayList<DetailContext> contextdetail) {

		for(int i=0;i<contextdetail.size();i++)
		{
			String detail_topic_id=contextdetail.get(i).getTopicID();
			String detail_topicname=contextdetail.get(i).getDetail();
			db.execSQL("INSERT INTO contextdetail VALUES(?,?);", new Object[]{detail_topic_id, detail_topicname});
			Log.d("detailcontext"," succeessfull insertion");
		}



	}
	/**
	 * When the table is empty, everything goes in through contextdetailentry. Otherwise each list
	 * item whose topic id is not stored is inserted, and stored rows missing from the list are
	 * neither updated nor deleted.
	 */
	private void detailContextUpdation(ArrayList<DetailContext> contextarray)
	{
		// the index is shared across cursor rows, so the list is walked only once
		int i=0;
		Cursor cd = db.rawQuery("SELECT * FROM contextdetail", null);
		if(cd.getCount()>0)
		{

			while(cd.moveToNext())
			{

				// Example: with 2 stored rows and a list with ids a, b and c where only a is
				// stored, the first cursor row runs i from 0 to 2 and inserts b and c; on the
				// second row i is already 3, so nothing happens.
				for(;i<contextarray.size();i++)
				{

					String changing_id=detailcontextarray.get(i).getTopicID();

					Cursor c = db.rawQuery("SELECT topic_id_detail FROM contextdetail"
							+ " where topic_id_detail= ?", new String[]{changing_id});

					if(!c.moveToFirst())
					{
						String topic_id=contextarray.get(i).getTopicID();
						String topicheading_name=contextarray.get(i).getDetail();
						db.execSQL("INSERT INTO contextdetail"
								+ " VALUES(?,?);", new Object[]{topic_id, topicheading_name});
						Log.d("topics", " check succeessfull insertion");

					}
					c.close();

				}
			}


		}
		else
		{
			contextdetailentry(contextarray);
		}
		cd.close();



	}
	/**
	 * Reads columns by position, so the column order must match the CREATE TABLE in
	 * dbinsertioncheck: topic id first, detail second.
	 */
	private ArrayList<DetailContext>detailcontextselection()
	{

		Cursor c = db.rawQuery("SELECT * FROM contextdetail", null);
		ArrayList<DetailContext> detailrecordarray=new ArrayList<DetailContext>();
		while(c.moveToNext())
		{

			DetailContext detailrecord=new DetailContext();
			String topicid=c.getString(0);
			String detail=c.getString(1);
			detailrecord.setTopicID(topicid);
			detailrecord.setDetail(detail);
			detailrecordarray.add(detailrecord);

		}
		c.close();

		return detailrecordarray;

	}
	/**
	 * Builds the cached index: for each prophits row, it attaches the topics rows whose first
	 * column, topic_id, equals that row's prophet id.
	 */
	private ArrayList<Prophets>dataselectionlist()
	{

		Cursor c = db.rawQuery("SELECT * FROM prophits", null);
		ArrayList<Prophets> prophitsrecordarray=new ArrayList<Prophets>();

		while(c.moveToNext())
		{

			Prophets prophitsRecord=new Prophets();
			String prophet_id=c.getString(0);
			String prophetsname=c.getString(1);
			prophitsRecord.setProphet_name(prophetsname);
			prophitsRecord.setProphet_id(prophet_id);

			ArrayList<Topics>topicArray=new ArrayList<Topics>();

			Cursor topiccursor = db.rawQuery("SELECT * FROM topics  where topic_id= ?",
					new String[]{String.valueOf(prophet_id)});
			if(topiccursor.moveToFirst())
			{




				do {

					Topics topicsOBJ=new Topics();

					// Positions follow the topics table order: topic_id, topic_name, prophit_id;
					// the fourth column is not read, and the hidden id comes from the parent row
					// instead.
					String topic_id_topics=topiccursor.getString(0);
					String topicName=topiccursor.getString(1);
					String prophits_id_topic=topiccursor.getString(2);

					topicsOBJ.setTopics(topicName);
					topicsOBJ.setTopic_id(topic_id_topics);
					topicsOBJ.setProphet_id_topic(prophits_id_topic);
					topicsOBJ.setProphetidtexthidden(prophitsRecord.getProphet_id());

					topicArray.add(topicsOBJ);

				} while (topiccursor.moveToNext());


			}
			topiccursor.close();


			prophitsRecord.setTopicsarray(topicArray);

			prophitsrecordarray.add(prophitsRecord);

		}
		c.close();

		return prophitsrecordarray;

	}
	/**
	 * Writes every topic of every prophet, with the owning prophet's id in the prophit_id_hidden
	 * column.
	 */
	private void topicstableentry(ArrayList<Prophets> prophitsArray) {
		for(int i=0;i<prophitsArray.size();i++)
		{

			for(int j=0;j<prophitsArray.get(i).getTopicsarray().size();j++)
			{

				String topic_id=prophitsArray.get(i).getTopicsarray().get(j).getTopic_id();
				String topicname=prophitsArray.get(i).getTopicsarray().get(j).getTopics();
				String prophit_id=prophitsArray.get(i).getTopicsarray().get(j).getProphet_id_topic();

				String prophit_id_hidden=prophitsArray.get(i).getProphet_id();

				db.execSQL("INSERT INTO topics"
						+ " VALUES(?,?,?,?);", new Object[]{topic_id, topicname, prophit_id, prophit_id_hidden});
				Log.d("topics", " succeessfull insertion");

			}

		}
	}

	/**
	 * Same scheme as detailContextUpdation: topics whose prophit_id is not yet stored are
	 * inserted. Otherwise, on an empty table, all topics are inserted.
	 */
	private void topicsdataupdation(ArrayList<Prophets> prophitsArray) {

		// the indices are shared across cursor rows, so the list is walked only once; j starts
		// again for each prophet
		int i=0;
		int j=0;
		Cursor cd = db.rawQuery("SELECT * FROM topics", null);
		if(cd.getCount()>0)
		{

			while(cd.moveToNext())
			{

				for(;i<prophitsArray.size();i++)
				{

					for(j=0;j<prophitsArray.get(i).getTopicsarray().size();j++)
					{

						// The lookup is by the topic's prophit_id value, so a topic whose value is
						// already stored is skipped even if its topic_id is new.
						String changing_id=prophets_array.get(i).getTopicsarray().get(j).getProphet_id_topic();

						Cursor c = db.rawQuery("SELECT prophit_id FROM topics"
								+ " where prophit_id= ?", new String[]{changing_id});

						if(!c.moveToFirst())
						{
							String topic_id=prophitsArray.get(i).getTopicsarray().get(j).getTopic_id();
							String topicheading_name=prophitsArray.get(i).getTopicsarray().get(j).getTopics();
							String prophit_id=prophitsArray.get(i).getTopicsarray().get(j).getProphet_id_topic();
							String prophit_id_hidden=prophitsArray.get(i).getProphet_id();

							db.execSQL("INSERT INTO topics"
									+ " VALUES(?,?,?,?);", new Object[]{topic_id, topicheading_name, prophit_id, prophit_id_hidden});
							Log.d("topics", " check succeessfull insertion");

						}
						c.close();

					}
				}
			}


		}
		else
		{
			topicstableentry(prophitsArray);
		}
		cd.close();

	}

	private void prophitsdataentry(ArrayList<Prophets> prophitsArray) {
		for(int i=0;i<prophitsArray.size();i++)
		{
			String prophit_id=prophitsArray.get(i).getProphet_id();
			String prophitsname=prophitsArray.get(i).getProphet_name();

			db.execSQL("INSERT INTO prophits"
					+ " VALUES(?,?);", new Object[]{prophit_id, prophitsname});
			Log.d("prophits", " succeessfull insertion");
		}
	}
	/**
	 * Same scheme for the index rows: bulk insert into an empty table, otherwise insert only ids
	 * that are not found.
	 */
	private void prophitsdataupdation(ArrayList<Prophets> prophitsArray) 
	{

		// the index is shared across cursor rows, so the list is walked only once
		int i=0;
		Cursor cd = db.rawQuery("SELECT * FROM prophits", null);
		if(cd.getCount()>0)
		{
			while(cd.moveToNext())
			{
				for(;i<prophitsArray.size();i++)
				{
					String idjson=prophitsArray.get(i).getProphet_id();

					Cursor c = db.rawQuery("SELECT prophit_id FROM prophits where prophit_id= ?", new String[]{idjson});

					if(!c.moveToFirst())
					{
						String prophit_id=prophitsArray.get(i).getProphet_id();
						String prophit_name=prophitsArray.get(i).getProphet_name();
						db.execSQL("INSERT INTO prophits"
								+ " VALUES(?,?);", new Object[]{prophit_id, prophit_name});
						Log.d("prophits", "check  succeessfull insertion");

					}
					c.close();

				}
			}


		}
		else
		{
			prophitsdataentry(prophitsArray);
		}
		cd.close();

	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap, so the user must choose Try Again
	 * or Exit.
	 */
	@SuppressLint("InlinedApi")
	private void networkconnectioncheck()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,android.R.style.Theme_Holo_Light_Dialog));
		// set title
		alertDialogBuilder.setTitle("Network Connection error");

		// set dialog message
		alertDialogBuilder
		.setMessage("Please check your network coonection")
		.setCancelable(false)
		.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// open the Wi-Fi settings, then retry the download if online by then, else ask again
				Intent connectionintent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(connectionintent);
				mHandler.postDelayed(new Runnable() 
				{

					@Override
					public void run() 
					{
						if(servicehandler.isOnline())
							new getCategoryData().execute();
						else
							networkconnectioncheck();
					}
				}, Delay_Time);
			}
		})
		.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {

				// Exit closes only this activity; the app stays on whatever screen lies below it.
				dialog.dismiss();
				dialog.cancel();
				finish();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Moves on to the index and closes the splash; onClick removes it from mHandler's queue.
	 */
	private Runnable changeAct=new Runnable() 
	{

		@Override
		public void run() 
		{
			Intent movetonext=new Intent(SplashActivity.this,ExpandableIndex.class);
			finish();
			startActivity(movetonext);
			finish();
		}
	};


	@Override
	public void onClick(View v) 
	{
		// Only changeAct is removed; the runnables posted from onCreate stay queued, so the splash
		// still moves on after its delay.
		mHandler.removeCallbacks(changeAct);
		switch(v.getId())
		{

		case R.id.splash:

			// Disabled after the first tap so the page opens only once.
			splash.setClickable(false);	
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
			startActivity(browserIntent);
			break;


		}


	}

}
