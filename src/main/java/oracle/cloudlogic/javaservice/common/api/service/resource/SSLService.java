/*
 * Selects a key alias as the SSL identity and gives access to the SSL trust certificates and SSL
 * keys through their own services.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;

public interface SSLService extends ResourceService {

    void setKeyAsSSLIdentity(String alias) throws ServiceException;

    CertificateService getSSLTrustService() throws ServiceException;

    KeyService getSSLKeyService() throws ServiceException;
}
