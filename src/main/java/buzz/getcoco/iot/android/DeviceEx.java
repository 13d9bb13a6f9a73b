/*
 * Device whose rename, after the base class handles it, is also reported to the parent network
 * through onDeviceNameUpdated; the parent must be a BaseNetworkEx or the cast throws.
 */
package buzz.getcoco.iot.android;

import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Network;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Device} base class.
 */
public class DeviceEx extends Device {

    protected DeviceEx(long id, Network parent) {
        super(id, parent);
    }

    @Override
    protected void internalSetName(String name) {
        super.internalSetName(name);
        ((BaseNetworkEx<?, ?, ?, ?>) getParent()).onDeviceNameUpdated(this);
    }
}
