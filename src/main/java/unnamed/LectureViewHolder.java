/*
 * Caches one lecture row's views, so LectureAdapter can rebind recycled rows without repeating
 * findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.widget.CircularProgressBar;

class LectureViewHolder {
	TextView titleView;
	TextView lectureNameView;
	TextView statusView;
	Button downloadButton;
	ImageView vipIcon;
	CircularProgressBar progressBar;
}
