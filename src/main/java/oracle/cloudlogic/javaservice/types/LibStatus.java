package oracle.cloudlogic.javaservice.types;

public enum LibStatus {
    STATE_ACTIVE, STATE_FAILED;

    /** The status of the platform's state, such as "ACTIVE". */
    public static LibStatus fromValue(String value) {
        return valueOf("STATE_" + value);
    }
}
