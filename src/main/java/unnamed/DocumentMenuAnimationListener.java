/*
 * Passes the end of an animation to FragmentDocumentMenu.onHideFinished; start and repeat events
 * do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.telnovel.fragment.FragmentDocumentMenu;

public class DocumentMenuAnimationListener implements Animation.AnimationListener {

	final FragmentDocumentMenu menu;
	
	public DocumentMenuAnimationListener(FragmentDocumentMenu menu) {
		this.menu = menu;
	}
		
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menu.onHideFinished();
	}

}
