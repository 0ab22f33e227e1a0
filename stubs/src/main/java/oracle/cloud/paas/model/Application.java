// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

import java.util.*;

public class Application {

    private final String applicationName;
    private final ApplicationType type;
    private ApplicationState state;
    private final List<String> applicationUrls;

    public Application(String applicationName, ApplicationType type, ApplicationState state, String url) {
        this.applicationName = applicationName;
        this.type = type;
        this.state = state;
        this.applicationUrls = Collections.singletonList(url);
    }

    public String getApplicationName() { return applicationName; }
    public ApplicationType getType() { return type; }
    public ApplicationState getState() { return state; }
    public void setState(ApplicationState state) { this.state = state; }
    public List<String> getApplicationUrls() { return applicationUrls; }
}
