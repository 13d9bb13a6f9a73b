/*
 * Stand-in for the core SDK's CapabilityRemoteControl: the core SDK is its maker's and no
 * registry serves it. Only its appliance-list attribute id is used.
 */
package buzz.getcoco.iot;

public class CapabilityRemoteControl {
    public static final class AttributeId {
        public static final int APPLIANCE_LIST = 1;
    }
}
