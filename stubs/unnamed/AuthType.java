// Stand-in for the cloud storage SDK's sign-in kinds, which no registry serves. The backend
// replacement takes uploads without signing in, whatever the kind.
package unnamed;

public enum AuthType {
    ORIGIN_AKSK
}
