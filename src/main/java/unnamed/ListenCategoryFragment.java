/*
 * Shows a fixed list of listening categories under two section headers and records the user's
 * choice. The items are built in the constructor, so they exist before the view. CategoryAdapter
 * is created in onActivityCreated. Tapping a non-header row logs an analytics event, tells the
 * CategoryActivity host which category was chosen, and saves a title under category_title in the
 * user_info preferences, which LectureListFragment.refresh reads.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.tpoxiaozhan.CategoryActivity;
import com.telnovel.tpoxiaozhan.R;

import java.util.ArrayList;
import java.util.List;

public class ListenCategoryFragment extends Fragment implements
		OnClickListener, OnItemClickListener {
	List<String> items = null;
	List<String> sectionTitles = null;

	private ListView listView;
	private CategoryAdapter adapter;
	String category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list, container, false);
		return v;
	}

	public void setCategory(String category) {
		this.category = category;
		// Needs onActivityCreated to have run first, since adapter is created there.
		adapter.notifyDataSetChanged();
	}

	public ListenCategoryFragment() {
		super();
		loadItems();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) getView().findViewById(R.id.listview);
		adapter = new CategoryAdapter(
				this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// skips the second section header for positions after it
	public String getItemName(int position) {
		if (position > 7) {
			return items.get(position + 1);
		}
		return items.get(position);
	}

	/**
	 * Layout: position 0 is the first header, 1–7 the first group, 8 the second header and 9–15
	 * the second group. Both headers are also in sectionTitles, so the adapter draws them as
	 * headers.
	 */
	public void loadItems() {
		items = new ArrayList<String>();
		sectionTitles = new ArrayList<String>();
		sectionTitles.add("对话：");
		sectionTitles.add("讲座：");
		items.add("对话：");
		items.add("关于工作");
		items.add("关于考试");
		items.add("图书馆/书店");
		items.add("论文/研究项目");
		items.add("校园生活/活动");
		items.add("选课/课程相关");
		items.add("其他场景");
		items.add("讲座：");
		items.add("动物/植物/生物学");
		items.add("天文学/地质学");
		items.add("生态学/环境科学");
		items.add("艺术/历史/语言/文学");
		items.add("考古学/人类学/古生物学");
		items.add("心理学/哲学/建筑");
		items.add("经济学/其他学科");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions 0 and 8 are section headers
		if (position == 0 || position == 8) {
			return;
		}
		// index counts categories only, from 1: position 9 becomes 8. pressTimesNames is then read
		// at 0–13 across the 14 categories.
		int index = position;
		if (position > 7) {
			index = position - 1;
		}
		String eventId = AppUtils.pressTimesNames[index-1];
		Log.d("FragmentListenCategory", "eventId = " + eventId);
		MobclickAgent.onEvent(getActivity(), eventId);
		CategoryActivity ca = (CategoryActivity) getActivity();

		ca.selectCategory(index);
		ca.showDetail(true);

		saveCategory(position);
	}

	private void saveCategory(int position) {
		SharedPreferences prefs = getActivity().getSharedPreferences("user_info",
				android.content.Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Position 9 passes 8 to getItemName, which returns items.get(9); position 3 passes 3 and
		// gets items.get(3).
		editor.putString("category_title", getItemName(position > 7 ? position-1 : position));
		editor.commit();
	}

}
