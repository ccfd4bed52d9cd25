package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's views. It is stored as the row tag so recycled rows skip the lookups.
 */
class ViewHolder2 {
    final SpeakingListAdapter	adapter;

    RelativeLayout barLayout;

    ImageView playIcon;

    TextView titleView, durationView;

    ViewHolder2(SpeakingListAdapter adapter)
    {
	this.adapter = adapter;
    }
}
