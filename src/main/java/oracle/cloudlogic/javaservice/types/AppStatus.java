/*
 * Running state of an application, requested on install and start.
 */
package oracle.cloudlogic.javaservice.types;

public enum AppStatus {
    RUNNING, STOPPED
}
