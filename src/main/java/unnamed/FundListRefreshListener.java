/*
 * Paginates the pull-to-refresh fund list: pulling down restarts at page 0, and pulling up fetches
 * the next page while more items remain.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnovel.tpoxiaozhan.FundListActivity;

public class FundListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>{
	
	final FundListActivity activity;

	public FundListRefreshListener(FundListActivity fundListActivity) {
		this.activity = fundListActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		FundListActivity.setPage(activity, 0);
		FundListActivity.reloadFundList(activity, true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// The total comes from the server's totalElements; e.g. pageSize 10 and total 25: pages 0
		// and 1 advance (10, 20 < 25), page 2 stops (30 ≥ 25).
		if ((FundListActivity.getPage(activity)+1) * FundListActivity.getPageSize(activity) < FundListActivity.getLastGroupIndex(activity)){
			FundListActivity.setPage(activity, FundListActivity.getPage(activity) + 1);
			FundListActivity.reloadFundList(activity, false);
		} else {
			// With no further page, the loaded groups are redrawn and the refresh is ended so the
			// control does not stay in its pulling state.
			FundListActivity.expandAllGroups(activity);
			FundListActivity.getAdapter(activity).notifyDataSetChanged();
			FundListActivity.getPullToRefreshList(activity).onRefreshComplete();
		}

	}

}
