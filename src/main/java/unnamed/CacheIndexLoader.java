/*
 * Rebuilds the store's index from its cache directory on a separate thread: it sums file lengths,
 * counts the files and records each file's last-modified time.
 */
package unnamed;

import java.io.File;

class CacheIndexLoader implements Runnable {
   final SizeLimitedFileStore store;

   CacheIndexLoader(SizeLimitedFileStore store) {
      this.store=store;
   }

   
   @Override
   public void run() {

      File[] files = store.cacheDir.listFiles();
      // listFiles returns null when the directory cannot be listed, and then the totals and map
      // are left as they were.
      if (files != null) {
         int count = 0;
         int size = 0;
         for (File file : files) {
            size += store.fileSize(file);
            count += 1;
            store.fileTimes.put(file, file.lastModified());
         }
         store.currentSize.set(size);
         store.currentCount.set(count);
      }
   }
}
