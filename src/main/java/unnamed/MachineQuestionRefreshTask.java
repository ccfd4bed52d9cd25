/*
 * Refreshes MachineQuestionActivity's adapter when run; like any adapter notification, it belongs
 * on the main thread that owns the list.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.MachineQuestionActivity;

public class MachineQuestionRefreshTask implements Runnable {
    final MachineQuestionActivity activity;

    public MachineQuestionRefreshTask(MachineQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MachineQuestionActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
