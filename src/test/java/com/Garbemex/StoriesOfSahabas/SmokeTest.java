package com.Garbemex.StoriesOfSahabas;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import com.Garbemex.dataobj.*;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		Prophets p = new Prophets();
		p.setProphet_id("1"); p.setPrphet_name("A");
		Topics t = new Topics(); t.setTopic_id("1"); t.setProphet_id_topic("1"); t.setTopics("T"); t.setProphetidtexthidden("1");
		ArrayList<Topics> ts = new ArrayList<>(); ts.add(t); p.setTopicsarray(ts);
		ArrayList<Prophets> ps = new ArrayList<>(); ps.add(p);
		SessionManager.getInstance().setCategoryarray(ps);
		SessionManager.getInstance().setDetailContextArray(new ArrayList<DetailContext>());
		ExpandableIndex a = Robolectric.setupActivity(ExpandableIndex.class);
		ExpandableListView l = a.findViewById(R.id.expandablelist);
		assertEquals(1, l.getExpandableListAdapter().getGroupCount());
	}
}
