// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

public class ResourcePermissionException extends RuntimeException {

    public ResourcePermissionException(String message) {
        super(message);
    }
}
