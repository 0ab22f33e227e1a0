/*
 * Carries one job's id, action and status, plus start, update and end times that can be set but
 * have no getters. JobsTest expects status "COMPLETE" for finished jobs and actions such as
 * "deploy", "redeploy", "stop", "start" and "undeploy".
 */
package oracle.cloudlogic.javaservice.types;

import java.util.Date;

public class JobType {

    private String id;
    private String action;
    private String status;
    private Date starttime;
    private Date updatetime;
    private Date endtime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setStarttime(Date starttime) { this.starttime = starttime; }
    public void setUpdatetime(Date updatetime) { this.updatetime = updatetime; }
    public void setEndtime(Date endtime) { this.endtime = endtime; }
}
