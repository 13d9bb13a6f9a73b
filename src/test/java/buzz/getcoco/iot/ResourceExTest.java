/*
 * Checks that a resource's LiveData follows the calls the core SDK makes: its descriptive fields,
 * readiness, capabilities and removal; its zone across a move and a zone rename; and its state,
 * which is OFFLINE until the resource is ready and then follows the network's connectivity. Each
 * test uses a fresh Home and its thermostat.
 */
package buzz.getcoco.iot;

import static buzz.getcoco.iot.Home.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.LiveData;

import buzz.getcoco.iot.android.ResourceEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceExTest {
    private final Home home = new Home();
    private final Resource resource = home.thermostat;
    private final ResourceEx resourceEx = (ResourceEx) home.thermostat;

    @Test
    public void resourceLiveDataFollowsTheResource() {
        // The observables are fetched before the changes and read with getValue after idle(),
        // without any observer attached.
        LiveData<String> name = resourceEx.getNameObservable();
        LiveData<String> metadata = resourceEx.getMetadataObservable();
        LiveData<String> manufacturer = resourceEx.getManufacturerObservable();
        LiveData<String> model = resourceEx.getModelObservable();
        LiveData<String> firmware = resourceEx.getFirmWareObservable();
        LiveData<PowerSource> powerSource = resourceEx.getPowerSourceObservable();
        LiveData<ReceiverType> receiverType = resourceEx.getReceiverTypeObservable();
        LiveData<Boolean> ready = resourceEx.getResourceReadyObservable();
        LiveData<List<Capability>> capabilities = resourceEx.getCapabilitiesObservable();
        LiveData<Boolean> removed = resourceEx.getResourceRemovalObservable();

        resource.internalSetName("Hall thermostat");
        resource.internalSetMetadata("{\"floor\":1}");
        resource.internalSetManufacturer("Acme");
        resource.internalSetModel("T-100");
        resource.internalSetFirmware("1.2.3");
        resource.internalSetPowerSource(PowerSource.BATTERY);
        resource.internalSetReceiverType(ReceiverType.SLEEPY);
        resource.internalMarkAsReady();
        Capability remote = home.creator.createCapability(Capability.CapabilityId.REMOTE_CONTROL.getInt(), resource);
        resource.internalAddCapability(remote);
        idle();
        assertEquals("Hall thermostat", name.getValue());
        assertEquals("{\"floor\":1}", metadata.getValue());
        assertEquals("Acme", manufacturer.getValue());
        assertEquals("T-100", model.getValue());
        assertEquals("1.2.3", firmware.getValue());
        assertEquals(PowerSource.BATTERY, powerSource.getValue());
        assertEquals(ReceiverType.SLEEPY, receiverType.getValue());
        assertEquals(true, ready.getValue());
        // Capabilities keep the order they were added: hvac from Home first, then remote.
        assertEquals(Arrays.asList(home.hvac, remote), capabilities.getValue());

        // Removal goes by enum, so only remote remains.
        resource.internalRemoveCapability(Capability.CapabilityId.HVAC_CONTROL);
        resource.internalRemoveResource();
        idle();
        assertEquals(Arrays.asList(remote), capabilities.getValue());
        assertEquals(true, removed.getValue());
    }

    @Test
    public void zoneLiveDataFollowsAMoveAndARename() {
        LiveData<Zone> parentZone = resourceEx.getParentZoneObservable();
        LiveData<String> zoneName = resourceEx.getZoneNameObservable();
        // Already set when the observable is first fetched, with no idle() needed.
        assertEquals("Kitchen", zoneName.getValue());

        Zone hall = home.creator.createZone(2, home.network);
        hall.internalSetName("Hall");
        home.network.internalAddZone(hall);
        // One move updates both the parent zone and the zone name.
        resource.internalSetParentZone(hall);
        idle();
        assertSame(hall, parentZone.getValue());
        assertEquals("Hall", zoneName.getValue());

        // The zone rename reaches the resource through ZoneEx's loop over its resources.
        hall.internalSetName("Landing");
        idle();
        assertEquals("Landing", zoneName.getValue());
    }

    @Test
    public void stateIsOfflineUntilReadyThenFollowsConnectivity() {
        // getState is read directly, so these checks need no idle().
        home.network.internalSetConnectivityState(ConnectivityStateManager.State.ONLINE);
        // Not ready yet, so OFFLINE even though the network is ONLINE.
        assertEquals(ResourceEx.State.OFFLINE, resourceEx.getState());

        resource.internalMarkAsReady();
        // Once ready, ONLINE, LOCAL and OFFLINE connectivity map one to one onto the resource
        // state.
        assertEquals(ResourceEx.State.ONLINE, resourceEx.getState());
        home.network.internalSetConnectivityState(ConnectivityStateManager.State.LOCAL);
        assertEquals(ResourceEx.State.LOCAL, resourceEx.getState());
        home.network.internalSetConnectivityState(ConnectivityStateManager.State.OFFLINE);
        assertEquals(ResourceEx.State.OFFLINE, resourceEx.getState());
    }
}
