/*
 * Runs when the expand animation on QuestionActivity finishes. It grows the popup container to
 * frame plus top plus bottom heights and the view pager to that same total less 25 dp. It then
 * shows the finish layout and, depending on pager visibility and view mode, the close button and
 * analysis layout. Finally it refreshes the analysis button and asks the current fragment to
 * update its panel visibility against the new layout.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.tpoxiaozhan.QuestionActivity;

public class ExpandAnimationListener extends AnimatorListenerAdapter {

    final QuestionActivity activity;

    public ExpandAnimationListener(final QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 扩大container
        ViewGroup.LayoutParams layoutparams = QuestionActivity.getPopupLayout(ExpandAnimationListener.this.activity).getLayoutParams();
        layoutparams.height = (int)(QuestionActivity.getFrameHeight(ExpandAnimationListener.this.activity)
                + QuestionActivity.getTopHeight(ExpandAnimationListener.this.activity)
                + QuestionActivity.getBottomHeight(ExpandAnimationListener.this.activity));
        QuestionActivity.getPopupLayout(ExpandAnimationListener.this.activity).setLayoutParams(layoutparams);
        // 扩大第一列
        if (QuestionActivity.getViewPager(ExpandAnimationListener.this.activity) != null) {
            ViewGroup.LayoutParams mParams = QuestionActivity.getViewPager(ExpandAnimationListener.this.activity).getLayoutParams();
            // The 25 dp is converted to pixels with dpToPx before subtracting, so the gap scales
            // with screen density; the whole sum is truncated once by the int cast.
            mParams.height = (int)(
                    QuestionActivity.getFrameHeight(ExpandAnimationListener.this.activity)
                    + QuestionActivity.getTopHeight(ExpandAnimationListener.this.activity)
                    + QuestionActivity.getBottomHeight(ExpandAnimationListener.this.activity)
                    - TpoUtils.dpToPx(ExpandAnimationListener.this.activity, 25));
            QuestionActivity.getViewPager(ExpandAnimationListener.this.activity).setLayoutParams(mParams);
        }

        // The close button and analysis layout appear here only while the pager itself is visible.
        if (QuestionActivity.getViewPager(ExpandAnimationListener.this.activity).getVisibility() == View.VISIBLE) {
            QuestionActivity.getCloseButton(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
            QuestionActivity.getAnalysisLayout(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
        }
        QuestionActivity.getFinishLayout(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);

        ExpandAnimationListener.this.activity.updateAnalysisButton();
        // View mode 0 shows the close button even when the pager is not visible.
        if (QuestionActivity.getViewMode(ExpandAnimationListener.this.activity) == 0) {
            QuestionActivity.getCloseButton(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
        }

        ExpandAnimationListener.this.activity.getCurrentFragment().updatePanelVisibility();
    }
}
