// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

public class Library {

    private String name;
    private String specVersion;
    private String implVersion;
    private LibraryDeployType deployType;
    private String domainName;
    private String instanceName;
    private String type;
    private String state;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSpecVersion() { return specVersion; }
    public void setSpecVersion(String specVersion) { this.specVersion = specVersion; }
    public String getImplVersion() { return implVersion; }
    public void setImplVersion(String implVersion) { this.implVersion = implVersion; }
    public LibraryDeployType getDeployType() { return deployType; }
    public void setDeployType(LibraryDeployType deployType) { this.deployType = deployType; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
