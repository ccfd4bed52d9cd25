/*
 * Caches the views of one grid row, which shows three items side by side; each array has one slot
 * per column, so index 0 to 2 matches the layout ids ending in 1 to 3.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.MainActivity;
import com.telnovel.widget.CircularProgressBar;

/**
 * 题库网格一行的视图持有者
 */
public class GridViewHolder {
    final MainActivity activity;
    
    GridViewHolder(MainActivity activity) {
        this.activity = activity;
        // 顺序：
        // 网格 - 1
        // 网格 - 2
        // 网格 - 3
        titles = new TextView[3];
        subtitles = new TextView[3];
        buttons = new ImageButton[3];
        icons = new ImageView[3];
        progressBars = new CircularProgressBar[3];
        containers = new RelativeLayout[3];
        statusIcons = new ImageView[3];
    }
    
	public TextView[] titles; // 题库名
	public TextView[] subtitles;
	public ImageButton[] buttons; // 下载按钮
	public ImageView[] icons; // 是否已下载标记
	public CircularProgressBar[] progressBars; // 进度条
	public RelativeLayout[] containers; // 网格项容器
	public ImageView[] statusIcons; // 分享图标
	
}
