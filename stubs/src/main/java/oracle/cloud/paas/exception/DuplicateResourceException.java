// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

public class DuplicateResourceException extends RuntimeException {

    public DuplicateResourceException(String message) {
        super(message);
    }
}
