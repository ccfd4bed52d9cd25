// Stand-in for the cloud storage SDK's bucket, which no registry serves. CloudClient.getBucket
// gives one; the upload address doesn't depend on it.
package unnamed;

public class Bucket {

    final String name;

    Bucket(String name) {
        this.name = name;
    }
}
