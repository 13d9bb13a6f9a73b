/*
 * Walks one session from start to end and prints what an app's observers would see. It builds Home
 * and hooks four observers, then adds a device, renames the thermostat, changes connectivity,
 * marks the thermostat ready and sets the modes value. The main looper is drained after each step,
 * so each print appears before the next change.
 */
package buzz.getcoco.iot;

import static buzz.getcoco.iot.Home.idle;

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
        // What the core SDK does: create through the creator, then fill in (see Home).
        Home home = new Home();
        CreatorEx creator = home.creator;
        Network network = home.network;
        Resource thermostat = home.thermostat;

        // What an app does: observe.
        NetworkEx networkEx = (NetworkEx) network;
        ResourceEx resourceEx = (ResourceEx) thermostat;
        networkEx.getDeviceListObservable().observeForever(devices -> System.out.println("device list: " + devices));
        resourceEx.getNameObservable().observeForever(name -> System.out.println("resource name: " + name));
        resourceEx.getStateObservable().observeForever(state -> System.out.println("resource state: " + state));
        ((AttributeEx) home.modes).getCurrentValueObservable().observeForever(value -> System.out.println("attribute value: " + value));
        // Drains the looper first, so the initial values print before any change.
        idle();

        Device plug = creator.createDevice(2, network);
        // Named before it is added, so the posted device list already holds the name.
        plug.internalSetName("Attic plug");
        network.internalAddDevice(plug);
        idle();
        thermostat.internalSetName("Hall thermostat");
        idle();
        // The thermostat is not ready yet, so its state stays OFFLINE although the network is
        // LOCAL.
        network.internalSetConnectivityState(ConnectivityStateManager.State.LOCAL);
        idle();
        // Once ready, the resource state follows the network's connectivity and becomes LOCAL.
        thermostat.internalMarkAsReady();
        idle();
        home.modes.internalSetCurrentValue("[{\"mode\":1}]");
        idle();
    }
}
