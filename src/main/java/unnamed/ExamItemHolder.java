/*
 * Caches the icon and three text views of one exam row, together with the owning fragment.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ExamItemHolder {
   ImageView iconView;
   TextView titleText;
   TextView subtitleText;
   TextView countText;
   final FragmentWrongSet fragment;

   ExamItemHolder(FragmentWrongSet fragment) {
      this.fragment = fragment;
   }
}
