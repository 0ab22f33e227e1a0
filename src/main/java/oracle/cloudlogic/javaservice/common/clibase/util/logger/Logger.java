/*
 * Console logger shared through one default instance. Tips get a "Tip: " prefix and can be built
 * from a message bundle, and debug lines print only while the javaservice.debug system property is
 * true.
 */
package oracle.cloudlogic.javaservice.common.clibase.util.logger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Logger {

    private static final Logger DEFAULT = new Logger();
    /**
     * Loaded once at class initialization, so a missing bundle makes the class fail to initialize.
     */
    private static final ResourceBundle MESSAGES = ResourceBundle
            .getBundle("oracle.cloudlogic.javaservice.common.clibase.util.logger.messages");

    public static Logger getDEFAULT() {
        return DEFAULT;
    }

    public void printlnTipI18n(String key, Object... args) {
        // An unknown key throws MissingResourceException; args fill {0}, {1} and so on in the
        // bundle text.
        printlnTip(MessageFormat.format(MESSAGES.getString(key), args));
    }

    public void printlnTip(String message) {
        System.out.println("Tip: " + message);
    }

    public void printlnInfo(String message) {
        System.out.println(message);
    }

    public void printlnDebug(String message) {
        // The property is read on every call, so debug output can be switched on at run time.
        if (Boolean.getBoolean("javaservice.debug"))
            System.out.println("Debug: " + message);
    }
}
