/*
 * Hands out ResourceService types by class, with checks for whether each is implemented and
 * available, and reports a pending server restart. getResourceService declares only
 * ServiceNotAvailableException.
 */
package oracle.cloudlogic.javaservice.common.api.service;

import oracle.cloudlogic.javaservice.common.api.exception.*;

public interface ResourceManagerService extends Service {

    <T extends ResourceService> T getResourceService(Class<T> clazz) throws ServiceNotAvailableException;

    <T extends ResourceService> boolean isResourceServiceImplemented(Class<T> clazz) throws ServiceException;

    <T extends ResourceService> boolean isResourceServiceAvailable(Class<T> clazz) throws ServiceException;

    boolean isPendingServerRestart() throws ServiceException;
}
