/*
 * Signals an HTTP 409; the message has the form "<type> <resource>: <server message>".
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class DuplicateResourceException extends ServiceException {

    public DuplicateResourceException(String resource, String type, String message) {
        super(type + " " + resource + ": " + message);
    }
}
