/*
 * When its animation ends, resizes the fragment's view to the content height minus the offset
 * given at construction, shows the collapsed layout, hides the expanded and translation layouts
 * and makes the play controls unclickable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.telnovel.fragment.ListeningFragment;
import com.telnovel.tpoxiaozhan.TestContainerActivity;

public class PlayerLayoutAnimListener extends AnimatorListenerAdapter {
  private final int heightOffset;
  final ListeningFragment fragment;

  @Override
  public void onAnimationEnd(final Animator animation) {
      super.onAnimationEnd(animation);
      final LinearLayout.LayoutParams playerLayoutParams = (LinearLayout.LayoutParams) fragment
          .getView().getLayoutParams();
      playerLayoutParams.height = TpoUtils.getContentHeight(fragment
          .getActivity()) - heightOffset;
      fragment.getView().setLayoutParams(playerLayoutParams);
      ListeningFragment.getCollapsedLayout(fragment).setVisibility(View.VISIBLE);
      // INVISIBLE keeps the expanded layout's space in the layout pass, while GONE below drops the
      // translation layout's space.
      ListeningFragment.getExpandedLayout(fragment).setVisibility(View.INVISIBLE);
      ListeningFragment.getTranslationLayout(fragment).setVisibility(View.GONE);
      ListeningFragment.getPlayControls(fragment).setClickable(false);
      // The title view is shown only when the host activity is a TestContainerActivity; for any
      // other host it is left unchanged.
      if (!(fragment.getActivity() instanceof TestContainerActivity)) {
          return;
      }
      ListeningFragment.getTitleView(fragment).setVisibility(View.VISIBLE);
  }

  public PlayerLayoutAnimListener(final ListeningFragment objectDetect, final int offset) {
    super();
    this.fragment=objectDetect;
    this.heightOffset = offset;
  }
}
