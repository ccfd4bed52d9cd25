/*
 * Lists reading wrong-answer categories under a header that shows the total wrong count, and opens
 * a category's questions when its row is tapped. LoadWrongSetTask fills the shared categories
 * list, the total text and the hint icon, and WrongSetAdapter reads the same list directly.
 * Questions are opened with startActivityForResult, and onActivityResult reloads the categories on
 * return. The hint icon is looked up in the host activity's views. It is shown only while some
 * category has a count above zero, and it is refreshed both after loading and when the fragment
 * becomes visible again.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.CategoryBean;
import com.telnovel.model.QuestionEntity;
import com.telnovel.toefltom.WrongSetClearedActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment按题型归类展示阅读错题,每个归类下显示错题正确率和错题数量
 * 
 */
public class FragmentWrongSet extends Fragment implements OnClickListener,
		OnItemClickListener {
	private ListView listView;
	WrongSetAdapter adapter;
	private View headerView;
	int totalCount;
	TextView totalCountText;
	ImageView hintIcon;
	QuestionDao wrongDb;
	private int pendingIndex = 0;
	/**
	 * Shared with WrongSetAdapter and LoadWrongSetTask; the task replaces its contents in place,
	 * so the adapter keeps reading the same list object.
	 */
	List<CategoryBean> categories = new ArrayList();

	private String[] categoryNames = { "词汇题", "细节题", "指代题", "选非题", "插入句子题",
			"推断题", "修辞目的题", "句子简化题", "归总题", "配对题", "结构题", "推理题" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_wrong_set, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		totalCount = 0;
		wrongDb = new QuestionDao(getActivity());
		// Starting the load before the views and adapter below are assigned works because
		// onPostExecute is posted to the main thread and cannot run until this method returns.
		loadCategories();
		listView = (ListView) getView()
				.findViewById(R.id.wrong_set_list_view_id);
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.wrong_set_header, null);
		// The header is not selectable and takes list position 0, so category rows start at 1,
		// which getCategoryName offsets by one.
		listView.addHeaderView(headerView, null, false);
		adapter = new WrongSetAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		totalCountText = (TextView) getView().findViewById(
				R.id.wrong_number_text_id);
		((RelativeLayout) getView().findViewById(
				R.id.wrong_number_layout_id)).setOnClickListener(this);
		hintIcon = (ImageView) getActivity().findViewById(
				R.id.wrong_set_hint_icon_id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on every result, whatever the request or result code.
		super.onActivityResult(requestCode, resultCode, data);
		loadCategories();

	}

	public void loadCategories() {
		new LoadWrongSetTask(this).execute();
	}

	/**
	 * Repeats the hint-icon check from LoadWrongSetTask, which skips that step while the fragment
	 * is hidden.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			boolean flag = false;
			for (int i = 0; i < categories.size(); i++) {
				CategoryBean categoryBean = categories.get(i);
				if (categoryBean.getCount() > 0) {
					flag = true;
					break;
				}
			}

			if (flag)
				hintIcon.setVisibility(View.VISIBLE);
			else
				hintIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * position is 1-based because of the header; the name comes from the sorted category's title,
	 * so "插入句子" becomes "插入", "修辞目的" becomes "目的", and any other title is returned as is.
	 */
	private String getCategoryName(int position) {
		String categoryName = categoryNames[position - 1];
		String subtitle = categories.get(position - 1).getTitle();
		if (subtitle.equalsIgnoreCase("插入句子"))
			categoryName = subtitle.substring(0, subtitle.length() - 2);
		else if (subtitle.equalsIgnoreCase("修辞目的"))
			categoryName = subtitle.substring(2, subtitle.length());
		else
			categoryName = subtitle;
		return categoryName;

	}

	

	/**
	 * Questions are read on the main thread here, unlike the reading-type screen; the analytics
	 * event is logged whether or not any were found.
	 */
	public void onItemClick(AdapterView<?> adaptview, View view, int i, long l) {
		String s = getCategoryName(i);
		List<QuestionEntity> questionEntities = wrongDb.getRandomReadingQuestions(s);
		if (questionEntities != null && questionEntities.size() > 0)
			openQuestions(questionEntities);
		else
			Toast.makeText(getActivity(), "没有错题", Toast.LENGTH_SHORT).show();
		MobclickAgent.onEvent(getActivity(),
				"WrongQuestionBook_Reading_DeleteWrong");
	}

	/**
	 * Builds the same map layout as FragmentReadingType.openQuestions but sets categoryScreenOpen
	 * to 2, and starts the screen for a result so the list refreshes when it closes.
	 */
	public void openQuestions(List<QuestionEntity> l) {
		List<Map<String, String>> questionList = new ArrayList<Map<String, String>>();
		for (int j = 0; j < l.size(); j++) {
			QuestionEntity questionEntity = (QuestionEntity) l.get(j);
			Map<String, String> gitem = new HashMap<String, String>();

			String s = TpoUtils.toLowerTpoCode(questionEntity
					.getQuestionBankNo());
			int cat = TpoUtils.getSectionForQuestion(s, getActivity(), questionEntity.getNumber(),
					questionEntity.getType());
			gitem.put("prefix", s);
			gitem.put(
					"questionIndex",
					""
							+ TpoUtils.getQuestionOffset(s, getActivity(),
									questionEntity.getType(), cat,
									questionEntity.getNumber()));
			gitem.put("section", "" + cat);
			gitem.put("questionType", "" + questionEntity.getType());
			gitem.put("repeatIndex", "" + questionEntity.getQuestionType());
			questionList.add(gitem);
		}

		CustomApplication.getInstance().categoryScreenOpen = 2;
		CustomApplication.getInstance().filterMode = 0;
		CustomApplication.getInstance().setQuestionList(questionList);
		startActivityForResult(new Intent(getActivity(),
				QuestionActivity.class), WrongListenFragment.REQUEST_CODE);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wrong_number_layout_id:
			// Strips "题" and "篇" from the total text before parsing, so "12题" yields 12; only a
			// positive total opens the cleared-questions screen, otherwise a toast says there are
			// none.
			if (Integer.parseInt(((totalCountText.getText().toString())
					.replaceAll("题", "")).replaceAll("篇", "")) > 0) {
				startActivityForResult(new Intent(getActivity(),
						WrongSetClearedActivity.class),
						WrongListenFragment.REQUEST_CODE);

				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			} else {
				Toast.makeText(getActivity(), "没有消灭的错题", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

}
