/*
 * Runnable that puts the speaking fragment into word-selection mode.
 */
package unnamed;

import android.view.View;

import com.telnovel.fragment.SpeakingFragment;

public class PrepareCompleteTask implements Runnable
{
    final SpeakingFragment	fragment;

    public PrepareCompleteTask(SpeakingFragment fragment)
    {
	this.fragment = fragment;
    }

    @Override
    public void run  ()
    {
        // Touch state 1 is set, scrolling is stopped and the magnifier is shown before
        // triggerWordSelection runs last.
        SpeakingFragment.setTouchState(this.fragment, 1);
        SpeakingFragment.getScrollView(this.fragment).setScrollEnabled(false);
        SpeakingFragment.getMagnifier(this.fragment).setVisibility(View.VISIBLE);
        SpeakingFragment.triggerWordSelection(this.fragment);
    }
}
