/*
 * List adapter for saved speaking recordings, with one row per file name. Each row shows a
 * duration and date parsed from the underscore-separated name. Its bar widens with the recording
 * length relative to maxCount, and its background depends on its place in the list. The file name
 * is stored as the play icon's tag, which the long-press and repeat handlers read back; bar clicks
 * reach the callback through RepeatClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.util.List;

public class SpeakingListAdapter extends BaseAdapter
{
    private Context context;

    private List<String> items;

    /**
     * Package-visible so that RepeatClickListener can call repeatPlayer on it.
     */
    RepeatListener callback;

    /**
     * These sizes are read once from dimension resources in the constructor. baseWidth is used as
     * the row height, widthOffset as the bar width at 0 seconds and maxWidth as the width at
     * maxCount seconds.
     */
    private int baseWidth = 0, maxWidth = 0, widthOffset = 0;

    /**
     * The duration in seconds that gives a full-width bar; the width formula divides by it, so it
     * must not be 0.
     */
    private int maxCount;

    public SpeakingListAdapter(Context context, RepeatListener callback, List<String> itemNames, int maxCount)
    {
        this.context = context;
        this.callback = callback;
        this.items = itemNames;
        this.maxCount = maxCount;
        baseWidth = (int) this.context.getResources().getDimension(2131165196);
        maxWidth = (int) this.context.getResources().getDimension(2131165209);
        widthOffset = (int) this.context.getResources().getDimension(2131165210);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SpeakingViewHolder holder;
        // Rows are inflated once and then reused; the holder kept in the view's tag spares the
        // findViewById lookups on reuse.
        if (convertView == null)
        {
            holder = new SpeakingViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(2130903142, null);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.speaking_list_item_play);
            holder.titleView = (TextView) convertView.findViewById(R.id.speaking_list_item_title);
            holder.durationView = (TextView) convertView.findViewById(R.id.speaking_list_item_duration);
            holder.barLayout = (RelativeLayout) convertView.findViewById(R.id.speaking_listview_item_bar_layout);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, baseWidth));
            convertView.setTag(holder);
        }
        else
        {
            holder = (SpeakingViewHolder) convertView.getTag();
        }
        this.bindTitles(this.items.get(position), holder.titleView, holder.durationView);
        holder.playIcon.setTag(this.items.get(position));
        // Needs the tag bindTitles sets; names with fewer than four "_" parts get 0.
        int index = Integer.parseInt(holder.titleView.getTag().toString());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.barLayout.getLayoutParams();
        // The math is integer: with maxCount 60 and 45 seconds, 45*100/60 is 75, so the bar takes
        // widthOffset plus 75% of the remaining width. Durations above maxCount give bars wider
        // than maxWidth.
        int width = widthOffset + ((index * 100 / maxCount) * (maxWidth - widthOffset) / 100);
        params.width = width;
        holder.barLayout.setLayoutParams(params);
        // A new listener is set on every bind, so a reused row's bar does not keep the old one.
        holder.barLayout.setOnClickListener(new RepeatClickListener(this));
        // A single row gets its own background; otherwise first, last and middle rows each get a
        // different one.
        if (getCount() > 1)
        {
            if (position == 0)
            {
                convertView.setBackgroundResource(2130837744);
            }
            else if (position == getCount() - 1)
            {
                convertView.setBackgroundResource(2130837732);
            }
            else
            {
                convertView.setBackgroundResource(2130837736);
            }
        }
        else
        {
            convertView.setBackgroundResource(2130837740);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();

    }

    /**
     * With more than four "_" parts, part 3 is the timestamp and part 4 the duration. With exactly
     * four, parts 2 and 3 are used. Text after "." is dropped and the "mmss" digits become
     * seconds, so "0045.m4a" shows as 45'' and "0100.m4a" as 60''.
     */
    private void bindTitles(String path, TextView titleView, TextView timeView)
    {
        String recordPath = new StringBuffer().append(AppUtils.getExternalStoragePath()).append("/")
                .append("StudyTpoFiles").append("/")
                .append(CustomApplication.getInstance().getUserInfo().getId()).append("/").append("speaking/").toString();

        String localPath = recordPath + path;
        if (TextUtils.isEmpty(localPath))
            return;
        String[] data = path.split("_");
        int times = data.length;
        if (times > 4)
        {
            // The date goes into timeView, which getView passes as the row's durationView, while
            // the seconds go into the title. The formatTimestamp result is shown through
            // formatShortDate only when it is not empty.
            String language = data[3].split("\\.")[0];
            language = AppUtils.formatTimestamp(language);
            if (!TextUtils.isEmpty(language))
            {
                timeView.setText(AppUtils.formatShortDate(language));
            }

            String mmss = data[4].split("\\.")[0];
            // The name carries the length as "mmss" digits: "0100" is 60 seconds.
            String time = "" + (Integer.parseInt(mmss) / 100 * 60 + Integer.parseInt(mmss) % 100);
            // The tag holds plain seconds for getView's bar width, without the '' suffix shown in
            // the text.
            titleView.setTag(time);
            titleView.setText(time + "''");
        }
        else if (times == 4)
        {
            String language = data[2].split("\\.")[0];
            language = AppUtils.formatTimestamp(language);
            if (!TextUtils.isEmpty(language))
            {
                timeView.setText(AppUtils.formatShortDate(language));
            }

            String mmss = data[3].split("\\.")[0];
            String time = "" + (Integer.parseInt(mmss) / 100 * 60 + Integer.parseInt(mmss) % 100);
            titleView.setText(time + "''");
            titleView.setTag(time);
        }
        else
        {
            // Names with fewer than four parts set no text, so a reused row keeps the texts of the
            // row it last showed.
            titleView.setTag("0");
        }
    }

    @Override
    public int getCount()
    {
        // Counts the list passed to the constructor; the adapter holds that list itself, so
        // changes to it appear after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever items shift.
        return position;
    }
}
