/*
 * Stand-in for the core SDK's Network: the core SDK is its maker's and no registry serves it.
 * It keeps the real state this library reads: the network's devices, zones, rules and scenes.
 */
package buzz.getcoco.iot;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Network implements Iterable<Device> {
    private final String id;
    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<Integer, Zone> zones = new LinkedHashMap<>();
    private final Map<Integer, Rule> rules = new LinkedHashMap<>();
    private final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    private String name;
    private State state = State.DISCONNECTED;
    private ConnectivityStateManager.State connectivityState = ConnectivityStateManager.State.OFFLINE;

    protected Network(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public ConnectivityStateManager.State getConnectivityManagerState() {
        return connectivityState;
    }

    public Map<Long, Device> getDeviceMap() {
        return devices;
    }

    public Map<Integer, Zone> getZoneMap() {
        return zones;
    }

    public Map<Integer, Rule> getRuleMap() {
        return rules;
    }

    public Map<Integer, Scene> getSceneMap() {
        return scenes;
    }

    public Zone getZone(int zoneId) {
        return zones.get(zoneId);
    }

    public Scene getScene(int sceneId) {
        return scenes.get(sceneId);
    }

    @Override
    public Iterator<Device> iterator() {
        return devices.values().iterator();
    }

    protected void internalAddDevice(Device device) {
        devices.put(device.getId(), device);
    }

    protected void internalRemoveDevice(long deviceNodeId) {
        devices.remove(deviceNodeId);
    }

    protected void internalAddZone(Zone zone) {
        zones.put(zone.getId(), zone);
    }

    protected void internalRemoveZone(int zoneId) {
        zones.remove(zoneId);
    }

    protected void internalAddRule(Rule rule) {
        rules.put(rule.getId(), rule);
    }

    protected void internalRemoveRule(int ruleId) {
        rules.remove(ruleId);
    }

    protected void internalAddScene(Scene scene) {
        scenes.put(scene.getId(), scene);
    }

    protected void internalRemoveScene(int sceneId) {
        scenes.remove(sceneId);
    }

    protected void internalSetName(String name) {
        this.name = name;
    }

    protected void internalSetState(State state) {
        this.state = state;
    }

    /**
     * The network is gone: it no longer holds any device, zone, rule or scene.
     */
    protected void internalRemoveNetwork() {
        devices.clear();
        zones.clear();
        rules.clear();
        scenes.clear();
    }

    protected void internalSetConnectivityState(ConnectivityStateManager.State connectivityState) {
        this.connectivityState = connectivityState;
    }

    @Override
    public String toString() {
        return "Network{id=" + id + ", name=" + name + ", state=" + state + '}';
    }

    public enum State {DISCONNECTED, CONNECTED}
}
