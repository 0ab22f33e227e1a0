/*
 * A file or directory entry with name, directory flag and size in bytes, filled by JAXB through
 * its fields because it has no setters.
 */
package oracle.cloudlogic.javaservice.types;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class PathType {

    private String name;
    private boolean directory;
    private long size;

    public String getName() { return name; }
    public boolean isDirectory() { return directory; }
    public long getSize() { return size; }
}
