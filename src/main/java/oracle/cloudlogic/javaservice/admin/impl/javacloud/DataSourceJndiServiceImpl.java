/*
 * Manages the JNDI names bound to a data source through REST calls on url/dsName/jndinames.
 * Listing reads an XML body, while adding and deleting send the alias as a "name" query parameter.
 * RestUtils.ok turns any non-2xx status into a ServiceException before any body is read.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.*;

import javax.ws.rs.core.MediaType;

import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.resource.DataSourceJndiService;
import oracle.cloudlogic.javaservice.types.JndiNamesType;

public class DataSourceJndiServiceImpl implements DataSourceJndiService {

    private final Client client;
    private final String url;

    DataSourceJndiServiceImpl(Client client, String url, ServiceManager manager) {
        this.client = client;
        this.url = url;
    }

    /**
     * For dsName "ds1" the target is url/ds1/jndinames, with each path call adding one segment.
     */
    private WebResource names(String dsName) {
        return client.resource(url).path(dsName).path("jndinames");
    }

    public JndiNamesType listJndiNames(String dsName) throws ServiceException {
        ClientResponse r = names(dsName).accept(MediaType.APPLICATION_XML).get(ClientResponse.class);
        // Errors name the data source, so a 404 reads "datasource ds1: 404 " followed by the
        // server text.
        return RestUtils.readObject(RestUtils.ok(r, dsName, "datasource"), JndiNamesType.class);
    }

    public void addJndiName(String dsName, String alias) throws ServiceException {
        // Errors here name the alias as a "jndi-name"; a 409, for example, becomes a
        // DuplicateResourceException naming the alias.
        RestUtils.ok(names(dsName).queryParam("name", alias).post(ClientResponse.class), alias, "jndi-name");
    }

    public void deleteJndiName(String dsName, String alias) throws ServiceException {
        RestUtils.ok(names(dsName).queryParam("name", alias).delete(ClientResponse.class), alias, "jndi-name");
    }
}
