// Stand-in: the platform's client API (see README). Applications, jobs and logs live in memory; each job is
// finished before it is returned.
package oracle.cloud.paas.api;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.*;

import oracle.cloud.paas.exception.*;
import oracle.cloud.paas.model.*;

public class ApplicationManager {

    static final Properties DATA = new Properties();
    /**
     * Applications, jobs and logs sit in static maps that every manager in the JVM shares, so
     * nothing here reaches a service and the state lasts only while the class is loaded; the
     * platform's client sends each call to the remote service instead.
     */
    private static final Map<String, Application> APPS = new LinkedHashMap<>();
    private static final Map<String, Job> JOBS = new LinkedHashMap<>();
    private static final Map<String, List<Job>> OWNED = new HashMap<>();
    private static final Map<String, List<Log>> LOGS = new HashMap<>();

    static {
        // Service instances, with their size, state and associations, come from the
        // stub-data.properties resource on the classpath rather than from the service, so any call
        // that names a domain and instance fails with UnknownResourceException when the instance
        // is not listed there.
        try (InputStream in = ApplicationManager.class.getResourceAsStream("/stub-data.properties")) {
            DATA.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Returns the log; an IOException fails the job. */
    interface Work {
        String run() throws IOException;
    }

    private final String host;

    ApplicationManager(URL url) {
        host = url.getProtocol() + "://" + url.getAuthority() + "/";
    }

    static synchronized Job run(String owner, String operation, Work work) {
        Job job = new Job("job-" + (JOBS.size() + 1), operation);
        List<Log> logs = new ArrayList<>();
        try {
            logs.add(new Log(operation + ".log", work.run()));
            job.finish(JobStatus.COMPLETE);
        } catch (IOException e) {
            logs.add(new Log(operation + ".log", operation + " failed: " + e.getMessage()));
            job.finish(JobStatus.FAILED);
        }
        JOBS.put(job.getJobId(), job);
        OWNED.computeIfAbsent(owner, o -> new ArrayList<>()).add(job);
        LOGS.put(job.getJobId(), logs);
        return job;
    }

    /** The log of unpacking an archive into entries; fails if it is not a zip. */
    static String unpack(String name, InputStream archive, List<String> entries) throws IOException {
        StringBuilder log = new StringBuilder("Unpacking " + name + "\n");
        ZipInputStream zip = new ZipInputStream(archive);
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            entries.add(e.getName());
            log.append("  " + e.getName() + "\n");
        }
        if (entries.isEmpty())
            throw new IOException(name + " is not a zip archive");
        return log.toString();
    }

    static String instance(String domain, String instance) {
        if (DATA.getProperty("instance." + domain + "/" + instance) == null)
            throw new UnknownResourceException("Unknown service instance " + domain + "/" + instance);
        return domain + "/" + instance;
    }

    private static synchronized Application app(String domain, String instance, String name) {
        Application app = APPS.get(instance(domain, instance) + "/" + name);
        if (app == null)
            throw new UnknownResourceException("Unknown application " + name);
        return app;
    }

    public Job deployApplication(String domain, String instance, String name, ApplicationType type,
            InputStream in) {
        return deployApplication(domain, instance, name, type, in, ApplicationState.RUNNING);
    }

    public Job deployApplication(String domain, String instance, String name, ApplicationType type,
            InputStream in, ApplicationState state) {
        String owner = instance(domain, instance), key = owner + "/" + name;
        return run(owner, "deploy", () -> {
            if (APPS.containsKey(key))
                throw new DuplicateResourceException("Application " + name + " exists");
            String log = unpack(name, in, new ArrayList<>());
            APPS.put(key, new Application(name, type, state, host + name));
            return log + "Deployed " + name + " as " + state + "\n";
        });
    }

    public Job redeployApplication(String domain, String instance, String name, InputStream in) {
        return run(instance(domain, instance), "redeploy", () -> {
            app(domain, instance, name);
            return unpack(name, in, new ArrayList<>()) + "Redeployed " + name + "\n";
        });
    }

    public Job undeployApplication(String domain, String instance, String name) {
        return run(instance(domain, instance), "undeploy", () -> {
            APPS.values().remove(app(domain, instance, name));
            return "Undeployed " + name + "\n";
        });
    }

    public Job startApplication(String domain, String instance, String name) {
        return startApplication(domain, instance, name, ApplicationState.RUNNING);
    }

    public Job startApplication(String domain, String instance, String name, ApplicationState state) {
        return setState(domain, instance, name, state, "start");
    }

    public Job stopApplication(String domain, String instance, String name) {
        return setState(domain, instance, name, ApplicationState.STOPPED, "stop");
    }

    private Job setState(String domain, String instance, String name, ApplicationState state, String operation) {
        return run(instance(domain, instance), operation, () -> {
            app(domain, instance, name).setState(state);
            return name + " is " + state + "\n";
        });
    }

    public List<Application> listApplications(String domain, String instance) {
        String prefix = instance(domain, instance) + "/";
        synchronized (ApplicationManager.class) {
            return APPS.keySet().stream().filter(k -> k.startsWith(prefix)).map(APPS::get)
                    .collect(Collectors.toList());
        }
    }

    public Application describeApplication(String domain, String instance, String name) {
        return app(domain, instance, name);
    }

    public ServiceInstance describeServiceInstance(String domain, String instance) {
        String[] data = DATA.getProperty("instance." + instance(domain, instance)).split(",");
        List<Association> associations = new ArrayList<>();
        for (int i = 2; i < data.length; i++)
            associations.add(new Association(data[i].split(":")[0], data[i].split(":")[1]));
        return new ServiceInstance(instance, data[0], ServiceState.valueOf(data[1]), associations);
    }

    public List<Job> listJobs(String domain, String instance) {
        String key = instance(domain, instance);
        synchronized (ApplicationManager.class) {
            return new ArrayList<>(OWNED.getOrDefault(key, Collections.emptyList()));
        }
    }

    public Job describeJob(String jobId) {
        return job(jobId);
    }

    private static synchronized Job job(String jobId) {
        if (!JOBS.containsKey(jobId))
            throw new UnknownResourceException("Unknown job " + jobId);
        return JOBS.get(jobId);
    }

    public List<Log> listJobLogs(String jobId) {
        synchronized (ApplicationManager.class) {
            return LOGS.get(job(jobId).getJobId());
        }
    }

    public void fetchJobLog(String jobId, String logName, OutputStream out) throws IOException {
        out.write(listJobLogs(jobId).stream().filter(l -> l.getName().equals(logName)).findFirst()
                .orElseThrow(() -> new UnknownResourceException("Unknown log " + logName)).getContent());
    }
}
