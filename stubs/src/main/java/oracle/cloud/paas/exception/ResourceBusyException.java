// Stand-in for the platform's client API (README).
package oracle.cloud.paas.exception;

import oracle.cloud.paas.model.Job;

public class ResourceBusyException extends RuntimeException {

    private final Job activeJob;

    public ResourceBusyException(String message, Job activeJob) {
        super(message);
        this.activeJob = activeJob;
    }

    public Job getActiveJob() {
        return activeJob;
    }
}
