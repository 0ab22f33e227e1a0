/*
 * Root marker type that bounds the classes ServiceManager can look up.
 */
package oracle.cloudlogic.javaservice.common.api;

public interface BasicService {
}
