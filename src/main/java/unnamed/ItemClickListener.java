/*
 * Click handler that asks the owner view to select a tab in the given container. The stored
 * position is lowered by one first, so a listener built with position 1 selects index 0.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

class ItemClickListener implements View.OnClickListener {

    final ListeningQuestionView owner;
    private final int position;
    private final LinearLayout container;

    ItemClickListener(ListeningQuestionView owner, LinearLayout container, int position) {

        this.owner = owner;

        this.container = container;

        this.position = position;

    }

    @Override
    public void onClick(View view) {

        owner.selectTab(container, position - 1);

    }

}
