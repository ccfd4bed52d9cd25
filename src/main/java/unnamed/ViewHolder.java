/*
 * Holds the three text views of one question row so QuestionListAdapter reuses them across
 * recycled rows.
 */
package unnamed;

import android.widget.TextView;

class ViewHolder
{
    final QuestionListAdapter adapter;
    TextView                  titleView;
    TextView                  answerView;
    TextView                  markView;

    ViewHolder(QuestionListAdapter questionlistadapter)
    {
        adapter = questionlistadapter;
    }
}
