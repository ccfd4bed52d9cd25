/*
 * Binds a list of questions to rows of the item_question layout. Each row shows the question's
 * numbered title, the answer stored for its id, and a mark when its id is in the marked list. The
 * adapter keeps the caller's list and map references rather than copies, so getView shows whatever
 * they hold when a row is drawn.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.model.QuestionBean;

import java.util.List;
import java.util.Map;

public class QuestionListAdapter extends BaseAdapter
{
    private Context               context;
    private List<QuestionBean>    questions;
    private Map<String, Object>   answers;
    private List<String>          markedIds;
    private boolean               showQueNo = false;

    public QuestionListAdapter(Context context, List<QuestionBean> questions, Map<String, Object> answers, List<String> markedIds, boolean showQueNo)
    {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
        this.markedIds = markedIds;
        this.showQueNo = showQueNo;
    }

    @Override
    public int getCount()
    {
        return questions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its ViewHolder is stored as
        // the view's tag, so reused rows skip the findViewById calls.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);

            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.question_title);
            holder.answerView = (TextView) convertView.findViewById(R.id.question_answer);
            holder.markView = (TextView) convertView.findViewById(R.id.question_mark);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        QuestionBean question = questions.get(position);

        StringBuffer title = new StringBuffer();
        // With showQueNo the number comes from the question's own queNo; otherwise it comes from
        // the one-based list position, so position 0 reads 1. followed by the question.
        if (showQueNo)
        {
            title.append(formatQueNo(question.getQueNo())).append(".").append(" ").append(question.getQuestion());
        }
        else
        {
            title.append((position + 1)).append(".").append(" ").append(question.getQuestion());
        }
        holder.titleView.setText(title.toString());

        // The answer map is keyed by question id and its value is shown through string
        // concatenation. Rows without an entry are cleared so a recycled row keeps no stale
        // answer.
        if (answers.containsKey(question.getId()))
        {
            holder.answerView.setText("" + answers.get(question.getId()));
        }
        else
        {
            holder.answerView.setText("");
        }

        if (markedIds.contains(question.getId()))
        {
            holder.markView.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so unmarked rows reserve no space for the mark.
            holder.markView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps only the last character of queNo, so Q3 and 13 both give TASK3; a null or empty queNo
     * gives TASK.
     */
    private String formatQueNo(String queNo)
    {
        String k = "";
        if (!TextUtils.isEmpty(queNo))
        {
            k = queNo.substring(queNo.length() - 1, queNo.length());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("TASK");
        sb.append(k);
        return sb.toString();
    }

}
