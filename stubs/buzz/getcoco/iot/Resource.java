/*
 * Stand-in for the core SDK's Resource: the core SDK is its maker's and no registry serves it.
 * It keeps the resource's details, readiness, parent zone and capabilities.
 */
package buzz.getcoco.iot;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Resource implements Iterable<Capability> {
    private final String eui;
    private final Device parent;
    private final Map<Capability.CapabilityId, Capability> capabilities = new LinkedHashMap<>();
    private Zone parentZone;
    private String name, metadata, manufacturer, model, firmware;
    private PowerSource powerSource;
    private ReceiverType receiverType;
    private boolean ready;

    protected Resource(String eui, Device parent, Zone parentZone) {
        this.eui = eui;
        this.parent = parent;
        this.parentZone = parentZone;
    }

    public String getEui() {
        return eui;
    }

    public String getName() {
        return name;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getFirmware() {
        return firmware;
    }

    public PowerSource getPowerSource() {
        return powerSource;
    }

    public ReceiverType getReceiverType() {
        return receiverType;
    }

    public Device getParent() {
        return parent;
    }

    public Zone getParentZone() {
        return parentZone;
    }

    public boolean isReady() {
        return ready;
    }

    public Map<Capability.CapabilityId, Capability> getCapabilityMap() {
        return capabilities;
    }

    @Override
    public Iterator<Capability> iterator() {
        return capabilities.values().iterator();
    }

    protected void internalSetName(String name) {
        this.name = name;
    }

    protected void internalSetMetadata(String metadata) {
        this.metadata = metadata;
    }

    protected void internalSetManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    protected void internalSetModel(String model) {
        this.model = model;
    }

    protected void internalSetFirmware(String firmware) {
        this.firmware = firmware;
    }

    protected void internalSetPowerSource(PowerSource powerSource) {
        this.powerSource = powerSource;
    }

    protected void internalSetReceiverType(ReceiverType receiverType) {
        this.receiverType = receiverType;
    }

    protected void internalSetParentZone(Zone parentZone) {
        this.parentZone = parentZone;
    }

    protected void internalMarkAsReady() {
        this.ready = true;
    }

    protected void internalAddCapability(Capability capability) {
        capabilities.put(capability.getId(), capability);
    }

    protected void internalRemoveCapability(Capability.CapabilityId capabilityId) {
        capabilities.remove(capabilityId);
    }

    /**
     * The resource leaves its device, and with it its zone's resources.
     */
    protected void internalRemoveResource() {
        parent.resources.remove(eui);
        ready = false;
    }

    @Override
    public String toString() {
        return "Resource{eui=" + eui + ", name=" + name + ", ready=" + ready + '}';
    }
}
