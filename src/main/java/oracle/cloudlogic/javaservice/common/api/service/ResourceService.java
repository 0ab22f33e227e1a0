/*
 * Marker for the services that ResourceManagerService hands out by class.
 */
package oracle.cloudlogic.javaservice.common.api.service;

public interface ResourceService extends Service {
}
