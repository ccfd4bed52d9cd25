/*
 * After the slide animation ends, brings the popup to the front if it is visible and the section
 * list otherwise, so the view in use is drawn on top.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.telnovel.tpoxiaozhan.MainActivity;

public class MainSlideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    public MainSlideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		if (MainActivity.getPopupView(activity).getVisibility() == View.VISIBLE) {
			MainActivity.getPopupView(activity).bringToFront();
		} else {
			MainActivity.getSectionList(activity).bringToFront();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
