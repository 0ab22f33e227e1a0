/*
 * Immutable wrapper for one WLST command text, which executeWLSTCommand posts.
 */
package oracle.cloudlogic.javaservice.types;

public class CommandType {

    private String command;

    public CommandType(String command) {
        this.command = command;
    }

    public String getCommand() { return command; }
}
