/*
 * Runs when the collapse animation on QuestionActivity finishes and puts the layout back into its
 * resting sizes. The passage fragment and view pager return to the frame height, the popup
 * container to frame plus top plus bottom heights, and the content layout to the height TpoUtils
 * reports. It also hides the close button and removes the finish layout, undoing what
 * ExpandAnimationListener shows.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.tpoxiaozhan.QuestionActivity;

public class CollapseAnimationListener extends AnimatorListenerAdapter {
    final QuestionActivity activity;

    public CollapseAnimationListener(final QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 恢复标题部分的高度
        if (QuestionActivity.getPassageFragment(CollapseAnimationListener.this.activity) != null) {
            View firstCardStack = QuestionActivity.getPassageFragment(CollapseAnimationListener.this.activity).getView();
            ViewGroup.LayoutParams layoutparamsMaintitle = firstCardStack.getLayoutParams();
            layoutparamsMaintitle.height = (int) QuestionActivity.getFrameHeight(CollapseAnimationListener.this.activity);
            QuestionActivity.getPassageFragment(CollapseAnimationListener.this.activity).getView().setLayoutParams(layoutparamsMaintitle);
            QuestionActivity.getPassageFragment(CollapseAnimationListener.this.activity).setContentHeight((int) QuestionActivity.getFrameHeight(CollapseAnimationListener.this.activity));
        }

        // 恢复container的高度

        ViewGroup.LayoutParams layoutparams = QuestionActivity.getPopupLayout(CollapseAnimationListener.this.activity).getLayoutParams();

        // The three heights are added before the cast, so only the total is truncated; for
        // example, 600.6 + 48.2 + 56.5 = 705.3 becomes 705.
        layoutparams.height = (int)(QuestionActivity.getFrameHeight(CollapseAnimationListener.this.activity)
                + QuestionActivity.getTopHeight(CollapseAnimationListener.this.activity)
                + QuestionActivity.getBottomHeight(CollapseAnimationListener.this.activity));
        QuestionActivity.getPopupLayout(CollapseAnimationListener.this.activity).setLayoutParams(layoutparams);

        if (QuestionActivity.getViewPager(CollapseAnimationListener.this.activity) != null) {
            ViewGroup.LayoutParams mParams = QuestionActivity.getViewPager(CollapseAnimationListener.this.activity).getLayoutParams();
            mParams.height = (int) QuestionActivity.getFrameHeight(CollapseAnimationListener.this.activity);
            QuestionActivity.getViewPager(CollapseAnimationListener.this.activity).setLayoutParams(mParams);
        }
        // INVISIBLE keeps the close button's space in the layout, while GONE on the finish layout
        // removes it from the layout altogether.
        QuestionActivity.getCloseButton(CollapseAnimationListener.this.activity).setVisibility(View.INVISIBLE);

        QuestionActivity.getFinishLayout(CollapseAnimationListener.this.activity).setVisibility(View.GONE);
        ViewGroup.LayoutParams mParams = QuestionActivity.getContentLayout(CollapseAnimationListener.this.activity).getLayoutParams();
        int mVirtualNavigationBarBottomHeight = TpoUtils.getContentHeight(CollapseAnimationListener.this.activity);
        mParams.height = mVirtualNavigationBarBottomHeight;
        QuestionActivity.getContentLayout(CollapseAnimationListener.this.activity).setLayoutParams(mParams);

    }
}
