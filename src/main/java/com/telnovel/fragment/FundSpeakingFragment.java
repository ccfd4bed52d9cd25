/*
 * Shows a list of speaking exam groups. The list is first filled from a file cache and then
 * refreshed by two list requests whose callbacks receive this fragment. onActivityCreated wires up
 * the header, adapter, recall row and title, restores the cached current exam and exam list, and
 * only then starts the requests. The static accessors let code that holds the fragment reach its
 * adapter, list, cache and current exam. Tapping a list row or the recall row logs an analytics
 * event and opens FundListActivity with a display name and an exam id, while hidePage and showPage
 * toggle visibility through fragment transactions.
 */
package com.telnovel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.ExamBean;
import com.telnovel.tpoxiaozhan.FundListActivity;
import com.telnovel.tpoxiaozhan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.ExamListAdapter;
import unnamed.FileCache;
import unnamed.HttpSender;
import unnamed.RequestParams;
import unnamed.SpeakingExamCallback;
import unnamed.SpeakingExamListCallback;
import unnamed.TpoUtils;

public class FundSpeakingFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String LOG_TAG = FundSpeakingFragment.class.toString();

	public static int initialPage = 1;

	/**
	 * Backing list shared with the adapter, which is built on this same instance; code that
	 * changes it must call notifyDataSetChanged on the adapter for the list view to update.
	 */
	private List<ExamBean> examList = new ArrayList<ExamBean>();

	private ExamListAdapter adapter;

	/**
	 * Exam used by the recall row and the title. It stays null until restored from the cache or
	 * set through setCurrentExam, and while it is null the recall row ignores taps.
	 */
	private ExamBean currentExam;

	private TextView recallButton;

	private TextView ext1Title;
	
	private FileCache dataCache;

	private ListView listView;

	public static String getLogTag() {
		return LOG_TAG;
	}

	/**
	 * These static accessors expose private state to code that holds a fragment reference; they
	 * hand back the live objects, so changes made through them act on what the page shows.
	 */
	public static ExamListAdapter getAdapter(FundSpeakingFragment f) {
		return f.adapter;
	}

	public static void setCurrentExam(FundSpeakingFragment f, ExamBean currentExam) {
		f.currentExam = currentExam;
	}

	public static ExamBean getCurrentExam(FundSpeakingFragment f) {
		return f.currentExam;
	}

	public static FileCache getDataCache(FundSpeakingFragment f) {
		return f.dataCache;
	}

	public static List getExamList(FundSpeakingFragment f) {
		return f.examList;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page is not attached to container here because the fragment machinery attaches the
		// returned view itself.
		return inflater.inflate(2130903102, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView because getView() only returns the
		// page once onCreateView has returned it.
		listView = (ListView) getView().findViewById(R.id.listView1);
		View headView = getActivity().getLayoutInflater().inflate(
				2130903108, null);
		// The header is added before setAdapter and marked unselectable; it occupies list position
		// 0, which is why onItemClick shifts every position down by one.
		listView.addHeaderView(headView, null, false);
		adapter = new ExamListAdapter(getActivity(), examList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ext1Title = (TextView) getView().findViewById(R.id.ext1_title);
		recallButton = (TextView) getView().findViewById(R.id.recall_text);
		
		RelativeLayout recallLayout = (RelativeLayout) getView()
				.findViewById(R.id.recall_layout);
		recallLayout.setOnClickListener(this);
		recallButton.setText("真题回忆");

		// Cached data is applied before the requests so the page shows the last known exam and
		// list at once; updateExt1Title must come after the currentExam read so it sees the
		// restored exam.
		dataCache = FileCache.getDefaultCache(getActivity());
		currentExam = (ExamBean) dataCache.getObject("exam_bean_speaking");
		updateExt1Title();
		List<ExamBean> examListCache = (List<ExamBean>) dataCache
				.getObject("exam_list_speaking");
		// A null cache read, such as when nothing has been stored yet, leaves the list empty until
		// the requests fill it.
		if (examListCache != null) {
			examList.addAll(examListCache);
			adapter.notifyDataSetChanged();
		}
		loadExamLists();
	}

	private void loadExamLists() {
		// Both requests go to the same URL with the same sort and differ only in queType and type;
		// each gets its own callback bound to this fragment.
		RequestParams rp1 = new RequestParams();
		rp1.addStringParam("queType", "2");
		rp1.addStringParam("sort", "hits,desc");
		rp1.addStringParam("type", "2");
		HttpSender.sendWithDialog(getActivity(), ApiUrls.classListUrl, rp1, "",
				new SpeakingExamCallback(this));

		RequestParams rp2 = new RequestParams();
		rp2.addStringParam("queType", "1");
		rp2.addStringParam("sort", "hits,desc");
		rp2.addStringParam("type", "1");
		HttpSender.sendWithDialog(getActivity(), ApiUrls.classListUrl, rp2, "",
				new SpeakingExamListCallback(this));

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position > 0) {
			// List position p maps to examList index p - 1, so tapping position 3 opens the exam
			// at index 2.
			String name = examList.get(position - 1).getOppName();
			// The name is compared case-insensitively with four string resources, and each match
			// logs its own analytics event; a name matching none still opens the list below, just
			// without an event.
			if (name.equalsIgnoreCase(getResources().getString(
					2131230793))) {
				MobclickAgent.onEvent(getActivity(), "Speaking_XiaoZhanJiJing");
			} else if (name.equalsIgnoreCase(getResources().getString(
					2131230794))) {
				MobclickAgent.onEvent(getActivity(), "Speaking_DouFuJiJing");
			} else if (name.equalsIgnoreCase(getResources().getString(
					2131230795))) {
				MobclickAgent.onEvent(getActivity(), "Speaking_KangLaoShiJiJing");
			} else if (name.equalsIgnoreCase(getResources().getString(
					2131230796))) {
				MobclickAgent.onEvent(getActivity(), "Speaking_XiaoMaJiJing");
			}
			Intent intent = new Intent(getActivity(), FundListActivity.class);
			// The target activity receives the group name with a fixed speaking suffix, plus the
			// exam's id.
			intent.putExtra("name", examList.get(position - 1).getOppName()
					+ "-口语");
			intent.putExtra("id", examList.get(position - 1).getId());
			startActivity(intent);
			getActivity().overridePendingTransition(2130968585,
					2130968588);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recall_layout:
			// The recall row only works once the cache or setCurrentExam has supplied an exam.
			if (currentExam != null) {
				MobclickAgent.onEvent(getActivity(), "ZhentiPressTime");
				Intent intent = new Intent(getActivity(), FundListActivity.class);
				intent.putExtra("name", "真题回忆");
				intent.putExtra("id", currentExam.getId());
				startActivity(intent);
				getActivity().overridePendingTransition(2130968585,
						2130968588);
			}
			break;
		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		getActivity();
	}

	/**
	 * Lets outside code redraw the title after changing the current exam through setCurrentExam.
	 */
	public static void refreshTitle(FundSpeakingFragment f) {
		f.updateExt1Title();
	}

	private void updateExt1Title() {
		// A null current exam leaves the title as it was; an empty or null ext1 hides it, and
		// otherwise it shows ext1 followed by a fixed suffix.
		if (currentExam != null) {
			String ext1Text = currentExam.getExt1();
			if (TextUtils.isEmpty(ext1Text)) {
				ext1Title.setVisibility(View.GONE);
			} else {
				ext1Title.setVisibility(View.VISIBLE);
				ext1Title.setText(ext1Text + "真题");

			}
		}
	}

	public void hidePage() {
		// Requires the fragment to be attached, since getActivity() supplies the fragment manager;
		// commit schedules the change rather than applying it immediately.
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(this);
		fragmentTransaction.commit();
	}

	public void showPage() {
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(this);
		fragmentTransaction.commit();
		// The warning appears only when the network is unavailable and there is nothing to show; a
		// cached or loaded list suppresses it even offline.
		if (!TpoUtils.isNetworkAvailable(getActivity())
				&& (examList == null || examList.size() == 0)) {
			Toast.makeText(getActivity(), "请检查网络是否可用.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
