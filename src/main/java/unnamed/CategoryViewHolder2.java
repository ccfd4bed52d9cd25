package unnamed;

import android.widget.TextView;

/**
 * Row view cache for ReadingCategoryAdapter, filled once per inflated row and stored as the view tag.
 */
class CategoryViewHolder2
{
  TextView countView;
  TextView titleView;
  final QuestionTypeFragment fragment;
  
  CategoryViewHolder2(QuestionTypeFragment fragment)
  {
    this.fragment = fragment;
  }
}
