// Stand-in for the Weibo SDK's sign-in error, which no registry serves.
package unnamed;

public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
