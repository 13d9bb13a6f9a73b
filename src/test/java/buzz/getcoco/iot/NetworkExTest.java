/*
 * Checks the network side of the library. The creator yields this library's classes. The device,
 * zone, rule and scene lists are posted re-sorted after an add, a rename or a removal. The default
 * zone is listed only once it holds a resource. Scene removal, network state and connectivity
 * reach their LiveData. Identifiers tell objects apart by their ids alone. Each test uses a fresh
 * Home.
 */
package buzz.getcoco.iot;

import static buzz.getcoco.iot.Home.idle;
import static buzz.getcoco.iot.Home.last;
import static buzz.getcoco.iot.Home.observe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import buzz.getcoco.iot.android.AttributeEx;
import buzz.getcoco.iot.android.CapabilityWrapperEx;
import buzz.getcoco.iot.android.CreatorEx;
import buzz.getcoco.iot.android.DeviceEx;
import buzz.getcoco.iot.android.Identifier;
import buzz.getcoco.iot.android.NetworkEx;
import buzz.getcoco.iot.android.ResourceAdvert;
import buzz.getcoco.iot.android.ResourceEx;
import buzz.getcoco.iot.android.RuleEx;
import buzz.getcoco.iot.android.SceneEx;
import buzz.getcoco.iot.android.ZoneEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkExTest {
    private final Home home = new Home();
    private final CreatorEx creator = home.creator;
    private final Network network = home.network;
    private final NetworkEx networkEx = (NetworkEx) home.network;

    @Test
    public void creatorMakesEveryObjectAsThisLibrarysClass() {
        assertTrue(network instanceof NetworkEx);
        assertTrue(home.hub instanceof DeviceEx);
        assertTrue(home.thermostat instanceof ResourceEx);
        // Advert resources come from their own factory method, not from createResource.
        assertTrue(creator.createAdvertResource("00:99", home.hub) instanceof ResourceAdvert);
        assertTrue(home.hvac.getCapabilityWrapper() instanceof CapabilityWrapperEx);
        // The wrapper points back to the very capability it belongs to.
        assertSame(home.hvac, home.hvac.getCapabilityWrapper().getRealCapability());
        assertTrue(home.modes instanceof AttributeEx);
        assertTrue(home.kitchen instanceof ZoneEx);
        assertTrue(creator.createRule(1, network) instanceof RuleEx);
        assertTrue(creator.createScene(1, network) instanceof SceneEx);
    }

    @Test
    public void listsPostReSortedByNameOnAddRemoveAndRename() {
        // Devices with no name yet sort first, by id.
        Device unnamed = creator.createDevice(4, network);
        network.internalAddDevice(unnamed);
        Device unnamedToo = creator.createDevice(2, network);
        network.internalAddDevice(unnamedToo);
        Rule night = rule(1, "Night");
        Scene movie = scene(1, "Movie");
        // The observers are attached after the first rule and scene exist, so their initial lists
        // already hold them.
        List<List<DeviceEx>> devices = observe(networkEx.getDeviceListObservable());
        List<List<ZoneEx>> zones = observe(networkEx.getZoneListObservable());
        List<List<RuleEx>> rules = observe(networkEx.getRuleListObservable());
        List<List<SceneEx>> scenes = observe(networkEx.getSceneListObservable());

        Device attic = creator.createDevice(3, network);
        attic.internalSetName("Attic");
        network.internalAddDevice(attic);
        Zone bedroom = creator.createZone(2, network);
        bedroom.internalSetName("Bedroom");
        network.internalAddZone(bedroom);
        Rule morning = rule(2, "Morning");
        Scene dinner = scene(2, "Dinner");
        idle();
        // The unnamed devices 2 and 4 come first, ordered by id; then "Attic" before "Hub".
        assertEquals(Arrays.asList(unnamedToo, unnamed, attic, home.hub), last(devices));
        // The default zone is missing because it has no resource yet; "Bedroom" sorts before
        // "Kitchen".
        assertEquals(Arrays.asList(bedroom, home.kitchen), last(zones));
        assertEquals(Arrays.asList(morning, night), last(rules));
        assertEquals(Arrays.asList(dinner, movie), last(scenes));

        // The new names flip each pair: "Alpha" < "Attic", "Annex" < "Bedroom", "Dawn" <
        // "Morning", "Brunch" < "Dinner".
        home.hub.internalSetName("Alpha");
        home.kitchen.internalSetName("Annex");
        night.internalSetName("Dawn");
        movie.internalSetName("Brunch");
        idle();
        assertEquals(Arrays.asList(unnamedToo, unnamed, home.hub, attic), last(devices));
        assertEquals(Arrays.asList(home.kitchen, bedroom), last(zones));
        assertEquals(Arrays.asList(night, morning), last(rules));
        assertEquals(Arrays.asList(movie, dinner), last(scenes));

        // Id 2 removes unnamedToo, the Bedroom zone, the Morning rule and the Dinner scene.
        network.internalRemoveDevice(2);
        network.internalRemoveZone(2);
        network.internalRemoveRule(2);
        network.internalRemoveScene(2);
        idle();
        assertEquals(Arrays.asList(unnamed, home.hub, attic), last(devices));
        assertEquals(Arrays.asList(home.kitchen), last(zones));
        assertEquals(Arrays.asList(night), last(rules));
        assertEquals(Arrays.asList(movie), last(scenes));
    }

    @Test
    public void defaultZoneIsListedOnlyOnceItHasAResource() {
        List<List<ZoneEx>> zones = observe(networkEx.getZoneListObservable());
        // Read without idle(): this is the value delivered when observe was called.
        assertEquals(Arrays.asList(home.kitchen), last(zones));

        // Both the resource and its capability are added before idle(), so the assert checks the
        // end state, not which step brought the default zone in.
        Resource plug = creator.createResource("00:33", home.hub, home.defaultZone);
        home.hub.internalAddResource(plug);
        plug.internalAddCapability(creator.createCapability(Capability.CapabilityId.REMOTE_CONTROL.getInt(), plug));
        idle();
        assertEquals(Arrays.asList(home.defaultZone, home.kitchen), last(zones));
    }

    @Test
    public void removingASceneTellsTheListAndTheScene() {
        SceneEx movie = (SceneEx) scene(1, "Movie");
        List<List<SceneEx>> scenes = observe(networkEx.getSceneListObservable());
        List<Boolean> removed = observe(movie.getSceneRemovalObservable());

        network.internalRemoveScene(1);
        idle();
        assertEquals(Arrays.asList(), last(scenes));
        // false comes from observing; true follows the removal.
        assertEquals(Arrays.asList(false, true), removed);
    }

    @Test
    public void networkStateLiveDataFollowsTheNetwork() {
        List<String> names = observe(networkEx.getNetworkNameObservable());
        List<Network.State> states = observe(networkEx.getStateObservable());
        List<Boolean> removed = observe(networkEx.getRemoveNetworkObservable());
        List<ConnectivityStateManager.State> connectivity = observe(networkEx.getConnectivityManageStateObservable());
        List<ResourceEx.State> resourceStates = observe(((ResourceEx) home.thermostat).getStateObservable());
        // The thermostat is made ready first, so its state follows the network's connectivity.
        home.thermostat.internalMarkAsReady();
        idle();

        network.internalSetName("Cottage");
        network.internalSetState(Network.State.CONNECTED);
        network.internalSetConnectivityState(ConnectivityStateManager.State.ONLINE);
        idle();
        network.internalSetConnectivityState(ConnectivityStateManager.State.ONLINE);
        network.internalRemoveNetwork();
        idle();
        // The first entries of each list are the values delivered at observe time.
        assertEquals(Arrays.asList(null, "Cottage"), names);
        assertEquals(Arrays.asList(Network.State.DISCONNECTED, Network.State.CONNECTED), states);
        assertEquals(Arrays.asList(false, true), removed);
        // A repeated connectivity state posts nothing, to the network or its resources.
        assertEquals(Arrays.asList(ConnectivityStateManager.State.OFFLINE, ConnectivityStateManager.State.ONLINE), connectivity);
        // OFFLINE is delivered at observe, OFFLINE again when the thermostat becomes ready while
        // the network is still offline, and ONLINE after connectivity turns ONLINE.
        assertEquals(Arrays.asList(ResourceEx.State.OFFLINE, ResourceEx.State.OFFLINE, ResourceEx.State.ONLINE), resourceStates);
    }

    @Test
    public void identifiersTellNetworksResourcesAndAttributesApart() {
        Home twin = new Home();
        // A second Home with the same ids gives equal network keys, with no shared objects.
        assertEquals(networkEx.getIdentifier(), ((NetworkEx) twin.network).getIdentifier());
        assertEquals(resource(home).hashCode(), resource(twin).hashCode());
        assertEquals(attribute(home.modes), attribute(twin.modes));

        Device other = creator.createDevice(2, network);
        network.internalAddDevice(other);
        // Same EUI but a different device id, so the keys differ.
        assertNotEquals(resource(home), ((ResourceEx) creator.createResource("00:11:22", other, home.kitchen)).getIdentifier());
        Attribute list = creator.createAttribute(CapabilityRemoteControl.AttributeId.APPLIANCE_LIST, home.hvac);
        home.hvac.internalAddAttribute(list);
        // Two attributes of the same capability differ only by attribute id.
        assertNotEquals(attribute(home.modes), attribute(list));
        // Keys of different kinds never match, because the ids they do not use stay null.
        assertNotEquals(networkEx.getIdentifier(), resource(home));
        assertNotEquals(resource(home), attribute(home.modes));
    }

    private Rule rule(int id, String name) {
        Rule rule = creator.createRule(id, network);
        // Added before it is named, so the rename itself re-sorts the rule list; devices in these
        // tests are named first instead.
        network.internalAddRule(rule);
        rule.internalSetName(name);
        return rule;
    }

    private Scene scene(int id, String name) {
        Scene scene = creator.createScene(id, network);
        network.internalAddScene(scene);
        scene.internalSetName(name);
        return scene;
    }

    private static Identifier resource(Home home) {
        return ((ResourceEx) home.thermostat).getIdentifier();
    }

    private static Identifier attribute(Attribute attribute) {
        return ((AttributeEx) attribute).getIdentifier();
    }
}
