/*
 * Runs on the background thread that MainItemClickListener starts, turning the stored index into
 * its TPO name and starting that download.
 */
package unnamed;

class ItemDownloadTask implements Runnable {
    
   	 ItemDownloadTask(MainItemClickListener listener, int value) {
   	     this.listener = listener;
   		 this.temp = value;
   	 }

   	@Override
   	 public void run() {
   		 DownloadTaskManager.getInstance().startDownload(TpoUtils.getTpoNameByIndex(temp));
   	 }

   	 final MainItemClickListener listener;
   	 private int temp;	 
   }
