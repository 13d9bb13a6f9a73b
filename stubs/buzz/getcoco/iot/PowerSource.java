/*
 * Stand-in for the core SDK's PowerSource: the core SDK is its maker's and no registry serves it.
 */
package buzz.getcoco.iot;

public enum PowerSource {BATTERY}
