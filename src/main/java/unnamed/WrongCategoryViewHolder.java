/*
 * Caches a wrong-category row's title and count views so WrongCategoryAdapter can reuse them
 * through the row tag.
 */
package unnamed;

import android.widget.TextView;

class WrongCategoryViewHolder {
	final WrongCategoryFragment fragment;

    WrongCategoryViewHolder(WrongCategoryFragment fromActivity) {
        this.fragment = fromActivity;
    }
	 TextView titleView;
	 TextView countView;
}
