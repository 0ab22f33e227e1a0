// Stand-in for the platform's client API (README).
package oracle.cloud.paas.model;

public enum ApplicationState {
    RUNNING, STOPPED
}
