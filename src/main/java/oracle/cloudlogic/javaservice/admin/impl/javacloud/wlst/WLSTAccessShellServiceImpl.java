/*
 * Drives one remote WLST session over REST. initWLSTSession must come first: it posts to url and
 * keeps the returned body as the session id, which later calls append to url. Commands are posted
 * as plain text. endWLSTSession deletes the session and clears the id, after which online, offline
 * and command calls fail until init runs again.
 */
package oracle.cloudlogic.javaservice.admin.impl.javacloud.wlst;

import com.sun.jersey.api.client.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;

import oracle.cloudlogic.javaservice.admin.impl.javacloud.RestUtils;
import oracle.cloudlogic.javaservice.common.api.ServiceManager;
import oracle.cloudlogic.javaservice.common.api.exception.ServiceException;
import oracle.cloudlogic.javaservice.common.api.service.resource.wlst.WLSTAccessShellService;
import oracle.cloudlogic.javaservice.types.CommandType;

/**
 * One WLST session at url + "{session}"; command answers go to the stream given to initWLSTSession.
 */
public class WLSTAccessShellServiceImpl implements WLSTAccessShellService {

    private final Client client;
    private final String url;
    /**
     * Null means no session; post refuses to run while it is null.
     */
    private String session;
    private OutputStream out;

    public WLSTAccessShellServiceImpl(Client client, String url, ServiceManager manager) {
        this.client = client;
        this.url = url;
    }

    public boolean initWLSTSession(OutputStream outputStream) throws ServiceException {
        ClientResponse r = client.resource(url).post(ClientResponse.class);
        // A failed POST throws here and leaves both session and out unchanged.
        session = RestUtils.ok(r, "", "wlst-session").getEntity(String.class);
        out = outputStream;
        // Never returns false; failure is reported only by exception.
        return true;
    }

    private ClientResponse post(String action, String body) throws ServiceException {
        if (session == null)
            throw new ServiceException("No WLST session: call initWLSTSession first");
        ClientResponse r = client.resource(url).path(session).path(action).type(MediaType.TEXT_PLAIN)
                .post(ClientResponse.class, body);
        return RestUtils.ok(r, session, "wlst-session");
    }

    public void goOnlineWLST() throws ServiceException {
        post("online", "");
    }

    public void goOffLineWLST() throws ServiceException {
        post("offline", "");
    }

    public void executeWLSTCommand(CommandType cmd) throws ServiceException {
        String answer = post("command", cmd.getCommand()).getEntity(String.class);
        try {
            out.write(answer.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // Write failures are wrapped so callers see only ServiceException, with the
            // IOException as the cause.
            throw new ServiceException(e.getMessage(), null, e);
        }
    }

    public boolean isRunning() throws ServiceException {
        // No request is made without a session; any status other than 200, including other 2xx
        // codes, counts as not running.
        return session != null && client.resource(url).path(session).get(ClientResponse.class).getStatus() == 200;
    }

    public void endWLSTSession() throws ServiceException {
        if (session != null) {
            ClientResponse r = client.resource(url).path(session).delete(ClientResponse.class);
            // If the DELETE fails, ok throws before session is cleared, so the id is kept and the
            // call can be retried.
            RestUtils.ok(r, session, "wlst-session");
        }
        session = null;
    }
}
