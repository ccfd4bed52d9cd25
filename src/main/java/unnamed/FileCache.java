/*
 * Disk-backed key-value cache, one instance per directory and process id. It stores raw bytes or
 * serialised objects in files and leaves naming, eviction and size accounting to a
 * SizeLimitedFileStore. Writes go from putObject to putBytes, optionally through the header codec
 * for a lifetime, and then the store records the file. Reads go through getBytes, where the codec
 * check drops expired entries via remove, and getObject deserialises the result. Errors are
 * printed and swallowed, so a failed read yields null.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileCache {
   /**
    * Registry keyed by absolute directory path plus a process id suffix, so each process gets its
    * own instance per directory.
    */
   private static Map<String, FileCache> instances = new HashMap<String, FileCache>();
   private SizeLimitedFileStore store;

   public static FileCache getDefaultCache(Context ctx) {
      return getNamedCache(ctx, "ACache");
   }

   public static FileCache getNamedCache(Context ctx, String name) {
      // 50,000,000 bytes on disk, with the file count limited only by Integer.MAX_VALUE.
      int maxDiskSize = 50 * 1000 * 1000;
      return getCacheForDir(new File(ctx.getCacheDir(), name), maxDiskSize,
         Integer.MAX_VALUE);
   }

   public static FileCache getCacheForDir(File cacheDir, long maxDiskSize,
      int maxDiskCount) {
      // Concatenating the absolute File gives its path string, so this lookup matches the key
      // stored below.
      FileCache manager = instances.get(cacheDir.getAbsoluteFile()
         + getProcessSuffix());
      if (manager == null) {
         manager = new FileCache(cacheDir, maxDiskSize, maxDiskCount);
         instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
      }
      return manager;
   }

   private static String getProcessSuffix() {
      return "_" + Process.myPid();
   }

   private FileCache(File cacheDir, long maxDiskSize, int maxDiskCount) {
      // Throws only when the directory is missing and cannot be created.
      if (!cacheDir.exists() && !cacheDir.mkdirs()) {
         throw new RuntimeException("can't make dirs in "
                 + cacheDir.getAbsolutePath());
      }
      store = new SizeLimitedFileStore(this,cacheDir, maxDiskSize, maxDiskCount);
   }

   public void putBytes(String key, byte[] value) {
      File file = store.getFileForKey(key);
      FileOutputStream out = null;
      try {
         // Overwrites any existing file for the key.
         out = new FileOutputStream(file);
         out.write(value);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (out != null) {
            try {
               out.flush();
               out.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         // Runs even if opening or writing failed, so the store always records the file and evicts
         // when limits are exceeded.
         store.addFile(file);
      }
   }

   public void putBytes(String key, byte[] value, int saveTime) {
      // saveTime is the lifetime in seconds written into the header.
      putBytes(key, CacheValueCodec.attachHeader(saveTime, value));
   }

   public byte[] getBytes(String key) {
      RandomAccessFile file = null;
      byte[] value = null;
      try {
         // Touching before reading marks the entry as recently used, so eviction picks it later.
         File f = store.touchFile(key);
         if (!f.exists())
            return null;
         file = new RandomAccessFile(f, "r");
         // Loads the whole file, header included, into memory.
         byte[] data = new byte[(int) file.length()];
         file.read(data);
         // Expired entries are deleted on access and reported as missing.
         if(CacheValueCodec.isExpired(data)){
            remove(key);
            return null;
         }
         value = CacheValueCodec.stripHeader(data);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (file != null) {
            try {
               file.close();

            } catch (IOException e) {
               e.printStackTrace();
            }

         }
      }
      return value;
   }

   public void putObject(String key, Serializable value) {
      putObject(key, value, -1);
   }

   public void putObject(String key, Serializable value, int saveTime) {
      ObjectOutputStream oos = null;
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         oos = new ObjectOutputStream(baos);
         oos.writeObject(value);
         byte[] data = baos.toByteArray();
         // -1 means no lifetime: the bytes are stored without a header and never expire.
         if (saveTime != -1) {
            putBytes(key, data, saveTime);
         } else {
            putBytes(key, data);

         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            oos.close();
         } catch (IOException e) {
         }
      }
   }

   public Object getObject(String key) {
      byte[] data = getBytes(key);
      Object object = null;
      ByteArrayInputStream bais = null;
      ObjectInputStream ois = null;
      // A missing, expired or undeserialisable entry yields null.
      if (data != null) {
         try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (bais != null) {
               try {
                  bais.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            if (ois != null) {
               try {
                  ois.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }
      }
      return object;
   }

   public boolean remove(String key) {
      // Returns whether a file was actually deleted.
      return store.delete2(key);
   }

}
