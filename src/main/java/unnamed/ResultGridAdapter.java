/*
 * Lays out the result screen's answer sheet as rows of four numbered buttons, one per question.
 * Each button is coloured from the activity's user-answer and correct-answer lists, which share
 * indexes. Each button carries its zero-based question index as a tag, and the adapter itself is
 * every button's click listener. A click sets the app's filter mode to 2 and asks the activity to
 * open that question in the current section type, falling back to "reading".
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telnovel.toefltom.R;
import com.telnovel.toefltom.ResultActivity;

/**
 * Adapter for the answer sheet to be displayed in the result page.
 */
public class ResultGridAdapter extends BaseAdapter implements View.OnClickListener {

    final ResultActivity activity;

    private ResultGridAdapter(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The second argument is ignored; it only selects this public constructor.
     */
    public ResultGridAdapter(ResultActivity activity, ResultGridAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        // The row count is the question count rounded up to whole rows of four. For example, 10
        // answers give (10 - 1) / 4 + 1 = 3 rows.
        return (ResultActivity.getCorrectAnswers(activity).size() - 1) / 4 + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {
        return ResultActivity.getCorrectAnswers(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            convertView = inflater.inflate(R.layout.result_grid_item, parent, false);
        }

        // Row position p covers questions 4p to 4p + 3. Row 2 of a 10-question sheet therefore
        // shows questions at indexes 8 and 9, labelled 9 and 10.
        int index = position * 4;
        // The first button of a row is always shown. Grey marks an empty user answer, green a
        // case-insensitive match with the correct answer, and red anything else. mutate() gives
        // this button its own drawable, so the colour does not spread to other buttons built from
        // the same background resource.
        Button button0 = (Button) convertView.findViewById(R.id.button0);
        ((GradientDrawable) button0.getBackground().mutate()).setColor(
                ResultActivity.getUserAnswers(activity).get(index).isEmpty()
                        ? 0xffc1c1c1 :
                        ResultActivity.getUserAnswers(activity).get(index)
                        .equalsIgnoreCase(ResultActivity.getCorrectAnswers(activity).get(index))
                        ?
                        0xff58cd65 :
                        0xffff5d5e);
        button0.setTag(index);
        button0.setOnClickListener(this);
        button0.setText(String.valueOf(index + 1));

        index++;
        Button button1 = (Button) convertView.findViewById(R.id.button1);
        // Slots past the last question are made INVISIBLE rather than GONE, so they still take
        // their space in the row.
        if (index > ResultActivity.getCorrectAnswers(activity).size() - 1) {
            button1.setVisibility(View.INVISIBLE);
        } else {
            ((GradientDrawable) button1.getBackground().mutate()).setColor(ResultActivity.getUserAnswers(activity).get(index).isEmpty()
                    ? 0xffc1c1c1 :
                    ResultActivity.getUserAnswers(activity).get(index)
                            .equalsIgnoreCase(ResultActivity.getCorrectAnswers(activity).get(index))
                            ?
                            0xff58cd65 :
                            0xffff5d5e);
            // VISIBLE is set again because a recycled row may have had this slot hidden.
            button1.setVisibility(View.VISIBLE);
            // The tag is the zero-based index that onClick reads back, while the label is
            // one-based.
            button1.setTag(index);
            button1.setOnClickListener(this);
            button1.setText(String.valueOf(index + 1));
        }

        index++;
        Button button2 = (Button) convertView.findViewById(R.id.button2);
        if (index > ResultActivity.getCorrectAnswers(activity).size() - 1) {
            button2.setVisibility(View.INVISIBLE);
        } else {
            ((GradientDrawable) button2.getBackground().mutate()).setColor(ResultActivity.getUserAnswers(activity).get(index).isEmpty()
                    ? 0xffc1c1c1 :
                    ResultActivity.getUserAnswers(activity).get(index)
                            .equalsIgnoreCase(ResultActivity.getCorrectAnswers(activity).get(index))
                            ?
                            0xff58cd65 :
                            0xffff5d5e);
            button2.setVisibility(View.VISIBLE);
            button2.setTag(index);
            button2.setOnClickListener(this);
            button2.setText(String.valueOf(index + 1));
        }

        index++;
        Button button3 = (Button) convertView.findViewById(R.id.button3);
        if (index > ResultActivity.getCorrectAnswers(activity).size() - 1) {
            button3.setVisibility(View.INVISIBLE);
        } else {
            ((GradientDrawable) button3.getBackground().mutate()).setColor(ResultActivity.getUserAnswers(activity).get(index).isEmpty()
                    ? 0xffc1c1c1 :
                    ResultActivity.getUserAnswers(activity).get(index)
                            .equalsIgnoreCase(ResultActivity.getCorrectAnswers(activity).get(index))
                            ?
                            0xff58cd65 :
                            0xffff5d5e);
            button3.setVisibility(View.VISIBLE);
            button3.setTag(index);
            button3.setOnClickListener(this);
            button3.setText(String.valueOf(index + 1));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView is the zero-based question index.
        int index = (Integer) v.getTag();
        // The app-wide filter mode is set before launchSectionFor runs. A null section type falls
        // back to "reading".
        ResultActivity.getApp(activity).filterMode = 2;
        if (ResultActivity.getType(activity) != null) {
            ResultActivity.launchSectionFor(activity, index, ResultActivity.getType(activity));
        } else {
            ResultActivity.launchSectionFor(activity, index, "reading");
        }

    }
}
