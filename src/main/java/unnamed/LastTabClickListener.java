package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class LastTabClickListener implements View.OnClickListener {
    final ListeningQuestionView owner;
    private final LinearLayout tabBar;
    private final int count;
    LastTabClickListener(ListeningQuestionView owner, LinearLayout tabBar, int count) {
        this.owner = owner;
        this.tabBar = tabBar;
        this.count = count;
    }
    @Override
    public void onClick(View view) {
            // The last tab's position is the tab count minus 1.
            owner.selectTab(tabBar, count - 1);
    }
}
