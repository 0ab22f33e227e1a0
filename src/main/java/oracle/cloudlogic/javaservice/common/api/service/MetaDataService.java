/*
 * Describes other services by class and method name, flags unimplemented methods, and exposes a
 * property map.
 */
package oracle.cloudlogic.javaservice.common.api.service;

import java.util.Map;

public interface MetaDataService extends Service {

    String getMethodDescription(Class<? extends Service> clazz, String methodName);

    boolean isUnImplemented(Class<? extends Service> clazz, String methodName);

    Map<String, Object> getProperties();
}
