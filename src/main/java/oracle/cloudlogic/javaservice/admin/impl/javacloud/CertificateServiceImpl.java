/*
 * Implements the memberless CertificateService, so it carries no operations; its package-private
 * constructor takes a client, a URL and a manager.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.Client;

import oracle.cloudlogic.javaservice.common.api.service.resource.CertificateService;

/** Nothing calls a member of CertificateService yet. */
public class CertificateServiceImpl implements CertificateService {

    CertificateServiceImpl(Client client, String url, Object manager) {
    }
}
