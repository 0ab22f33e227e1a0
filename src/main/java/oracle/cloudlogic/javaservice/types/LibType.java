/*
 * The archive kind of a shared library: JAR or WAR.
 */
package oracle.cloudlogic.javaservice.types;

public enum LibType {
    JAR, WAR
}
