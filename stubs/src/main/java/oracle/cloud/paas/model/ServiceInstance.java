// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

import java.util.List;

public class ServiceInstance {

    private final String instanceName;
    private final String size;
    private final ServiceState state;
    private final List<Association> associations;

    public ServiceInstance(String instanceName, String size, ServiceState state, List<Association> associations) {
        this.instanceName = instanceName;
        this.size = size;
        this.state = state;
        this.associations = associations;
    }

    public String getInstanceName() { return instanceName; }
    public String getSize() { return size; }
    public ServiceState getState() { return state; }
    public List<Association> getAssociations() { return associations; }
}
