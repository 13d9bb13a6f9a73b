/*
 * Test fixture with helpers. The fields create every object through one CreatorEx in the order
 * they are declared. The constructor then names the objects and links them from parent to child.
 * The static helpers record LiveData deliveries and drain the main looper.
 */
package buzz.getcoco.iot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.LiveData;

import buzz.getcoco.iot.android.CreatorEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the core SDK for the tests: a network with the default zone, a "Kitchen" zone, a "Hub"
 * device and its resource "Thermostat" in the kitchen, with an HVAC capability and its
 * supported-modes attribute, all made through {@link CreatorEx}.
 */
class Home {
    final CreatorEx creator = new CreatorEx();
    final Network network = creator.createNetwork("home-1");
    final Zone defaultZone = creator.createZone(0, network);
    final Zone kitchen = creator.createZone(1, network);
    final Device hub = creator.createDevice(1, network);
    final Resource thermostat = creator.createResource("00:11:22", hub, kitchen);
    final Capability hvac = creator.createCapability(Capability.CapabilityId.HVAC_CONTROL.getInt(), thermostat);
    final Attribute modes = creator.createAttribute(CapabilityHvacControl.AttributeId.SUPPORTED_MODES_ARR.getInt(), hvac);

    Home() {
        // The default zone is added with no name.
        network.internalAddZone(defaultZone);
        kitchen.internalSetName("Kitchen");
        network.internalAddZone(kitchen);
        hub.internalSetName("Hub");
        network.internalAddDevice(hub);
        thermostat.internalSetName("Thermostat");
        // The thermostat was created with the hub as its parent, but it joins the hub's resources
        // only here.
        hub.internalAddResource(thermostat);
        thermostat.internalAddCapability(hvac);
        hvac.internalAddAttribute(modes);
    }

    /**
     * Everything the observer receives, in order.
     */
    static <T> List<T> observe(LiveData<T> liveData) {
        List<T> received = new ArrayList<>();
        // The observer is never removed; each test builds its own Home, so nothing carries over.
        liveData.observeForever(received::add);
        return received;
    }

    static <T> T last(List<T> received) {
        // Throws if nothing has been received yet.
        return received.get(received.size() - 1);
    }

    static void idle() {
        // Runs every task queued on the main looper, so values posted to LiveData reach observers
        // before the asserts.
        shadowOf(getMainLooper()).idle();
    }
}
