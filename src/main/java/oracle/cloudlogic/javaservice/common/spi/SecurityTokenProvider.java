package oracle.cloudlogic.javaservice.common.spi;

/**
 * Given by the caller under PROP_SECURITY_TOKEN_PROVIDER to authenticate without a password.
 */
public interface SecurityTokenProvider {

    String PROP_SECURITY_TOKEN_PROVIDER = "PROP_SECURITY_TOKEN_PROVIDER";

    String getSecurityToken(String user);
}
