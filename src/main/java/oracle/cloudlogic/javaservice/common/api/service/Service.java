/*
 * Marker for top-level services, the subtypes that MetaDataService refers to.
 */
package oracle.cloudlogic.javaservice.common.api.service;

import oracle.cloudlogic.javaservice.common.api.BasicService;

public interface Service extends BasicService {
}
