package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.model.ExamBean;

import java.util.List;

/**
 * The exam list of the recall screens (FundSpeakingFragment, FundWritingFragment): one row per
 * exam, showing its name. It reads the fragment's list live, so changes show after
 * notifyDataSetChanged.
 */
public class ExamListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ExamBean> exams;

	public ExamListAdapter(Context context, List<ExamBean> exams) {
		this.context = context;
		this.exams = exams;
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public Object getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exam_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.exam_item_name);
		name.setText(exams.get(position).getOppName());
		return convertView;
	}
}
