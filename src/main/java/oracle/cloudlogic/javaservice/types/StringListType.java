/*
 * A plain list of strings that JAXB binds through its field; the getter returns that same list,
 * not a copy.
 */
package oracle.cloudlogic.javaservice.types;

import java.util.*;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class StringListType {

    private List<String> item = new ArrayList<String>();

    public List<String> getItem() { return item; }
}
