/*
 * Checked base of every API exception. The byte-array constructor keeps a raw detail payload,
 * while the Throwable constructor keeps a cause and leaves getDetail null.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

public class ServiceException extends Exception {

    private final byte[] detail;

    public ServiceException(String message) {
        // The cast picks the byte-array constructor, since a bare null would match both
        // three-argument ones.
        this(message, null, (byte[]) null);
    }

    public ServiceException(String message, String code, Throwable cause) {
        super(message, cause);
        this.detail = null;
    }

    public ServiceException(String message, String code, byte[] detail) {
        super(message);
        this.detail = detail;
    }

    public byte[] getDetail() {
        return detail;
    }
}
