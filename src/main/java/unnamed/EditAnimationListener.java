/*
 * Animation callback for the word-edit fragment that hides the fragment when the animation
 * finishes; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.telnovel.fragment.FragmentWordEdit;

public class EditAnimationListener implements AnimationListener{

	final FragmentWordEdit fragment;
	public EditAnimationListener(FragmentWordEdit fragmentwordedit) {
		fragment = fragmentwordedit;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Hiding at the end rather than the start lets the whole animation show before the
		// fragment disappears.
		fragment.hideFragment();
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
