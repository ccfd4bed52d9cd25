package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for a row whose download is running; a duration of 0 is Toast.LENGTH_SHORT.
 */
class DownloadingToastListener implements View.OnClickListener
{
  DownloadingToastListener(LectureAdapter var1)
  {
	  adapter=var1;
  }
  
  @Override
public void onClick(View v)
  {
    Toast.makeText(adapter.context, "正在下载,请稍后...", 0).show();
  }
  
  final LectureAdapter adapter;
}
