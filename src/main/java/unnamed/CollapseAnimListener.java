/*
 * When a collapse animation ends, makes the play controls clickable again, then either hides the
 * translation layout or, in auto-play mode, stretches the fragment's view to the content height
 * plus the top offset and shows the translation layout.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.telnovel.fragment.ListeningFragment;

public class CollapseAnimListener extends AnimatorListenerAdapter {
  final ListeningFragment fragment;

  @Override
  public void onAnimationEnd(final Animator animation) {
    super.onAnimationEnd(animation);
    ListeningFragment.getPlayControls(fragment).setClickable(true);
    // Without auto-play the view keeps its current height and only the translation layout is
    // hidden.
    if (!ListeningFragment.isAutoPlay(fragment)) {
      ListeningFragment.getTranslationLayout(fragment).setVisibility(View.GONE);
      return;
    } 
    final LinearLayout.LayoutParams playerLayoutParams = (LinearLayout.LayoutParams) fragment.getView().getLayoutParams();
    playerLayoutParams.height = (int) (TpoUtils.getContentHeight(fragment.getActivity()) + ListeningFragment.getTopOffset(fragment));
    fragment.getView().setLayoutParams(playerLayoutParams);
    ListeningFragment.getTranslationLayout(fragment).setVisibility(View.VISIBLE);
    // At sentence index 0 the cached line heights and page text are cleared before the highlight
    // runnable is queued, so highlighting starts again on an empty page.
    if (ListeningFragment.getSentenceIndex(fragment) == 0) {
      ListeningFragment.getEnglishLineHeights(fragment).clear();
      ListeningFragment.getTranslatedLineHeights(fragment).clear();
      ListeningFragment.getPageView(fragment).setText("");
      fragment.uiHandler.post(ListeningFragment.getHighlightRunnable(fragment));
    }
  }

  public CollapseAnimListener(final ListeningFragment objectDetect) {
    super();
    this.fragment=objectDetect;
  }
}
