/*
 * Shows the funds of one category as an expandable, pull-to-refresh list grouped by each fund's
 * ext2 value; the category id and name arrive through the Intent. onCreate builds the list and
 * adapter, starts a background load task and a paged server request, and wires refresh and
 * child-click listeners from helper classes. Those helpers can reach the paging state, cache and
 * loaded lists through the static accessors, and the private steps through static wrappers. Server
 * results can be merged into a file cache keyed by category id. Displayed groups are either
 * replaced or appended according to the reload flag.
 */
package com.telnovel.tpoxiaozhan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.telnovel.model.FundBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.FileCache;
import unnamed.FundGroupAdapter;
import unnamed.FundItemClickListener;
import unnamed.FundListRefreshListener;
import unnamed.FundListResponseHandler;
import unnamed.FundLoadTask;
import unnamed.HttpSender;
import unnamed.RequestParams;
import unnamed.TpoUtils;

/**
 * 基金列表页
 */
public class FundListActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private PullToRefreshExpandableListView pullToRefreshList;
	private BaseExpandableListAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Backing list handed to the adapter. This class clears and appends it in place and never
	 * reassigns it after onCreate, so the adapter keeps seeing the same list.
	 */
	private List<ArrayList<FundBean>> groups;
	/**
	 * classifyId starts empty but is overwritten from the Intent extra, which is null if the extra
	 * is absent. The cache steps check it with TextUtils.isEmpty, so both null and empty skip the
	 * cache.
	 */
	private String classifyId = "", title;
	private ArrayList<FundBean> serverFunds;
	/**
	 * page starts at 0 and pageSize at 10. Both go into every request, and page changes only
	 * through setPage.
	 */
	private int page = 0, pageSize = 10, lastGroupIndex;
	private List<FundBean> cachedFunds = null;
	private FileCache cache;
	/**
	 * loading is raised at the start of onCreate and otherwise changes only through setLoading.
	 */
	private boolean loading = false, isRecallMode = false;

	/**
	 * base adapter
	 */
	public static BaseExpandableListAdapter getAdapter(FundListActivity activity) {
		return activity.adapter;
	}

	/**
	 * groups
	 */
	public static List getGroups(FundListActivity activity) {
		return activity.groups;
	}

	/**
	 * pull to refresh view
	 */
	public static PullToRefreshExpandableListView getPullToRefreshList(FundListActivity activity) {
		return activity.pullToRefreshList;
	}

	/**
	 * get classify id
	 */
	public static String getClassifyId(FundListActivity activity) {
		return activity.classifyId;
	}

	/**
	 * set page
	 */
	public static void setPage(FundListActivity activity, int page) {
		activity.page = page;
	}

	/**
	 * get page
	 */
	public static int getPage(FundListActivity activity) {
		return activity.page;
	}

	/**
	 * get page size
	 */
	public static int getPageSize(FundListActivity activity) {
		return activity.pageSize;
	}

	/**
	 * set last group index
	 */
	public static void setLastGroupIndex(FundListActivity activity, int lastGroupIndex) {
		activity.lastGroupIndex = lastGroupIndex;
	}

	/**
	 * get last group index
	 */
	public static int getLastGroupIndex(FundListActivity activity) {
		return activity.lastGroupIndex;
	}

	/**
	 * cache
	 */
	public static FileCache getCache(FundListActivity activity) {
		return activity.cache;
	}

	/**
	 * set cached funds
	 */
	public static void setCachedFunds(FundListActivity activity, List cachedFunds) {
		activity.cachedFunds = cachedFunds;
	}

	/**
	 * get cached funds
	 */
	public static List getCachedFunds(FundListActivity activity) {
		return activity.cachedFunds;
	}

	/**
	 * set server funds
	 */
	public static void setServerFunds(FundListActivity activity, ArrayList serverFunds) {
		activity.serverFunds = serverFunds;
	}

	/**
	 * get server funds
	 */
	public static ArrayList getServerFunds(FundListActivity activity) {
		return activity.serverFunds;
	}

	/**
	 * set loading flag
	 */
	public static void setLoading(FundListActivity activity, boolean loading) {
		activity.loading = loading;
	}

	/**
	 * check if loading
	 */
	public static boolean isLoading(FundListActivity activity) {
		return activity.loading;
	}

	/**
	 * check if recall mode
	 */
	public static boolean isRecallMode(FundListActivity activity) {
		return activity.isRecallMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_list);
		loading = true;

		//backButton
		backButton = (ImageButton) findViewById(R.id.fund_back_button);
		backButton.setOnClickListener(this);

		//获得Intent携带数据
		classifyId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("name");

		((TextView) findViewById(R.id.fund_list_title)).setText(title);

		pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.fund_pull_refresh_list);
		groups = new ArrayList<ArrayList<FundBean>>();

		// The title decides recall mode. Both branches build the same adapter; only the flag read
		// through isRecallMode differs.
		if ("真题回忆".equals(title)) {//真题回忆
			isRecallMode = true;
			adapter = new FundGroupAdapter(this, groups);
		} else {
			isRecallMode = false;
			adapter = new FundGroupAdapter(this, groups);
		}

		listView = (ExpandableListView) pullToRefreshList.getRefreshableView();

		listView.setGroupIndicator(null);
		listView.setChildIndicator(null);
		listView.setDivider(null);
		listView.setChildDivider(getResources().getDrawable(R.color.gray));
		// Group dividers are removed by the null divider, while child rows get gray dividers half
		// a dp high, converted to pixels.
		listView.setDividerHeight(TpoUtils.dpToPx(this, 0.5));
		listView.setAdapter(adapter);

		// The cache is assigned before the load task and the first request start, so anything
		// reading getCache after that finds it.
		cache = FileCache.getDefaultCache(this);

		//启动加载任务
		FundLoadTask loadTask = new FundLoadTask(this, null);
		// The task and the server request are launched back to back and run independently of each
		// other.
		loadTask.execute();

		//从服务器加载数据
		requestFundList(true);

		//刷新监听
		pullToRefreshList
				.setOnRefreshListener(new FundListRefreshListener(FundListActivity.this));

		//点击事件
		listView.setOnChildClickListener(new FundItemClickListener(this));
	}

	/**
	 * reload fund list
	 */
	public static void reloadFundList(FundListActivity activity,
			boolean isReload) {
		// Static wrappers like this one let outside helpers call this activity's private steps.
		activity.requestFundList(isReload);
	}
	
	/**
	 * 请求资源
	 */
	private void requestFundList(boolean isReload) {
		// Example: with default paging the request sends oppClassify=<id>, size=10 and page=0. The
		// response handler also receives isReload, which tells it whether to replace or append.
		RequestParams params = new RequestParams();
		params.addStringParam("oppClassify", classifyId);
		params.addStringParam("size", String.valueOf(pageSize));
		params.addStringParam("page", String.valueOf(page));
		HttpSender.sendWithDialog(this, ApiUrls.oppSelectUrl, params, "",
				new FundListResponseHandler(this, isReload));
	}

	/**
	 * 合并缓存资源
	 */
	public static void mergeCachedFunds(FundListActivity activity) {
		activity.syncAfterBackground();
	}
	
	/**
	 * 合并服务器数据到本地缓存
	 */
	private void syncAfterBackground() {
		if (!TextUtils.isEmpty(classifyId)) {
			// Only a non-empty id reads the cache. Otherwise cachedFunds keeps its earlier value,
			// possibly one given through setCachedFunds.
			cachedFunds = (List<FundBean>) cache.getObject(classifyId);
		}
		if (null != cachedFunds && cachedFunds.size() > 0) {
			//合并
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < cachedFunds.size(); i++) {
				ids.add(cachedFunds.get(i).getId());
			}
			boolean isChange = false;
			// serverFunds must be non-null here. ids is not updated inside this loop, so an id
			// repeated within serverFunds is appended once for each repeat.
			for (int i = 0; i < serverFunds.size(); i++) {
				if (!ids.contains(serverFunds.get(i).getId())) {
					cachedFunds.add(serverFunds.get(i));
					isChange = true;
				}
			}
			if (isChange) {
				// The entry is rewritten only when something was added, and it is removed before
				// being put back.
				cache.remove(classifyId);
				cache.putObject(classifyId, (Serializable) cachedFunds);
			}

		} else {
			if (!TextUtils.isEmpty(classifyId)) {
				// With no cached list or an empty one, the server list is stored as is under the
				// category id.
				cache.putObject(classifyId, serverFunds);
			}
		}
	}

	/**
	 * expand all groups
	 */
	public static void expandAllGroups(FundListActivity activity) {
		activity.isAppInForeground();
	}
	
	/**
	 * 扩展各级目录
	 */
	private void isAppInForeground() {
		// Expands each index from 0 to size - 1 of the current backing list.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_back_button:
			this.finish();
			overridePendingTransition(R.anim.in_anim, R.anim.out_next_anim);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes without calling super, so the back key uses the same exit animation as the back
		// button.
		this.finish();
		overridePendingTransition(R.anim.in_anim, R.anim.out_next_anim);
	}

	/**
	 * show fund category groups
	 */
	public static void showFundGroups(FundListActivity activity,
			boolean isReload, List<FundBean> funds) {
		activity.showFundGroups(isReload, funds);
	}

	/**
	 * show fund category groups
	 * 
	 * @param isReload
	 * @param funds
	 */
	private void showFundGroups(boolean isReload, List<FundBean> funds) {
		// group starts empty, but the i == 0 test opens the first group whatever its ext2 is.
		String group = "";
		List<ArrayList<FundBean>> groups = new ArrayList<ArrayList<FundBean>>();
		ArrayList<FundBean> group_items = new ArrayList<FundBean>();
		if (null != funds && funds.size() > 0) {
			for (int i = 0; i < funds.size(); i++) {
				String ext2 = funds.get(i).getExt2();
				// Groups form by adjacency only: ext2 values A, A, B, A give three groups [A, A],
				// [B], [A]. Opening a new group first sorts the previous one by FundBean's natural
				// order. At i == 0 this sorts the initial empty list, which is then discarded.
				if (i == 0 || !group.equals(ext2)) {
					Collections.sort(group_items);//按组内item排序
					group_items = new ArrayList<FundBean>();
					groups.add(group_items);
					group = ext2;
				}
				group_items.add(funds.get(i));
			}
			// Sorts the last group, which no later boundary reaches.
			Collections.sort(group_items);//按组内item排序
		}
		// Null or empty input leaves the shown groups untouched, even on reload. Otherwise a
		// reload clears the groups first, and a non-reload appends the new groups after the
		// existing ones.
		if (groups.size() > 0) {
			if (isReload) {
				this.groups.clear();
			}
			this.groups.addAll(groups);
		}
		// Every call expands the groups, notifies the adapter and ends the refresh state,
		// including calls with no data.
		isAppInForeground();
		adapter.notifyDataSetChanged();
		pullToRefreshList.onRefreshComplete();
	}
}
