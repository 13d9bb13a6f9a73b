/*
 * Stand-in for the core SDK's CapabilityHvacControl: the core SDK is its maker's and no registry
 * serves it. Only its supported-modes attribute is used.
 */
package buzz.getcoco.iot;

public class CapabilityHvacControl {
    public enum AttributeId implements Capability.AttributeId {
        SUPPORTED_MODES_ARR;

        @Override
        public Capability.CapabilityId getCapabilityId() {
            return Capability.CapabilityId.HVAC_CONTROL;
        }

        @Override
        public int getInt() {
            return ordinal();
        }
    }
}
