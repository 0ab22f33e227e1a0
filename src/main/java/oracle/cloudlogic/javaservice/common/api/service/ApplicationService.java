/*
 * Synchronous lifecycle of deployed applications. It validates an archive with an optional
 * deployment plan, and it installs, updates, starts, stops, deletes, lists and describes
 * applications. describeService describes the service instance itself. AsyncApplicationService
 * offers the same changes as jobs.
 */
package oracle.cloudlogic.javaservice.common.api.service;

import java.io.*;
import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.types.*;

public interface ApplicationService extends Service {

    boolean validateApplication(InputStream in, InputStream plan, AppType type, OutputStream log)
            throws ServiceException;

    /**
     * Example passes null for both plan and desiredStatus.
     */
    void installApplication(InputStream in, InputStream plan, String name, AppType type, AppStatus desiredStatus)
            throws ServiceException;

    void updateApplication(InputStream in, InputStream plan, String name, AppStatus applicationState)
            throws ServiceException;

    void deleteApplication(String name) throws ServiceException;

    void startApplication(String name, AppStatus desiredStatus) throws ServiceException;

    void stopApplication(String name) throws ServiceException;

    List<ApplicationType> listApplications() throws ServiceException;

    ApplicationType describeApplication(String appName) throws ServiceException;

    UserInstanceType describeService() throws ServiceException;
}
