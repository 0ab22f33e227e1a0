/*
 * Jersey client filter that asks the token provider for a token for the configured user on each
 * request. It sends the token as "Authorization: SAML <token>", replacing any earlier
 * Authorization value, and then passes the request down the chain.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud.filter;

import com.sun.jersey.api.client.*;
import com.sun.jersey.api.client.filter.ClientFilter;

import javax.ws.rs.core.HttpHeaders;

import oracle.cloudlogic.javaservice.common.spi.SecurityTokenProvider;

public class SAMLTokenAuthFilter extends ClientFilter {

    private final String user;
    private final SecurityTokenProvider tokenProvider;

    public SAMLTokenAuthFilter(String user, SecurityTokenProvider tokenProvider) {
        this.user = user;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public ClientResponse handle(ClientRequest request) throws ClientHandlerException {
        request.getHeaders().putSingle(HttpHeaders.AUTHORIZATION, "SAML " + tokenProvider.getSecurityToken(user));
        return getNext().handle(request);
    }
}
