package unnamed;

import android.widget.TextView;

/**
 * Row view cache for ReadingCategoryAdapter, filled once per inflated row and stored as the view tag.
 */
class ReadingCategoryViewHolder
{
  TextView countView;
  TextView titleView;
  final QuestionTypeFragment fragment;
  
  ReadingCategoryViewHolder(QuestionTypeFragment fragment)
  {
    this.fragment = fragment;
  }
}
