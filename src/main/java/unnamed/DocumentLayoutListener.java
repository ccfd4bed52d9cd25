/*
 * Sets the document screen's top and bottom views to their final heights when the layout animation
 * ends. The top view takes the activity's stored top height and the bottom view takes the content
 * height that TpoUtils computes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.telnovel.toefltom.DocumentContentActivity;

/**
 * Listener for the document content layout change animation.
 */
public class DocumentLayoutListener extends AnimatorListenerAdapter {

    final DocumentContentActivity activity;

    public DocumentLayoutListener(DocumentContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ViewGroup.LayoutParams params0 = DocumentContentActivity.getTopView(activity).getLayoutParams();
        // The stored top height is a float, and the cast drops the fraction, so 120.7 becomes 120
        // pixels.
        params0.height = (int) DocumentContentActivity.getTopHeight(activity);
        // Assigning the params back is what makes the view lay out again at the new height.
        DocumentContentActivity.getTopView(activity).setLayoutParams(params0);
        ViewGroup.LayoutParams params1 = DocumentContentActivity.getBottomView(activity).getLayoutParams();
        params1.height = TpoUtils.getContentHeight(activity);
        DocumentContentActivity.getBottomView(activity).setLayoutParams(params1);
    }
}
