/*
 * Builds the ServiceManager for the Java cloud REST endpoint by passing every argument straight to
 * ServiceManagerJavaCloudImpl; the password arrives as bytes, which Example fills with UTF-8.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import java.util.Map;

import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;

public class ServiceManagerJavaCloudFactory {

    public static ServiceManager createServiceManager(String url, String identityDomain, String serviceInstance,
            String user, byte[] pwd, Map<String, Object> properties) throws ServiceException {
        return new ServiceManagerJavaCloudImpl(url, identityDomain, serviceInstance, user, pwd, properties);
    }
}
