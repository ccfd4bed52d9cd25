// Stand-in for the Weibo SDK's id maker, which no registry serves.
package unnamed;

import java.util.UUID;

public class IdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
