/*
 * Wraps a refresh of MachineQuestionActivity's adapter in a Runnable; running it makes the adapter
 * tell its list that the data changed.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

public class MachineQuestionRefreshRunnable implements Runnable {
    final MachineQuestionActivity activity;

    public MachineQuestionRefreshRunnable(MachineQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MachineQuestionActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
