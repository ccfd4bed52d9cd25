/*
 * Switches the owning question view to the first tab, index 0, when that tab in the bar built by
 * buildTabBar is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class FirstTabClickListener implements View.OnClickListener {
    final ListeningQuestionView owner;
    private final LinearLayout tabBar;
    FirstTabClickListener(ListeningQuestionView owner, LinearLayout tabBar) {
        this.owner = owner;
        this.tabBar = tabBar;
    }
    @Override
    public void onClick(View view) {
            owner.selectTab(tabBar, 0);
    }
}
