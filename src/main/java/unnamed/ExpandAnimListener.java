/*
 * When an expand animation ends, sets the fragment's view height to the content height minus a
 * dimension-resource offset, then records the fragment's full height as its layout height.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.telnovel.fragment.ListeningFragment;
import com.telnovel.tpoxiaozhan.R;

public class ExpandAnimListener extends AnimatorListenerAdapter {
  final ListeningFragment fragment;

  @Override
  public void onAnimationEnd(final Animator animation) {
      super.onAnimationEnd(animation);
      final ViewGroup.LayoutParams playerLayoutParams = fragment.getView().getLayoutParams();
      // getDimension returns pixels as a float; the cast truncates toward zero before the
      // subtraction below.
      final int height = (int) fragment.getActivity().getResources().getDimension(R.dimen.expanded_player_height_offset);
      playerLayoutParams.height = TpoUtils.getContentHeight(fragment.getActivity()) - height;
      fragment.getView().setLayoutParams(playerLayoutParams);
      ListeningFragment.setLayoutHeight(fragment, ListeningFragment.getFullHeight(fragment));
  }

    public ExpandAnimListener(final ListeningFragment objectDetect) {
        super();
      this.fragment=objectDetect;
    }
}
