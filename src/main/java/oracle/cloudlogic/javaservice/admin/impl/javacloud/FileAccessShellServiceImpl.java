/*
 * Gives a shell-like view of a remote file tree over REST, keeping a current folder on the client
 * so that relative paths behave as in a shell. Each operation resolves its path against that
 * folder and then goes through send. send maps the path onto url, adds query parameters such as
 * op=list, and turns any non-2xx status into a ServiceException. cd checks the target with
 * describe before it moves, and rename and copy also resolve the destination on the client.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud;

import com.sun.jersey.api.client.*;

import java.io.InputStream;
import java.util.*;

import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.*;

import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.resource.fileaccess.FileAccessShellService;
import oracle.cloudlogic.javaservice.types.PathType;

public class FileAccessShellServiceImpl implements FileAccessShellService {

    /**
     * JAXB target for a list answer; with field access, the path list binds to repeated path
     * elements.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Paths {
        List<PathType> path = new ArrayList<PathType>();
    }

    private final Client client;
    private final String url;
    /**
     * Always absolute and normalized, because only resolve's output or "/" is ever stored here; it
     * starts at the root.
     */
    private String current = "/";

    FileAccessShellServiceImpl(Client client, String url, ServiceManager manager) {
        this.client = client;
        this.url = url;
    }

    /** The absolute form of path, without "." and "..". */
    String resolve(String path) {
        // Example: with current "/a/b", the path "../c" becomes "/a/b/../c", whose parts a and b
        // are pushed, ".." drops b, and c is pushed, giving "/a/c". A ".." at the root is ignored
        // because pollLast on an empty deque returns null. A leading "/" skips current, and the
        // empty parts from doubled slashes are dropped. A null path throws NullPointerException.
        Deque<String> parts = new ArrayDeque<String>();
        for (String p : ((path.startsWith("/") ? "" : current) + "/" + path).split("/")) {
            if (p.equals(".."))
                parts.pollLast();
            else if (!p.isEmpty() && !p.equals("."))
                parts.addLast(p);
        }
        return "/" + String.join("/", parts);
    }

    /** query: names and values in turn. */
    private ClientResponse send(String method, String path, Object entity, String... query)
            throws ServiceException {
        String absolute = resolve(path);
        // The leading "/" is cut so the path is appended to url as relative segments; the root
        // becomes an empty path.
        WebResource w = client.resource(url).path(absolute.substring(1));
        // query must hold an even count of strings; an odd count throws
        // ArrayIndexOutOfBoundsException on query[i + 1].
        for (int i = 0; i < query.length; i += 2)
            w = w.queryParam(query[i], query[i + 1]);
        ClientResponse r = w.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).method(method, ClientResponse.class,
                entity);
        return RestUtils.ok(r, absolute, "file");
    }

    public String pwd() {
        return current;
    }

    public void cd(String newDir) throws ServiceException {
        String dir = resolve(newDir);
        // describe throws when the path is missing, so current changes only after the server
        // confirms a folder.
        if (!describe(dir).isDirectory())
            throw new ServiceException(dir + " is not a folder");
        current = dir;
    }

    public void cd() throws ServiceException {
        current = "/";
    }

    public List<? extends PathType> list() throws ServiceException {
        return list(current);
    }

    public List<? extends PathType> list(String dir) throws ServiceException {
        return RestUtils.readObject(send("GET", dir, null, "op", "list"), Paths.class).path;
    }

    public PathType describe(String path) throws ServiceException {
        return RestUtils.readObject(send("GET", path, null, "op", "describe"), PathType.class);
    }

    public void mkdir(String dir) throws ServiceException {
        send("POST", dir, null, "op", "mkdir");
    }

    public void delete(String dir, boolean recursive) throws ServiceException {
        send("DELETE", dir, null, "recursive", String.valueOf(recursive));
    }

    public InputStream read(String path) throws ServiceException {
        return send("GET", path, null).getEntityInputStream();
    }

    public void write(String path, InputStream in, boolean create) throws ServiceException {
        send("PUT", path, in, "create", String.valueOf(create));
    }

    public void rename(String sourcepath, String destination, boolean force) throws ServiceException {
        // Only the client knows current, so the destination is made absolute before it is sent as
        // the "to" value.
        send("POST", sourcepath, null, "op", "rename", "to", resolve(destination), "force", String.valueOf(force));
    }

    public void copy(String sourcepath, String destination, boolean force) throws ServiceException {
        send("POST", sourcepath, null, "op", "copy", "to", resolve(destination), "force", String.valueOf(force));
    }

    public InputStream readAsZip(String path) throws ServiceException {
        return send("GET", path, null, "op", "zip").getEntityInputStream();
    }
}
