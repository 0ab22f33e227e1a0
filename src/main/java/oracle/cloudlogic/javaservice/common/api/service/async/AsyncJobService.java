/*
 * Inspects jobs: it lists all jobs, describes one by id, lists the logs of a job, and streams a
 * single log chosen by job id and log name.
 */
package oracle.cloudlogic.javaservice.common.api.service.async;

import java.io.InputStream;
import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.Service;
import oracle.cloudlogic.javaservice.types.*;

public interface AsyncJobService extends Service {

    List<JobType> listJobs() throws ServiceException;

    List<LogType> listJobLogs(String jobid) throws ServiceException;

    JobType describeJob(String jobid) throws ServiceException;

    InputStream getJobLog(String jobid, String logname) throws ServiceException;
}
