/*
 * Handles a tap on a lecture's download button. If a download for the same lecture name is already
 * running it shows the downloading toast; otherwise it starts one through ListenDownloadManager
 * when an SD card is mounted, or shows a resource-string toast when none is.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.telnovel.model.LectureEntity;

class DownloadClickListener
  implements android.view.View.OnClickListener
{
  
  DownloadClickListener(LectureAdapter adapter, LectureEntity lecture)
  {
	  this.adapter=adapter;


    this.lecture = lecture;
  }
  
  @Override
public void onClick(View v)
  {
    if(ListenDownloadManager.getInstance().isStartedRecently(lecture.getLectureName()))
    {
      Toast.makeText(adapter.context, "正在下载,请稍后...", Toast.LENGTH_SHORT).show();
    } else
    if(AppUtils.isSdCardMounted())
    {
    	ListenDownloadManager.getInstance().startDownload(lecture);
      // Rebinds the list so getView reads the manager's new state for this row.
      adapter.notifyDataSetChanged();
    } 
    else
    {
      Toast.makeText(adapter.context, 2131230771, android.widget.Toast.LENGTH_SHORT).show();
    }
  }
  
  final LectureAdapter adapter;
  private final LectureEntity lecture;
}
