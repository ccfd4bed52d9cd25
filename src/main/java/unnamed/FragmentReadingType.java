/*
 * Shows the ten reading question types as rows with an icon, name and progress count, and opens a
 * practice set when a row is tapped. A tap logs an analytics event and calls selectType, whose
 * getTypeName call stores the short type name in currentTypeName. LoadQuestionsTask then fetches
 * random questions for that name off the main thread and hands them to openQuestions. A non-empty
 * result is packed into string maps on the application object before QuestionActivity starts. An
 * empty one brings up the clear dialog, whose confirm button resets the type and calls
 * refreshCounts, which runs LoadCountsTask to fill each row through setCountText.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentReadingType extends Fragment implements OnClickListener {
	/**
	 * Created at the end of onActivityCreated; LoadCountsTask reads it, so counts can only be
	 * refreshed after that point.
	 */
	TpoDatabase wrongDb;
	private RelativeLayout readingLayout;
	private RelativeLayout detailLayout;
	private List<RelativeLayout> typeLayouts;
	/**
	 * Drawable names, indexed in parallel with typeNames and with the order of typeLayouts built
	 * in onActivityCreated.
	 */
	private String[] typeIconNames = { "read_icon_word", "read_icon_detail", "read_icon_refer",
			"read_icon_choose", "read_icon_insert", "read_icon_infer",
			"read_icon_target", "read_icon_simple", "read_icon_class",
			"read_icon_match" };
	String[] typeNames = { "词汇题", "细节题", "指代题", "选非题", "插入句子题", "推断题",
			"修辞目的题", "句子简化题", "归总题", "配对题" };
	String currentTypeName;
	/**
	 * Short type name chosen by the last tap; ConfirmClearListener passes it when resetting
	 * practice flags.
	 */
	String currentType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reading_type, container,
				false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Layouts are added in the same order as typeIconNames and typeNames, because bindTypeItem
		// and setCountText use one index for all three.
		readingLayout = (RelativeLayout) getView().findViewById(
				R.id.word_question_layout_id);
		detailLayout = (RelativeLayout) getView().findViewById(
				R.id.detail_question_layout_id);
		typeLayouts = new ArrayList<RelativeLayout>();
		typeLayouts.add(readingLayout);
		typeLayouts.add(detailLayout);
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.direct_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.non_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.add_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.suggest_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.rhetoric_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.simple_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.summary_question_layout_id));
		typeLayouts.add((RelativeLayout) getView().findViewById(
				R.id.group_question_layout_id));
		// Loops over the ten icon names, so there must be at least as many layouts as names in the
		// list above.
		for (int i = 0; i < typeIconNames.length; i++) {
			bindTypeItem(i);
		}
		wrongDb = new TpoDatabase(getActivity());
	}

	public void refreshCounts() {
		new LoadCountsTask(this).execute();
	}

	/**
	 * index is 0-based into typeLayouts; i and j are the two database counts from LoadCountsTask,
	 * shown as "i/j", so 3 and 12 give "3/12".
	 */
	final void setCountText(int i, int j, int index) {
		RelativeLayout relativeLayout = (RelativeLayout) typeLayouts.get(index);
		TextView textView = (TextView) relativeLayout
				.findViewById(R.id.question_number_text_id);
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.question_number_icon_id);
		// With a zero first count the number icon is hidden (8 is View.GONE), otherwise it is
		// shown (0 is View.VISIBLE); the text is set the same way in both cases.
		if (i == 0) {
			imageView.setVisibility(8);
			textView.setText(new StringBuilder().append(i).append("/")
					.append(j).toString());
		} else {
			imageView.setVisibility(0);
			textView.setText(new StringBuilder().append(i).append("/")
					.append(j).toString());
		}

	}

	/**
	 * Also makes this fragment the row's click listener, so onClick receives every row tap.
	 */
	private void bindTypeItem(int i) {
		RelativeLayout relativeLayout = (RelativeLayout) typeLayouts.get(i);
		relativeLayout.setOnClickListener(this);
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.question_icon_id);
		// Looks up the drawable by name at runtime; a name with no matching drawable yields id 0,
		// and getDrawable then throws Resources.NotFoundException.
		int j = getResources().getIdentifier(typeIconNames[i],
				"drawable", getActivity().getPackageName());
		imageView.setImageDrawable(getResources().getDrawable(j));
		TextView textView = (TextView) relativeLayout
				.findViewById(R.id.question_name_text_id);
		textView.setText(typeNames[i]);

	}

	/**
	 * i is 1-based, matching the indices that onClick passes.
	 */
	private void selectType(int i) {
		currentType = getTypeName(i);
		loadQuestions();
	}

	// drops the trailing "题"; types 5 and 7 are shortened further
	final String getTypeName(int index) {
		// index is 1-based, so 0 or 11 throws ArrayIndexOutOfBoundsException, and the result is
		// also left in currentTypeName. Example: 5 takes "插入句子题" to "插入句子" and then to "插入"; 7
		// takes "修辞目的" from char 2 to give "目的"; 1 gives "词汇".
		currentTypeName = typeNames[index - 1];
		currentTypeName = currentTypeName.substring(0,
				currentTypeName.length() - 1);
		if (index == 5)
			currentTypeName = currentTypeName.substring(0,
					currentTypeName.length() - 2);
		else if (index == 7)
			currentTypeName = currentTypeName.substring(2,
					currentTypeName.length());
		return currentTypeName;
	}

	@Override
	public void onClick(View view) {
		// Each row id maps to a 1-based type index in the same order as typeNames; clicks on any
		// other view fall through with no effect.
		switch (view.getId()) {
		case R.id.word_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_VocabularyQuestion");
			selectType(1);
			break;
		case R.id.detail_question_layout_id:
			MobclickAgent.onEvent(getActivity(), "PressTimes_DetailQuestion");
			selectType(2);
			break;
		case R.id.direct_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_ReferenceQuestion");
			selectType(3);
			break;
		case R.id.non_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_NonFactInformationQuestion");
			selectType(4);
			break;
		case R.id.add_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_InsertSentenceQuestion");
			selectType(5);
			break;
		case R.id.suggest_question_layout_id:
			MobclickAgent.onEvent(getActivity(), "PressTimes_InferenceQuestion");
			selectType(6);
			break;
		case R.id.rhetoric_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_RhetoricalQuestion");
			selectType(7);
			break;
		case R.id.simple_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_SimplifySentenceQuestion");
			selectType(8);
			break;
		case R.id.summary_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_ArticleSummaryQuestion");
			selectType(9);
			break;
		case R.id.group_question_layout_id:
			MobclickAgent.onEvent(getActivity(),
					"PressTimes_MatchQuestion");
			selectType(10);
			break;
		}
	}

	/**
	 * Asks whether to clear and redo a type whose questions are all answered correctly; both
	 * button listeners hold this fragment so they can reach currentType and refreshCounts.
	 */
	protected void showClearDialog() {
		DialogBuilder dialogbuilder = new DialogBuilder(getActivity());
		dialogbuilder
				.setMessage("大人,该题型已经全部做对了,需要清空重做吗?");
		dialogbuilder.setPositiveButton("确定", new ConfirmClearListener(this));
		dialogbuilder.setNegativeButton("取消", new CancelClearListener(this));
		dialogbuilder.create().show();
	}

	/**
	 * l must not be null, since its size is read first; an empty list shows the clear dialog
	 * instead of opening questions.
	 */
	void openQuestions(List<QuestionEntity> l) {
		if (l.size() != 0) {
			List<Map<String, String>> questionList = new ArrayList<Map<String, String>>();
			for (int j = 0; j < l.size(); j++) {
				QuestionEntity questionEntity = (QuestionEntity) l.get(j);
				Map<String, String> gitem = new HashMap<String, String>();
				// Each question becomes a map of strings keyed prefix, questionIndex, section,
				// questionType and repeatIndex, with the bank code lowered by TpoUtils.
				String s = TpoUtils.toLowerTpoCode(questionEntity
						.getQuestionBankNo());
				// section is computed first because getQuestionOffset takes it.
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
			// The list and both flags are set on the application object before the activity
			// starts; categoryScreenOpen is 1 here, while the wrong-set screen uses 2.
			CustomApplication.getInstance().setQuestionList(questionList);
			CustomApplication.getInstance().categoryScreenOpen = 1;
			CustomApplication.getInstance().filterMode = 0;
			startActivity(new Intent(getActivity(), QuestionActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			return;
		} else {
			showClearDialog();
			return;
		}
	}

	/**
	 * The task reads currentTypeName when its background work runs, so selectType must set it
	 * before calling this.
	 */
	public void loadQuestions() {
		new LoadQuestionsTask(this).execute();
	}

}
