/*
 * Bound to XML by field; its credential list starts empty, and getCredentials returns that same
 * list.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.*;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class CredentialMapType {

    private List<CredentialType> credentials = new ArrayList<CredentialType>();

    public List<CredentialType> getCredentials() { return credentials; }
}
