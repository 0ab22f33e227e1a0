/*
 * Signals an HTTP 403 in RestUtils, prefixing the message with type and resource.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class ResourcePermissionException extends ServiceException {

    public ResourcePermissionException(String resource, String type, String message) {
        super(type + " " + resource + ": " + message);
    }
}
