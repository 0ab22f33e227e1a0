/*
 * JAXB binds the field directly, and the getter hands out the list itself, so callers change it in
 * place.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.*;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class JndiNamesType {

    private List<String> jndiName = new ArrayList<String>();

    public List<String> getJndiName() { return jndiName; }
}
