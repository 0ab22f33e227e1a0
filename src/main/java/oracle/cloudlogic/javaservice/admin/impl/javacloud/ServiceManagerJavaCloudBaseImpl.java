/*
 * Adapts the Java cloud PaaS client libraries to the ServiceManager family of interfaces, giving
 * one object that serves application, job, resource and file-access calls for a single identity
 * domain and service instance. The constructor sets up several pieces: ApplicationManager and
 * LibraryManager endpoints, and a Jersey client that carries basic or SAML token authentication
 * plus a tenant header. It also builds REST URLs under a versioned base path, which the file, WLST
 * and data source delegates share. Application operations go through the ApplicationManager: the
 * Async variants return the job at once, and the blocking variants poll it in waitForJob until it
 * ends. PaaS model objects are copied into the service's own types by the overloaded from methods,
 * and PaaS exceptions are translated by handleException.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cloud.paas.api.ApplicationManager;
import oracle.cloud.paas.api.ApplicationManagerConnectionFactory;
import oracle.cloud.paas.api.LibraryManager;
import oracle.cloud.paas.api.LibraryManagerConnectionFactory;
import oracle.cloud.paas.exception.AuthenticationException;
import oracle.cloud.paas.exception.ConnectionException;
import oracle.cloud.paas.exception.DuplicateResourceException;
import oracle.cloud.paas.exception.ResourceBusyException;
import oracle.cloud.paas.exception.ResourcePermissionException;
import oracle.cloud.paas.exception.UnknownResourceException;
import oracle.cloud.paas.model.Application;
import oracle.cloud.paas.model.ApplicationState;
import oracle.cloud.paas.model.ApplicationType;
import oracle.cloud.paas.model.Association;
import oracle.cloud.paas.model.Job;
import oracle.cloud.paas.model.JobStatus;
import oracle.cloud.paas.model.Log;
import oracle.cloud.paas.model.ServiceInstance;
import oracle.cloud.paas.model.ServiceState;
import oracle.cloudlogic.javaservice.admin.impl.javacloud.filter.SAMLTokenAuthFilter;
import oracle.cloudlogic.javaservice.admin.impl.javacloud.filter.TenantHeaderFilter;
import oracle.cloudlogic.javaservice.admin.impl.javacloud.wlst.WLSTAccessShellServiceImpl;
import oracle.cloudlogic.javaservice.common.api.BasicService;
import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.NotAServiceUrlException;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceNotAvailableException;
import oracle.cloudlogic.javaservice.common.api.service.ApplicationService;
import oracle.cloudlogic.javaservice.common.api.service.ResourceManagerService;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;
import oracle.cloudlogic.javaservice.common.api.service.async.AsyncApplicationService;
import oracle.cloudlogic.javaservice.common.api.service.async.AsyncJobService;
import oracle.cloudlogic.javaservice.common.api.service.resource.CredentialService;
import oracle.cloudlogic.javaservice.common.api.service.resource.DataSourceJndiService;
import oracle.cloudlogic.javaservice.common.api.service.resource.KeyStoreManagerService;
import oracle.cloudlogic.javaservice.common.api.service.resource.SSLService;
import oracle.cloudlogic.javaservice.common.api.service.resource.fileaccess.FileAccessShellService;
import oracle.cloudlogic.javaservice.common.api.service.resource.wlst.WLSTAccessShellService;
import oracle.cloudlogic.javaservice.common.clibase.util.CloudUtil;
import oracle.cloudlogic.javaservice.common.clibase.util.logger.Logger;
import oracle.cloudlogic.javaservice.common.spi.SecurityTokenProvider;
import oracle.cloudlogic.javaservice.types.AppStatus;
import oracle.cloudlogic.javaservice.types.AppType;
import oracle.cloudlogic.javaservice.types.AssociationType;
import oracle.cloudlogic.javaservice.types.InstanceSize;
import oracle.cloudlogic.javaservice.types.JobType;
import oracle.cloudlogic.javaservice.types.LogType;
import oracle.cloudlogic.javaservice.types.PathType;
import oracle.cloudlogic.javaservice.types.UserInstanceType;

/**
 * Acts as its own provider for every service interface it implements: getService and
 * getResourceService hand back this same object whenever the runtime class implements the
 * requested type.
 */
public abstract class ServiceManagerJavaCloudBaseImpl implements ServiceManager,
		ResourceManagerService, ApplicationService,
		AsyncApplicationService, AsyncJobService, KeyStoreManagerService,
		SSLService, CredentialService, FileAccessShellService, DataSourceJndiService, WLSTAccessShellService {

	/**
	 * PaaS endpoint behind all application and job calls; set once in the constructor.
	 */
	ApplicationManager appmanager = null;
	/**
	 * Delegates built in the constructor over the shared Jersey client, each given its own REST
	 * URL and a reference back to this object.
	 */
	FileAccessShellService fileAccess = null;
	WLSTAccessShellService wlstaccess = null;

	protected String identityDomain = null;
	protected String serviceInstance = null;
	protected LibraryManager libManager = null;

	/**
	 * Shared by every delegate, so the authentication and tenant filters added in the constructor
	 * apply to all of their requests; close destroys it.
	 */
	protected Client jerseyClient = null;
	/**
	 * Caller-supplied settings; the constructor reads only PROP_SECURITY_TOKEN_PROVIDER from it,
	 * and only when no password is given.
	 */
	protected Map<String, Object> properties = null;
	protected String url = null;
	protected String URL_OPSS_KEYSTORE = null;
	protected String URL_SSL = null;
	protected String URL_FILES = null;
	protected String URL_CREDENTIAL_STORE = null;
	protected String URL_CREDENTIAL_STORE_SERVICE_ADMIN = null;
	protected String URL_SYSTEM = null;
	protected String URL_DS_JNDI = null;
	protected String URL_WLST = null;
	DataSourceJndiService dataSourceJndi = null;

	/**
	 * If pwd == null, then the client should set a SecurityTokenProvider as a property
	 */
	ServiceManagerJavaCloudBaseImpl(String url, String identityDomain,
			String serviceInstance, String user, byte[] pwd,
			Map<String, Object> properties) throws ServiceException {
		try {

			// The password bytes are decoded as UTF-8; a null password is passed through as null.
			appmanager = ApplicationManagerConnectionFactory
					.createServiceEndpoint(new URL(url), identityDomain, user,
							pwd == null ? null : new String(pwd, "UTF-8"));
			libManager = LibraryManagerConnectionFactory
					.createServiceEndpoint(new URL(url), identityDomain, user,
							pwd == null ? null : new String(pwd, "UTF-8"));

			this.identityDomain = identityDomain;
			this.serviceInstance = serviceInstance;

			if (url == null)
				throw new ServiceException("url can not be null");
			while (url.endsWith("/"))
				url = url.substring(0, url.length() - 1);

			URL u = null;

			try {
				u = new URL(url);
				// Only protocol, host and port are kept, and any path in the given url is replaced
				// by the versioned path built from domain and instance. An absent port is -1,
				// which the URL constructor treats as none, so no port appears in the result.
				u = new URL(u.getProtocol(), u.getHost(), u.getPort(),
						"/paas/java/v13.2/" + identityDomain + "/"
								+ serviceInstance);
				this.url = u.toString();
			} catch (Exception e) {
				throw new ServiceException("Invalid url", null, e);
			}

			this.properties = properties;
			jerseyClient = Client.create();
			// Without a password, requests are signed by a SAML token filter fed by the caller's
			// SecurityTokenProvider. The provider is then required; its absence raises a
			// ServiceException, which the outer catch rewraps.
			if (pwd == null) {
				SecurityTokenProvider tokenProvider = null;
				if (this.properties != null)
					tokenProvider = (SecurityTokenProvider) this.properties
							.get("PROP_SECURITY_TOKEN_PROVIDER");
				if (tokenProvider == null)
					throw new ServiceException(
							"Please set (SecurityTokenProvider.PROP_SECURITY_TOKEN_PROVIDER) PROP_SECURITY_TOKEN_PROVIDER as a property when the password is not set");

				jerseyClient.addFilter(new SAMLTokenAuthFilter(user,
						tokenProvider));
			} else {
				// With a password, the same UTF-8 decoding is used for HTTP basic authentication.
				jerseyClient.addFilter(new HTTPBasicAuthFilter(user,
						new String(pwd, "UTF-8")));
			}

			// Every request also carries the identity domain through the tenant header filter,
			// whichever authentication filter was chosen.
			jerseyClient.addFilter(new TenantHeaderFilter(identityDomain));
			URL_SYSTEM = this.url + "/system/";
			URL_CREDENTIAL_STORE = this.url + "/credentialmaps/";
			URL_CREDENTIAL_STORE_SERVICE_ADMIN = this.url
					+ "/credentialstore/";
			URL_OPSS_KEYSTORE = this.url + "/keystorestripes/";
			URL_SSL = this.url + "/wlstruststore/";
			URL_FILES = this.url + "/files/";
			URL_DS_JNDI = this.url + "/datasources/";
			URL_WLST = this.url + "/config-shell/";
			
			// The delegates are created last, after the client has its filters and the URLs are
			// set, because both are handed to them.
			fileAccess = new FileAccessShellServiceImpl(jerseyClient, URL_FILES, this);
			wlstaccess = new WLSTAccessShellServiceImpl(jerseyClient, URL_WLST, this);
			dataSourceJndi = new DataSourceJndiServiceImpl(jerseyClient,
					URL_DS_JNDI, this);

		} catch (Exception e) {
			// Any failure, including the ServiceExceptions thrown above, is rewrapped in a new
			// ServiceException. When CloudUtil.isCausedBy reports a refused connection or an
			// unknown host, proxy and url tips are printed first.
			if (CloudUtil.isCausedBy(e, ConnectException.class)
					|| CloudUtil.isCausedBy(e, UnknownHostException.class)) {
				Logger.getDEFAULT().printlnTipI18n(
						"NLS_ERROR_CONNECT_EXCEPTION", "httpproxy");
				Logger.getDEFAULT()
						.printlnTip(
								"The service may be down. It is also possible the host name or the port name is wrong in the url "
										+ url);
			}
			throw new ServiceException(e.getMessage(), "null", e);
		}
	}

	/**
	 * Translates a PaaS exception into the matching service exception, tagged with the resource
	 * name and a type such as "application", "job" or "log". Every path ends in a throw, so it
	 * never returns normally; the return null that callers place after it only satisfies the
	 * compiler. ServiceException is tested first, so exceptions already built here pass through
	 * unchanged. Anything unmatched, e.g. an IllegalArgumentException from an enum lookup, becomes
	 * a plain ServiceException wrapping it.
	 */
	protected void handleException(Exception e, String resource, String type)
			throws ServiceException {
		if (ServiceException.class.isAssignableFrom(e.getClass()))
			throw (ServiceException) e;
		if (AuthenticationException.class.isAssignableFrom(e.getClass()))
			throw new oracle.cloudlogic.javaservice.common.api.exception.AuthenticationException(
					e.getMessage());
		if (DuplicateResourceException.class.isAssignableFrom(e.getClass()))
			throw new oracle.cloudlogic.javaservice.common.api.exception.DuplicateResourceException(
					resource, type, e.getMessage());
		if (ConnectionException.class.isAssignableFrom(e.getClass()))
			throw new NotAServiceUrlException(e.getMessage());
		// A busy resource also reports the job currently holding it, converted with from(Job).
		if (ResourceBusyException.class.isAssignableFrom(e.getClass()))
			throw new oracle.cloudlogic.javaservice.common.api.exception.ResourceBusyException(
					resource, type, from(((ResourceBusyException) e)
							.getActiveJob()), e.getMessage());
		if (UnknownResourceException.class.isAssignableFrom(e.getClass()))
			throw new oracle.cloudlogic.javaservice.common.api.exception.UnknownResourceException(
					resource, type, e.getMessage());
		if (ResourcePermissionException.class.isAssignableFrom(e.getClass()))
			throw new oracle.cloudlogic.javaservice.common.api.exception.ResourcePermissionException(
					resource, type, e.getMessage());

		throw new ServiceException(e.getMessage(), null, e);
	}

	/**
	 * Reads the job's last log into memory and throws it as a ServiceException carrying the log
	 * bytes. That exception is caught just below and rethrown unchanged by handleException, so
	 * this method never returns normally. With no logs, logs.get(-1) fails, and the caller gets a
	 * generic ServiceException instead.
	 */
	private void throwLastLogAsError(Job job) throws ServiceException {
		ByteArrayOutputStream bo = null;
		try {
			List<Log> logs = appmanager.listJobLogs(job.getJobId());
			bo = new ByteArrayOutputStream();
			appmanager.fetchJobLog(job.getJobId(),
					logs.get(logs.size() - 1).getName(), bo);
			throw new ServiceException(logs.get(logs.size() - 1).getName()
					+ " failed.", "null", bo.toByteArray());

		} catch (Exception e) {
			handleException(e, job.getJobId(), "job");
		} finally {
			// The buffer is closed whether or not the fetch succeeded; errors from close are
			// ignored.
			if (bo != null)
				try {
					bo.close();
				} catch (Exception e1) {
				}
		}
	}

	/**
	 * Blocks until the job reaches COMPLETE, FAILED or CANCELLED, logging its id and operation
	 * once at the start. Only COMPLETE returns. FAILED surfaces the last job log as the error, and
	 * CANCELLED throws.
	 */
	private void waitForJob(Job job) throws ServiceException {
		Logger.getDEFAULT().printlnInfo(
				"Job:" + job.getJobId() + " Operation:" + job.getOperation());

		while (true) {
			if (job.getStatus() == JobStatus.FAILED)
				throwLastLogAsError(job);

			if (job.getStatus() == JobStatus.COMPLETE) {
				return;
			}

			if (job.getStatus() == JobStatus.CANCELLED)
				throw new ServiceException("Deployment cancelled.");
			try {
				// Between checks it sleeps ten seconds and then re-reads the status through
				// describeJob; an interrupt during the sleep becomes a ServiceException.
				Thread.sleep(10 * 1000);
			} catch (Exception e) {
				throw new ServiceException(e.getMessage(), null, e);
			}
			job = appmanager.describeJob(job.getJobId());
		}
	}

	@Override
	public <T extends BasicService> boolean isServiceImplemented(Class<T> clazz)
			throws ServiceException {
		// True when the runtime class is clazz or a subtype of it, that is, when this object
		// implements the requested interface.
		return clazz.isAssignableFrom(getClass());
	}

	@Override
	public <T extends BasicService> boolean isServiceAvailable(Class<T> clazz)
			throws ServiceException {
		// Availability is equated with implementation; no server is consulted.
		return isServiceImplemented(clazz);
	}

	@Override
	public <T extends BasicService> T getService(Class<T> clazz)
			throws ServiceNotAvailableException {
		// Returns this object itself; the unchecked cast is backed by the isAssignableFrom test
		// just made.
		if (clazz.isAssignableFrom(getClass()))
			return (T) this;
		throw new ServiceNotAvailableException();
	}

	@Override
	public void close() throws IOException {
		// Releases the Jersey client that the file, WLST and data source delegates also use.
		jerseyClient.destroy();
	}

	@Override
	public boolean validateApplication(InputStream in, InputStream plan,
			AppType type, OutputStream log) throws ServiceException {
		// Validation is not supported; always reports false.
		return false;
	}

	/**
	 * Starts the deployment and returns its job at once without waiting; describeJob can follow
	 * it. A desiredStatus is uppercased and looked up by name in ApplicationState, so a status
	 * printing as Running maps to RUNNING. A name with no match makes valueOf throw
	 * IllegalArgumentException, which handleException wraps.
	 */
	@Override
	public JobType installApplicationAsync(InputStream in, InputStream plan,
			String name, AppType type, AppStatus desiredStatus)
			throws ServiceException {
		Job job = null;
		try {
			if (desiredStatus == null)
				job = appmanager.deployApplication(identityDomain,
						serviceInstance, name, toNuviaqType(type), in);
			else
				job = appmanager.deployApplication(identityDomain,
						serviceInstance, name, toNuviaqType(type), in,
						ApplicationState.valueOf(desiredStatus.toString()
								.toUpperCase()));
			return from(job);
		} catch (Exception e) {
			handleException(e, name, "application");
			return null;
		}
	}

	/**
	 * Maps by enum name: the AppType text is uppercased and must name an ApplicationType constant,
	 * otherwise valueOf throws IllegalArgumentException.
	 */
	public ApplicationType toNuviaqType(AppType t) {
		return ApplicationType.valueOf(t.toString().toUpperCase());
	}

	/**
	 * Redeploys the named application from the stream and returns the job without waiting.
	 */
	@Override
	public JobType updateApplicationAsync(InputStream in, InputStream plan,
			String name, AppStatus applicationState) throws ServiceException {
		Job job = null;
		try {
			job = appmanager.redeployApplication(identityDomain,
					serviceInstance, name, in);
			return from(job);
		} catch (Exception e) {
			handleException(e, name, "application");
			return null;
		}
	}

	@Override
	public JobType deleteApplicationAsync(String name) throws ServiceException {
		Job job = null;
		try {
			job = appmanager.undeployApplication(identityDomain,
					serviceInstance, name);
			return from(job);
		} catch (Exception e) {
			handleException(e, name, "application");
			return null;
		}
	}

	@Override
	public JobType startApplicationAsync(String name, AppStatus desiredStatus)
			throws ServiceException {
		Job job = null;
		try {
			if (desiredStatus == null)
				job = appmanager.startApplication(identityDomain,
						serviceInstance, name);
			else
				job = appmanager.startApplication(identityDomain,
						serviceInstance, name, ApplicationState
								.valueOf(desiredStatus.toString().toUpperCase()));
			return from(job);
		} catch (Exception e) {
			handleException(e, name, "application");
			return null;
		}
	}

	@Override
	public JobType stopApplicationAsync(String name) throws ServiceException {
		Job job = null;
		try {
			job = appmanager.stopApplication(identityDomain, serviceInstance,
					name);
			return from(job);
		} catch (Exception e) {
			handleException(e, name, "application");
			return null;
		}
	}

	/**
	 * Same deployment as installApplicationAsync, but it blocks in waitForJob, so a failed job
	 * comes back as a ServiceException holding its last log.
	 */
	@Override
	public void installApplication(InputStream in,
			InputStream plan, String name, AppType type,
			AppStatus desiredStatus) throws ServiceException {
		Job job = null;
		try {
			if (desiredStatus == null)
				job = appmanager.deployApplication(identityDomain,
						serviceInstance, name, toNuviaqType(type),
						in);
			else
				job = appmanager.deployApplication(identityDomain,
						serviceInstance, name, toNuviaqType(type),
						in, ApplicationState.valueOf(desiredStatus
								.toString().toUpperCase()));
			waitForJob(job);
		} catch (Exception e) {
			handleException(e, name, "application");
		}
	}

	@Override
	public void updateApplication(InputStream in,
			InputStream plan, String name,
			AppStatus applicationState) throws ServiceException {
		Job job = null;
		try {
			job = appmanager.redeployApplication(identityDomain,
					serviceInstance, name, in);
			waitForJob(job);
		} catch (Exception e) {
			handleException(e, name, "application");
		}
	}

	@Override
	public void deleteApplication(String name) throws ServiceException {
		Job job = null;
		try {
			job = appmanager.undeployApplication(identityDomain,
					serviceInstance, name);
			waitForJob(job);
		} catch (Exception e) {
			handleException(e, name, "application");
		}
	}

	@Override
	public void startApplication(String name,
			AppStatus desiredStatus) throws ServiceException {
		Job job = null;
		try {
			if (desiredStatus == null)
				job = appmanager.startApplication(identityDomain,
						serviceInstance, name);
			else
				job = appmanager.startApplication(identityDomain,
						serviceInstance, name,
						ApplicationState.valueOf(desiredStatus.toString()
								.toUpperCase()));
			waitForJob(job);
		} catch (Exception e) {
			handleException(e, name, "application");
		}
	}

	@Override
	public void stopApplication(String name)
			throws ServiceException {
		Job job = null;
		try {
			job = appmanager.stopApplication(identityDomain, serviceInstance,
					name);
			waitForJob(job);
		} catch (Exception e) {
			handleException(e, name, "application");
		}
	}

	/**
	 * Not routed through handleException, so exceptions from the ApplicationManager reach the
	 * caller as thrown.
	 */
	@Override
	public List<oracle.cloudlogic.javaservice.types.ApplicationType> listApplications()
			throws ServiceException {
		return fromAppList(appmanager.listApplications(identityDomain,
				serviceInstance));
	}

	@Override
	public oracle.cloudlogic.javaservice.types.ApplicationType describeApplication(
			String appName) throws ServiceException {
		return from(appmanager.describeApplication(identityDomain,
				serviceInstance, appName));
	}

	@Override
	public UserInstanceType describeService() throws ServiceException {
		return from(appmanager.describeServiceInstance(identityDomain,
				serviceInstance));
	}

	/**
	 * Builds the caller-facing view of the instance. Size is matched by its uppercased, trimmed
	 * text, and active is true only for ServiceState.ACTIVE, while state keeps the raw text.
	 */
	public UserInstanceType from(ServiceInstance service) {
		UserInstanceType u = new UserInstanceType();
		u.setName(service.getInstanceName());
		u.setSize(InstanceSize
				.fromValue(service.getSize().toString().toUpperCase().trim()));
		u.setActive(ServiceState.ACTIVE == service.getState());
		u.setState(service.getState().toString());
		u.getAssociation().addAll(
				fromAssociationList(service.getAssociations()));
		return u;
	}

	/**
	 * Copies the job fields one to one; status becomes the toString text of the JobStatus.
	 */
	public JobType from(Job job) {
		JobType j = new JobType();
		j.setAction(job.getOperation());
		j.setEndtime(job.getEndedOn());
		j.setId(job.getJobId());
		j.setUpdatetime(job.getUpdatedOn());
		j.setStarttime(job.getStartedOn());
		j.setStatus(job.getStatus().toString());
		return j;
	}

	public LogType from(Log log) {
		LogType t = new LogType();
		t.setContenttype(log.getContentType());
		t.setName(log.getName());
		t.setUpdatetime(log.getLastModified());
		return t;
	}

	/**
	 * Status and type are matched by uppercased enum name, so a PaaS value with no matching
	 * constant makes valueOf throw.
	 */
	public oracle.cloudlogic.javaservice.types.ApplicationType from(
			Application app) {
		oracle.cloudlogic.javaservice.types.ApplicationType t = new oracle.cloudlogic.javaservice.types.ApplicationType();
		t.setName(app.getApplicationName());
		t.setStatus(AppStatus.valueOf(app.getState().toString().toUpperCase()));
		t.setType(AppType.valueOf(app.getType().toString().toUpperCase()));
		t.getUrls().addAll(app.getApplicationUrls());
		return t;
	}

	public AssociationType from(Association a) {
		AssociationType t = new AssociationType();
		t.setName(a.getTargetInstanceName());
		t.setType(a.getTargetServiceType().toString());
		// Associations are always reported as active.
		t.setActive(true);
		t.setState("Active");
		return t;
	}

	/**
	 * Each list converter builds a new list in input order, so an empty input gives an empty list.
	 */
	public List<oracle.cloudlogic.javaservice.types.ApplicationType> fromAppList(
			List<Application> apps) {
		List<oracle.cloudlogic.javaservice.types.ApplicationType> list = new ArrayList<oracle.cloudlogic.javaservice.types.ApplicationType>();
		for (Application app : apps) {
			list.add(from(app));
		}
		return list;
	}

	public List<LogType> fromLogList(List<Log> logs) {
		List<LogType> list = new ArrayList<LogType>();
		for (Log log : logs) {
			list.add(from(log));
		}
		return list;
	}

	public List<JobType> fromJobList(List<Job> jobs) {
		List<JobType> list = new ArrayList<JobType>();
		for (Job job : jobs) {
			list.add(from(job));
		}
		return list;
	}

	public List<AssociationType> fromAssociationList(List<Association> associations) {
		List<AssociationType> list = new ArrayList<AssociationType>();
		for (Association association : associations) {
			list.add(from(association));
		}
		return list;
	}

	/**
	 * Lists the jobs of this domain and instance, whereas listJobLogs and describeJob need only
	 * the job id.
	 */
	@Override
	public List<JobType> listJobs() throws ServiceException {
		return fromJobList(appmanager.listJobs(identityDomain, serviceInstance));
	}

	@Override
	public List<LogType> listJobLogs(String jobid) throws ServiceException {
		return fromLogList(appmanager.listJobLogs(jobid));
	}

	@Override
	public JobType describeJob(String jobid) throws ServiceException {
		return from(appmanager.describeJob(jobid));
	}

	/**
	 * Since handleException always throws, ret is returned only after a successful fetch, never as
	 * null.
	 */
	@Override
	public InputStream getJobLog(String jobid, String logname)
			throws ServiceException {
		// The log is read whole into memory, so a log of any length is returned without blocking.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream ret = null;
		try {
			appmanager.fetchJobLog(jobid, logname, out);
			ret = new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			handleException(e, logname, "log");
		}
		return ret;
	}

	/**
	 * Constant false; nothing is asked of the server.
	 */
	@Override
	public boolean isPendingServerRestart() throws ServiceException {
		return false;
	}

	/**
	 * Same self-lookup as getService, here bounded to ResourceService types.
	 */
	@Override
	public <T extends ResourceService> T getResourceService(Class<T> clazz)
			throws ServiceNotAvailableException {
		if (clazz.isAssignableFrom(getClass()))
			return (T) this;
		throw new ServiceNotAvailableException();
	}

	@Override
	public <T extends ResourceService> boolean isResourceServiceImplemented(
			Class<T> clazz) throws ServiceException {
		if (clazz.isAssignableFrom(getClass()))
			return true;
		return false;
	}

	@Override
	public <T extends ResourceService> boolean isResourceServiceAvailable(
			Class<T> clazz) throws ServiceException {
		return isResourceServiceImplemented(clazz);
	}

	/**
	 * Each file operation is forwarded unchanged to the delegate built over URL_FILES, so pwd and
	 * cd share whatever current-directory state that delegate keeps.
	 */
	@Override
	public String pwd() {
		return fileAccess.pwd();
	}

	@Override
	public void cd(String newDir) throws ServiceException {
		fileAccess.cd(newDir);
	}

	@Override
	public void cd() throws ServiceException {
		fileAccess.cd();
	}

	@Override
	public List<? extends PathType> list() throws ServiceException {
		return fileAccess.list();
	}

	@Override
	public List<? extends PathType> list(String dir) throws ServiceException {
		return fileAccess.list(dir);
	}

	@Override
	public PathType describe(String path) throws ServiceException {
		return fileAccess.describe(path);
	}

	@Override
	public void mkdir(String dir) throws ServiceException {
		fileAccess.mkdir(dir);
	}

	@Override
	public void delete(String dir, boolean recursive) throws ServiceException {
		fileAccess.delete(dir, recursive);
	}

	@Override
	public InputStream read(String path) throws ServiceException {
		return fileAccess.read(path);
	}

	@Override
	public void write(String path, InputStream in, boolean create)
			throws ServiceException {
		fileAccess.write(path, in, create);
	}

	@Override
	public void rename(String sourcepath, String destination, boolean force)
			throws ServiceException {
		fileAccess.rename(sourcepath, destination, force);
	}

	@Override
	public void copy(String sourcepath, String destination, boolean force)
			throws ServiceException {
		fileAccess.copy(sourcepath, destination, force);
	}


	/**
	 * Forwarded like the other file operations; errors come straight from the delegate and are not
	 * mapped by handleException here.
	 */
	@Override
	public InputStream readAsZip(String path) throws ServiceException {
		return fileAccess.readAsZip(path);
	}
}
