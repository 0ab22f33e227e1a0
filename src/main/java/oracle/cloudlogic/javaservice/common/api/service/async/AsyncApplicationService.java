/*
 * Asynchronous twin of ApplicationService's install, update, delete, start and stop. Each takes
 * the same arguments but returns a JobType, the type that AsyncJobService lists and describes by
 * id.
 */
package oracle.cloudlogic.javaservice.common.api.service.async;

import java.io.InputStream;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.Service;
import oracle.cloudlogic.javaservice.types.*;

public interface AsyncApplicationService extends Service {

    JobType installApplicationAsync(InputStream in, InputStream plan, String name, AppType type,
            AppStatus desiredStatus) throws ServiceException;

    JobType updateApplicationAsync(InputStream in, InputStream plan, String name, AppStatus applicationState)
            throws ServiceException;

    JobType deleteApplicationAsync(String name) throws ServiceException;

    JobType startApplicationAsync(String name, AppStatus desiredStatus) throws ServiceException;

    JobType stopApplicationAsync(String name) throws ServiceException;
}
