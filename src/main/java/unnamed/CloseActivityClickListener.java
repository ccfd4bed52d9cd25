package unnamed;

import android.view.View;

import com.telnovel.toefltom.R;
import com.telnovel.toefltom.WrongSetClearedActivity;

/**
 * A listener to handle the click events at the wrong topic set finish page.
 */
public class CloseActivityClickListener implements View.OnClickListener {

    final WrongSetClearedActivity activity;

    public CloseActivityClickListener(WrongSetClearedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // The transition must be set right after finish() to apply to this activity's exit.
        activity.overridePendingTransition(R.anim.gather, R.anim.gather_back);
    }
}
