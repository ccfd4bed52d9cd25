/*
 * Backs the download grid, where each list row shows three items side by side. getCount returns
 * the number of rows, getView fills a row's GridViewHolder, and each cell is bound by
 * MainActivity.bindGridItem with both the row position and the flat item index. The holder is kept
 * in the row's tag, so recycled rows skip the view lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.MainActivity;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.CircularProgressBar;

public class MainGridAdapter extends BaseAdapter {
    final MainActivity activity;

    private MainGridAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public MainGridAdapter(MainActivity activity, MainGridAdapter ignored) {
        this(activity);
    }
    @Override
    public int getCount() {
        int count = MainActivity.getTpoNames(activity).size();
        // Rounds up to full rows: 7 names give 7/3 = 2 plus (1+2)/3 = 1, so 3 rows; 6 names give 2
        // plus (0+2)/3 = 0, so 2 rows; no names give 0.
        return (count / 3) + ((count % 3 + 2) / 3); // 3列
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.getTpoNames(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
    
    @Override
    public View getView(int position, View reusedView, ViewGroup parent) {
        View view = null;
        GridViewHolder holder;
    
        if (reusedView == null) {
            // With a null root, the layout parameters declared on the layout's root view are not
            // applied against the list here.
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.download_grid_item, null);
            holder = new GridViewHolder(activity);
            holder.titles[0] = (TextView) view.findViewById(R.id.tpoNameTxt1);
            holder.subtitles[0] = (TextView) view.findViewById(R.id.part123Txt1);
            holder.buttons[0] = (ImageButton) view.findViewById(R.id.download_button1);
            holder.icons[0] = (ImageView) view.findViewById(R.id.isDownloadIcon1);
            holder.progressBars[0] = (CircularProgressBar) view.findViewById(R.id.circular_progressbar1);
            // The circular progress stroke is given as 12.5 dp and converted to pixels for the
            // device density.
            holder.progressBars[0].setStrokeWidth((float) TpoUtils.dpToPx(activity, 12.5));
            holder.containers[0] = (RelativeLayout) view.findViewById(R.id.grid_item_container1);
            holder.statusIcons[0] = (ImageView) view.findViewById(R.id.txtshareicon1);
            holder.titles[1] = (TextView) view.findViewById(R.id.tpoNameTxt2);
            holder.subtitles[1] = (TextView) view.findViewById(R.id.part123Txt2);
            holder.buttons[1] = (ImageButton) view.findViewById(R.id.download_button2);
            holder.icons[1] = (ImageView) view.findViewById(R.id.isDownloadIcon2);
            holder.progressBars[1] = (CircularProgressBar) view.findViewById(R.id.circular_progressbar2);
            holder.containers[1] = (RelativeLayout) view.findViewById(R.id.grid_item_container2);
            holder.progressBars[1].setStrokeWidth((float) TpoUtils.dpToPx(activity, 12.5));
            holder.statusIcons[1] = (ImageView) view.findViewById(R.id.txtshareicon2);
            holder.titles[2] = (TextView) view.findViewById(R.id.tpoNameTxt3);
            holder.subtitles[2] = (TextView) view.findViewById(R.id.part123Txt3);
            holder.buttons[2] = (ImageButton) view.findViewById(R.id.download_button3);
            holder.icons[2] = (ImageView) view.findViewById(R.id.isDownloadIcon3);
            holder.progressBars[2] = (CircularProgressBar) view.findViewById(R.id.circular_progressbar3);
            holder.containers[2] = (RelativeLayout) view.findViewById(R.id.grid_item_container3);
            holder.progressBars[2].setStrokeWidth((float) TpoUtils.dpToPx(activity, 12.5));
            holder.statusIcons[2] = (ImageView) view.findViewById(R.id.txtshareicon3);
            view.setTag(holder);
        } else {
            view = reusedView;
            // A recycled row must carry the GridViewHolder tag set above, since the cast expects
            // it.
            holder = (GridViewHolder) view.getTag();
        }
        
        for (int i = 0; i < 3; ++i) {
            // Flat item index from row and column: row 2, column 1 gives 2*3+1 = 7.
            int index = (position * 3) + i;
            // Only columns 1 and 2 can run past the end, because getCount rounds up and so every
            // row it reports has a column 0. Example: with 7 names, row 2 holds index 6 only, so
            // columns 1 and 2 become INVISIBLE and keep their space.
            if (index >= MainActivity.getTpoNames(activity).size()) {
                if (i == 1) {
                    holder.containers[1].setVisibility(View.INVISIBLE);
                } else if (i == 2) {
                    holder.containers[2].setVisibility(View.INVISIBLE);
                }
                continue;
            }

            MainActivity.bindGridItem(activity, position, holder, index, i);
        }
        
        return view;
    }
}
