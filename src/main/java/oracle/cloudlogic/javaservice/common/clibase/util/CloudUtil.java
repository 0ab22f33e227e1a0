/*
 * Walks the cause chain from e outward and returns true once any link, e included, is an instance
 * of type; a null e gives false.
 */
package oracle.cloudlogic.javaservice.common.clibase.util;

public class CloudUtil {

    public static boolean isCausedBy(Throwable e, Class<? extends Throwable> type) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (type.isInstance(t))
                return true;
        }
        return false;
    }
}
