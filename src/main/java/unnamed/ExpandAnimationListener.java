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
        ViewGroup.LayoutParams layoutparams = QuestionActivity.getContainerView(ExpandAnimationListener.this.activity).getLayoutParams();
        layoutparams.height = (int)(QuestionActivity.getFirstHeight(ExpandAnimationListener.this.activity)
                + QuestionActivity.getSecondHeight(ExpandAnimationListener.this.activity)
                + QuestionActivity.getSecondHeight(ExpandAnimationListener.this.activity)
                + QuestionActivity.getThirdHeight(ExpandAnimationListener.this.activity));
        QuestionActivity.getContainerView(ExpandAnimationListener.this.activity).setLayoutParams(layoutparams);
        // 扩大第一列
        if (QuestionActivity.getFirstColumnView(ExpandAnimationListener.this.activity) != null) {
            ViewGroup.LayoutParams mParams = QuestionActivity.getFirstColumnView(ExpandAnimationListener.this.activity).getLayoutParams();
            mParams.height = (int)(
                    QuestionActivity.getFirstHeight(ExpandAnimationListener.this.activity)
                    + QuestionActivity.getSecondHeight(ExpandAnimationListener.this.activity)
                    + QuestionActivity.getThirdHeight(ExpandAnimationListener.this.activity)
                    - TpoUtils.dpToPx(ExpandAnimationListener.this.activity, 25));
            QuestionActivity.getFirstColumnView(ExpandAnimationListener.this.activity).setLayoutParams(mParams);
        }

        if (QuestionActivity.getFirstColumnView(ExpandAnimationListener.this.activity).getVisibility() == View.VISIBLE) {
            QuestionActivity.getSubView(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
            QuestionActivity.getSubTitleView(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
        }
        QuestionActivity.getBottomView(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);

        QuestionActivity.updateExpandedState(ExpandAnimationListener.this.activity);
        if (QuestionActivity.getCurrentPage(ExpandAnimationListener.this.activity) == 0) {
            QuestionActivity.getSubView(ExpandAnimationListener.this.activity).setVisibility(View.VISIBLE);
        }

        ExpandAnimationListener.this.activity.getCardController().refresh();
    }
}
