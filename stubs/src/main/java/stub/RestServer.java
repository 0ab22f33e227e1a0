// Stand-in for the platform's REST server (see README), on the JDK's HTTP server: serves the paths under
// /paas/java/v13.2/{domain}/{instance}/ that the client builds, its state in memory and the files in a folder.
package stub;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

public class RestServer {

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Path root;
    private final Map<String, TreeSet<String>> stripes = new TreeMap<>();
    /** Map, key, then {user, password, description}. */
    private final Map<String, Map<String, String[]>> credentials = new TreeMap<>();
    private final Map<String, List<String>> jndiNames = new TreeMap<>();
    /** WLST sessions and their prompts. */
    private final Map<String, String> sessions = new HashMap<>();

    RestServer(Path root) throws IOException {
        this.root = root;
        stripes.put("owsm", new TreeSet<>(Collections.singleton("keystore")));
        Properties data = new Properties();
        try (InputStream in = RestServer.class.getResourceAsStream("/stub-data.properties")) {
            data.load(in);
        }
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("datasource."))
                jndiNames.put(key.substring(11), new ArrayList<>(Arrays.asList(data.getProperty(key))));
        }
    }

    /** Port 0 takes a free one. */
    public static HttpServer start(int port, Path files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new RestServer(files)::handle);
        server.start();
        return server;
    }

    /** Arguments: port [folder of the files, else a new one]. */
    public static void main(String[] args) throws IOException {
        Path files = args.length > 1 ? Paths.get(args[1]) : Files.createTempDirectory("files");
        HttpServer server = start(Integer.parseInt(args[0]), files);
        System.out.println("REST server at http://localhost:" + server.getAddress().getPort() + ", files in " + files);
    }

    /** answer is a status (Integer), or a body with 200: text, XML or a file (byte[]). */
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = answer(ex);
        } catch (RuntimeException e) {
            status = e instanceof Failure ? ((Failure) e).status : 500;
            answer = String.valueOf(e.getMessage());
        } catch (IOException e) {
            status = e instanceof NoSuchFileException ? 404 : e instanceof FileSystemException ? 409 : 400;
            answer = e.toString();
        }
        if (answer instanceof Integer)
            status = (Integer) answer;
        byte[] body = answer instanceof Integer ? new byte[0]
                : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // "", paas, java, v13.2, domain, instance, service, rest
        String[] p = (path + "/").split("/", 8);
        if (!path.startsWith("/paas/java/v13.2/") || p.length < 8)
            throw new Failure(404, path);
        // Only the scheme of the Authorization header is checked here, so any user name and
        // password pass, while the platform's server rejects wrong credentials with 401.
        if (auth == null || !(auth.startsWith("Basic ") || auth.startsWith("SAML ")))
            throw new Failure(401, "Unauthorized");
        if (!p[4].equals(ex.getRequestHeaders().getFirst("X-ID-TENANT-NAME")))
            throw new Failure(403, "Not a tenant of " + p[4]);
        String method = ex.getRequestMethod();
        String rest = p[7].replaceFirst("/$", "");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        switch (p[6]) {
        case "keystorestripes":
            return keystores(method, rest.split("/"));
        case "credentialmaps":
        case "credentialstore":
            return credentials(method, (p[6] + "/" + rest).split("/"), form(body.hasNext() ? body.next() : ""));
        case "files":
            return files(method, root.resolve(rest).normalize(), query, ex.getRequestBody());
        case "datasources":
            return jndiNames(method, rest, query.get("name"));
        case "config-shell":
            return wlst(method, rest.split("/"), p[4], body.hasNext() ? body.next() : "");
        default:
            throw new Failure(404, "Unknown service " + p[6]);
        }
    }

    /** Paths: "", "stripes/{stripe}", "stripes/{stripe}/stores/{keystore}". */
    private Object keystores(String method, String[] p) {
        TreeSet<String> stores = stripes.get(p.length > 1 ? p[1] : "");
        if (p.length < 3 && method.equals("GET") && (p.length == 1 || stores != null))
            return xml("items", "item", p.length == 1 ? stripes.keySet() : stores);
        if (p.length == 4 && method.equals("POST")) {
            if (!stripes.computeIfAbsent(p[1], s -> new TreeSet<>()).add(p[3]))
                throw new Failure(409, "Keystore " + p[3] + " exists");
            return 201;
        }
        if (p.length == 4 && method.equals("DELETE") && stores != null && stores.remove(p[3]))
            return 202;
        throw new Failure(404, "Unknown stripe or keystore");
    }

    /** Paths: "credentialstore/maps/{map}", "credentialmaps/{map}", ".../credentials/{key}". */
    private Object credentials(String method, String[] p, Map<String, String> form) {
        Map<String, String[]> map = credentials.get(p[Math.min(p.length - 1, p[0].equals("credentialstore") ? 2 : 1)]);
        String[] given = {form.get("user"), form.get("password"), form.get("desc")};
        if (p.length == 3 && method.equals("GET") && map != null) {
            StringBuilder xml = new StringBuilder("<credentialMap>");
            for (String key : map.keySet())
                xml.append("<credentials><key>" + escape(key) + "</key>" + credential(map.get(key)) + "</credentials>");
            return xml.append("</credentialMap>").toString();
        }
        if (p.length == 2 && method.equals("POST")) {
            if (credentials.computeIfAbsent(p[1], m -> new TreeMap<>()).putIfAbsent(form.get("key"), given) != null)
                throw new Failure(409, "Credential " + form.get("key") + " exists");
            return 201;
        }
        if (p.length == 4 && map != null && map.containsKey(p[3])) {
            if (method.equals("GET"))
                return "<credential>" + credential(map.get(p[3])) + "</credential>";
            if (method.equals("PUT"))
                map.put(p[3], given);
            else
                map.remove(p[3]);
            return 204;
        }
        throw new Failure(404, "Unknown credential map or key");
    }

    /** The password is never sent. */
    private static String credential(String[] c) {
        return "<user>" + escape(c[0]) + "</user><description>" + escape(c[2]) + "</description>";
    }

    private Object files(String method, Path f, Map<String, String> query, InputStream in) throws IOException {
        String op = method + " " + query.getOrDefault("op", "");
        boolean flag = Boolean.parseBoolean(query.get(method.equals("PUT") ? "create" : "force"));
        CopyOption[] options = flag ? new CopyOption[] {StandardCopyOption.REPLACE_EXISTING} : new CopyOption[0];
        Path to = root.resolve(query.getOrDefault("to", "/").substring(1));
        if ((op.equals("GET describe") || op.equals("PUT ") && !flag) && !Files.exists(f))
            throw new NoSuchFileException(f.toString());
        switch (op) {
        case "GET list":
            return "<paths>" + walk(f, 1).stream().skip(1).map(this::describe).collect(Collectors.joining())
                    + "</paths>";
        case "GET describe":
            return describe(f);
        case "GET ":
            return Files.readAllBytes(f);
        case "GET zip":
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Path each : walk(f, Integer.MAX_VALUE)) {
                    boolean dir = Files.isDirectory(each);
                    zip.putNextEntry(new ZipEntry(f.getParent().relativize(each) + (dir ? "/" : "")));
                    if (!dir)
                        Files.copy(each, zip);
                }
            }
            return bytes.toByteArray();
        case "PUT ":
            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            return 204;
        case "POST mkdir":
            Files.createDirectory(f);
            return 201;
        case "POST rename":
            Files.move(f, to, options);
            return 204;
        case "POST copy":
            if (!flag && Files.exists(to))
                throw new FileAlreadyExistsException(to.toString());
            for (Path each : walk(f, Integer.MAX_VALUE)) {
                Path target = to.resolve(f.relativize(each).toString());
                if (!Files.isDirectory(target))
                    Files.copy(each, target, options);
            }
            return 204;
        case "DELETE ":
            List<Path> all = walk(f, Boolean.parseBoolean(query.get("recursive")) ? Integer.MAX_VALUE : 0);
            Collections.reverse(all);
            for (Path each : all)
                Files.delete(each);
            return 204;
        default:
            throw new Failure(400, "Unknown file operation " + op);
        }
    }

    private static List<Path> walk(Path f, int depth) throws IOException {
        try (Stream<Path> s = Files.walk(f, depth)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    private String describe(Path f) {
        return "<path><name>" + escape(String.valueOf(f.getFileName())) + "</name><directory>"
                + Files.isDirectory(f) + "</directory><size>" + f.toFile().length() + "</size></path>";
    }

    private Object jndiNames(String method, String path, String name) {
        List<String> names = path.endsWith("/jndinames") ? jndiNames.get(path.split("/")[0]) : null;
        if (names == null)
            throw new Failure(404, "Unknown data source " + path);
        if (method.equals("GET"))
            return xml("jndiNames", "jndiName", names);
        if (method.equals("POST") && names.contains(name))
            throw new Failure(409, "JNDI name " + name + " exists");
        if (method.equals("POST") && names.add(name) || method.equals("DELETE") && names.remove(name))
            return method.equals("POST") ? 201 : 204;
        throw new Failure(404, "Unknown JNDI name " + name);
    }

    /** A command is answered with the session's prompt and the command. */
    private Object wlst(String method, String[] p, String domain, String body) {
        String action = method + " " + (p.length > 1 ? p[1] : "");
        if (action.equals("POST ") && p[0].isEmpty()) {
            String id = "session-" + System.nanoTime();
            sessions.put(id, "wls:/offline> ");
            return id;
        }
        String prompt = sessions.get(p[0]);
        if (prompt == null)
            throw new Failure(404, "No WLST session " + p[0]);
        if (action.equals("GET "))
            return prompt;
        // The command is never run: the answer is just the prompt followed by the command text,
        // whereas real WLST executes the command and prints its output.
        if (action.equals("POST command"))
            return prompt + body + "\n";
        if (action.equals("DELETE "))
            sessions.remove(p[0]);
        else if (action.equals("POST online") || action.equals("POST offline"))
            sessions.put(p[0], p[1].equals("online") ? "wls:/" + domain + "/serverConfig> " : "wls:/offline> ");
        else
            throw new Failure(400, "Unknown WLST action " + action);
        return 204;
    }

    private static String xml(String root, String element, Collection<String> items) {
        StringBuilder xml = new StringBuilder("<" + root + ">");
        for (String item : items)
            xml.append("<" + element + ">" + escape(item) + "</" + element + ">");
        return xml.append("</" + root + ">").toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] nv = (pair + "=").split("=", 3);
            values.put(URLDecoder.decode(nv[0], "UTF-8"), URLDecoder.decode(nv[1], "UTF-8"));
        }
        return values;
    }
}
