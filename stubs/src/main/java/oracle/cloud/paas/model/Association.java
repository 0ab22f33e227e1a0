// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

public class Association {

    private final String targetInstanceName;
    private final String targetServiceType;

    public Association(String targetInstanceName, String targetServiceType) {
        this.targetInstanceName = targetInstanceName;
        this.targetServiceType = targetServiceType;
    }

    public String getTargetInstanceName() { return targetInstanceName; }
    public String getTargetServiceType() { return targetServiceType; }
}
