/*
 * Maps keys to files in one directory and keeps the directory within a file count and a byte
 * budget. It does this by evicting the file with the oldest recorded time. fileTimes and the two
 * counters are shared with the CacheIndexLoader thread that the constructor starts. FileCache
 * calls addFile after a write, touchFile before a read and delete2 on removal.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SizeLimitedFileStore {

   protected File cacheDir;

   /**
    * Last-use time per file in milliseconds, used to pick eviction victims.
    */
   final Map<File, Long> fileTimes;
   final FileCache cache;
   final AtomicLong currentSize;
   final AtomicInteger currentCount;

   private final int maxCount;
   private final long maxSize;

   SizeLimitedFileStore(FileCache cache, File cacheDir, long maxSize,
      int maxCount) {

      this.cache = cache;
      this.fileTimes = Collections
         .synchronizedMap(new HashMap<File, Long>());
      this.cacheDir = cacheDir;
      this.maxSize = maxSize;
      this.maxCount = maxCount;
      currentSize = new AtomicLong();
      currentCount = new AtomicInteger();
      loadExistingFiles();
   }

   private void loadExistingFiles() {
      new Thread(new CacheIndexLoader(this)).start();
   }

   void addFile(File file) {
      // Evict oldest files until there is room for one more
      while (currentCount.get() + 1 > maxCount) {
         long removed = evictOldest();
         currentSize.addAndGet(-removed);
         currentCount.addAndGet(-1);
      }
      // Increment number of files
      currentCount.addAndGet(1);
      long fileSize = fileSize(file);

      // Eviction by size comes next: with maxSize 100, a total of 90 and a 20-byte file, the
      // oldest files go until the total is at most 80. The emptiness check stops once nothing is
      // left to evict.
      while (currentSize.get() + fileSize > maxSize && !fileTimes.isEmpty()) {
         long removed = evictOldest();
         currentSize.addAndGet(-removed);
      }
      currentSize.addAndGet(fileSize);

      // The file and the map get the same time, so a later reload from last-modified times matches
      // this order.
      Long now = System.currentTimeMillis();
      file.setLastModified(now);
      fileTimes.put(file, now);
   }

   File touchFile(String key) {
      File file = getFileForKey(key);
      Long now = System.currentTimeMillis();
      file.setLastModified(now);
      fileTimes.put(file, now);
      return file;
   }

   File getFileForKey(String key) {
      // File names are the key's hashCode, so different keys with equal hashes share one file.
      return new File(cacheDir, String.valueOf(key.hashCode()));
   }

   final boolean delete2(String key) {
      File file = getFileForKey(key);
      long size = fileSize(file);
      boolean deleted = file.delete();
      fileTimes.remove(file);
      // The counters change only if the file was really deleted, while the map entry is dropped
      // either way.
      if (deleted) {
         currentSize.addAndGet(-size);
         currentCount.addAndGet(-1);
      }
      return deleted;
   }

   private long evictOldest() {
      if (fileTimes.isEmpty()) {
         return 0L;
      }
      Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
      File oldest = null;
      Long oldestTime = null;
      // Iterating a synchronizedMap view requires holding the map's own lock.
      synchronized (fileTimes) {
         for (Map.Entry<File, Long> entry : entries) {
            if (oldest == null) {
               oldest = entry.getKey();
               oldestTime = entry.getValue();
            } else {
               Long value = entry.getValue();
               if (value < oldestTime) {
                  oldest = entry.getKey();
                  oldestTime = value;
               }
            }
         }
      }
      // The size is read before deleting, since length reports 0 for a missing file.
      long fileSize = fileSize(oldest);
      if (oldest.delete()) {
         fileTimes.remove(oldest);
      }
      return fileSize;
   }

   /**
    * gets file size
    */
   long fileSize(File file) {
      return file.length();
   }

}
