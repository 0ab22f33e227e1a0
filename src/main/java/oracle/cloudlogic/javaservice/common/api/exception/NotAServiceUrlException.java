/*
 * ServiceException subtype holding only a message, with no resource fields.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class NotAServiceUrlException extends ServiceException {

    public NotAServiceUrlException(String message) {
        super(message);
    }
}
