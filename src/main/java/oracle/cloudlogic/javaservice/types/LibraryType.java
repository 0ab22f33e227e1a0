/*
 * Describes one shared library by name, spec and implementation version, archive kind and state;
 * only the two versions lack getters. JobsTest reads name, type and status, for example "mine WAR
 * STATE_ACTIVE" for a user library.
 */
package oracle.cloudlogic.javaservice.types;

public class LibraryType {

    private String name;
    private String specversion;
    private String implversion;
    private LibType type;
    private LibStatus status;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setSpecversion(String specversion) { this.specversion = specversion; }
    public void setImplversion(String implversion) { this.implversion = implversion; }
    public LibType getType() { return type; }
    public void setType(LibType type) { this.type = type; }
    public LibStatus getStatus() { return status; }
    public void setStatus(LibStatus status) { this.status = status; }
}
