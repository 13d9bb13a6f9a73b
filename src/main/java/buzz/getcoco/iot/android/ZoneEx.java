/*
 * Zone that passes its changes on. A rename goes to the parent network and then to each resource
 * in the zone. A change to one of its resources makes the network reconsider the zone.
 */
package buzz.getcoco.iot.android;

import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Resource;
import buzz.getcoco.iot.Zone;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Zone} base class.
 */
public class ZoneEx extends Zone {

    protected ZoneEx(int id, Network parent) {
        super(id, parent);
    }

    /**
     * A rename re-sorts the network's zone list and reaches each resource's zone name.
     */
    @Override
    protected void internalSetName(String name) {
        super.internalSetName(name);
        getParentNetwork().onZoneNameUpdated(this);
        // Each resource must be a ResourceEx, or the cast throws.
        for (Resource r : getResources()) {
            ((ResourceEx) r).onZoneNameChanged(name);
        }
    }

    /**
     * A resource of this zone changed, which may bring the default zone in or out of the list.
     */
    protected void onResourceUpdated(ResourceEx resource) {
        getParentNetwork().onZoneUpdated(this);
    }

    private BaseNetworkEx<?, ?, ?, ?> getParentNetwork() {
        return (BaseNetworkEx<?, ?, ?, ?>) getParent();
    }
}
