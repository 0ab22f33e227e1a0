/*
 * Organizes keystores under named stripes. It lists stripes and the keystores in one, creates and
 * deletes a keystore, and hands out a KeyService or a trust CertificateService for a given
 * keystore. It also offers a domain-level trust CertificateService that needs no stripe or
 * keystore.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource;

import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;

public interface KeyStoreManagerService extends ResourceService {

    List<String> listStripes() throws ServiceException;

    List<String> getKeyStores(String stripeName) throws ServiceException;

    void createKyeStore(String stripeName, String keystoreName) throws ServiceException;

    void deleteKeyStore(String stripeName, String keystoreName) throws ServiceException;

    KeyService getKeyService(String stripeName, String keystoreName) throws ServiceException;

    CertificateService getTrustService(String stripeName, String keystoreName) throws ServiceException;

    CertificateService getDomainLevelTrustService() throws ServiceException;
}
