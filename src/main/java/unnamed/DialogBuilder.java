/*
 * Fluent builder that collects a title, a message or custom view, and up to two button labels with
 * listeners, then inflates R.layout.dialog into a PopupDialog in create(). The setters only store
 * values, so they can be called in any order before create(). Each button's view click goes
 * through a PositiveClickListener or NegativeClickListener, which calls the stored DialogInterface
 * listener with the new dialog. A button with no label is hidden along with the shared
 * right_button view.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.R;

public class DialogBuilder {
  private View customView;
  private Context context;
  private String title;
  private String message;
  private String positiveText;
  private String negativeText;
  /**
   * Package-private so the click bridges can reach the listener this builder stored.
   */
  DialogInterface.OnClickListener positiveListener;
  DialogInterface.OnClickListener negativeListener;

  public DialogBuilder(Context context) {
    this.context = context;
  }

  public DialogBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public DialogBuilder setMessage(String message) {
    this.message = message;
    return this;
  }

  public DialogBuilder setCustomView(View customView) {
    this.customView = customView;
    return this;
  }

  public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
    positiveText = text;
    positiveListener = listener;
    return this;
  }

  public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
    negativeText = text;
    negativeListener = listener;
    return this;
  }

  public PopupDialog create() {
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    final PopupDialog dialog = new PopupDialog(context, R.style.dialog);
    View layout = inflater.inflate(R.layout.dialog, null);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width and its height
    // fits its children.
    dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));

    ((TextView) layout.findViewById(R.id.title)).setText(title);

    // A label without a listener still shows the button but attaches no click handler, so nothing
    // in this code closes the dialog when it is tapped.
    if (positiveText != null) {
      ((TextView) layout.findViewById(R.id.positive)).setText(positiveText);
      if (positiveListener != null) {
        ((TextView) layout.findViewById(R.id.positive))
            .setOnClickListener(new PositiveClickListener(this, dialog));
      }
    } else {
      // right_button is hidden when either label is missing, not only when both are.
      layout.findViewById(R.id.positive)
          .setVisibility(View.GONE);
      layout.findViewById(R.id.right_button)
          .setVisibility(View.GONE);
    }

    if (negativeText != null) {
      ((TextView) layout.findViewById(R.id.negative)).setText(negativeText);
      if (negativeListener != null) {
        ((TextView) layout.findViewById(R.id.negative))
            .setOnClickListener(new NegativeClickListener(this, dialog));
      }
    } else {
      layout.findViewById(R.id.negative)
          .setVisibility(View.GONE);
      layout.findViewById(R.id.right_button)
          .setVisibility(View.GONE);
    }

    // A message takes precedence: if both a message and a custom view are set, the custom view is
    // ignored. A custom view replaces every child of context_layout and fills it.
    if (message != null) {
      ((TextView) layout.findViewById(R.id.message)).setText(message);
    } else if (customView != null) {
      ((LinearLayout) layout.findViewById(R.id.context_layout))
          .removeAllViews();
      ((LinearLayout) layout.findViewById(R.id.context_layout))
          .addView(customView, new ViewGroup.LayoutParams(-1, -1));
    }

    dialog.setContentView(layout);
    return dialog;
  }

}
