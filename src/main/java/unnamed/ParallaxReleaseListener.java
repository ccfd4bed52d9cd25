/*
 * On finger lift, if the header image is at least its default height, it animates back to that
 * height over 300 ms with a HeightAnimation. Other touch actions are ignored.
 */
package unnamed;

import android.view.MotionEvent;

import com.telnovel.widget.ParallaxScollListView;

public class ParallaxReleaseListener implements TouchReleaseListener {
	final ParallaxScollListView listView;

	public ParallaxReleaseListener(ParallaxScollListView listView) {
		this.listView = listView;
	}

	@Override
	public void onTouchRelease(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && ParallaxScollListView.getDefaultHeight(listView) - 1 < ParallaxScollListView.getImageView(
				listView)
				.getHeight()) {
			HeightAnimation heightAnim = new HeightAnimation(listView, ParallaxScollListView.getImageView(listView), ParallaxScollListView.getDefaultHeight(
					listView));
			heightAnim.setDuration(300);
			ParallaxScollListView.getImageView(listView)
					.startAnimation(heightAnim);
		}
	}

}
