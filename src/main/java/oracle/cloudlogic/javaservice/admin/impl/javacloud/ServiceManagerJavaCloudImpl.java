/*
 * Exposes administration of a Java cloud service instance: shared libraries, OPSS keystores,
 * credential stores, data source JNDI names and WLST sessions. The library methods build a Library
 * descriptor with a deploy type, name and versions, hand it to the inherited libManager, and
 * convert the resulting Job with from(job). Their failures go through handleException, and they
 * return null only if that call returns without throwing. The keystore and credential methods send
 * Jersey requests to URLs built from inherited constants, check the HTTP status, and use RestUtils
 * either to read the XML body or to turn an unexpected status into a thrown exception. The JNDI
 * and WLST methods forward unchanged to the inherited dataSourceJndi and wlstaccess objects.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import oracle.cloud.paas.model.Job;
import oracle.cloud.paas.model.Library;
import oracle.cloud.paas.model.LibraryDeployType;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.exception.UnknownResourceException;
import oracle.cloudlogic.javaservice.common.api.service.MetaDataService;
import oracle.cloudlogic.javaservice.common.api.service.ReadonlySharedLibraryService;
import oracle.cloudlogic.javaservice.common.api.service.Service;
import oracle.cloudlogic.javaservice.common.api.service.async.library.AsyncOnDemandSharedLibraryService;
import oracle.cloudlogic.javaservice.common.api.service.async.library.AsyncUserSharedLibraryService;
import oracle.cloudlogic.javaservice.common.api.service.resource.CertificateService;
import oracle.cloudlogic.javaservice.common.api.service.resource.KeyService;
import oracle.cloudlogic.javaservice.common.clibase.util.logger.Logger;
import oracle.cloudlogic.javaservice.types.CommandType;
import oracle.cloudlogic.javaservice.types.CredentialMapType;
import oracle.cloudlogic.javaservice.types.CredentialType;
import oracle.cloudlogic.javaservice.types.JndiNamesType;
import oracle.cloudlogic.javaservice.types.JobType;
import oracle.cloudlogic.javaservice.types.LibStatus;
import oracle.cloudlogic.javaservice.types.LibType;
import oracle.cloudlogic.javaservice.types.LibraryType;
import oracle.cloudlogic.javaservice.types.StringListType;

/**
 * The fields used here (identityDomain, serviceInstance, properties, jerseyClient, libManager,
 * dataSourceJndi, wlstaccess) and the URL constants all come from the base class, so this class
 * holds no state of its own.
 */
public class ServiceManagerJavaCloudImpl extends ServiceManagerJavaCloudBaseImpl implements ReadonlySharedLibraryService, AsyncUserSharedLibraryService, AsyncOnDemandSharedLibraryService,
        MetaDataService {

    /**
     * Package-private, so instances are created within this package; every argument, including the
     * raw password bytes, goes straight to the base constructor.
     */
    ServiceManagerJavaCloudImpl(String url, String identityDomain, String serviceInstance, String user, byte[] pwd, Map<String, Object> properties) throws ServiceException {
        super(url, identityDomain, serviceInstance, user, pwd, properties);
    }

    @Override
    public String getMethodDescription(Class<? extends Service> clazz, String methodName) {
        // Both arguments are ignored, so every method gets the same text, e.g. domain "d1" and
        // instance "s1" give "IdentityDomain=d1, ServiceInstance=s1".
        return "IdentityDomain=" + identityDomain + ", ServiceInstance=" + serviceInstance;
    }

    @Override
    public boolean isUnImplemented(Class<? extends Service> clazz, String methodName) {
        // Matches by method name only and ignores clazz; the four names are the methods below that
        // throw "UnImplemented ...", so this list must change whenever one of them gets a real
        // body.
        return Arrays.asList("setKeyAsSSLIdentity", "getSSLKeyService", "listCredentialMaps", "deleteCredentialMap")
                .contains(methodName);
    }

    public JobType installOnDemandSharedLibraryAsync(String name, String specversion, String implversion) throws ServiceException {
        Library lib = new Library();
        lib.setDeployType(LibraryDeployType.ONDEMAND);
        lib.setImplVersion(implversion);
        lib.setSpecVersion(specversion);
        lib.setName(name);
        
        try {
            // Passes null as the content stream, whereas the user-library install uploads the
            // caller's stream.
            Job job = libManager.deployLibrary(lib, null);
            return from(job);
        } catch (Exception e) {
            handleException(e, name, "on-demand-library");
        }
        // Reached only when handleException returns normally instead of throwing.
        return null;
    }

    public JobType deleteOnDemandSharedLibraryAsync(String name, String specversion, String implversion)
            throws ServiceException {
        Library lib = new Library();
        lib.setDeployType(LibraryDeployType.ONDEMAND);
        lib.setImplVersion(implversion);
        lib.setSpecVersion(specversion);
        // Unlike the install path, this descriptor also carries the identity domain and service
        // instance.
        lib.setDomainName(identityDomain);
        lib.setInstanceName(serviceInstance);
        lib.setName(name);

        try {
            Job job = libManager.undeployLibrary(lib);
            return from(job);
        } catch (Exception e) {
            handleException(e, name, "on-demand-library");
        }
        return null;
    }

    /**
     * The name and version arguments do not filter the result; every library of the instance is
     * fetched, and the arguments serve only to label an error.
     */
    public List<LibraryType> listOnDemandSharedLibraries(String name, String specversion, String implversion)
            throws ServiceException {

        try {
            List<Library> list = libManager.listLibraries(identityDomain, serviceInstance);
            return fromLibList(list, LibraryDeployType.ONDEMAND);
        } catch (Exception e) {
            handleException(e, name, "on-demand-library");
        }
        return null;
    }

    /**
     * Keeps the source order and compares deploy types by enum identity; an empty input gives an
     * empty list, and a null list throws NullPointerException in the loop.
     */
    public List<LibraryType> fromLibList(List<Library> libraries, LibraryDeployType type) {
        List<LibraryType> list = new ArrayList<LibraryType>();
        for (Library library : libraries) {
            if (library.getDeployType() == type)
                list.add(from(library));
        }
        return list;
    }

    public LibraryType from(Library library) {
        LibraryType t = new LibraryType();
        t.setImplversion(library.getImplVersion());
        t.setSpecversion(library.getSpecVersion());
        t.setName(library.getName());
        // The type's text is upper-cased and looked up by constant name; a name with no matching
        // LibType constant makes valueOf throw IllegalArgumentException, which, unlike the state
        // lookup below, is not caught here.
        t.setType(LibType.valueOf(library.getType().toString().toUpperCase()));

        try {
            // An unrecognised state, or a null state that fails on toString, is logged at debug
            // level and reported as STATE_FAILED rather than failing the whole listing.
            t.setStatus(LibStatus.fromValue(library.getState().toString().toUpperCase()));
        } catch (Exception e) {
            Logger.getDEFAULT().printlnDebug("Un-recognized lib-type:" + library.getState());
            t.setStatus(LibStatus.STATE_FAILED);
        }
        return t;

    }

    public JobType installUserSharedLibraryAsync(InputStream in, LibType type, String name, String specversion,
            String implversion) throws ServiceException {
        Library lib = new Library();
        lib.setDeployType(LibraryDeployType.CUSTOM);
        lib.setImplVersion(implversion);
        lib.setSpecVersion(specversion);
        lib.setName(name);
        try {
            Job job = libManager.deployLibrary(lib, in);
            return from(job);
        } catch (Exception e) {
            handleException(e, name, "user-library");
        }
        return null;
    }

    public JobType updateUserSharedLibraryAsync(InputStream in, String name, String specversion, String implversion)
            throws ServiceException {

        Library lib = new Library();
        lib.setDeployType(LibraryDeployType.CUSTOM);
        lib.setImplVersion(implversion);
        lib.setSpecVersion(specversion);
        lib.setName(name);

        try {
            // Sends the new stream through redeployLibrary instead of deployLibrary, with the same
            // CUSTOM descriptor that install and delete build.
            Job job = libManager.redeployLibrary(lib, in);
            return from(job);
        } catch (Exception e) {
            handleException(e, name, "user-library");
        }
        return null;
    }

    public JobType deleteUserSharedLibraryAsync(String name, String specversion, String implversion)
            throws ServiceException {
        Library lib = new Library();
        lib.setDeployType(LibraryDeployType.CUSTOM);
        lib.setImplVersion(implversion);
        lib.setSpecVersion(specversion);
        lib.setName(name);

        try {
            Job job = libManager.undeployLibrary(lib);
            return from(job);
        } catch (Exception e) {
            handleException(e, name, "user-library");
        }
        return null;
    }

    public List<LibraryType> listUserSharedLibraries(String name, String specversion, String implversion)
            throws ServiceException {

        try {
            // Makes the same instance-wide listing call as the on-demand method; only the CUSTOM
            // filter differs.
            List<Library> list = libManager.listLibraries(identityDomain, serviceInstance);

            return fromLibList(list, LibraryDeployType.CUSTOM);
        } catch (Exception e) {
            handleException(e, name, "user-library");
        }
        return null;
    }

    public List<LibraryType> listReadOnlySharedLibraries(String name, String specversion, String implversion)
            throws ServiceException {

        try {
            List<Library> list = libManager.listLibraries(identityDomain, serviceInstance);
            // Same listing again, keeping only READONLY entries.
            return fromLibList(list, LibraryDeployType.READONLY);
        } catch (Exception e) {
            handleException(e, name, "read-only-library");
        }
        return null;
    }

    public Map<String, Object> getProperties() {
        // Returns the inherited map instance itself, so callers that change it change this
        // service's properties.
        return properties;
    }

    public KeyService getKeyService(String stripeName, String keystoreName) throws ServiceException {
        // Stripe and keystore names are concatenated unencoded: stripe "s" and keystore "k" give
        // URL_OPSS_KEYSTORE + "s/keystores/k/privatekeys/"; a '/' inside a name would add path
        // segments.
        return new KeyServiceImpl(jerseyClient, URL_OPSS_KEYSTORE + stripeName + "/keystores/" + keystoreName
                + "/privatekeys/", this);
    }

    public CertificateService getTrustService(String stripeName, String keystoreName) throws ServiceException {
        // Same base path as the key service, but without the "/privatekeys/" suffix or a trailing
        // slash.
        return new CertificateServiceImpl(jerseyClient, URL_OPSS_KEYSTORE + stripeName + "/keystores/" + keystoreName,
                this);
    }

    public CertificateService getDomainLevelTrustService() throws ServiceException {
        // Fixed location: stripe "owsm" and the keystore named "keystore".
        return new CertificateServiceImpl(jerseyClient, URL_OPSS_KEYSTORE + "owsm/keystores/keystore/", this);
    }

    public List<String> getKeyStores(String stripeName) throws ServiceException {
        // Keystore listing goes through a "stripes/" segment, while the key and trust services
        // above put the stripe name straight after the base URL.
        WebResource w = jerseyClient.resource(URL_OPSS_KEYSTORE + "stripes/" + stripeName);
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).get(ClientResponse.class);
        // Any status but 200 is converted by RestUtils.handleResponseCode and thrown, so the body
        // is parsed only on success.
        if (r.getStatus() != 200) {
            throw RestUtils.handleResponseCode(r, "", "list-keystores");
        }
        StringListType list = RestUtils.readObject(r, StringListType.class);
        return list.getItem();
    }

    public List<String> listStripes() throws ServiceException {
        WebResource w = jerseyClient.resource(URL_OPSS_KEYSTORE);
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).get(ClientResponse.class);
        if (r.getStatus() != 200) {
            throw RestUtils.handleResponseCode(r, "", "list-stripes");
        }
        StringListType list = RestUtils.readObject(r, StringListType.class);
        return list.getItem();
    }

    public void deleteKeyStore(String stripeName, String keystoreName) throws ServiceException {
        WebResource w = jerseyClient.resource(URL_OPSS_KEYSTORE + "stripes/" + stripeName + "/stores/" + keystoreName);
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).delete(ClientResponse.class);
        // Only 202 Accepted counts as success; 200 or 204 are also passed to handleResponseCode.
        if (r.getStatus() != 202) {
            throw RestUtils.handleResponseCode(r, "", "list-stripes");
        }
    }

    public void createKyeStore(String stripeName, String keystoreName) throws ServiceException {
        WebResource w = jerseyClient.resource(URL_OPSS_KEYSTORE + "stripes/" + stripeName + "/stores/" + keystoreName);
        Logger.getDEFAULT().printlnDebug("Posting at:" + w.toString());
        // Posts with a form-encoded content type but no body, and expects 201 Created.
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                .post(ClientResponse.class);
        if (r.getStatus() != 201) {
            throw RestUtils.handleResponseCode(r, "", "create-keystore");
        }
    }

    public void setKeyAsSSLIdentity(String alias) throws ServiceException {
        throw new ServiceException("UnImplemented ...");
    }

    public CertificateService getSSLTrustService() throws ServiceException {
        // Unlike the other trust services, this one takes its URL from URL_SSL rather than a
        // keystore path.
        return new CertificateServiceImpl(jerseyClient, URL_SSL, this);
    }

    public KeyService getSSLKeyService() throws ServiceException {
        throw new ServiceException("UnImplemented ...");
    }

    public List<CredentialMapType> listCredentialMaps() throws ServiceException {
        throw new ServiceException("UnImplemented ...");
    }

    public List<CredentialType> listCredentials(String mapName) throws ServiceException {
        // Uses the separate URL_CREDENTIAL_STORE_SERVICE_ADMIN base and adds the map name through
        // Jersey's path(), whereas the other credential methods concatenate under
        // URL_CREDENTIAL_STORE.
        WebResource w = jerseyClient.resource(URL_CREDENTIAL_STORE_SERVICE_ADMIN + "maps/").path(mapName);
        Logger.getDEFAULT().printlnDebug("Getting at:" + w.toString());
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).get(ClientResponse.class);
        if (r.getStatus() == 200) {
            CredentialMapType cred = RestUtils.readObject(r, CredentialMapType.class);
            return cred.getCredentials();
        }
        throw RestUtils.handleResponseCode(r, "", "credential");
    }

    /**
     * Upsert: a GET probes for the key, then an existing credential is PUT (returns true on 204),
     * while an UnknownResourceException leads to a POST (returns false on 201); any other
     * exception from the probe propagates unchanged.
     */
    public boolean setCredential(String mapName, CredentialType credential) throws ServiceException {
        WebResource w = null;
        ClientResponse r = null;
        MultivaluedMap<String, String> formData = new MultivaluedMapImpl();
        formData.add("user", credential.getUser());
        // The secret goes into the form body as plain form data, and the same formData is reused
        // by both branches.
        formData.add("password", new String(credential.getPassword().getValue()));
        formData.add("desc", credential.getDescription());
        try {
            getCredential(mapName, credential.getKey());
            // Update Credential ...
            w = jerseyClient.resource(URL_CREDENTIAL_STORE + mapName + "/credentials/" + credential.getKey());
            Logger.getDEFAULT().printlnDebug("Putting at:" + w.toString());
            r = w.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                    .put(ClientResponse.class, formData);
            if (r.getStatus() == 204) {
                return true;
            }
        } catch (UnknownResourceException un) {
            // Does not exist, Go ahead for creation.
            formData.add("key", credential.getKey());
            w = jerseyClient.resource(URL_CREDENTIAL_STORE + mapName);
            Logger.getDEFAULT().printlnDebug("Posting at:" + w.toString());
            r = w.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                    .post(ClientResponse.class, formData);
            if (r.getStatus() == 201) {
                return false;
            }
        }
        // Reached when the PUT did not return 204 or the POST did not return 201; r holds
        // whichever response was last received.
        throw RestUtils.handleResponseCode(r, "", "credential");
    }

    public CredentialType getCredential(String mapName, String keyName) throws ServiceException {
        WebResource w = jerseyClient.resource(URL_CREDENTIAL_STORE + mapName + "/credentials/" + keyName);
        Logger.getDEFAULT().printlnDebug("Getting at:" + w.toString());
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).get(ClientResponse.class);
        if (r.getStatus() == 200) {
            oracle.cloud.paas.javaservice.types.CredentialType cred = RestUtils.readObject(r,
                    oracle.cloud.paas.javaservice.types.CredentialType.class);
            // The result is built from the argument key, not the response, and carries no
            // password.
            return from(cred, keyName);
        }
        throw RestUtils.handleResponseCode(r, "", "credential");
    }

    public void deleteCredential(String mapName, String keyName) throws ServiceException {
        WebResource w = jerseyClient.resource(URL_CREDENTIAL_STORE + mapName + "/credentials/" + keyName);
        Logger.getDEFAULT().printlnDebug("Deleting at:" + w.toString());
        ClientResponse r = w.accept(MediaType.APPLICATION_XML).delete(ClientResponse.class);
        // Success is exactly 204; every other status, including 200, is thrown through
        // handleResponseCode.
        if (r.getStatus() == 204) {
            return;
        }
        throw RestUtils.handleResponseCode(r, "", "credential");
    }

    public void deleteCredentialMap(String mapName) throws ServiceException {
        throw new ServiceException("UnImplemented ...");
    }

    /**
     * Copies only description and user from the server type, so the returned credential never has
     * a password set.
     */
    private static CredentialType from(oracle.cloud.paas.javaservice.types.CredentialType cred, String key) {
        CredentialType ret = new CredentialType();
        ret.setDescription(cred.getDescription());
        ret.setUser(cred.getUser());
        ret.setKey(key);
        return ret;
    }

    public JndiNamesType listJndiNames(String dsName) throws ServiceException {
        // The JNDI methods add no checks or conversions of their own; validation and errors come
        // from dataSourceJndi.
        return dataSourceJndi.listJndiNames(dsName);
    }

    public void addJndiName(String dsName, String alias) throws ServiceException {
        dataSourceJndi.addJndiName(dsName, alias);
    }

    public void deleteJndiName(String dsName, String alias) throws ServiceException {
        dataSourceJndi.deleteJndiName(dsName, alias);
    }

    public boolean initWLSTSession(OutputStream outputStream) throws ServiceException {
        // Every WLST method forwards to wlstaccess, so any required order of init, online and
        // offline, command and end calls is left to that object.
        return this.wlstaccess.initWLSTSession(outputStream);
    }

    public void goOnlineWLST() throws ServiceException {
        this.wlstaccess.goOnlineWLST();
    }

    public void goOffLineWLST() throws ServiceException {
        this.wlstaccess.goOffLineWLST();
    }

    public boolean isRunning() throws ServiceException {
        return this.wlstaccess.isRunning();
    }
    
    public void endWLSTSession() throws ServiceException {
        this.wlstaccess.endWLSTSession();
    }

    public void executeWLSTCommand(CommandType cmd) throws ServiceException {
        this.wlstaccess.executeWLSTCommand(cmd);
    }

}
