package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for a row whose download is running.
 */
class DownloadingToastListener implements View.OnClickListener
{
  DownloadingToastListener(LectureAdapter adapter)
  {
	  this.adapter = adapter;
  }
  
  @Override
public void onClick(View v)
  {
    Toast.makeText(adapter.context, "正在下载,请稍后...", Toast.LENGTH_SHORT).show();
  }
  
  final LectureAdapter adapter;
}
