/*
 * Shows one writing question as a card that flips to an answer editor, and keeps the typed answer
 * in TpoDatabase under a key built from the question bank code and position. show takes the
 * position from WritingActivity and loads the question and any saved answer only once. onClick
 * stores the tapped view's id in clickedId. flipCard picks the flip direction from that id, and
 * onProgress, called by the FlipAnimation, swaps the card and the scroll view halfway through.
 * Submitting saves the editor text, marks the activity result OK, and flips back to show the saved
 * answer. Static helpers expose the count view, the editor and the word counter to helper classes.
 */
package com.telnovel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.WritingActivity;

import java.util.StringTokenizer;

import unnamed.TpoDatabase;
import unnamed.AnswerTextWatcher;
import unnamed.FlipAnimationListener;
import unnamed.QuestionManager;
import unnamed.TpoUtils;
import unnamed.LoginPromptDialog;
import unnamed.FlipAnimation;
import unnamed.FlipProgressListener;

public class WritingQuestionFragment extends Fragment implements View.OnClickListener, FlipProgressListener {
	/**
	 * Holds -1 when the activity gives no position; otherwise the number in answerKey is this
	 * index plus one.
	 */
	private int questionIndex = -1;
	private LinearLayout backLayout;
	private LinearLayout cardLayout;
	private ScrollView scrollView;
	private TextView questionText;
	private TextView infoText;
	private TextView typeText;
	private TextView answerText;
	private Button analysisButton;
	private View analysisView;
	private View answerPanel;

	private QuestionEntity question;
	/**
	 * Makes loadQuestion, and with it the text watcher registration, happen only on the first show
	 * that has a valid index.
	 */
	private boolean firstLoad = true;
	/**
	 * Id of the last clicked view. flipCard and onProgress branch on it after the click has been
	 * handled.
	 */
	private int clickedId;
	/**
	 * Set by flipCard and cleared by onProgress, so the halfway view swap happens once per flip.
	 */
	private boolean flipping;

	private EditText answerEdit;
	private TextView submitText;
	private TextView cancelText;
	private TextView countText;
	private String answerContent;
	/**
	 * Database key for this question's answer, such as "<code>_writing_2" for index 1.
	 */
	private String answerKey;

	private TpoDatabase dbHelper;

	/**
	 * Request code that onActivityResult accepts before it reloads the answer.
	 */
	public static int requestCode = 9;

	/**
	 * Static accessors let helper classes reach the count view and the editor without public
	 * fields.
	 */
	public static TextView getCountText(WritingQuestionFragment pActivity) {
		return pActivity.countText;
	}
	
	public static EditText getAnswerEdit(WritingQuestionFragment pActivity) {
		return pActivity.answerEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_writing_question,
				container, false);
		backLayout = (LinearLayout) layout
				.findViewById(R.id.question_record_layout);
		questionText = (TextView) layout.findViewById(R.id.question_text);

		answerText = (TextView) layout.findViewById(R.id.answer_text);
		typeText = (TextView) layout.findViewById(R.id.info_text);
		infoText = (TextView) layout.findViewById(R.id.sub_info_text);
		analysisButton = (Button) layout.findViewById(R.id.question_analysis);
		answerPanel = layout.findViewById(R.id.question_answer_view);
		analysisView = layout.findViewById(R.id.question_analysis_view);
		analysisView.setVisibility(View.GONE);
		cardLayout = (LinearLayout) layout
				.findViewById(R.id.question_card_layout);
		scrollView = (ScrollView) layout.findViewById(R.id.writing_scrollview);

		answerPanel.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		analysisButton.setOnClickListener(this);

		submitText = (TextView) layout.findViewById(R.id.write_submit_text);
		cancelText = (TextView) layout.findViewById(R.id.write_cancel_text);
		answerEdit = (EditText) layout.findViewById(R.id.answer_edit);
		countText = (TextView) layout.findViewById(R.id.write_count_text);
		submitText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		
		// The word-count area is clickable so that it focuses the editor; see the
		// word_amount_layout case in onClick.
		layout.findViewById(R.id.word_amount_layout).setOnClickListener(this);

		return layout;
	}

	public void hide() {
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.hide(this);
		transaction.commit();
	}

	public void show() {
		if (getActivity() instanceof WritingActivity) {

			// The activity's isAppInForeground value is used directly as the question position,
			// and -1 skips loading.
			questionIndex = ((WritingActivity) getActivity()).isAppInForeground();

			if (questionIndex != -1) {
				if (firstLoad) {
					firstLoad = false;
					loadQuestion();
				}
			}
		}
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.show(this);
		transaction.commit();
	}
	
	
	public static int countWords(WritingQuestionFragment pActivity, String pContents){
		return pActivity.countWords(pContents);
	}
	
	/**
	 * Tokens are separated by spaces, newlines and the listed punctuation. For example,
	 * "Hello, world." counts 2.
	 */
	private int countWords(String pContents) {
		int count = 0;
		// Empty text yields 0. The delimiter set is passed again to nextToken, which leaves it
		// unchanged.
		StringTokenizer tokenizer = new StringTokenizer(pContents, ", ?.!:\"\"''\n");
		while (tokenizer.hasMoreTokens()) {
			count++;
			tokenizer.nextToken(", ?.!:\"\"''\n");
		}
		return count;
	}

	private void loadQuestion() {
		question = QuestionManager.getInstance(getActivity()).loadQuestion(
				questionIndex);
		// Requires questionIndex to be set; the question text and both info texts are filled
		// before the answer is looked up.
		questionText.setText(question.getQuestion());
		infoText.setText(QuestionManager.getInstance(getActivity())
				.getWritingTitle());
		typeText.setText(QuestionManager.getInstance(getActivity())
				.getWritingAnswer());

		String code = TpoUtils.toLowerTpoCode(question.getQuestionBankNo());

		StringBuffer answerKeyBuffer = new StringBuffer();
		// For index 1 this gives "<code>_writing_2", lowercased and trimmed.
		answerKey = answerKeyBuffer.append(code).append("_").append("writing")
				.append("_").append(questionIndex + 1).toString()
				.toLowerCase().trim();

		loadAnswer();
		// An empty or missing saved answer hides the answer panel. Otherwise the saved text fills
		// both the card view and the editor.
		if (TextUtils.isEmpty(answerContent)) {
			answerPanel.setVisibility(View.GONE);
		} else {
			answerPanel.setVisibility(View.VISIBLE);
			answerText.setText(answerContent);
			answerEdit.setText(answerContent);
		}
		
		// Registered only once per fragment, because firstLoad allows a single call to
		// loadQuestion.
		answerEdit.addTextChangedListener(new AnswerTextWatcher(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// Stored before the switch because the flip code reads it later, after this method
		// returns.
		clickedId = v.getId();
		
		switch (v.getId()) {
		case R.id.word_amount_layout:
			InputMethodManager imm = (InputMethodManager) answerEdit.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
			// Places the cursor at the end of the text, then asks for the soft keyboard on the
			// editor.
			answerEdit.setSelection(answerEdit.getText().toString().length());
			imm.showSoftInput(answerEdit, 0);
			break;
		case R.id.question_record_layout:
		case R.id.question_answer_view: {

			// Editing requires a signed-in user; otherwise a login prompt appears and no flip
			// happens.
			if (!CustomApplication.getInstance().isSignedIn()) {
				new LoginPromptDialog(getActivity(), getString(R.string.login_notice2), true).show();
			} else { 
				flipCard();
			}
		}

			break;
		case R.id.write_submit_text:
			// After saving, there is no break, so control continues into the cancel case and flips
			// the card back.
			answerContent = answerEdit.getText().toString();
			saveAnswer(answerKey, answerContent);
			getActivity().setResult(Activity.RESULT_OK);
		case R.id.write_cancel_text:
			flipCard();
			break;
		case R.id.question_analysis:
			if (analysisView.getVisibility() == View.GONE) {
				analysisView.setVisibility(View.VISIBLE);
				analysisButton.setTextColor(0xFF009FF1);

				int resid = getResources().getIdentifier(
						"question_analysis_btn_pressed", "drawable",
						getActivity().getPackageName());
				Drawable drawableLeft = getResources().getDrawable(resid);

				Drawable[] drawables = analysisButton.getCompoundDrawables();
				analysisButton.setCompoundDrawablesWithIntrinsicBounds(
						drawableLeft, drawables[1], drawables[2], drawables[3]);
			} else {
				analysisView.setVisibility(View.GONE);
				analysisButton.setTextColor(0xFF919699);

				int resid = getResources().getIdentifier(
						"question_analysis_btn", "drawable",
						getActivity().getPackageName());
				Drawable drawableLeft = getResources().getDrawable(resid);
				Drawable[] drawables = analysisButton.getCompoundDrawables();
				analysisButton.setCompoundDrawablesWithIntrinsicBounds(
						drawableLeft, drawables[1], drawables[2], drawables[3]);
			}
			break;
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with this fragment's request code reloads the stored answer and shows
		// it on the card. The OK result is then passed up to the activity.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == WritingQuestionFragment.requestCode) {
				loadAnswer();
				answerPanel.setVisibility(View.VISIBLE);
				answerText.setText(answerContent);
				getActivity().setResult(Activity.RESULT_OK);
			}
		}
	}

	@Override
	public void onProgress(float pProgress) {
		// Acts once the flip is past its midpoint. Both views are hidden first, and then the one
		// matching the clicked control is shown: the scroll view when opening, the card when
		// submitting or cancelling.
		if (flipping && pProgress > 0.5f) {
			cardLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);

			if (clickedId == R.id.question_record_layout
					|| clickedId == R.id.question_answer_view) {
				scrollView.setVisibility(View.VISIBLE);
			} else if (clickedId == R.id.write_submit_text
					|| clickedId == R.id.write_cancel_text) {
				cardLayout.setVisibility(View.VISIBLE);
			}

			flipping = false;
		}
	}

	private void flipCard() {
		flipping = true;
		// The flip pivots around the card's centre. For example, a 600 by 400 card turns about
		// (300, 200).
		float halfWidth = cardLayout.getWidth() / 2.0f;
		float halfHeight = cardLayout.getHeight() / 2.0f;
		if (clickedId == R.id.question_record_layout
				|| clickedId == R.id.question_answer_view) {
			FlipAnimation flipAnimation = new FlipAnimation(halfWidth,
					halfHeight, true);
			startFlipAnimation(flipAnimation);
			
			// The editor is made focusable and focused while the opening flip runs, so typing can
			// start at once.
			answerEdit.setFocusable(true);
			answerEdit.setFocusableInTouchMode(true);  
			answerEdit.requestFocus();
			flipAnimation.setAnimationListener(new FlipAnimationListener(this));
		} else if (clickedId == R.id.write_submit_text) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(answerText.getWindowToken(), 0);

			// Re-reads the answer just saved by onClick, so the card shows exactly what the
			// database holds.
			loadAnswer();
			if (!TextUtils.isEmpty(answerContent)) {
				answerPanel.setVisibility(View.VISIBLE);

				answerText.setText(answerContent);
			} else {
				answerPanel.setVisibility(View.GONE);
			}

			FlipAnimation flipAnimation = new FlipAnimation(halfWidth,
					halfHeight, false);
			startFlipAnimation(flipAnimation);

		} else if (clickedId == R.id.write_cancel_text) {
			// Cancel hides the keyboard and flips back without reloading. The card keeps showing
			// the last saved answer, while the editor keeps the unsaved text.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(answerText.getWindowToken(), 0);

			FlipAnimation flipAnimation = new FlipAnimation(halfWidth,
					halfHeight, false);
			startFlipAnimation(flipAnimation);
		}
	}

	private void startFlipAnimation(FlipAnimation pFlipAnimation) {
		if (pFlipAnimation != null) {
			pFlipAnimation.setListener(this);
			// The fragment becomes the flip's progress listener, and fill-after keeps the final
			// transform once the animation ends.
			pFlipAnimation.setFillAfter(true);
			cardLayout.startAnimation(pFlipAnimation);
		}
	}

	/**
	 * Opens the database on first use and reads the answer stored under answerKey into
	 * answerContent.
	 */
	private void loadAnswer() {
		if (dbHelper == null) {
			dbHelper = new TpoDatabase(getActivity());
		}
		answerContent = dbHelper.getPracticePhone(answerKey);
	}

	/**
	 * Writes the answer text under the given key, opening the database on first use.
	 */
	private void saveAnswer(String pAnswerKey, String pAnswerContent) {
		if (dbHelper == null) {
			dbHelper = new TpoDatabase(getActivity());
		}
		dbHelper.saveAudioAnswer(pAnswerKey, pAnswerContent);
	}
}
