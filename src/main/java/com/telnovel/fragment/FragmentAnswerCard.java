package com.telnovel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerCardAdapter;
import unnamed.AnswerCardAnimationListener;

/**
 * Answer card: a grid of the section's questions, four to a row, coloured by answer state
 * (AnswerCardAdapter). Tapping a cell reports it to the host's AnswerCardListener and slides the
 * card away. The answers are the application's shared lists.
 */
public class FragmentAnswerCard extends Fragment implements View.OnClickListener {

	private ListView cardList;
	private AnswerCardAdapter adapter;
	/**
	 * Labels shown instead of numbers in filterMode 1 (wrong questions only).
	 */
	private List<String> labels = new ArrayList<String>();
	/**
	 * 0 until setQuestionCount: then only that many questions are shown.
	 */
	private int questionCount;

	/* Accessors for AnswerCardAdapter */

	public static CustomApplication getSession(FragmentAnswerCard card) {
		return CustomApplication.getInstance();
	}

	public static List<String> getLabels(FragmentAnswerCard card) {
		return card.labels;
	}

	public static List<String> getCorrectAnswers(FragmentAnswerCard card) {
		List<String> answers = CustomApplication.getInstance().standardAnswers;
		if (card.questionCount > 0 && card.questionCount < answers.size()) {
			return answers.subList(0, card.questionCount);
		}
		return answers;
	}

	public static List<String> getUserAnswers(FragmentAnswerCard card) {
		return CustomApplication.getInstance().userAnswers;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_answer_card, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cardList = (ListView) getView().findViewById(R.id.answer_card_list);
		getView().findViewById(R.id.answer_card_close).setOnClickListener(this);
		// The adapter is set when the card is first shown, once the answer lists exist.
	}

	public void setQuestionCount(int count) {
		this.questionCount = count;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public void refresh() {
		if (cardList == null) {
			return;
		}
		if (adapter == null) {
			adapter = new AnswerCardAdapter(this, null);
			cardList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void hideFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.hide(this);
		transaction.commit();
	}

	public void showFragment() {
		// Rebinds the cells first, so the card shows the current answers when it appears.
		refresh();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.show(this);
		transaction.commit();
		getView().bringToFront();
		getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.answer_card_in));
	}

	/**
	 * Slides the card out; AnswerCardAnimationListener hides the fragment when the slide ends.
	 */
	public void hide(View view) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.answer_card_out);
		animation.setAnimationListener(new AnswerCardAnimationListener(this));
		view.startAnimation(animation);
	}

	public void onHideFinished() {
		hideFragment();
	}

	@Override
	public void onClick(View v) {
		hide(getView());
	}
}
