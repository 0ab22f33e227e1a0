/*
 * Describes a service instance: its name, size, active flag, state text and associations. The
 * association list is final and starts empty, so entries are added through the list that
 * getAssociation returns. JobsTest expects the first entry of dom1/java1 to be db1 of type
 * Database.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.*;

public class UserInstanceType {

    private String name;
    private InstanceSize size;
    private boolean active;
    private String state;
    private final List<AssociationType> association = new ArrayList<AssociationType>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public InstanceSize getSize() { return size; }
    public void setSize(InstanceSize size) { this.size = size; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public List<AssociationType> getAssociation() { return association; }
}
