/*
 * Names one job log with its content type and update time; only the name can be read back, and
 * JobsTest passes it to getJobLog.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.Date;

public class LogType {

    private String name;
    private String contenttype;
    private Date updatetime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setContenttype(String contenttype) { this.contenttype = contenttype; }
    public void setUpdatetime(Date updatetime) { this.updatetime = updatetime; }
}
