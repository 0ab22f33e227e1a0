/*
 * Archive kind; Example derives it from the file extension in upper case.
 */
package oracle.cloudlogic.javaservice.types;

public enum AppType {
    WAR, EAR
}
