/*
 * Pager listener that keeps the fragment's controls in step with the selected question. It stores
 * scroll state so onPageScrolled can spot a drag that does not move on the last page, and then
 * toggles full screen if the toggle button is visible. On each selection it syncs explanation
 * visibility and the prev, next and submit controls from the per-position explanation states. It
 * then stops audio, updates QuestionManager's current question and saves the answer record.
 */
package unnamed;

import android.view.View;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.model.QuestionEntity;

public class PageChangeListener implements PagerListener {

    final ListeningQuestionFragment fragment;
    /**
     * The last state from onPageScrollStateChanged; 1 is ViewPager's dragging state.
     */
    private int currentState;

	private PageChangeListener(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * The second argument is not used; the call just delegates.
	 */
	public PageChangeListener(ListeningQuestionFragment fragment, PageChangeListener ignored) {
		this(fragment);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		currentState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A zero offset while dragging means the user is pulling but the page does not move, for
		// example past the last page.
		if (positionOffset == 0 && positionOffsetPixels == 0 && currentState == 1) {
			if (1 == currentState && ListeningQuestionFragment.getViewPager(fragment).getCurrentItem() == position 
			    && ListeningQuestionFragment.getViewPager(fragment).getCurrentItem() == ListeningQuestionFragment.getQuestionCount(fragment) - 1) {
			  if (View.VISIBLE == ListeningQuestionFragment.getToggleButton(fragment)
			      .getVisibility()) {
			    ListeningQuestionFragment.requestToggleFullScreen(fragment);
			  }
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (ListeningQuestionFragment.getExplanationStates(fragment).get(position)) {
			fragment.setExplanationVisible(true);
		} else {
			fragment.setExplanationVisible(false);
		}
		
		ListeningQuestionFragment.refreshPrevButton(fragment, position);
		// 对下一道题和提交按钮的显示
		if (position == ListeningQuestionFragment.getQuestionCount(fragment) - 1) {
			if (ListeningQuestionFragment.getExplanationStates(fragment).get(position)) {
				ListeningQuestionFragment.getNextButton(fragment).setVisibility(View.VISIBLE);
				ListeningQuestionFragment.getSubmitLayout(fragment).setVisibility(View.GONE);
			} else {
				ListeningQuestionFragment.getNextButton(fragment).setVisibility(View.GONE);
				ListeningQuestionFragment.getSubmitLayout(fragment).setVisibility(View.VISIBLE);
			}
		} else {
			ListeningQuestionFragment.getNextButton(fragment).setVisibility(View.VISIBLE);
			ListeningQuestionFragment.getSubmitLayout(fragment).setVisibility(View.GONE);
		}

		// Both audio streams are halted before the new question is set or loaded.
		ListeningQuestionFragment.requestPauseRepeatAudio(fragment);
		ListeningQuestionFragment.requestStopQuestionAudio(fragment);
		// A position past the loaded list is loaded by position instead of being set from the
		// list.
		if (position < ListeningQuestionFragment.getQuestions(fragment).size()) {
			QuestionEntity item = ListeningQuestionFragment.getQuestions(fragment).get(position);
			QuestionManager.getInstance(fragment.getActivity())
					.setCurrentQuestion(item);
		} else {
			QuestionManager.getInstance(fragment.getActivity()).loadQuestion(position);
		}
		fragment.saveAnswerRecord();
	}

}
