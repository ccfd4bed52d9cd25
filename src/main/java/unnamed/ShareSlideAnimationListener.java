package unnamed;

import android.view.animation.Animation;

import com.telnovel.fragment.FragmentShare;

/**
 * After the share panel slides up, raises the fragment's view so it draws on top and gets touches.
 */
public class ShareSlideAnimationListener implements Animation.AnimationListener {
	final FragmentShare fragment;

	public ShareSlideAnimationListener(FragmentShare fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.getView() != null) {
			fragment.getView().bringToFront();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
