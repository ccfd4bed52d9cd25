/*
 * Feeds the document activity's list of strings to a ListView. Each entry holds a title and an
 * icon name joined by "||". getView splits an entry into the row's title text and the drawable
 * that TpoUtils finds by that name. Count, items and ids all read the activity's list directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.toefltom.DocumentActivity;
import com.telnovel.toefltom.R;

/**
 * The adapter for the list of documents.
 */
public class DocumentListAdapter extends BaseAdapter {

    final DocumentActivity activity;

    private DocumentListAdapter(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The second argument is ignored, and construction goes through the private constructor.
     */
    public DocumentListAdapter(DocumentActivity activity, DocumentListAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        return DocumentActivity.getDocuments(activity).size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return DocumentActivity.getDocuments(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding the row to it. Recycled rows skip this step.
            convertView = inflater.inflate(R.layout.document_item, parent, false);
        }

        convertView.setTag(position);
        String item = (String) getItem(position);
        // split takes a regex, so the pipes are escaped. "Essay||ic_doc" gives the title "Essay"
        // and the icon name "ic_doc". An entry without "||" leaves array[1] out of range.
        String[] array = item.split("\\|\\|");
        TextView title = (TextView) convertView.findViewById(R.id.document_item_title);
        title.setText(array[0]);
        ImageView icon = (ImageView) convertView.findViewById(R.id.document_item_icon);
        icon.setImageDrawable(TpoUtils.getDrawableByName(activity, array[1]));

        return convertView;
    }
}
