/*
 * Looks up services by interface class, and each lookup is bounded by BasicService. As a Closeable
 * it can be closed when done, for instance in try-with-resources.
 */
package oracle.cloudlogic.javaservice.common.api;

import java.io.Closeable;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;

public interface ServiceManager extends Closeable {

    <T extends BasicService> boolean isServiceImplemented(Class<T> clazz) throws ServiceException;

    <T extends BasicService> boolean isServiceAvailable(Class<T> clazz) throws ServiceException;

    <T extends BasicService> T getService(Class<T> clazz) throws ServiceException;
}
