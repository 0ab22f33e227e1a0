// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

public class ConnectionException extends RuntimeException {

    public ConnectionException(String message) {
        super(message);
    }
}
