// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class Log {

    private final String name;
    private final byte[] content;
    private final Date lastModified = new Date();

    public Log(String name, String content) {
        this.name = name;
        this.content = content.getBytes(StandardCharsets.UTF_8);
    }

    public String getName() { return name; }
    public String getContentType() { return "text/plain"; }
    public Date getLastModified() { return lastModified; }
    public byte[] getContent() { return content; }
}
