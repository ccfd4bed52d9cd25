/*
 * Switches a passage touch into word-selection mode if the finger stayed within 15 dp of where it
 * went down on both axes. State is read and written through FragmentPassage's static accessors.
 * Missing positions mean nothing happens.
 */
package unnamed;

import android.view.View;

import com.telnovel.fragment.FragmentPassage;

public class PassageTouchCheckRunnable implements Runnable {
    final FragmentPassage passage;

    public PassageTouchCheckRunnable(FragmentPassage fragmentPassage) {
        this.passage = fragmentPassage;
    }

    @Override
    public void run() {
        if (FragmentPassage.getDownRawPosition(passage) != null && FragmentPassage.getRawPosition(passage) != null &&
                Math.abs(FragmentPassage.getDownRawPosition(passage)[0] - FragmentPassage.getRawPosition(passage)[0]) < TpoUtils.dpToPx(passage.getActivity(), 15)
                && Math.abs(FragmentPassage.getDownRawPosition(passage)[1] - FragmentPassage.getRawPosition(passage)[1]) < TpoUtils.dpToPx(passage.getActivity(), 15)) {
            // The steps are: set touch mode 1, clear the old word, lock scrolling, show the popup
            // and select the word under the last touch.
            FragmentPassage.setTouchMode(passage, 1);
            FragmentPassage.setSelectedWord(passage, (String) null);
            FragmentPassage.getScrollView(passage).setScrollEnabled(false);
            FragmentPassage.getWordPopup(passage).setVisibility(View.VISIBLE);
            FragmentPassage.selectWord(passage, FragmentPassage.getLastTouchEvent(passage));
            // This stops parent views from intercepting the rest of this gesture.
            FragmentPassage.getScrollView(passage).requestDisallowInterceptTouchEvent(true);
        }
    }
}
