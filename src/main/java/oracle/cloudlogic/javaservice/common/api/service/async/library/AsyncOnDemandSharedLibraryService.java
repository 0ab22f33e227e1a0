/*
 * Installs and deletes on-demand shared libraries as jobs, returning a JobType for each, and lists
 * the libraries. Every call keys a library by name, spec version and implementation version.
 */
package oracle.cloudlogic.javaservice.common.api.service.async.library;

import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.Service;
import oracle.cloudlogic.javaservice.types.*;

public interface AsyncOnDemandSharedLibraryService extends Service {

    JobType installOnDemandSharedLibraryAsync(String name, String specversion, String implversion)
            throws ServiceException;

    JobType deleteOnDemandSharedLibraryAsync(String name, String specversion, String implversion)
            throws ServiceException;

    List<LibraryType> listOnDemandSharedLibraries(String name, String specversion, String implversion)
            throws ServiceException;
}
