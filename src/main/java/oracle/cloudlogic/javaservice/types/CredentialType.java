/*
 * One credential bound to XML by field. The key, user and description travel in XML, while the
 * password is @XmlTransient and is only set and read in code.
 */
package oracle.cloudlogic.javaservice.types;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
public class CredentialType {

    private String key;
    private String user;
    private String description;
    @XmlTransient
    private Password password;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Password getPassword() { return password; }
    public void setPassword(Password password) { this.password = password; }

    /**
     * Holds the char array as given and returns that same array, so clearing it in place clears
     * the stored password.
     */
    public static class Password {

        private final char[] value;

        public Password(char[] value) {
            this.value = value;
        }

        public char[] getValue() { return value; }
    }
}
