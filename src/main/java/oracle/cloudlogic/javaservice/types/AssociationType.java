/*
 * Plain holder of an association's name, type, active flag and state; only name and type have
 * getters here.
 */
package oracle.cloudlogic.javaservice.types;

public class AssociationType {

    private String name;
    private String type;
    private boolean active;
    private String state;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setActive(boolean active) { this.active = active; }
    public void setState(String state) { this.state = state; }
}
