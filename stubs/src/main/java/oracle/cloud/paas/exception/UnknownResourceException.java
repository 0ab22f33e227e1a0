// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

public class UnknownResourceException extends RuntimeException {

    public UnknownResourceException(String message) {
        super(message);
    }
}
