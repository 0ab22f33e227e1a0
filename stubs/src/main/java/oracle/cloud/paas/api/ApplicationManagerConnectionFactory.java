// Stand-in for the platform's client API (README).
package oracle.cloud.paas.api;

import java.net.URL;

public class ApplicationManagerConnectionFactory {

    public static ApplicationManager createServiceEndpoint(URL url, String identityDomain, String user,
            String password) {
        return new ApplicationManager(url);
    }
}
