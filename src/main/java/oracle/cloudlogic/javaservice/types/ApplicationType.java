/*
 * Plain record of one deployed application's name, status, type and URLs. The URL list has no
 * setter: getUrls returns the live list, created empty, for callers to fill.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.*;

public class ApplicationType {

    private String name;
    private AppStatus status;
    private AppType type;
    private final List<String> urls = new ArrayList<String>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public AppStatus getStatus() { return status; }
    public void setStatus(AppStatus status) { this.status = status; }
    public AppType getType() { return type; }
    public void setType(AppType type) { this.type = type; }
    public List<String> getUrls() { return urls; }
}
