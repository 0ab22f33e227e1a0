/*
 * Remote WLST session: initWLSTSession opens it and sets where output goes, and goOnlineWLST and
 * goOffLineWLST send the online and offline actions. executeWLSTCommand runs one command,
 * isRunning probes the session, and endWLSTSession closes it.
 */
package oracle.cloudlogic.javaservice.common.api.service.resource.wlst;

import java.io.OutputStream;

import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.ResourceService;
import oracle.cloudlogic.javaservice.types.CommandType;

public interface WLSTAccessShellService extends ResourceService {

    boolean initWLSTSession(OutputStream outputStream) throws ServiceException;

    void goOnlineWLST() throws ServiceException;

    void goOffLineWLST() throws ServiceException;

    void executeWLSTCommand(CommandType cmd) throws ServiceException;

    boolean isRunning() throws ServiceException;

    void endWLSTSession() throws ServiceException;
}
