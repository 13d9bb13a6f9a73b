/*
 * Stand-in for the core SDK's Capability: the core SDK is its maker's and no registry serves it.
 * It keeps the capability's name and attributes, and hands its own events to its CapabilityWrapper.
 */
package buzz.getcoco.iot;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Capability implements Iterable<Attribute> {
    private final CapabilityId id;
    private final Map<Integer, Attribute> attributes = new LinkedHashMap<>();
    private Resource parent;
    private String name;
    private CapabilityWrapper wrapper;

    protected Capability(int capabilityId, Resource parent) {
        this.id = CapabilityId.getEnum(capabilityId);
        this.parent = parent;
    }

    public CapabilityId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Resource getParent() {
        return parent;
    }

    public Map<Integer, Attribute> getAttributeMap() {
        return attributes;
    }

    public CapabilityWrapper getCapabilityWrapper() {
        return wrapper;
    }

    public void setCapabilityWrapper(CapabilityWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Iterator<Attribute> iterator() {
        return attributes.values().iterator();
    }

    protected void internalSetName(String name) {
        this.name = name;
        if (null != wrapper) wrapper.internalSetName(name);
    }

    protected void internalSetParent(Resource parent) {
        this.parent = parent;
        if (null != wrapper) wrapper.internalSetParent(parent);
    }

    protected void internalAddAttribute(Attribute attribute) {
        attributes.put(attribute.getId(), attribute);
        attribute.internalSetParent(this);
        if (null != wrapper) wrapper.internalAddAttribute(attribute);
    }

    protected void internalRemoveAttribute(int attributeId) {
        attributes.remove(attributeId);
        if (null != wrapper) wrapper.internalRemoveAttribute(attributeId);
    }

    protected void internalMarkAsReady() {
        if (null != wrapper) wrapper.markAsReady();
    }

    /**
     * An attribute of one capability.
     */
    public interface AttributeId {
        CapabilityId getCapabilityId();

        int getInt();
    }

    public enum CapabilityId {
        HVAC_CONTROL(4),
        REMOTE_CONTROL(9);

        private final int id;

        CapabilityId(int id) {
            this.id = id;
        }

        public int getInt() {
            return id;
        }

        /**
         * @return the capability with the given id, or null where there is none.
         */
        public static CapabilityId getEnum(int capabilityId) {
            for (CapabilityId c : values()) {
                if (c.id == capabilityId) {
                    return c;
                }
            }
            return null;
        }

        /**
         * @return this capability's attribute with the given id, or null where it has none.
         */
        public AttributeId getAttributeId(int attributeId) {
            AttributeId[] ids = HVAC_CONTROL == this ? CapabilityHvacControl.AttributeId.values() : new AttributeId[0];
            for (AttributeId id : ids) {
                if (id.getInt() == attributeId) {
                    return id;
                }
            }
            return null;
        }
    }
}
