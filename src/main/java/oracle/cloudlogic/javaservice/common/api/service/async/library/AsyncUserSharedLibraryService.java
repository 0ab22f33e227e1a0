/*
 * Manages user shared libraries uploaded as streams. Install takes the archive, its LibType and
 * the name and version keys, and update replaces the content under the same keys. Install, update
 * and delete each return a JobType, while list returns LibraryType entries.
 */
package oracle.cloudlogic.javaservice.common.api.service.async.library;

import java.io.InputStream;
import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.Service;
import oracle.cloudlogic.javaservice.types.*;

public interface AsyncUserSharedLibraryService extends Service {

    JobType installUserSharedLibraryAsync(InputStream in, LibType type, String name, String specversion,
            String implversion) throws ServiceException;

    JobType updateUserSharedLibraryAsync(InputStream in, String name, String specversion, String implversion)
            throws ServiceException;

    JobType deleteUserSharedLibraryAsync(String name, String specversion, String implversion)
            throws ServiceException;

    List<LibraryType> listUserSharedLibraries(String name, String specversion, String implversion)
            throws ServiceException;
}
