/*
 * Per-row view cache for SpeakingListAdapter, filled once when a row is inflated and kept in the
 * row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SpeakingViewHolder {
    final SpeakingListAdapter	adapter;

    RelativeLayout barLayout;

    ImageView playIcon;

    TextView titleView, durationView;

    SpeakingViewHolder(SpeakingListAdapter adapter)
    {
	this.adapter = adapter;
    }
}
