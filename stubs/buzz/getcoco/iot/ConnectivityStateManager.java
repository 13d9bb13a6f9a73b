/*
 * Stand-in for the core SDK's ConnectivityStateManager: the core SDK is its maker's and no
 * registry serves it. Only its State enum is used: how a network is reached.
 */
package buzz.getcoco.iot;

public class ConnectivityStateManager {
    public enum State {ONLINE, LOCAL, OFFLINE}
}
