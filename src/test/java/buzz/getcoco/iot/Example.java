package buzz.getcoco.iot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import buzz.getcoco.iot.android.AttributeEx;
import buzz.getcoco.iot.android.CreatorEx;
import buzz.getcoco.iot.android.NetworkEx;
import buzz.getcoco.iot.android.ResourceEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the core SDK, which makes every object through {@link CreatorEx} and calls
 * its hooks, while an app observes the LiveData. Run it with {@code mvn -B test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // What the core SDK does: create through the creator, then fill in.
        CreatorEx creator = new CreatorEx();
        Network network = creator.createNetwork("home-1");
        network.internalSetName("Home");
        network.internalAddZone(creator.createZone(0, network));
        Zone kitchen = creator.createZone(1, network);
        kitchen.internalSetName("Kitchen");
        network.internalAddZone(kitchen);
        Device hub = creator.createDevice(1, network);
        hub.internalSetName("Hub");
        network.internalAddDevice(hub);
        Resource thermostat = creator.createResource("00:11:22", hub, kitchen);
        thermostat.internalSetName("Thermostat");
        hub.internalAddResource(thermostat);
        Capability hvac = creator.createCapability(Capability.CapabilityId.HVAC_CONTROL.getInt(), thermostat);
        thermostat.internalAddCapability(hvac);
        Attribute modes = creator.createAttribute(CapabilityHvacControl.AttributeId.SUPPORTED_MODES_ARR.getInt(), hvac);
        hvac.internalAddAttribute(modes);

        // What an app does: observe.
        NetworkEx networkEx = (NetworkEx) network;
        ResourceEx resourceEx = (ResourceEx) thermostat;
        networkEx.getDeviceListObservable().observeForever(devices -> System.out.println("device list: " + devices));
        resourceEx.getNameObservable().observeForever(name -> System.out.println("resource name: " + name));
        resourceEx.getStateObservable().observeForever(state -> System.out.println("resource state: " + state));
        ((AttributeEx) modes).getCurrentValueObservable().observeForever(value -> System.out.println("attribute value: " + value));
        idle();

        Device plug = creator.createDevice(2, network);
        plug.internalSetName("Attic plug");
        network.internalAddDevice(plug);
        idle();
        thermostat.internalSetName("Hall thermostat");
        idle();
        network.internalSetConnectivityState(ConnectivityStateManager.State.LOCAL);
        idle();
        thermostat.internalMarkAsReady();
        idle();
        modes.internalSetCurrentValue("[{\"mode\":1}]");
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
