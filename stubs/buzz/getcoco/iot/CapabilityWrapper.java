/*
 * Stand-in for the core SDK's CapabilityWrapper: the core SDK is its maker's and no registry
 * serves it. A Capability hands its name, parent, attribute and ready events to its wrapper.
 */
package buzz.getcoco.iot;

public interface CapabilityWrapper {
    void internalSetName(String name);

    void internalSetParent(Resource parent);

    void internalAddAttribute(Attribute attribute);

    void internalRemoveAttribute(int attributeId);

    void clearAndSetStandardCommandSet(int[] commandsSupported);

    void markAsReady();

    Capability getRealCapability();
}
