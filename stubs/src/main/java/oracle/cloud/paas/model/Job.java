// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

import java.util.Date;

public class Job {

    private final String jobId;
    private final String operation;
    private final Date startedOn = new Date();
    private Date updatedOn = startedOn;
    private Date endedOn;
    private JobStatus status = JobStatus.RUNNING;

    public Job(String jobId, String operation) {
        this.jobId = jobId;
        this.operation = operation;
    }

    public void finish(JobStatus status) {
        this.status = status;
        updatedOn = endedOn = new Date();
    }

    public String getJobId() { return jobId; }
    public String getOperation() { return operation; }
    public Date getStartedOn() { return startedOn; }
    public Date getUpdatedOn() { return updatedOn; }
    public Date getEndedOn() { return endedOn; }
    public JobStatus getStatus() { return status; }
}
