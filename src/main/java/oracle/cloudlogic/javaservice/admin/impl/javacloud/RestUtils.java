/*
 * Shared response handling for the REST services. ok lets 2xx responses pass and turns any other
 * status into a typed ServiceException, and readObject unmarshals an XML body with JAXB.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.ClientResponse;

import javax.xml.bind.JAXB;

import oracle.cloudlogic.javaservice.common.api.exception.*;

public class RestUtils {

    /** The exception that the response's status stands for, with the server's message. */
    public static ServiceException handleResponseCode(ClientResponse r, String resource, String type) {
        // Reads the body as text, so it cannot be read again afterward; the message is the status,
        // a space, then that text.
        String message = r.getStatus() + " " + r.getEntity(String.class);
        switch (r.getStatus()) {
        case 401:
            // A 401 keeps neither resource nor type.
            return new AuthenticationException(message);
        case 403:
            return new ResourcePermissionException(resource, type, message);
        case 404:
            return new UnknownResourceException(resource, type, message);
        case 409:
            return new DuplicateResourceException(resource, type, message);
        default:
            return new ServiceException(message);
        }
    }

    public static ClientResponse ok(ClientResponse r, String resource, String type) throws ServiceException {
        // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 302 gives 3 and
        // throws.
        if (r.getStatus() / 100 != 2)
            throw handleResponseCode(r, resource, type);
        return r;
    }

    public static <T> T readObject(ClientResponse r, Class<T> type) {
        return JAXB.unmarshal(r.getEntityInputStream(), type);
    }
}
