package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The expiry header of the disk cache that the exam-recall lists are shown from. */
public class CacheValueCodecTest {

    @Test
    public void headerCarriesExpiryAndIsStrippedOnRead() {
        byte[] value = "exam list".getBytes();
        byte[] lasting = CacheValueCodec.attachHeader(60, value);
        assertFalse(CacheValueCodec.isExpired(lasting));
        assertArrayEquals(value, CacheValueCodec.stripHeader(lasting));

        byte[] old = ("0000000005000-60 exam list").getBytes();
        assertTrue(CacheValueCodec.isExpired(old));
        // A value stored without saveTime has no header and never expires.
        assertFalse(CacheValueCodec.isExpired(value));
        assertArrayEquals(value, CacheValueCodec.stripHeader(value));
    }
}
