package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnovel.model.FundBean;
import com.telnovel.tpoxiaozhan.FundListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grouped recall items of FundListActivity: a group per run of equal ext2 (its header shows
 * ext2), a child per item showing "oppRange-speakingType", the title its question screen gets.
 */
public class FundGroupAdapter extends BaseExpandableListAdapter {
	final FundListActivity activity;
	private final List<ArrayList<FundBean>> groups;

	public FundGroupAdapter(FundListActivity activity, List<ArrayList<FundBean>> groups) {
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.fund_group_item, parent, false);
		}
		ArrayList<FundBean> group = groups.get(groupPosition);
		TextView title = (TextView) convertView.findViewById(R.id.fund_group_title);
		title.setText(group.isEmpty() ? "" : group.get(0).getExt2());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.fund_child_item, parent, false);
		}
		FundBean fund = groups.get(groupPosition).get(childPosition);
		TextView title = (TextView) convertView.findViewById(R.id.fund_child_title);
		title.setText(fund.getOppRange() + "-" + fund.getSpeakingType());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
