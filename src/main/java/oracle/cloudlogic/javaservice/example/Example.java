/*
 * Command-line demo that connects with the first five arguments and prints the service's name,
 * size and state. It then installs the archive under its file name and prints every application
 * and every job.
 */
package oracle.cloudlogic.javaservice.example;

import java.io.FileInputStream;

import oracle.cloudlogic.javaservice.admin.impl.javacloud.ServiceManagerJavaCloudFactory;
import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.service.ApplicationService;
import oracle.cloudlogic.javaservice.common.api.service.async.AsyncJobService;
import oracle.cloudlogic.javaservice.types.*;

/**
 * Arguments: url identityDomain serviceInstance user password archive (name.war or name.ear).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // The password bytes are UTF-8, and properties is null.
        ServiceManager manager = ServiceManagerJavaCloudFactory.createServiceManager(args[0], args[1], args[2],
                args[3], args[4].getBytes("UTF-8"), null);
        ApplicationService apps = manager.getService(ApplicationService.class);
        UserInstanceType s = apps.describeService();
        System.out.println("Service " + s.getName() + ": " + s.getSize() + ", " + s.getState());
        // The greedy ".*[/\\]" cuts through the last slash or backslash, and the rest splits on
        // dots. For example, "dir/shop.war" gives ["shop", "war"], so the name is "shop" and the
        // type WAR. "a.b.war" would give type "B", which AppType.valueOf rejects with
        // IllegalArgumentException, and a name without a dot fails on name[1].
        String[] name = args[5].replaceFirst(".*[/\\\\]", "").split("\\.");
        apps.installApplication(new FileInputStream(args[5]), null, name[0], AppType.valueOf(name[1].toUpperCase()),
                null);
        for (ApplicationType app : apps.listApplications())
            System.out.println("Application " + app.getName() + ": " + app.getStatus() + ", " + app.getUrls());
        for (JobType job : manager.getService(AsyncJobService.class).listJobs())
            System.out.println("Job " + job.getId() + ": " + job.getAction() + ", " + job.getStatus());
    }
}
