/*
 * Signals an HTTP 401 in RestUtils; carries only the message.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class AuthenticationException extends ServiceException {

    public AuthenticationException(String message) {
        super(message);
    }
}
