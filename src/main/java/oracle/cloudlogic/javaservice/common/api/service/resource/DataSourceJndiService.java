/*
 * Lists, adds and removes the JNDI names of a data source by its name; DataSourceJndiServiceImpl
 * maps these onto REST calls under that data source.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;
import oracle.cloudlogic.javaservice.types.JndiNamesType;

public interface DataSourceJndiService extends ResourceService {

    JndiNamesType listJndiNames(String dsName) throws ServiceException;

    void addJndiName(String dsName, String alias) throws ServiceException;

    void deleteJndiName(String dsName, String alias) throws ServiceException;
}
