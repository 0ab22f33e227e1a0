// Stand-in: the platform's client API (see README). The libraries of each identity domain live in memory.
package oracle.cloud.paas.api;

import java.io.InputStream;
import java.util.*;

import oracle.cloud.paas.exception.*;
import oracle.cloud.paas.model.*;

public class LibraryManager {

    /**
     * Libraries sit in one static map that every manager in the JVM shares, not on the service;
     * entries are keyed by domain, name, both versions and deploy type.
     */
    private static final Map<String, Library> LIBRARIES = new LinkedHashMap<>();

    private final String domain;

    LibraryManager(String domain) {
        this.domain = domain;
    }

    private String key(Library lib) {
        return domain + "/" + lib.getName() + "/" + lib.getSpecVersion() + "/" + lib.getImplVersion() + "/"
                + lib.getDeployType();
    }

    private Library known(Library lib) {
        Library old = LIBRARIES.get(key(lib));
        if (old == null)
            throw new UnknownResourceException("Unknown library " + lib.getName());
        return old;
    }

    /** An on-demand library comes without content; a user library is a WAR when it holds WEB-INF/. */
    public Job deployLibrary(Library lib, InputStream in) {
        return ApplicationManager.run(domain, "deploy-library", () -> {
            if (LIBRARIES.containsKey(key(lib)))
                throw new DuplicateResourceException("Library " + lib.getName() + " exists");
            List<String> entries = new ArrayList<>();
            String log = in == null ? "" : ApplicationManager.unpack(lib.getName(), in, entries);
            lib.setType(entries.stream().anyMatch(e -> e.startsWith("WEB-INF/")) ? "WAR" : "JAR");
            lib.setState("ACTIVE");
            lib.setDomainName(domain);
            LIBRARIES.put(key(lib), lib);
            return log + "Deployed library " + lib.getName() + "\n";
        });
    }

    public Job redeployLibrary(Library lib, InputStream in) {
        return ApplicationManager.run(domain, "redeploy-library", () -> {
            known(lib);
            return ApplicationManager.unpack(lib.getName(), in, new ArrayList<>()) + "Redeployed " + lib.getName();
        });
    }

    public Job undeployLibrary(Library lib) {
        return ApplicationManager.run(domain, "undeploy-library", () -> {
            LIBRARIES.values().remove(known(lib));
            return "Undeployed library " + lib.getName() + "\n";
        });
    }

    /** The domain's libraries, then the instance's read-only ones from the data file. */
    public List<Library> listLibraries(String domain, String instance) {
        List<Library> list = new ArrayList<>();
        synchronized (ApplicationManager.class) {
            LIBRARIES.values().stream().filter(l -> l.getDomainName().equals(domain)).forEach(list::add);
        }
        String key = "readonly." + ApplicationManager.instance(domain, instance);
        for (String item : ApplicationManager.DATA.getProperty(key, "").split(",")) {
            String[] f = (item + ":::").split(":");
            Library lib = new Library();
            lib.setName(f[0]);
            lib.setSpecVersion(f[1]);
            lib.setImplVersion(f[2]);
            lib.setDeployType(LibraryDeployType.READONLY);
            lib.setType("JAR");
            lib.setState("ACTIVE");
            if (!item.isEmpty())
                list.add(lib);
        }
        return list;
    }
}
