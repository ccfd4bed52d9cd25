/*
 * Caches one category row's title, count, icon and rate views, filled once by
 * RecordCategoryAdapter when the row is inflated.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	final WrongListenFragment fragment;

    CategoryViewHolder(WrongListenFragment fromActivity) {
        this.fragment = fromActivity;
    }
	 TextView titleView;
	 TextView countView;
	 ImageView iconView;
	 TextView rateView;
}
