/*
 * Shell-style file access with a current folder: pwd reads it and cd moves it, and in
 * FileAccessShellServiceImpl the other calls resolve their paths against it. The service lists and
 * describes entries, creates and deletes folders, and reads and writes file streams. It also
 * renames and copies with a force flag and reads a path as a zip stream.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource.fileaccess;

import java.io.InputStream;
import java.util.List;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;
import oracle.cloudlogic.javaservice.types.PathType;

public interface FileAccessShellService extends ResourceService {

    String pwd();

    void cd(String newDir) throws ServiceException;

    void cd() throws ServiceException;

    List<? extends PathType> list() throws ServiceException;

    List<? extends PathType> list(String dir) throws ServiceException;

    PathType describe(String path) throws ServiceException;

    void mkdir(String dir) throws ServiceException;

    void delete(String dir, boolean recursive) throws ServiceException;

    InputStream read(String path) throws ServiceException;

    void write(String path, InputStream in, boolean create) throws ServiceException;

    void rename(String sourcepath, String destination, boolean force) throws ServiceException;

    void copy(String sourcepath, String destination, boolean force) throws ServiceException;

    InputStream readAsZip(String path) throws ServiceException;
}
