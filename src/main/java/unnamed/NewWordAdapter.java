/*
 * Lists the words from NewWordActivity, one row per word showing the word, its pronunciation and a
 * one-line translation. Rows are recycled through a NewWordViewHolder kept in the row tag, so only
 * new rows look up their TextViews.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.model.WordEntity;
import com.telnovel.tpoxiaozhan.NewWordActivity;
import com.telnovel.tpoxiaozhan.R;

public class NewWordAdapter extends BaseAdapter {

    final NewWordActivity activity;

    private NewWordAdapter(NewWordActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is not read; this constructor only delegates to the private one.
     */
    public NewWordAdapter(NewWordActivity activity, NewWordAdapter ignored) {
        this(activity);
    }
    @Override
    public int getCount() {
        return NewWordActivity.getWords(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return NewWordActivity.getWords(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled(int position) {
        // Every row counts as enabled and clickable.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on each call, but the tagged one replaces it when convertView is
        // reused.
        NewWordViewHolder holder = new NewWordViewHolder(activity);
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.neworderrow_item, parent, false);
            holder.wordText = (TextView) view.findViewById(R.id.order_name);
            holder.pronunciationText = (TextView) view.findViewById(R.id.pronun);
            holder.translationText = (TextView) view.findViewById(R.id.testsss);
            view.setTag(holder);
        } else {
            holder = (NewWordViewHolder) convertView.getTag();
            view = convertView;
        }
        
        // Items must be WordEntity objects, since getItem's result is cast here.
        WordEntity word = (WordEntity) getItem(position);
        holder.wordText.setText(word.getWord());
        holder.pronunciationText.setText(word.getProunce());
        holder.translationText.setText(word.getOneLineTranslation());
        return view;
    }
}
