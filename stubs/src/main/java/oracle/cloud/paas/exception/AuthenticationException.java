// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
