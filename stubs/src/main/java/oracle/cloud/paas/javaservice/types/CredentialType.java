// Stand-in for the platform's client API (README).
package oracle.cloud.paas.javaservice.types;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class CredentialType {

    private String user;
    private String description;

    public String getUser() { return user; }
    public String getDescription() { return description; }
}
