/*
 * Manages credential maps: it lists maps and the credentials inside one, sets, reads and deletes a
 * credential by map and key name, and deletes a whole map. setCredential returns a boolean.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource;

import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;
import oracle.cloudlogic.javaservice.types.*;

public interface CredentialService extends ResourceService {

    List<CredentialMapType> listCredentialMaps() throws ServiceException;

    List<CredentialType> listCredentials(String mapName) throws ServiceException;

    boolean setCredential(String mapName, CredentialType credential) throws ServiceException;

    CredentialType getCredential(String mapName, String keyName) throws ServiceException;

    void deleteCredential(String mapName, String keyName) throws ServiceException;

    void deleteCredentialMap(String mapName) throws ServiceException;
}
