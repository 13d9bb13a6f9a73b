package buzz.getcoco.iot.android;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Network} base class.
 */
public class NetworkEx extends BaseNetworkEx<DeviceEx, ZoneEx, SceneEx, RuleEx> {

    /**
     * Protected, so instances are made through CreatorEx.createNetwork.
     */
    protected NetworkEx(String networkId) {
        super(networkId);
    }
}
