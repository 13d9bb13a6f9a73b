/*
 * Stand-in for the core SDK's DefaultCreator: the core SDK is its maker's and no registry serves
 * it. The core SDK makes every object through the creator it is handed.
 */
package buzz.getcoco.iot;

public interface DefaultCreator {
    Network createNetwork(String id);

    Device createDevice(long id, Network parent);

    Resource createResource(String eui, Device parent, Zone zone);

    Resource createAdvertResource(String eui, Device parent);

    default Capability createCapability(int capabilityId, Resource parent) {
        return new Capability(capabilityId, parent);
    }

    Attribute createAttribute(int attributeId, Capability parent);

    Zone createZone(int id, Network parent);

    Rule createRule(int id, Network parent);

    Scene createScene(int id, Network parent);
}
