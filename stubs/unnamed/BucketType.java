// Stand-in for the cloud storage SDK's bucket kinds, which no registry serves. The backend
// replacement serves every upload the same way, whatever the kind.
package unnamed;

public enum BucketType {
    PRIVATE
}
