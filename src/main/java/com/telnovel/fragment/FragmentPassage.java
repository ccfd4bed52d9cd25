package com.telnovel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.LockableScrollView;

import unnamed.MagnifierView;
import unnamed.PassageTouchCheckRunnable;
import unnamed.TpoUtils;
import unnamed.WordActionListener;

/**
 * Shows a passage (a header and its body) in a scroll view. A long press on the body selects the
 * word under the finger, shows it in the magnifier and, on release, hands it to the host's
 * WordActionListener, in the same way QuestionFragment does on its passage excerpt.
 */
public class FragmentPassage extends Fragment implements View.OnTouchListener {

	final static int TOUCH_MODE_DRAGGING = 0;
	final static int TOUCH_MODE_SELECTION = 1;

	private LockableScrollView scrollView;
	private TextView headerView;
	private TextView passageView;
	private CharSequence header;
	private Spannable passageText;
	private MagnifierView wordPopup;
	/**
	 * Holds TOUCH_MODE_DRAGGING or TOUCH_MODE_SELECTION.
	 */
	private int touchMode;
	private int[] rawPosition;
	private int[] downRawPosition;
	private int[] localPosition;
	private MotionEvent lastTouchEvent;
	private String selectedWord;
	private final Handler handler = new Handler();
	private final Runnable longPressTask = new PassageTouchCheckRunnable(this);

	/* Accessors for PassageTouchCheckRunnable */

	public static int[] getDownRawPosition(FragmentPassage passage) {
		return passage.downRawPosition;
	}

	public static int[] getRawPosition(FragmentPassage passage) {
		return passage.rawPosition;
	}

	public static void setTouchMode(FragmentPassage passage, int touchMode) {
		passage.touchMode = touchMode;
	}

	public static void setSelectedWord(FragmentPassage passage, String selectedWord) {
		passage.selectedWord = selectedWord;
	}

	public static LockableScrollView getScrollView(FragmentPassage passage) {
		return passage.scrollView;
	}

	public static MagnifierView getWordPopup(FragmentPassage passage) {
		return passage.wordPopup;
	}

	public static void selectWord(FragmentPassage passage, MotionEvent event) {
		passage.selectWord(event);
	}

	public static MotionEvent getLastTouchEvent(FragmentPassage passage) {
		return passage.lastTouchEvent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_passage, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		touchMode = TOUCH_MODE_DRAGGING;
		headerView = (TextView) getView().findViewById(R.id.passage_header_text);
		passageView = (TextView) getView().findViewById(R.id.passage_body_text);
		scrollView = (LockableScrollView) getView().findViewById(R.id.passage_scroll_view);
		scrollView.setOnTouchListener(this);

		RelativeLayout contentLayout = (RelativeLayout) getView().findViewById(R.id.passage_content_layout);
		wordPopup = new MagnifierView(getActivity());
		wordPopup.setScrollView(scrollView);
		wordPopup.setVisibility(View.INVISIBLE);
		contentLayout.addView(wordPopup, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// setPassage/setSpannable may have run before the views existed.
		showText();
	}

	/**
	 * May be called before the views exist; the text is shown once they do.
	 */
	public void setPassage(String header, String body) {
		setSpannable(header, Spannable.Factory.getInstance().newSpannable(body == null ? "" : body));
	}

	public void setSpannable(CharSequence header, Spannable body) {
		this.header = header;
		this.passageText = body;
		showText();
	}

	private void showText() {
		if (passageView == null) {
			return;
		}
		headerView.setText(header);
		headerView.setVisibility(header == null ? View.GONE : View.VISIBLE);
		passageView.setText(passageText);
	}

	/**
	 * Hides the magnifier and clears the selected word's highlight.
	 */
	public void hidePopup() {
		if (wordPopup != null) {
			wordPopup.setVisibility(View.INVISIBLE);
		}
		if (passageView != null && passageText != null) {
			passageText = TpoUtils.clearHighlightSpans(passageText, passageView, getActivity());
			passageView.setText(passageText);
		}
		selectedWord = null;
	}

	/**
	 * The passage's translation icon toggles the translations as the host's translation button does.
	 */
	public void onTranslationIconClick() {
		getActivity().findViewById(R.id.translation_button).performClick();
	}

	public void setContentHeight(int height) {
		ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
		lp.height = height;
		scrollView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (rawPosition == null) {
			rawPosition = new int[2];
			downRawPosition = new int[2];
			localPosition = new int[2];
		}
		lastTouchEvent = event;
		rawPosition[0] = (int) event.getRawX();
		rawPosition[1] = (int) event.getRawY();
		localPosition[0] = (int) event.getX();
		localPosition[1] = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawPosition[0] = (int) event.getRawX();
			downRawPosition[1] = (int) event.getRawY();
			touchMode = TOUCH_MODE_DRAGGING;
			scrollView.setScrollEnabled(true);
			// The long-press check runs 300 ms after the down; UP and CANCEL remove it.
			handler.postDelayed(longPressTask, 300);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_MODE_SELECTION) {
				selectWord(event);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(longPressTask);
			scrollView.setScrollEnabled(true);
			scrollView.requestDisallowInterceptTouchEvent(false);
			wordPopup.setVisibility(View.INVISIBLE);
			if (touchMode == TOUCH_MODE_SELECTION) {
				touchMode = TOUCH_MODE_DRAGGING;
				if (selectedWord != null) {
					((WordActionListener) getActivity()).onQueryChanged(selectedWord);
				}
				return true;
			}
			selectedWord = null;
			return false;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressTask);
			touchMode = TOUCH_MODE_DRAGGING;
			scrollView.setScrollEnabled(true);
			scrollView.requestDisallowInterceptTouchEvent(false);
			wordPopup.setVisibility(View.INVISIBLE);
			selectedWord = null;
			return false;
		}
		return false;
	}

	/**
	 * Highlights the ASCII word under the last touch point and moves the magnifier there, as
	 * QuestionFragment.selectWord does.
	 */
	private void selectWord(MotionEvent event) {
		if (touchMode != TOUCH_MODE_SELECTION || passageView.getLayout() == null) {
			return;
		}
		TextView tv = passageView;
		int x = localPosition[0] - tv.getLeft();
		int y = localPosition[1] - tv.getTop() + scrollView.getScrollY();
		Layout layout = tv.getLayout();
		int line = layout.getLineForVertical(y);
		int index = layout.getOffsetForHorizontal(line, x);
		String text = tv.getText().toString();
		if (index >= text.length()) {
			index = text.length() - 1;
		}
		if (index >= 0 && isLetter(text.charAt(index))) {
			int a = index;
			while (a > 0 && isLetter(text.charAt(a - 1))) {
				a--;
			}
			int b = index + 1;
			while (b < text.length() && isLetter(text.charAt(b))) {
				b++;
			}
			// Earlier selection spans are cleared first, so only one word is highlighted at a time.
			passageText = TpoUtils.clearHighlightSpans(passageText, passageView, getActivity());
			passageText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.text_selection_background)), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			passageText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_selection_foreground)), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			selectedWord = text.substring(a, b);
			tv.setText(passageText);
		}
		int[] locwi = new int[2];
		scrollView.getLocationInWindow(locwi);
		wordPopup.setTouchPosition(rawPosition[0] - locwi[0], rawPosition[1] - locwi[1]);
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
