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
        if (QuestionActivity.getTitleFragment(CollapseAnimationListener.this.activity) != null) {
            View firstCardStack = QuestionActivity.getTitleFragment(CollapseAnimationListener.this.activity).getView();
            ViewGroup.LayoutParams layoutparamsMaintitle = firstCardStack.getLayoutParams();
            layoutparamsMaintitle.height = (int) QuestionActivity.getFirstHeight(CollapseAnimationListener.this.activity);
            QuestionActivity.getTitleFragment(CollapseAnimationListener.this.activity).getView().setLayoutParams(layoutparamsMaintitle);
            QuestionActivity.getTitleFragment(CollapseAnimationListener.this.activity).updateHeight(QuestionActivity.getFirstHeight(CollapseAnimationListener.this.activity));
        }

        // 恢复container的高度

        ViewGroup.LayoutParams layoutparams = QuestionActivity.getContainerView(CollapseAnimationListener.this.activity).getLayoutParams();

        layoutparams.height = (int)(QuestionActivity.getFirstHeight(CollapseAnimationListener.this.activity)
                + QuestionActivity.getSecondHeight(CollapseAnimationListener.this.activity)
                + QuestionActivity.getThirdHeight(CollapseAnimationListener.this.activity));
        QuestionActivity.getContainerView(CollapseAnimationListener.this.activity).setLayoutParams(layoutparams);

        if (QuestionActivity.getFirstColumnView(CollapseAnimationListener.this.activity) != null) {
            ViewGroup.LayoutParams mParams = QuestionActivity.getFirstColumnView(CollapseAnimationListener.this.activity).getLayoutParams();
            mParams.height = (int) QuestionActivity.getFirstHeight(CollapseAnimationListener.this.activity);
            QuestionActivity.getFirstColumnView(CollapseAnimationListener.this.activity).setLayoutParams(mParams);
        }
        QuestionActivity.getSubView(CollapseAnimationListener.this.activity).setVisibility(View.INVISIBLE);

        QuestionActivity.getBottomView(CollapseAnimationListener.this.activity).setVisibility(View.GONE);
        ViewGroup.LayoutParams mParams = QuestionActivity.getContentView(CollapseAnimationListener.this.activity).getLayoutParams();
        int mVirtualNavigationBarBottomHeight = TpoUtils.getContentHeight(CollapseAnimationListener.this.activity);
        mParams.height = mVirtualNavigationBarBottomHeight;
        QuestionActivity.getContentView(CollapseAnimationListener.this.activity).setLayoutParams(mParams);

    }
}
