/*
 * Caches one word-edit row's text views and check-icon view, stored as the row's tag so
 * WordEditAdapter skips repeated view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.fragment.FragmentWordEdit;

public class WordEditViewHolder {

	TextView titleView;
	TextView pronunciationView;
	TextView translationView;
	public ImageView checkIcon;
	final FragmentWordEdit edit;

	WordEditViewHolder(FragmentWordEdit fragmentedit) {
		edit = fragmentedit;
	}

}
