/*
 * Builds value keys for a network, a resource or an attribute out of their ids, so objects built
 * separately with the same ids compare and hash alike. A network key holds only the network id. A
 * resource key adds its device id and EUI. An attribute key copies its resource's key and adds the
 * capability and attribute ids, leaving the unused ids null.
 */
package buzz.getcoco.iot.android;

import androidx.annotation.NonNull;

import buzz.getcoco.iot.Network;

import java.util.Objects;

/**
 * An immutable value of the ids that place a network, a resource or an attribute. Ids that do not
 * apply are null.
 */
public final class Identifier {
    private final String networkId;
    private final Long deviceId;
    private final String resourceEui;
    private final Integer capabilityId;
    private final Integer attributeId;

    /**
     * Private, so every key comes from one of the three factories and its null fields always match
     * its kind.
     */
    private Identifier(String networkId, Long deviceId, String resourceEui, Integer capabilityId, Integer attributeId) {
        this.networkId = networkId;
        this.deviceId = deviceId;
        this.resourceEui = resourceEui;
        this.capabilityId = capabilityId;
        this.attributeId = attributeId;
    }

    public static Identifier getIdentifier(@NonNull Network network) {
        return new Identifier(network.getId(), null, null, null, null);
    }

    /**
     * Needs the resource's parent network and parent device to be set, since it reads both ids.
     */
    public static Identifier getIdentifier(@NonNull ResourceEx resource) {
        return new Identifier(resource.getParentNetwork().getId(), resource.getParent().getId(), resource.getEui(), null, null);
    }

    public static Identifier getIdentifier(@NonNull AttributeEx attribute) {
        Identifier resourceIdentifier = attribute.getParentResource().getIdentifier();
        // Takes the first three ids from the resource's own key rather than walking up to the
        // network again, so an attribute key always extends its resource's key.
        return new Identifier(resourceIdentifier.networkId, resourceIdentifier.deviceId, resourceIdentifier.resourceEui, attribute.getParent().getId().getInt(), attribute.getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Identifier)) {
            return false;
        }
        Identifier that = (Identifier) o;
        // All five ids take part, and null equals only null. So a network key ("home-1", null,
        // null, null, null) never equals the key of a resource in that network ("home-1", 1,
        // "00:11:22", null, null).
        return Objects.equals(networkId, that.networkId) && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(resourceEui, that.resourceEui) && Objects.equals(capabilityId, that.capabilityId)
                && Objects.equals(attributeId, that.attributeId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the key usable in hash
        // maps and sets.
        return Objects.hash(networkId, deviceId, resourceEui, capabilityId, attributeId);
    }

    @NonNull
    @Override
    public String toString() {
        return "Identifier{" +
                "networkId=" + networkId +
                ", deviceId=" + deviceId +
                ", resourceEui=" + resourceEui +
                ", capabilityId=" + capabilityId +
                ", attributeId=" + attributeId +
                '}';
    }
}
