/*
 * Checks that capability and attribute LiveData follow the calls the core SDK makes, that an
 * attribute change reaches the network's zone list, and that appliance-list JSON parses into
 * appliances and their supported modes. Each test starts from a fresh Home and reads values only
 * after idle() has drained the main looper.
 */
package buzz.getcoco.iot;

import static buzz.getcoco.iot.Home.idle;
import static buzz.getcoco.iot.Home.observe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.LiveData;

import buzz.getcoco.iot.android.AttributeEx;
import buzz.getcoco.iot.android.CapabilityWrapperEx;
import buzz.getcoco.iot.android.NetworkEx;
import buzz.getcoco.iot.android.ZoneEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributeExTest {
    private static final Capability.CapabilityId HVAC = Capability.CapabilityId.HVAC_CONTROL;
    private static final CapabilityHvacControl.AttributeId MODES = CapabilityHvacControl.AttributeId.SUPPORTED_MODES_ARR;

    private final Home home = new Home();
    private final Capability hvac = home.hvac;
    private final AttributeEx modes = (AttributeEx) home.modes;

    @Test
    public void capabilityLiveDataFollowsTheCapability() {
        // CreatorEx attaches a CapabilityWrapperEx to every capability, which is why this cast
        // holds.
        CapabilityWrapperEx wrapper = (CapabilityWrapperEx) hvac.getCapabilityWrapper();
        LiveData<String> name = wrapper.getNameObservable();
        LiveData<Resource> parent = wrapper.getParentResourceObservable();
        LiveData<List<Attribute>> attributes = wrapper.getAttributeObservable();

        hvac.internalSetName("Climate");
        // The new resource is never added to the hub; it only serves as the capability's new
        // parent.
        Resource vent = home.creator.createResource("00:44", home.hub, home.kitchen);
        hvac.internalSetParent(vent);
        Attribute list = home.creator.createAttribute(CapabilityRemoteControl.AttributeId.APPLIANCE_LIST, hvac);
        hvac.internalAddAttribute(list);
        idle();
        assertEquals("Climate", name.getValue());
        assertSame(vent, parent.getValue());
        // Attributes keep the order they were added: modes from Home first, then the appliance
        // list.
        assertEquals(Arrays.asList(home.modes, list), attributes.getValue());

        // Removal goes by the attribute's int id, which leaves only the appliance list.
        hvac.internalRemoveAttribute(MODES.getInt());
        idle();
        assertEquals(Arrays.asList(list), attributes.getValue());
    }

    @Test
    public void attributeChangeTellsTheResourcesZone() {
        // Moves the thermostat into the default zone, so the attribute changes below reach the
        // default zone through their resource.
        home.thermostat.internalSetParentZone(home.defaultZone);
        List<List<ZoneEx>> zones = observe(((NetworkEx) home.network).getZoneListObservable());

        hvac.internalAddAttribute(home.creator.createAttribute(CapabilityRemoteControl.AttributeId.APPLIANCE_LIST, hvac));
        idle();
        hvac.internalRemoveAttribute(MODES.getInt());
        idle();
        // The idle() calls keep the add and the removal apart, so each can deliver its own list.
        // The count of 3 covers every list received since observe was called.
        assertEquals(3, zones.size());
    }

    @Test
    public void attributeLiveDataFollowsTheAttribute() {
        LiveData<String> name = modes.getNameObservable();
        LiveData<Object> defaultValue = modes.getDefaultValueObservable();
        // Set before observe, so the first recorded value is "[]".
        home.modes.internalSetCurrentValue("[]");
        List<Object> values = observe(modes.getCurrentValueObservable());

        home.modes.internalSetName("Modes");
        home.modes.internalSetDefaultValue("[{\"mode\":0}]");
        home.modes.internalSetCurrentValue("[{\"mode\":1}]");
        idle();
        // Marking the capability ready goes through its wrapper to the attributes.
        hvac.internalMarkAsReady();
        idle();
        assertEquals("Modes", name.getValue());
        assertEquals("[{\"mode\":0}]", defaultValue.getValue());
        // markAsReady pushes the current value once more.
        assertEquals(Arrays.asList("[]", "[{\"mode\":1}]", "[{\"mode\":1}]"), values);
    }

    @Test
    public void applianceListParsesItsJson() {
        Capability remote = home.creator.createCapability(Capability.CapabilityId.REMOTE_CONTROL.getInt(), home.thermostat);
        home.thermostat.internalAddCapability(remote);
        Attribute list = home.creator.createAttribute(CapabilityRemoteControl.AttributeId.APPLIANCE_LIST, remote);
        remote.internalAddAttribute(list);
        AttributeEx listEx = (AttributeEx) list;

        // The first appliance carries one entry whose capability and attribute ids are HVAC and
        // supported modes, with an array of one mode. The second appliance has only an id.
        list.internalSetCurrentValue("{\"appliances\":[{\"applianceId\":\"ac-1\",\"applianceName\":\"Bedroom AC\","
                + "\"capAttribValuesArray\":[{\"capabilityId\":" + HVAC.getInt() + ",\"attributeId\":" + MODES.getInt() + ","
                + "\"attributeValue\":[{\"mode\":2,\"minTemperatureCelsius\":16,\"maxTemperatureCelsius\":30,\"supportedFanSpeedsArr\":[1,3]}]}]},"
                + "{\"applianceId\":\"tv-1\"}]}");
        AttributeEx.ApplianceInfo[] appliances = listEx.getAsApplianceInfo();
        assertEquals(2, appliances.length);
        assertEquals("Bedroom AC", appliances[0].applianceName);
        AttributeEx.ModesAttributeValue mode = appliances[0].getAsSupportedModes().get(0);
        assertEquals(2, mode.getMode());
        assertEquals(16, mode.getMinTempCelsius());
        assertEquals(30, mode.getMaxTempCelsius());
        assertArrayEquals(new int[] {1, 3}, mode.getFanSpeeds());
        // An appliance with no values array gives an empty list, not null.
        assertEquals(Collections.emptyList(), appliances[1].getAsSupportedModes());
        // getAttributeId maps the pair of ints back to the same enum constant.
        assertSame(MODES, AttributeEx.getAttributeId(MODES.getInt(), HVAC.getInt()));

        // Truncated JSON gives an empty array instead of throwing.
        list.internalSetCurrentValue("{\"appliances\":[{");
        assertEquals(0, listEx.getAsApplianceInfo().length);
        // Asking a supported-modes attribute for appliance info throws, because it is not an
        // appliance list.
        assertThrows(IllegalArgumentException.class, modes::getAsApplianceInfo);
    }
}
