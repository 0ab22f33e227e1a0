/*
 * Jersey client filter that stamps every outgoing request with the identity domain in the
 * X-ID-TENANT-NAME header, replacing any value already set, and then hands the request to the next
 * filter.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud.filter;

import com.sun.jersey.api.client.*;
import com.sun.jersey.api.client.filter.ClientFilter;

public class TenantHeaderFilter extends ClientFilter {

    public static final String TENANT_HEADER = "X-ID-TENANT-NAME";

    private final String identityDomain;

    public TenantHeaderFilter(String identityDomain) {
        this.identityDomain = identityDomain;
    }

    @Override
    public ClientResponse handle(ClientRequest request) throws ClientHandlerException {
        request.getHeaders().putSingle(TENANT_HEADER, identityDomain);
        return getNext().handle(request);
    }
}
