/*
 * Prefixes cached bytes with a text header holding the write time and a lifetime in seconds, and
 * later finds, parses, checks and strips that header. A header is the time in milliseconds padded
 * to 13 digits, a '-', the expiry in decimal, then a space. attachHeader writes it, isExpired
 * reads it through parseHeader, and stripHeader removes it before the payload is used.
 */
package unnamed;

class CacheValueCodec {
   static boolean isExpired(byte[] data) {
      String[] accessTimeAndExpiry = parseHeader(data);
      if (accessTimeAndExpiry != null && accessTimeAndExpiry.length == 2) {
         String accessTimeStr = accessTimeAndExpiry[0];
         while (accessTimeStr.startsWith("0")) {
            accessTimeStr = accessTimeStr.substring(1, accessTimeStr.length());
         }
         long accessTime = Long.valueOf(accessTimeStr);
         long expiry = Long.valueOf(accessTimeAndExpiry[1]);
         // The write time is in milliseconds and the expiry is in seconds: an entry written at
         // 1,000,000 ms with expiry 60 expires once now passes 1,060,000.
         boolean expired = System.currentTimeMillis() > (accessTime + expiry * 1000);
         return expired;
      }
      // Data without a recognisable header is never treated as expired.
      return false;
   }

   static byte[] attachHeader(int expiry, byte[] data) {
      String accessTimeAndExpiry = buildHeader(expiry);
      byte[] accessTimeAndExpiryData = accessTimeAndExpiry.getBytes();
      byte[] retData = new byte[accessTimeAndExpiryData.length + data.length];
      System.arraycopy(accessTimeAndExpiryData, 0, retData, 0,
         accessTimeAndExpiryData.length);
      System.arraycopy(data, 0, retData, accessTimeAndExpiryData.length,
         data.length);
      return retData;
   }

   static byte[] stripHeader(byte[] data) {
      if (hasHeader(data)) {
         // The first space ends the header, so the payload starts right after it even if the
         // payload holds spaces.
         int startIndex = indexOf(data, ' ');
         return subArray(data, startIndex + 1, data.length);
      }
      return data;
   }

   private static boolean hasHeader(byte[] data) {
      // A header needs more than 15 bytes and a '-' at index 13 after the 13 time digits. Its
      // first space must come after index 14, so the expiry has at least one character.
      if (data != null && data.length > 15 && data[13] == '-'
         && indexOf(data, ' ') > 14) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * return access time and expire, null if no header
    */
   private static String[] parseHeader(byte[] data) {
      if (hasHeader(data)) {
         String[] ret = new String[2];
         ret[0] = new String(subArray(data, 0, 13));
         int startIndex = 14;
         int endIndex = indexOf(data, ' ');
         ret[1] = new String(subArray(data, startIndex, endIndex));
         return ret;
      } else {
         return null;
      }
   }

   private static int indexOf(byte[] data, char ch) {
      for (int i = 0; i < data.length; i++) {
         if (data[i] == ch) {
            return i;
         }
      }
      return -1;
   }

   private static byte[] subArray(byte[] data, int start, int end) {
      int len = end - start;
      if (len < 0) {
         throw new IllegalArgumentException(start + " > " + end);
      }
      byte[] ret = new byte[len];
      // Copies at most what remains after start, so an end past the array leaves trailing zero
      // bytes.
      System
         .arraycopy(data, start, ret, 0, Math.min(data.length - start, len));
      return ret;
   }

   private static String buildHeader(int expiry) {
      String currentTime = System.currentTimeMillis() + "";
      // Padding to 13 digits puts the '-' at index 13, where hasHeader looks for it.
      while (currentTime.length() < 13) {
         currentTime = "0" + currentTime;
      }
      return (currentTime + "-" + expiry + " ");
   }

}
