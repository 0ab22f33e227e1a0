/*
 * Reports a resource held by a job. The message is prefixed with type and resource, and
 * getActiveJob returns the JobType passed in, which can be null.
 */
package oracle.cloudlogic.javaservice.common.api.exception;

import oracle.cloudlogic.javaservice.types.JobType;

public class ResourceBusyException extends ServiceException {

    private final JobType activeJob;

    public ResourceBusyException(String resource, String type, JobType activeJob, String message) {
        super(type + " " + resource + ": " + message);
        this.activeJob = activeJob;
    }

    public JobType getActiveJob() {
        return activeJob;
    }
}
