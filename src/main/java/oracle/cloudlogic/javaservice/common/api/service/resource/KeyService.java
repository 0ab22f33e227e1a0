/*
 * Marker resource service with no operations, returned per keystore and for SSL.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource;

import oracle.cloudlogic.javaservice.common.api.service.ResourceService;

public interface KeyService extends ResourceService {
}
