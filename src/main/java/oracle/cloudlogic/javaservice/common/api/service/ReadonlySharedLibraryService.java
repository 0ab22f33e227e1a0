/*
 * Lists read-only shared libraries selected by name, spec version and implementation version, the
 * same three keys the async library services use.
 */
package oracle.cloudlogic.javaservice.common.api.service;

import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.types.LibraryType;

public interface ReadonlySharedLibraryService extends Service {

    List<LibraryType> listReadOnlySharedLibraries(String name, String specversion, String implversion)
            throws ServiceException;
}
