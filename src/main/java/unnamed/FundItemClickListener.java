/*
 * Opens the question screen for a tapped fund entry: the clicked child is looked up in the
 * activity's grouped data, and its bank number, a derived title and the recall flag travel as
 * intent extras.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.telnovel.model.FundBean;
import com.telnovel.tpoxiaozhan.FundListActivity;
import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

import java.util.ArrayList;

public class FundItemClickListener implements ExpandableListView.OnChildClickListener{



	final FundListActivity activity;

	public FundItemClickListener(FundListActivity fundListActivity) {
		this.activity = fundListActivity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,final int childPosition,
			long id) {
		try {
			// Groups are indexed by group, then child; a bad index or element type throws and is
			// caught below, so the tap only logs.
			FundBean fundBean = (FundBean) ((ArrayList) FundListActivity.getGroups(activity).get(groupPosition)).get(childPosition);
			String id_bank = fundBean.getBankNo();
			fundBean.getId();


			// Title joins two bean fields with a hyphen, e.g. range "A" and type "B" give "A-B".
			String title = fundBean.getOppRange() + "-" + fundBean.getSpeakingType();

			Intent intent = new Intent(activity, MachineQuestionActivity.class);
			intent.putExtra("name", title);
			intent.putExtra("id", id_bank);
			intent.putExtra("isHistory", FundListActivity.isRecallMode(activity));
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968585, 2130968588);
		} catch (Exception e) {
			Log.e("FundListActivity", "start MachineQuestionActivity ==>" + e.getMessage());
		}



		// Returning false reports the click to the list view as not consumed.
		return false;
	}

}
