/*
 * Stretches a list's header image during overscroll, reading the image, its default height and its
 * maximum height through ParallaxScollListView's static accessors. Pulling past the top makes
 * scrollY negative and grows the image by half the pull, up to the maximum. Scrolling back while
 * the image is taller than its default shrinks it first, never below the default.
 */
package unnamed;

import com.telnovel.widget.ParallaxScollListView;

public class ParallaxOverScrollListener implements OverScrollListener {
	final ParallaxScollListView listView;

	public ParallaxOverScrollListener(ParallaxScollListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onOverScrolled(int scrollX, int scrollY, int l, int t, int clampedX, int clampedY, int maxOverscrollX,
	                              int maxOverscrollY, boolean isTouchEvent) {

		// This runs only for touch-driven overscroll and only while the image is no taller than
		// the maximum.
		if (ParallaxScollListView.getImageView(listView)
				.getHeight() <= ParallaxScollListView.getMaxHeight(listView) && isTouchEvent) {

			if (scrollY < 0) {
				// For example, height 300 and scrollY -40 give d = 320. The image grows only when
				// d reaches at least the default height, and the result is capped at the maximum.
				int d = ParallaxScollListView.getImageView(listView)
						.getHeight() - scrollY / 2;
				if (d >= ParallaxScollListView.getDefaultHeight(listView)) {
					ParallaxScollListView.getImageView(listView)
							.getLayoutParams().height = ParallaxScollListView.getImageView(listView)
							.getHeight() - scrollY / 2 < ParallaxScollListView.getMaxHeight(listView) ? ParallaxScollListView.getImageView(listView)
							.getHeight() - scrollY / 2 : ParallaxScollListView.getMaxHeight(listView);
					ParallaxScollListView.getImageView(listView)
							.requestLayout();
				}

			} else if (ParallaxScollListView.getImageView(listView)
					.getHeight() > ParallaxScollListView.getDefaultHeight(listView)) {
				// For example, height 350, default 300 and scrollY 80 give 270, which is raised to
				// 300. Returning true consumes the scroll while the header shrinks.
				ParallaxScollListView.getImageView(listView)
						.getLayoutParams().height = ParallaxScollListView.getImageView(listView)
						.getHeight() - scrollY > ParallaxScollListView.getDefaultHeight(listView) ? ParallaxScollListView.getImageView(listView)
						.getHeight() - scrollY : ParallaxScollListView.getDefaultHeight(listView);
				ParallaxScollListView.getImageView(listView)
						.requestLayout();
				return true;
			}

		}
		return false;
	}

}
