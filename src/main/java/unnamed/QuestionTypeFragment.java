/*
 * Shows the wrong-answer reading categories in a list under a summary header and opens the wrong
 * questions of a tapped category. onActivityCreated builds the list and starts
 * ReadingCategoryLoadTask, which fills the shared categories list and wrongCount that
 * ReadingCategoryAdapter reads. A tap maps the row to a category title and fetches that category's
 * wrong questions from QuestionDao. Each question becomes a map of position keys built with
 * TpoUtils. That list and two screen values go into CustomApplication before QuestionActivity
 * starts.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnovel.model.CategoryBean;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionTypeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private View headerView;
	ReadingCategoryAdapter adapter;
	int wrongCount;
	
	QuestionDao wrongSetManager;
	
	/**
	 * Read by ReadingCategoryAdapter and refilled by ReadingCategoryLoadTask on the UI thread; the
	 * same list instance is kept throughout.
	 */
	List<CategoryBean> categories = new ArrayList<CategoryBean>();
	private List<String> cachedNames;
	private List<String> cachedValues;
	private ListView listView;
	private String[] questionTypeNames = new String[]{"词汇题","细节题","指代题","选非题","插入句子题","推断题","修辞目的题","句子简化题","归总题","配对题"};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wrong_set, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset on every activity creation. ReadingCategoryLoadTask later overwrites it from the
		// database.
		wrongCount = 0;
		this.cachedNames = new ArrayList<String>();
		this.cachedValues = new ArrayList<String>();
		wrongSetManager = new QuestionDao(getActivity());
		listView = (ListView)getView().findViewById(R.id.wrong_set_list_view_id);
		adapter = new ReadingCategoryAdapter(this);
		
		listView.setOnItemClickListener(this);
		headerView = getActivity().getLayoutInflater().inflate(R.layout.wrong_set_summary, null);
		// The header is added before setAdapter, as older ListView versions require, and is not
		// selectable, so item clicks start at position 1.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		// Runs asynchronously; the list stays empty until the task posts its result.
		loadCategories();
	}

	public void loadCategories(){
		new ReadingCategoryLoadTask(this).execute(new String[0]);
	}
	
	private String getQuestionTypeTitle(int position){
		// position counts the header row, hence position-1: position 1 maps to categories index 0.
		String questionType= categories.get(position-1).getTitle();
		Log.d("FragmentWrongSetCleared", "questionType="+questionType);
		// Two four-character titles are shortened before the query: the first keeps its first two
		// characters and the second its last two, while all other titles pass through unchanged.
		if(questionType.equalsIgnoreCase("插入句子")){
			questionType = questionType.substring(0,questionType.length()-2);
		}else if(questionType.equalsIgnoreCase("修辞目的")){
			questionType = questionType.substring(2,questionType.length());
		}
		return questionType;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String flag = getQuestionTypeTitle(position);
		Log.d("FragmentWrongSetCleared", "flag ="+flag);
		List<QuestionEntity> tempQuestions = wrongSetManager.getWrongReadingQuestions(flag);
		// A null or empty result opens nothing.
		if(tempQuestions!=null && tempQuestions.size() != 0){
			openQuestions(tempQuestions);
		}
	}

	private void openQuestions(List<QuestionEntity> questions) {
		List<Map<String, String>> questionIndexes = new ArrayList<Map<String, String>>();
		for(int index = 0; index < questions.size();index++){
			QuestionEntity question = questions.get(index);
			Map<String, String> map = new HashMap<String, String>();
			String tpoType = question.getQuestionBankNo();
			String tpo = TpoUtils.toLowerTpoCode(tpoType);
			int paper = question.getNumber();
			String _paper = question.getType();
			// The section is computed first because the question index lookup on the next line
			// needs it.
			int part = TpoUtils.getSectionForQuestion(tpo,this.getActivity(),paper,_paper);
			int index0 = TpoUtils.getQuestionsLeft(tpo,this.getActivity(),paper,_paper,part);
			map.put("prefix", tpo);
			map.put("questionIndex", ""+index0);
			map.put("section", ""+part);
			map.put("questionType", ""+_paper);
			map.put("repeatIndex", ""+question.getQuestionType());
			questionIndexes.add(map);
		}
		// These application-wide values and the question list are set before startActivity;
		// LectureAdapter also reads categoryScreenOpen to decide on its VIP icon.
		CustomApplication.getInstance().categoryScreenOpen = 2;
		CustomApplication.getInstance().filterMode=0;
		CustomApplication.getInstance().setQuestionList(questionIndexes);
		CustomApplication.getInstance().categoryScreenOpen = 2;
		CustomApplication.getInstance().filterMode=0;
		Intent questionIntent = new Intent(this.getActivity(), QuestionActivity.class);
		startActivity(questionIntent);
		// Applies the slide-in and fade-out animation pair to the transition that was just
		// started.
		this.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.scale_fade_out);
	}

	@Override
	public void onClick(View v) {
	}
	
	

}
