/*
 * Binds a list of LectureEntity rows, each shown in one of three states chosen through
 * ListenDownloadManager: a status text with question counts, a circular progress bar for a running
 * download, or a download button that hands the lecture to DownloadClickListener. showType, fixed
 * at construction, decides the row background and whether the status shows a plain count or a
 * right/total score. Together with the application-wide categoryScreenOpen value, it also decides
 * whether the VIP icon appears. Rows are recycled through LectureViewHolder, so each bind resets
 * the visibility of every view it manages.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.model.LectureEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.widget.CircularProgressBar;

import java.util.List;

public class LectureAdapter extends BaseAdapter {
	Context context;
	private List<LectureEntity> lectures;
	/**
	 * True only for showType "0" or "1"; any other value, including null, gives false.
	 */
	private boolean showQuestionCount;

	public LectureAdapter(Context context,
			List<LectureEntity> lectures,
			LectureDataLoader loader,String showType) {
		super();
		this.context = context;
		this.lectures = lectures;
		
		if ("0".equals(showType) || "1".equals(showType)) {
			showQuestionCount = true;
		} else {
			showQuestionCount = false;
		}
	}

	@Override
	public int getCount() {
		return lectures.size();
	}

	@Override
	public Object getItem(int position) {
		return lectures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position){
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LectureViewHolder holder;
		// Inflate and look up the row's views once; recycled rows reuse the holder stored in the
		// view tag.
		if(convertView == null) {
			holder = new LectureViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.layout_reading_questionlist_item,parent,false);
			holder.titleView = (TextView) convertView.findViewById(R.id.reading_text_title);
			holder.lectureNameView = (TextView) convertView.findViewById(R.id.list_title_item);
			holder.statusView = (TextView) convertView.findViewById(R.id.item_read_qcount);
			holder.downloadButton = (Button) convertView.findViewById(R.id.listen_small_download);
			holder.vipIcon = (ImageView)convertView.findViewById(R.id.list_item_trail_vip_icon);
			holder.progressBar = (CircularProgressBar)convertView.findViewById(R.id.download_progress);
			convertView.setTag(holder);
		}else {
			holder = (LectureViewHolder)convertView.getTag();
		}
		if (showQuestionCount) {
			convertView.setBackgroundResource(R.drawable.challencebg);
		} else {
			convertView.setBackgroundResource(R.drawable.list_item_bg2);
		}
		// Default colors are set on every bind; the in-progress branch below then overrides the
		// background, so this must come first.
		holder.progressBar.setBackgroundColor(Color.parseColor("#d3d4d4"));
		holder.progressBar.setProgressColor(Color.parseColor("#71c0e9"));
		String title = lectures.get(position).getTitle();
		// An empty or null title hides the title view instead of leaving a blank line.
		if (TextUtils.isEmpty(title)) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(title);
		}
		String lectureName = lectures.get(position).getLectureName();
		holder.lectureNameView.setText(lectureName);

		LectureEntity lecture = lectures.get(position);
		// Each branch sets the visibility of the status text, button and progress bar, so no state
		// leaks in from a recycled row.
		if (ListenDownloadManager.getInstance().hasNoFiles(lecture)) {
			
			holder.statusView.setVisibility(View.VISIBLE);
			if (showQuestionCount) {
				// For example, 12 questions show as "12 题".
				holder.statusView.setText(lectures.get(position).getQuestionCount() + " 题");
			} else {
				// The completed tag appears only when at least one answer is right and is cleared
				// otherwise, because the view may be recycled; with 3 right out of 12 the text
				// reads "3/12".
				if (lectures.get(position).getRightCount() > 0) {
					Drawable dr = context.getResources().getDrawable(R.drawable.completed_tag);
					// setCompoundDrawables needs explicit bounds, taken here from the drawable's
					// minimum size.
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					holder.statusView.setCompoundDrawables(dr, null, null, null);
				} else {
					holder.statusView.setCompoundDrawables(null, null, null, null);
				}
				holder.statusView.setText(lectures.get(position).getRightCount() + "/" + lectures.get(position).getQuestionCount());
			}
			holder.downloadButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		}else if(ListenDownloadManager.getInstance().isStartedRecently(lecture.getLectureName())) {
			holder.statusView.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the button's space in the layout while the progress
			// bar shows.
			holder.downloadButton.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// The manager's progress value is narrowed to int before it reaches the bar.
			int progress =(int) ListenDownloadManager.getInstance().getProgress( lecture.getLectureName() );
			holder.progressBar.setProgress(progress);
			holder.progressBar.setBackgroundColor(0xffeeeeee);
			holder.downloadButton.setOnClickListener(new DownloadingToastListener(this));
		} else {
			holder.statusView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			// The button drawable is looked up by name at runtime; only the left compound drawable
			// is replaced and the other three are kept.
			int downloadBtnBgId = context.getResources().getIdentifier("download_btn_bg", "drawable", context.getPackageName());
			Drawable drawable = context.getResources().getDrawable(downloadBtnBgId);
			Drawable[] preDrawables = holder.downloadButton.getCompoundDrawables();
			holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(drawable, preDrawables[1], preDrawables[2], preDrawables[3]);
			holder.downloadButton.setOnClickListener(new DownloadClickListener(this, lecture));
		}
		// categoryScreenOpen is application-wide state; QuestionTypeFragment sets it to 2 before
		// opening its questions.
		if (CustomApplication.getInstance().categoryScreenOpen != 0 && showQuestionCount ) {
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
