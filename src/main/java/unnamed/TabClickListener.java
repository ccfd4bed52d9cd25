/*
 * Handles clicks on middle tabs: each instance keeps its tab position i and passes it with the tab
 * bar to owner.selectTab.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class TabClickListener implements View.OnClickListener {
    final ListeningQuestionView owner;
    private final LinearLayout tabBar;
    private final int i;
    TabClickListener(ListeningQuestionView owner, LinearLayout tabBar, int i) {
        this.owner = owner;
        this.tabBar = tabBar;
        this.i = i;
    }
    @Override
    public void onClick(View view) {
            owner.selectTab(tabBar, i);
    }
}
