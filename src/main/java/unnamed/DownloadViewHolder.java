/*
 * Holds one download row's child views. They are looked up once when the row is inflated and then
 * kept in the row's tag, so later binds skip findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.DownloadManageActivity;
import com.telnovel.widget.CircularProgressBar;

public class DownloadViewHolder {
	TextView titleView;

	TextView sizeView;

	public Button actionButton;

	CircularProgressBar progressBar;

	Button deleteButton;

	final DownloadManageActivity activity;

	DownloadViewHolder(DownloadManageActivity activity) {
		this.activity = activity;
	}
}
