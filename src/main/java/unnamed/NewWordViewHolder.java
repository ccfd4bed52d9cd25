/*
 * Caches the three TextViews of one word row, so NewWordAdapter can refill a recycled row without
 * looking them up.
 */
package unnamed;

import android.widget.TextView;

import com.telnovel.tpoxiaozhan.NewWordActivity;

public class NewWordViewHolder {
    final NewWordActivity activity;
    NewWordViewHolder(NewWordActivity activity) {
        this.activity = activity;
    }
    TextView wordText;
    TextView pronunciationText;
    TextView translationText;
}
