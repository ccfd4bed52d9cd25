/*
 * Shows wrong-answer counts per listening category, with a header, a total label and a badge in
 * the host activity. onActivityCreated creates the data helpers, wires the list, header and clear
 * button, and then starts CategoryLoadTask, which fills categories, totalCount and the badge.
 * Tapping a category with a nonzero count opens ListenWrongActivity for it. The clear button opens
 * the cleared-set screen when the total label shows more than zero. Any RESULT_OK return for
 * REQUEST_CODE reloads the categories.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.telnovel.toefltom.WrongSetClearedActivity;
import com.telnovel.tpoxiaozhan.ListenWrongActivity;
import com.telnovel.tpoxiaozhan.R;

import java.util.ArrayList;
import java.util.List;

public class WrongListenFragment extends Fragment implements OnClickListener,
		OnItemClickListener {

	QuestionDao statsHelper;
	private ListView listView;
	/**
	 * Filled by CategoryLoadTask.applyResult on the UI thread.
	 */
	List<CategoryBean> categories = new ArrayList<CategoryBean>();
	RecordCategoryAdapter adapter;
	/**
	 * Fourteen names; CategoryLoadTask makes one bean per name before sorting, matching stats
	 * against the parts from AppUtils.splitCategoryPath.
	 */
	String[] categoryNames = new String[] {"关于工作", "关于考试","图书馆/书店", "论文/研究项目", "校园生活/活动",
			"选课/课程相关", "其他场景", "动物/植物/生物学","天文学/地质学", "生态学/环境科学", "艺术/历史/语言/文学", "考古学/人类学/古生物学",
			"心理学/哲学/建筑", "经济学/其他学科" };
	ImageView badgeView;
	int totalCount;
	TextView totalCountView;
	private View headerView;
	private LectureDataLoader lectureDao;
	
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wrong_category, container, false);
		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		totalCount = 0;
		statsHelper = new QuestionDao(getActivity());
		lectureDao = new LectureDataLoader(getActivity());
		listView = (ListView) getView().findViewById(R.id.wrong_listview);
		headerView = getActivity().getLayoutInflater().inflate(R.layout.wrong_listen_header, null);
		// The header is not selectable and takes position 0, so onItemClick shifts positions down
		// by one.
		listView.addHeaderView(headerView, null, false);
		adapter = new RecordCategoryAdapter(this);
		listView.setAdapter(adapter);
		Log.i("", "listView.setAdapter=====================》");
		listView.setOnItemClickListener(this);
		totalCountView = (TextView) getView().findViewById(R.id.total_record);
		RelativeLayout removeBtn = (RelativeLayout) getView().findViewById(R.id.remove_wrong);
		removeBtn.setOnClickListener(this);

		// The badge belongs to the activity's layout, not to this fragment's view.
		badgeView = (ImageView) getActivity().findViewById(
				R.id.badge_wrong_listening);
		loadCategories();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Shows the badge when the loaded counts sum above zero.
			int total = 0;
			for (int i = 0; i < categories.size(); i++) {
				total += categories.get(i).getCount();
			}
			if (total > 0) {
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}
	}

	public void loadCategories() {
		new CategoryLoadTask(this).execute(new String[0]);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position 0 is the header view
		if (position-1 >= 0 && categories.get(position-1).getCount() > 0) {
			MobclickAgent.onEvent(getActivity(), "WrongQuestionBook_Listening_DeleteWrong");
			Intent intent = new Intent(getActivity(), ListenWrongActivity.class);
			intent.putExtra("category_name", categories.get(position-1).getTitle());
			intent.putExtra("wrong_flag", "0");
			startActivityForResult(intent,
					REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else{
			Toast.makeText(getActivity(),
					"没有错题", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		int clickedId = v.getId();

		switch (clickedId) {
	
		case R.id.remove_wrong:
			// The count is read back from the label after stripping the suffix characters: "12题"
			// parses to 12. Any other leftover text throws NumberFormatException.
			int recordCount = Integer.parseInt(totalCountView.getText().toString().replaceAll("题", "").replaceAll("篇", ""));
			if(recordCount>0){
				Intent intent = new Intent(getActivity(), WrongSetClearedActivity.class);
				intent.putExtra("type", "listening");
				startActivityForResult(intent, REQUEST_CODE);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else{
				Toast.makeText(getActivity(),
						"没有消灭的错题", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
    }

	/**
	 * Also used by LectureListFragment when it starts the test screen.
	 */
	public static int REQUEST_CODE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		getActivity();
		// Only a RESULT_OK return for REQUEST_CODE reloads the counts.
		if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
			loadCategories();
		}
	};
}
