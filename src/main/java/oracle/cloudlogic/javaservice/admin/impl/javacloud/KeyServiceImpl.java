package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.Client;

import oracle.cloudlogic.javaservice.common.api.service.resource.KeyService;

/** Nothing calls a member of KeyService yet. */
public class KeyServiceImpl implements KeyService {

    KeyServiceImpl(Client client, String url, Object manager) {
    }
}
