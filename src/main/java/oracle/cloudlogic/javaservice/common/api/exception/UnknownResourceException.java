/*
 * Signals an HTTP 404, prefixing the message with type and resource.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class UnknownResourceException extends ServiceException {

    public UnknownResourceException(String resource, String type, String message) {
        super(type + " " + resource + ": " + message);
    }
}
