/*
 * Shows the lectures of one category in a list, loads them through LectureLoadTask and updates
 * each visible row's download progress from local broadcasts. The mode argument, passed through
 * newInstance and read in onCreate, picks the list margins, the loader query and how questions are
 * numbered. Here "0" and "1" behave alike, and any other value takes the default path.
 * onActivityCreated registers ProgressReceiver and starts the first load, and onDestroy
 * unregisters it. A row click either builds a question list on the application object and opens
 * the test screen, or shows a toast, depending on ListenDownloadManager.hasNoFiles.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.model.LectureEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CategoryActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.TestContainerActivity;
import com.telnovel.widget.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LectureListFragment extends Fragment implements OnClickListener,
		OnItemClickListener {
	/**
	 * Same value as the fallback refresh uses when no title is saved.
	 */
	String categoryTitle = "关于工作";
	ListView listView;
	LectureAdapter adapter;
	LectureDataLoader lectureDao;
	List<LectureEntity> lectures;
	/**
	 * Maps lecture name to list position. LectureLoadTask rebuilds it on each load, and
	 * updateProgress uses it to find the row for a broadcast prefix.
	 */
	HashMap<String, Integer> lectureIndexes = new HashMap<String, Integer>();
	private ProgressReceiver progressReceiver;
	/**
	 * When true, refresh keeps the current categoryTitle instead of reading the saved one.
	 */
	private boolean titleFixed;
	/**
	 * Stays "-1" when no arguments were set.
	 */
	String mode = "-1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list_lecture, container, false);

		listView = (ListView) v.findViewById(R.id.lecture_listview);
		listView.setOnItemClickListener(this);
		if ("0".equals(mode) || "1".equals(mode)) {
			Resources res = getActivity().getResources();
			int background_padding = (int) res.getDimension(R.dimen.background_padding);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
			layoutParams.bottomMargin = background_padding;
			layoutParams.topMargin = background_padding;
			// Horizontal margins are half the vertical ones: with a 16px padding, top and bottom
			// get 16 and left and right get 8.
			layoutParams.leftMargin = background_padding/2;
			layoutParams.rightMargin = background_padding/2;
			listView.setLayoutParams(layoutParams);
		}else{
			listView.setBackgroundColor( getResources().getColor(R.color.main_background));
		}
		return v;
	}

	/**
	 * Set by the first setCategoryTitle call, so that call never reloads.
	 */
	private boolean initialized;
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressReceiver = new ProgressReceiver(this);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.download.lecture");
		broadcastManager.registerReceiver(progressReceiver, filter);
		
		// Loading starts only here, once the activity exists, because refresh reads the activity's
		// preferences and the task uses listView.
		refresh();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			String m = bundle.getString(ARG_PARAM1, "-1");
			mode = m;
		}
	}
	private static final String ARG_PARAM1 = "param1";

	public static LectureListFragment newInstance(String m) {
		LectureListFragment fragment = new LectureListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, m);
		fragment.setArguments(args);
		return fragment;
	}
	public void refresh() {
		
		// A fixed title skips the saved one, so a title set through setCategoryAndReload is kept.
		if(!titleFixed){
			SharedPreferences prefs = getActivity().getSharedPreferences("user_info",
					android.content.Context.MODE_PRIVATE);
			categoryTitle = prefs.getString("category_title", "关于工作");
		}
		new LectureLoadTask(this).execute(new String[0]);
	}

	/**
	 * Only rows currently on screen are changed; off-screen rows are left to the adapter. The
	 * child index is relative to the first visible position: lecture 12 with first visible 10 is
	 * child 2.
	 */
	final void updateProgress(String prefix, float porcent){
		if(lectureIndexes.get(prefix) == null || prefix ==null){
			return;
		}
		int index = lectureIndexes.get(prefix);
		if(index < listView.getFirstVisiblePosition() || index > 
			listView.getLastVisiblePosition()){
			return;
		}
		View child = listView.getChildAt(index - listView.getFirstVisiblePosition());
		if(child!=null){
			 Button downloadBtn = (Button) child.findViewById(R.id.listen_small_download);
			 TextView record = (TextView) child.findViewById(R.id.item_read_qcount);
			CircularProgressBar progressBar = (CircularProgressBar) child.findViewById(R.id.download_progress);
			
			// At 100 or more the progress bar and download button are hidden and the question
			// count shown, as a bare number in modes "0"/"1" and as "0/count" otherwise.
			if(porcent >=100){
				progressBar.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.GONE);
				
				record.setVisibility(View.VISIBLE);
				if ("0".equals(mode) || "1".equals(mode)) {
					record.setText(""+lectures.get(index).getQuestionCount());
				}else{
					record.setText("0/"+lectures.get(index).getQuestionCount());
				}
				child.invalidate();
			}else{
				progressBar.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.INVISIBLE);
				progressBar.setProgress((int)porcent);
				child.invalidate();
			}			
		}
	}
	@Override
	public void onClick(View v) {
		int clickedId = v.getId();
		switch (clickedId) {
		case R.id.choose_category:
			((CategoryActivity) getActivity()).expandSelector();
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.unregisterReceiver(progressReceiver);
	}
	public void setCategoryTitle(String categoryTitle) {
		// The first call only marks the fragment initialized. Later calls reload when the passed
		// String is not the same instance as the current title.
		if (initialized && this.categoryTitle != categoryTitle) {
			this.categoryTitle = categoryTitle;
			refresh();
		}
		initialized = true;
	}
	public void setCategoryAndReload(String title) {
		this.categoryTitle = title;
		// Before the view exists (ListenWrongActivity sets the title before attaching), only the
		// title is kept; onActivityCreated loads it.
		if (listView != null)
			refresh();
	}
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		LectureEntity lecture = lectures.get(position);
		// Questions open only when hasNoFiles returns true; otherwise a toast is shown and nothing
		// else happens.
		if (ListenDownloadManager.getInstance().hasNoFiles(lecture)) {
			List<Map<String, String>> questionList = new ArrayList<Map<String, String>>();
			ArrayList<Integer> questions = new ArrayList<Integer>();
			String lowCaseTpoName = TpoUtils.toLowerTpoCode(lecture
					.getTpoName());
			int section = getSectionNumber(lecture.getLectureName());
			int questionNumber = 0;
			
			// In modes "0"/"1" the lecture's own question list supplies the question numbers.
			// Otherwise questionCount entries are numbered 1 upward and the questions list stays
			// empty.
			if ("0".equals(mode) || "1".equals(mode)){
				questionNumber = lecture.getmQuestionLst().size();
				for(int i = 0; i < questionNumber; i++){
					questions.add(((QuestionEntity) lecture.getmQuestionLst().get(i)).getNumber());
				}
			}else{
				questionNumber = lecture.getQuestionCount();
			}
				
			// Each entry holds the lowercased TPO code, the section from getSectionNumber, a
			// question index and the fixed type "listening".
			for (int i = 0; i < questionNumber; i++) {
				Map<String, String> e = new HashMap<String, String>();
				e.put("prefix", lowCaseTpoName);
				e.put("section", ""+section);
				if ("0".equals(mode) || "1".equals(mode)){
					int questionIndex = TpoUtils.getQuestionOffset(e.get("prefix"), getActivity(), "listening", getSectionNumber(lecture.getLectureName()), questions.get(i));
					e.put("questionIndex", questionIndex+"");
				}else{
					e.put("questionIndex", ""+(i+1));
				}
				e.put("questionType", "listening");
				e.put("repeatIndex", "listening");
				questionList.add(e);
			}
			

			// The list is stored on the application object and entry 0 selected before the test
			// activity starts.
			CustomApplication.getInstance().setQuestionList(questionList);
			CustomApplication.getInstance().selectQuestion(0);
			Intent intent = new Intent(getActivity(),
					TestContainerActivity.class);
			intent.putIntegerArrayListExtra("wrong_numbers", questions);
			// Started through the activity, so the result is delivered to the activity's
			// onActivityResult with WrongListenFragment.REQUEST_CODE, not to this fragment.
			getActivity().startActivityForResult(intent,
					WrongListenFragment.REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			Toast.makeText(getActivity(),
					"下载完成才能开始答题...", Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Maps a lecture name to section 1–6 in the order Conversation 1, Lecture 1, Lecture 2,
	 * Conversation 2, Lecture 3, Lecture 4, checked by substring; a name matching none gives 1.
	 */
	private int getSectionNumber(String lectureName) {
		if (lectureName.contains("Conversation 1")) {
			return 1;
		}
		if (lectureName.contains("Lecture 1")) {
			return 2;
		}
		if (lectureName.contains("Lecture 2")) {
			return 3;
		}
		if (lectureName.contains("Conversation 2")) {
			return 4;
		}
		if (lectureName.contains("Lecture 3")) {
			return 5;
		}
		if (lectureName.contains("Lecture 4")) {
			return 6;
		}
		return 1;
	}
	public void setTitleFixed(boolean b) {
		titleFixed = b;
	}
}
