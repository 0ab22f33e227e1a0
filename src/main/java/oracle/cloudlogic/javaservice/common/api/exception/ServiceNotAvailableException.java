/*
 * Fixed message; this is the exception that ResourceManagerService.getResourceService declares.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class ServiceNotAvailableException extends ServiceException {

    public ServiceNotAvailableException() {
        super("Service not available");
    }
}
