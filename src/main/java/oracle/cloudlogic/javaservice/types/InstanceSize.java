/*
 * Instance sizes; fromValue needs the exact constant name, else valueOf throws.
 */
package oracle.cloudlogic.javaservice.types;

public enum InstanceSize {
    S1, S2, S3;

    public static InstanceSize fromValue(String value) {
        return valueOf(value);
    }
}
