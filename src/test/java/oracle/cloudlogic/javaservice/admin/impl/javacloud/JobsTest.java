/*
 * Drives ServiceManagerJavaCloudImpl end to end over HTTP, covering applications, jobs and their
 * logs, shared libraries, keystores, credentials, files, JNDI names and WLST sessions. One server
 * is started for the whole class and its URL is kept in a static field, while each test gets a
 * fresh manager for domain dom1, instance java1 and user weblogic. Helpers build zip archives in
 * memory, read streams whole and reduce mixed result lists to their names, so most checks compare
 * one joined string or list.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.*;

import org.junit.*;

import oracle.cloud.paas.model.*;
import oracle.cloudlogic.javaservice.admin.impl.javacloud.filter.TenantHeaderFilter;
import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.*;
import oracle.cloudlogic.javaservice.common.api.service.*;
import oracle.cloudlogic.javaservice.common.api.service.async.*;
import oracle.cloudlogic.javaservice.common.api.service.async.library.*;
import oracle.cloudlogic.javaservice.common.api.service.resource.*;
import oracle.cloudlogic.javaservice.common.api.service.resource.fileaccess.FileAccessShellService;
import oracle.cloudlogic.javaservice.common.api.service.resource.wlst.WLSTAccessShellService;
import oracle.cloudlogic.javaservice.common.spi.SecurityTokenProvider;
import oracle.cloudlogic.javaservice.types.*;
import oracle.cloudlogic.javaservice.types.ApplicationType;
import stub.RestServer;

/** Each job through the factory's manager, against the stand-ins. */
public class JobsTest {

    /**
     * A resource service type the manager does not implement; the lookup tests use it to check
     * that unknown types are refused.
     */
    interface Other extends ResourceService {
    }

    static String url;
    /**
     * Replaced before every test, so no test sees another's current directory or other manager
     * state.
     */
    ServiceManagerJavaCloudImpl m;

    @BeforeClass
    public static void start() throws Exception {
        // The port is read back from the started server's address rather than taken from the
        // argument, and each run hands the server a new temporary directory.
        url = "http://localhost:" + RestServer.start(0, Files.createTempDirectory("files")).getAddress().getPort();
    }

    /**
     * Only pwd and properties vary; domain, instance and user are fixed. A null pwd needs a token
     * provider in properties, as createsManagerWithPasswordOrTokenProvider checks.
     */
    static ServiceManager manager(byte[] pwd, Map<String, Object> properties) throws ServiceException {
        return ServiceManagerJavaCloudFactory.createServiceManager(url, "dom1", "java1", "weblogic", pwd, properties);
    }

    @Before
    public void create() throws ServiceException {
        // The cast lets the tests call the implementation class directly, including
        // handleException and fromLibList.
        m = (ServiceManagerJavaCloudImpl) manager("secret".getBytes(), null);
    }

    /**
     * Builds a zip in memory with the given number of empty entries under WEB-INF/classes/.
     * ApplicationManager.unpack refuses an archive with no entries as not a zip, so callers pass
     * at least 1, and LibraryManager reports a library holding WEB-INF/ entries as WAR.
     */
    static InputStream war(int entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries; i++)
                zip.putNextEntry(new ZipEntry("WEB-INF/classes/Entry" + i + ".class"));
        }
        // The bytes are taken only after try-with-resources closed the ZipOutputStream, because
        // closing writes the zip's central directory; taking them earlier would give an incomplete
        // archive.
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /**
     * The delimiter \A matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream has no token and gives "". Closing the Scanner also closes the
     * stream.
     */
    static String read(InputStream in) {
        try (Scanner s = new Scanner(in).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Chooses the getter by runtime type: LibraryType, then PathType, and anything else is cast to
     * ApplicationType, so any other element type throws ClassCastException.
     */
    static List<String> names(List<?> items) {
        return items.stream().map(i -> i instanceof LibraryType ? ((LibraryType) i).getName() : i instanceof PathType
                ? ((PathType) i).getName() : ((ApplicationType) i).getName()).collect(Collectors.toList());
    }

    /**
     * The provider answers any user with "token of " plus the user name. The map is a new
     * singletonMap on each call, which lets describesMethodsAndKeepsProperties check for the very
     * same instance.
     */
    static Map<String, Object> tokens() {
        SecurityTokenProvider tokens = user -> "token of " + user;
        return Collections.singletonMap(SecurityTokenProvider.PROP_SECURITY_TOKEN_PROVIDER, tokens);
    }

    @Test
    public void createsManagerWithPasswordOrTokenProvider() throws Exception {
        // With a null password the token provider alone must be enough to reach the keystore
        // service and see the owsm stripe.
        assertTrue(manager(null, tokens()).getService(KeyStoreManagerService.class).listStripes().contains("owsm"));
        // With neither a password nor a provider, creation must fail with a message naming the
        // missing property.
        assertTrue(assertThrows(ServiceException.class, () -> manager(null, null))
                .getMessage().contains("PROP_SECURITY_TOKEN_PROVIDER"));
        assertThrows(ServiceException.class, () -> ServiceManagerJavaCloudFactory.createServiceManager("localhost",
                "dom1", "java1", "weblogic", "secret".getBytes(), null));
    }

    @Test
    public void looksUpServicesByInterface() throws Exception {
        // The credential service returned for the interface is the manager object itself.
        assertSame(m, m.getService(ResourceManagerService.class).getResourceService(CredentialService.class));
        assertTrue(m.isServiceAvailable(AsyncJobService.class) && m.isResourceServiceAvailable(SSLService.class));
        // Other is neither a service nor a resource service, and both lookups below must throw
        // ServiceNotAvailableException instead of returning null.
        assertFalse(m.isServiceImplemented(Other.class) || m.isResourceServiceImplemented(Other.class));
        assertThrows(ServiceNotAvailableException.class, () -> m.getService(Other.class));
        assertThrows(ServiceNotAvailableException.class, () -> m.getResourceService(Other.class));
    }

    @Test
    public void describesService() throws Exception {
        UserInstanceType s = m.describeService();
        AssociationType db = s.getAssociation().get(0);
        assertEquals("S1 true db1 Database",
                s.getSize() + " " + s.isActive() + " " + db.getName() + " " + db.getType());
    }

    @Test
    public void managesApplications() throws Exception {
        // A null status installs the application as it comes, while "stopped" is installed already
        // STOPPED and is still expected as the only listed application at the end.
        m.installApplication(war(2), null, "sync", AppType.WAR, null);
        m.installApplication(war(2), null, "stopped", AppType.EAR, AppStatus.STOPPED);
        // Three entries this time, so the update carries a different archive than the install.
        m.updateApplication(war(3), null, "sync", null);
        m.stopApplication("sync");
        assertEquals(AppStatus.STOPPED, m.describeApplication("sync").getStatus());
        m.startApplication("sync", null);
        ApplicationType app = m.describeApplication("sync");
        // After start the application is expected to be RUNNING with its WAR type and one URL, the
        // server URL plus the application name.
        assertEquals("RUNNING WAR [" + url + "/sync]", app.getStatus() + " " + app.getType() + " " + app.getUrls());
        m.deleteApplication("sync");
        assertEquals("[stopped] STOPPED", names(m.listApplications()) + " " + m.listApplications().get(0).getStatus());
    }

    @Test
    public void failedDeploymentCarriesItsLogAndUnknownNameIsReported() throws Exception {
        // Plain text has no zip entries, so the deployment job fails. The exception message names
        // the job's log, and the detail holds that log's text with the reason from unpack.
        ServiceException e = assertThrows(ServiceException.class, () -> m.installApplication(
                new ByteArrayInputStream("plain text".getBytes()), null, "broken", AppType.WAR, null));
        assertEquals("deploy.log failed.", e.getMessage());
        assertTrue(new String(e.getDetail()).contains("broken is not a zip archive"));
        // Starting an application that was never installed must surface as
        // UnknownResourceException.
        assertThrows(UnknownResourceException.class, () -> m.startApplication("missing", AppStatus.RUNNING));
    }

    @Test
    public void asyncCallsReturnTheirJobs() throws Exception {
        // The returned job is expected to be finished already, so its status is COMPLETE without
        // polling.
        assertEquals("COMPLETE", m.installApplicationAsync(war(1), null, "async", AppType.WAR, null).getStatus());
        // Java evaluates the arguments of asList left to right, so the application is updated,
        // stopped, started and deleted in that order, matching the expected actions.
        List<JobType> jobs = asList(m.updateApplicationAsync(war(1), null, "async", null),
                m.stopApplicationAsync("async"), m.startApplicationAsync("async", AppStatus.RUNNING),
                m.deleteApplicationAsync("async"));
        for (JobType job : jobs)
            assertEquals("COMPLETE", m.describeJob(job.getId()).getStatus());
        assertEquals(asList("redeploy", "stop", "start", "undeploy"),
                jobs.stream().map(JobType::getAction).collect(Collectors.toList()));
    }

    /**
     * The timeout of 10000 ms fails a log read that never reaches the end of the stream instead of
     * letting it hang.
     */
    @Test(timeout = 10000)
    public void readsJobsAndLongLogsWhole() throws Exception {
        // 100 entries give a long deploy log: each entry adds a line such as "
        // WEB-INF/classes/Entry42.class" plus a newline, 32 characters for two digits, so 90 such
        // lines alone come to 2880 characters, well over 2048.
        JobType job = m.installApplicationAsync(war(100), null, "logged", AppType.WAR, null);
        assertTrue(m.listJobs().stream().anyMatch(j -> j.getId().equals(job.getId())));
        assertEquals("deploy", m.describeJob(job.getId()).getAction());
        String log = read(m.getJobLog(job.getId(), m.listJobLogs(job.getId()).get(0).getName()));
        // Entry99.class is the last entry and the log ends with the "Deployed logged as RUNNING"
        // line, so both checks fail unless the log is read to its end.
        assertTrue(log.length() > 2048 && log.contains("Entry99.class") && log.endsWith("RUNNING\n"));
    }

    @Test
    public void managesSharedLibraries() throws Exception {
        // On-demand libraries are installed without content; the name, spec and implementation
        // versions identify them again for deletion.
        m.installOnDemandSharedLibraryAsync("adf", "1.0", "1.0.1");
        assertEquals(asList("adf"), names(m.listOnDemandSharedLibraries("adf", null, null)));
        m.deleteOnDemandSharedLibraryAsync("adf", "1.0", "1.0.1");
        assertTrue(m.listOnDemandSharedLibraries("adf", null, null).isEmpty());
        // war(1) holds a WEB-INF/ entry, and the library is expected to be listed as WAR.
        m.installUserSharedLibraryAsync(war(1), LibType.WAR, "mine", "2.0", "2.0.1");
        assertEquals("COMPLETE", m.updateUserSharedLibraryAsync(war(2), "mine", "2.0", "2.0.1").getStatus());
        LibraryType lib = m.listUserSharedLibraries("mine", null, null).get(0);
        // The status is the platform's state with the STATE_ prefix that LibStatus.fromValue adds.
        assertEquals("mine WAR STATE_ACTIVE", lib.getName() + " " + lib.getType() + " " + lib.getStatus());
        m.deleteUserSharedLibraryAsync("mine", "2.0", "2.0.1");
        assertTrue(m.listUserSharedLibraries("mine", null, null).isEmpty());
        assertEquals(asList("jsf", "jstl"), names(m.listReadOnlySharedLibraries(null, null, null)));
    }

    @Test
    public void describesMethodsAndKeepsProperties() throws Exception {
        Map<String, Object> properties = tokens();
        MetaDataService meta = manager(null, properties).getService(MetaDataService.class);
        // The description joins the manager's identity domain and service instance; neither the
        // class nor the method name "x" appears in it.
        assertEquals("IdentityDomain=dom1, ServiceInstance=java1", meta.getMethodDescription(Service.class, "x"));
        assertFalse(meta.isUnImplemented(Service.class, "x"));
        // The manager keeps the very map it was given, not a copy.
        assertSame(properties, meta.getProperties());
    }

    @Test
    public void mapsEachPlatformExceptionToItsOwn() throws Exception {
        // Each platform exception is built by reflection from its name, so each needs a public
        // constructor taking one String. handleException must rethrow it as the exception of the
        // same name from the api.exception package.
        for (String name : asList("Authentication", "DuplicateResource", "UnknownResource", "ResourcePermission")) {
            Exception e = (Exception) Class.forName("oracle.cloud.paas.exception." + name + "Exception")
                    .getConstructor(String.class).newInstance("x");
            assertEquals("oracle.cloudlogic.javaservice.common.api.exception." + name + "Exception",
                    assertThrows(ServiceException.class, () -> m.handleException(e, "r", "t")).getClass().getName());
        }
        // A connection failure is reported as NotAServiceUrlException.
        assertThrows(NotAServiceUrlException.class, () -> m.handleException(
                new oracle.cloud.paas.exception.ConnectionException("x"), "r", "t"));
        // The busy exception carries the job that blocks the resource; its id survives the mapping
        // and its status is reported as RUNNING.
        JobType busy = assertThrows(ResourceBusyException.class, () -> m.handleException(
                new oracle.cloud.paas.exception.ResourceBusyException("x", new Job("job-9", "deploy")), "r", "t"))
                .getActiveJob();
        assertEquals("job-9 RUNNING", busy.getId() + " " + busy.getStatus());
        ServiceException own = new ServiceException("x");
        // A ServiceException is rethrown as it is, not wrapped.
        assertSame(own, assertThrows(ServiceException.class, () -> m.handleException(own, "r", "t")));
        // Any other exception becomes a plain ServiceException, exactly that class and no
        // subclass.
        assertEquals(ServiceException.class, assertThrows(ServiceException.class,
                () -> m.handleException(new IllegalStateException(), "r", "t")).getClass());
    }

    @Test
    public void filtersLibrariesByDeployTypeAndReportsUnknownStateAsFailed() {
        // The first library is CUSTOM with state "active", the second READONLY with "retired", and
        // their names are the lowercase deploy types, "custom" and "readonly".
        List<Library> libs = asList(new Library(), new Library());
        for (Library lib : libs) {
            lib.setDeployType(lib == libs.get(0) ? LibraryDeployType.CUSTOM : LibraryDeployType.READONLY);
            lib.setName(lib.getDeployType().name().toLowerCase());
            lib.setType("jar");
            lib.setState(lib == libs.get(0) ? "active" : "retired");
        }
        // Filtering by READONLY keeps only "readonly", whose state "retired" matches no LibStatus
        // and is expected as STATE_FAILED, while the lowercase "active" of the CUSTOM library is
        // expected as STATE_ACTIVE.
        List<LibraryType> list = m.fromLibList(libs, LibraryDeployType.READONLY);
        assertEquals("[readonly] STATE_FAILED", names(list) + " " + list.get(0).getStatus());
        assertEquals(LibStatus.STATE_ACTIVE, m.fromLibList(libs, LibraryDeployType.CUSTOM).get(0).getStatus());
    }

    @Test
    public void managesKeystores() throws Exception {
        assertEquals(asList("keystore"), m.getKeyStores("owsm"));
        m.createKyeStore("app", "store1");
        // Creating a keystore in a stripe that did not exist adds that stripe next to owsm.
        assertTrue(m.listStripes().containsAll(asList("app", "owsm")));
        assertEquals(asList("store1"), m.getKeyStores("app"));
        m.deleteKeyStore("app", "store1");
        assertTrue(m.getKeyStores("app").isEmpty());
        // None of the four key, trust, domain trust and SSL trust services may be null for the
        // owsm keystore.
        assertFalse(asList(m.getKeyService("owsm", "keystore"), m.getTrustService("owsm", "keystore"),
                m.getDomainLevelTrustService(), m.getSSLTrustService()).contains(null));
    }

    @Test
    public void managesCredentials() throws Exception {
        CredentialType c = new CredentialType();
        c.setKey("db");
        c.setUser("scott");
        c.setDescription("the database");
        c.setPassword(new CredentialType.Password("tiger".toCharArray()));
        // The first call creates the key and is expected to return false; setting the same key
        // again replaces it and returns true.
        assertFalse(m.setCredential("app", c));
        c.setUser("adams");
        assertTrue(m.setCredential("app", c));
        CredentialType read = m.getCredential("app", "db");
        assertEquals("db adams the database", read.getKey() + " " + read.getUser() + " " + read.getDescription());
        assertEquals("adams", m.listCredentials("app").get(0).getUser());
        m.deleteCredential("app", "db");
        // After deletion a lookup throws UnknownResourceException instead of returning null.
        assertThrows(UnknownResourceException.class, () -> m.getCredential("app", "db"));
    }

    @Test
    public void mapsStatusCodesAndRefusesOtherTenants() throws Exception {
        // A raw Jersey client calls the REST path directly. Without credentials the response maps
        // to AuthenticationException, while with valid basic auth but tenant header dom2, which
        // differs from dom1 in the path, it maps to ResourcePermissionException.
        Client client = Client.create();
        String stripes = url + "/paas/java/v13.2/dom1/java1/keystorestripes/";
        ClientResponse r = client.resource(stripes).get(ClientResponse.class);
        assertEquals(AuthenticationException.class, RestUtils.handleResponseCode(r, "", "t").getClass());
        client.addFilter(new HTTPBasicAuthFilter("weblogic", "secret"));
        client.addFilter(new TenantHeaderFilter("dom2"));
        r = client.resource(stripes).get(ClientResponse.class);
        assertEquals(ResourcePermissionException.class, RestUtils.handleResponseCode(r, "", "t").getClass());
    }

    @Test
    public void usesFiles() throws Exception {
        // Relative names resolve against the directory that cd sets, so a.txt is written into
        // /docs.
        m.mkdir("docs");
        m.cd("docs");
        assertEquals("/docs", m.pwd());
        m.write("a.txt", war(1), true);
        // An absolute path reaches the same directory whatever the current one is.
        m.write("/docs/b.txt", new ByteArrayInputStream("beta".getBytes()), true);
        assertEquals(asList("a.txt", "b.txt"), names(m.list()));
        assertEquals("beta", read(m.read("b.txt")));
        m.rename("a.txt", "c.txt", false);
        m.copy("b.txt", "d.txt", false);
        PathType d = m.describe("d.txt");
        // "beta" is 4 bytes, so the copy d.txt reports size 4 and is no directory.
        assertEquals("d.txt 4 false", d.getName() + " " + d.getSize() + " " + d.isDirectory());
        // cd() without an argument leaves /docs, and the expected listing shows the current
        // directory is then the one holding docs.
        m.cd();
        assertEquals(asList("b.txt", "c.txt", "d.txt"), names(m.list("docs")));
        List<String> entries = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(m.readAsZip("docs"))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
                entries.add(e.getName());
        }
        // The zip holds the directory entry first, with its trailing slash, then the files in name
        // order.
        assertEquals(asList("docs/", "docs/b.txt", "docs/c.txt", "docs/d.txt"), entries);
        // The true flag lets the non-empty directory be deleted with its contents.
        m.delete("docs", true);
        assertFalse(names(m.list()).contains("docs"));
    }

    @Test
    public void fileCallsNeedTheirFlags() throws Exception {
        assertThrows(UnknownResourceException.class, () -> m.read("/missing"));
        // With the flag false, writing to a path that does not exist is refused.
        assertThrows(UnknownResourceException.class, () -> m.write("/missing", war(1), false));
        m.mkdir("/rules");
        m.cd("/rules");
        m.write("x", war(1), true);
        m.write("y", war(2), true);
        // Copy and rename with the flag false refuse an existing target; the next lines show that
        // rename with true replaces it.
        assertThrows(DuplicateResourceException.class, () -> m.copy("x", "y", false));
        assertThrows(DuplicateResourceException.class, () -> m.rename("y", "x", false));
        m.copy("x", "z", false);
        m.rename("z", "y", true);
        // y now holds the copy of x, so both report the same size.
        assertEquals(m.describe("x").getSize(), m.describe("y").getSize());
        // The path is normalized step by step: from /rules, .. goes to /, rules back to /rules, .
        // stays there and the last .. ends at /.
        m.cd("../rules/./..");
        assertEquals("/", m.pwd());
        // Without the recursive flag a non-empty directory is not deleted.
        assertThrows(DuplicateResourceException.class, () -> m.delete("rules", false));
        m.delete("rules", true);
    }

    @Test
    public void managesJndiNames() throws Exception {
        m.addJndiName("ds1", "jdbc/first");
        m.addJndiName("ds1", "jdbc/second");
        m.deleteJndiName("ds1", "jdbc/first");
        // After two names are added and jdbc/first is deleted, the list also starts with jdbc/ds1,
        // a name the test never added.
        assertEquals(asList("jdbc/ds1", "jdbc/second"), m.listJndiNames("ds1").getJndiName());
        // An unknown data source is reported, not listed as empty.
        assertThrows(UnknownResourceException.class, () -> m.listJndiNames("none"));
        // Adding a name that is already present counts as a duplicate.
        assertThrows(DuplicateResourceException.class, () -> m.addJndiName("ds1", "jdbc/second"));
    }

    @Test
    public void runsWlstSession() throws Exception {
        WLSTAccessShellService wlst = m.getResourceService(WLSTAccessShellService.class);
        // Commands are refused before initWLSTSession has been called.
        assertThrows(ServiceException.class, () -> wlst.executeWLSTCommand(new CommandType("ls()")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(wlst.initWLSTSession(out));
        wlst.goOnlineWLST();
        wlst.executeWLSTCommand(new CommandType("ls()"));
        assertTrue(wlst.isRunning());
        wlst.goOffLineWLST();
        wlst.executeWLSTCommand(new CommandType("exit()"));
        // Each command is written to out after its prompt: online the prompt shows the domain and
        // serverConfig, offline it is wls:/offline.
        assertEquals("wls:/dom1/serverConfig> ls()\nwls:/offline> exit()\n", out.toString());
        wlst.endWLSTSession();
        // Ending the session stops it, so isRunning turns false.
        assertFalse(wlst.isRunning());
    }
}
