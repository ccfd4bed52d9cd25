/*
 * Makes the document activity's content view VISIBLE once an animation finishes. The listener
 * keeps no state besides the activity it was built with, so it works for any animator it is
 * attached to.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telnovel.toefltom.DocumentContentActivity;

/**
 * Shows the content view once the animation ends.
 */
public class DocumentFadeInListener extends AnimatorListenerAdapter {

    final DocumentContentActivity activity;

    public DocumentFadeInListener(DocumentContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        DocumentContentActivity.getContentView(activity).setVisibility(View.VISIBLE);
    }
}
