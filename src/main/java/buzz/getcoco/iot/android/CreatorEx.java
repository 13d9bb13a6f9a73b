/*
 * Factory that the core library calls to build its object graph, returning the Android subclass
 * for networks, resources, attributes, devices, zones, rules and scenes. Because of this, the
 * casts elsewhere to ResourceEx, AttributeEx or ZoneEx hold for objects built through it.
 * Capabilities work differently: the default capability is kept and a CapabilityWrapperEx is
 * attached to it rather than subclassing it.
 */
package buzz.getcoco.iot.android;

import android.util.Log;

import buzz.getcoco.iot.Attribute;
import buzz.getcoco.iot.Capability;
import buzz.getcoco.iot.DefaultCreator;
import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Resource;
import buzz.getcoco.iot.Rule;
import buzz.getcoco.iot.Scene;
import buzz.getcoco.iot.Zone;

public class CreatorEx implements DefaultCreator {
    private static final String TAG = "CreatorEx";

    @Override
    public Network createNetwork(String id) {
        return new NetworkEx(id);
    }

    @Override
    public Resource createResource(String resourceIeee, Device parent, Zone zone) {
        return new ResourceEx(resourceIeee, parent, zone);
    }

    @Override
    public Resource createAdvertResource(String resourceIeee, Device parent) {
        Log.d(TAG, "createAdvertResource: eui: " + resourceIeee);
        // Advert resources get ResourceAdvert instead of ResourceEx.
        return new ResourceAdvert(resourceIeee, parent);
    }

    @Override
    public Attribute createAttribute(int attrId, Capability parentCapability) {
        return new AttributeEx(attrId, parentCapability);
    }

    @Override
    public Capability createCapability(int capId, Resource parentResource) {
        final Capability cap = DefaultCreator.super.createCapability(capId, parentResource);
        // The wrapper wraps this same capability instance, so its getRealCapability returns the
        // object handed back here.
        cap.setCapabilityWrapper(new CapabilityWrapperEx(cap));
        return cap;
    }

    @Override
    public Device createDevice(long longId, Network parent) {
        return new DeviceEx(longId, parent);
    }

    @Override
    public Zone createZone(int id, Network parent) {
        return new ZoneEx(id, parent);
    }

    @Override
    public Rule createRule(int id , Network parent) {
        return new RuleEx(id, parent);
    }

    @Override
    public Scene createScene(int id, Network parent) {
        return new SceneEx(id, parent);
    }
}
