package buzz.getcoco.iot.android;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import buzz.getcoco.iot.ConnectivityStateManager;
import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Resource;
import buzz.getcoco.iot.Rule;
import buzz.getcoco.iot.Scene;
import buzz.getcoco.iot.Zone;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live data observable support, for the main library {@link Network} class.
 *
 * <p>This will override the methods that mutate state that's required for updating the live data instances, all the features remain the same as the original base class.
 *
 */
class BaseNetworkEx<D extends Device, Z extends Zone, S extends Scene, R extends Rule> extends Network {
    private static final String TAG = "BaseNetworkEx";
    private transient Identifier identifier;
    /**
     * The observables are created lazily by their getters and are transient.
     */
    private transient MutableLiveData<List<D>> deviceListObservable;
    private transient MutableLiveData<List<Z>> zoneListObservable;
    private transient MutableLiveData<List<R>> ruleListObservable;
    private transient MutableLiveData<List<S>> sceneListObservable;
    private transient MutableLiveData<String> networkNameObservable;
    private transient MutableLiveData<Boolean> removeNetworkObservable;
    private transient MutableLiveData<State> stateObservable;
    private transient MutableLiveData<ConnectivityStateManager.State> conStateObservable;

    /**
     * These cached lists also act as flags. While a list is null its getter has never been called,
     * so add, remove and rename events skip re-sorting and posting.
     */
    private transient ImmutableList<D> deviceList;
    private transient ImmutableList<Z> zoneList;
    private transient ImmutableList<R> ruleList;
    private transient ImmutableList<S> sceneList;
    private transient boolean isRemoved;

    protected BaseNetworkEx(String id) {
        super(id);
    }

    @Override
    protected void internalAddDevice(Device device) {
        super.internalAddDevice(device);
        // Skips the sort entirely until someone has asked for the device list.
        if (null == deviceList) {
            return;
        }
        postSortedDevices();
    }

    @Override
    protected void internalRemoveDevice(long deviceNodeId) {
        super.internalRemoveDevice(deviceNodeId);
        if (null == deviceList) {
            return;
        }
        postSortedDevices();
    }

    @Override
    protected void internalAddZone(Zone zone) {
        super.internalAddZone(zone);
        if (null == zoneList) {
            return;
        }
        postSortedZones();
    }

    @Override
    protected void internalRemoveZone(int id) {
        super.internalRemoveZone(id);
        if (null == zoneList) {
            return;
        }
        postSortedZones();
    }

    @Override
    protected void internalAddRule(Rule r) {
        super.internalAddRule(r);
        if (null == ruleList) {
            return;
        }
        postSortedRules();
    }

    @Override
    protected void internalRemoveRule(int id) {
        super.internalRemoveRule(id);
        if (null == ruleList) {
            return;
        }
        postSortedRules();
    }

    @Override
    protected void internalAddScene(Scene scene) {
        super.internalAddScene(scene);
        if (null == sceneList) {
            return;
        }
        postSortedScenes();
    }

    @Override
    protected void internalRemoveScene(int id) {
        // Looked up before the removal so the removed instance can still be told afterwards. Every
        // scene here must be a SceneEx or the cast fails.
        SceneEx scene = (SceneEx) getScene(id);
        super.internalRemoveScene(id);
        if (null != scene) {
            scene.onSceneRemoved();
        }
        if (null == sceneList) {
            return;
        }

        postSortedScenes();
    }

    @Override
    protected void internalSetName(String newName) {
        super.internalSetName(newName);
        Log.d(TAG, "internalSetName: newName: " + newName + ", ID: " + getId());
        FactoryUtility.postValue(networkNameObservable, newName);
    }

    @Override
    protected void internalSetState(State state) {
        super.internalSetState(state);
        Log.d(TAG, "internalSetState: state: " + state);
        FactoryUtility.postValue(stateObservable, state);
    }

    @Override
    protected void internalRemoveNetwork() {
        super.internalRemoveNetwork();
        Log.d(TAG, "internalRemoveNetwork: networkName: " + getName() + ", isRemoved: " + isRemoved);
        // Set after super runs, so the log line above still shows the previous flag. Nothing shown
        // here ever resets it to false.
        isRemoved = true;
        FactoryUtility.postValue(removeNetworkObservable, isRemoved);
    }

    protected void onZoneUpdated(@NonNull ZoneEx zone) {
        // Only the default zone is re-posted here, because its presence in the list depends on
        // whether it has resources.
        if (0 != zone.getId()) {
            return;
        }
        // zone with id == 0, should be removed automatically, if the listing is empty.
        postSortedZones();
    }

    protected void onSceneNameUpdated(Scene scene) {
        Log.d(TAG, "onSceneNameUpdated: scene: " + scene);
        postSortedScenes();
    }

    protected void onRuleNameUpdated(Rule rule) {
        Log.d(TAG, "onRuleNameUpdated: rule: " + rule);
        postSortedRules();
    }

    protected void onZoneNameUpdated(Zone zone) {
        Log.d(TAG, "onZoneNameUpdated: zone: " + zone);
        postSortedZones();
    }

    protected void onDeviceNameUpdated(Device device) {
        Log.d(TAG, "onDeviceNameUpdated: device: " + device);
        postSortedDevices();
    }

    @Override
    protected void internalSetConnectivityState(ConnectivityStateManager.State connectivityState) {
        // Captured before super runs so a real change can be told apart from a repeated state.
        ConnectivityStateManager.State currentState = getConnectivityManagerState();
        super.internalSetConnectivityState(connectivityState);
        // A repeated state still reaches super but notifies no resources or observers.
        if (currentState == connectivityState) {
            return; // no state change is required.
        }
        for (Device d : this) {
            for (Resource r : d) {
                // Every resource of every device must be a ResourceEx.
                ResourceEx rex = (ResourceEx) r;
                rex.onStateChange();
            }
        }
        FactoryUtility.postValue(conStateObservable, connectivityState);
    }

    /**
     * Get a unique identifier for identifying a network.
     *
     * @return the identifier
     */
    public Identifier getIdentifier() {
        return null != identifier ? identifier : (identifier = Identifier.getIdentifier(this));
    }

    /**
     * Get all the available network devices, sorted based on {@link Utils#DEVICE_COMPARATOR}.
     *
     * @return the devices
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public List<D> getSortedDeviceList() {
        // Copied into a list so it can be sorted, then frozen. ImmutableList.copyOf rejects null
        // elements.
        List<Device> devices = new ArrayList<>();
        for (Device d : getDeviceMap().values()) {
            devices.add(d);
        }
        Collections.sort(devices, Utils.DEVICE_COMPARATOR);
        // Storing the list here is what turns on later add, remove and rename notifications.
        return this.deviceList = (ImmutableList<D>) ImmutableList.copyOf(devices);
    }

    /**
     * Get all available network zones, sorted based on {@link Utils#ZONE_COMPARATOR}.
     * The default zone(id==0) is filtered out, if it has no resources.
     *
     * @return the zones
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public List<Z> getSortedZoneList() {
        // Zone 0 is required to exist. If it is null, the resource check below throws.
        Z defaultZone = (Z) getZone(0);
        List<Zone> zones = new ArrayList<>();
        for (Zone z : getZoneMap().values()) {
            zones.add(z);
        }
        // Example: if the default zone has 0 resources, a map of zones {0, 3, 7} yields a sorted
        // list of 3 and 7 only.
        if (defaultZone.getResources().isEmpty()) {
            // if we have detected no resources,  for the default zone(id == 0), remove it.
            zones.remove(defaultZone);
        }
        Collections.sort(zones, Utils.ZONE_COMPARATOR);
        return this.zoneList = (ImmutableList<Z>) ImmutableList.copyOf(zones);
    }

    /**
     * Get all the rules associated with a network, sorted based on {@link Utils#RULE_COMPARATOR}.
     * It can return an empty list, in case there are no rules, instead of returning null.
     *
     * @return the sorted rules.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public List<R> getSortedRuleList() {
        List<Rule> rules = new ArrayList<>();
        for (Rule r : getRuleMap().values()) {
            rules.add(r);
        }
        Collections.sort(rules, Utils.RULE_COMPARATOR);
        return this.ruleList = (ImmutableList<R>) ImmutableList.copyOf(rules);
    }

    /**
     * Get all the scenes associated with a network, sorted based on {@link Utils#SCENE_COMPARATOR}.
     * It can return an empty list, in case there are no scenes, instead of returning null.
     *
     * @return the scenes
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public List<S> getSortedSceneList() {
        List<Scene> scenes = new ArrayList<>();
        for (Scene scene : getSceneMap().values()) {
            scenes.add(scene);
        }
        Collections.sort(scenes, Utils.SCENE_COMPARATOR);
        return this.sceneList = (ImmutableList<S>) ImmutableList.copyOf(scenes);
    }

    /**
     * Does nothing until getSortedZoneList has been called once. After that, every call rebuilds,
     * re-sorts and posts a new list.
     */
    protected void postSortedZones() {
        if (null == zoneList) {
            return;
        }
        FactoryUtility.postValue(zoneListObservable, getSortedZoneList());
    }

    protected void postSortedScenes() {
        if (null == sceneList) {
            return;
        }
        FactoryUtility.postValue(sceneListObservable, getSortedSceneList());
    }

    protected void postSortedRules() {
        if (null == ruleList) {
            return;
        }
        FactoryUtility.postValue(ruleListObservable, getSortedRuleList());
    }

    protected void postSortedDevices() {
        if (null == deviceList) {
            return;
        }
        FactoryUtility.postValue(deviceListObservable, getSortedDeviceList());
    }

    /**
     * Get the source observable, for observing sorted device list.
     *
     * @return the device list.
     */
    public LiveData<List<D>> getDeviceListObservable() {
        // Creating the observable calls the sorter, which also sets the cached list, so later
        // changes are posted.
        return null != deviceListObservable ? deviceListObservable : (deviceListObservable = FactoryUtility.createLiveData(getSortedDeviceList()));
    }

    /**
     * Get the source observable, for observing sorted zone list.
     *
     * @return the zone list
     */
    public LiveData<List<Z>> getZoneListObservable() {
        return null != zoneListObservable ? zoneListObservable : (zoneListObservable = FactoryUtility.createLiveData(getSortedZoneList()));
    }

    /**
     * Get the source observable, for observing sorted rule list.
     *
     * @return the rule list.
     */
    public LiveData<List<R>> getRuleListObservable() {
        return null != ruleListObservable ? ruleListObservable : (ruleListObservable = FactoryUtility.createLiveData(getSortedRuleList()));
    }

    /**
     * Get the source observable, for observing sorted scene list.
     *
     * @return the scene list.
     */
    public LiveData<List<S>> getSceneListObservable() {
        return null != sceneListObservable ? sceneListObservable : (sceneListObservable = FactoryUtility.createLiveData(getSortedSceneList()));
    }

    /**
     * Get the source network observable, for observing the name.
     *
     * @return the source
     */
    public LiveData<String> getNetworkNameObservable() {
        return null != networkNameObservable ? networkNameObservable : (networkNameObservable = FactoryUtility.createLiveData(getName()));
    }

    /**
     * Get the source network observable, for observing the state.
     *
     * @return the source
     */
    public LiveData<State> getStateObservable() {
        return null != stateObservable ? stateObservable : (stateObservable = FactoryUtility.createLiveData(getState()));
    }

    /**
     * Get the source network observable, if the network is removed.
     *
     * @return the source
     */
    public LiveData<Boolean> getRemoveNetworkObservable() {
        // Seeded with the current flag, so an observer attaching after removal still gets true.
        return null != removeNetworkObservable ? removeNetworkObservable : (removeNetworkObservable = FactoryUtility.createLiveData(isRemoved));
    }

    /**
     * Get a source live data, that will notify of connectivity state changes.
     * @return the source
     */
    public LiveData<ConnectivityStateManager.State> getConnectivityManageStateObservable() {
        return null != conStateObservable ? conStateObservable : (conStateObservable = FactoryUtility.createLiveData(getConnectivityManagerState()));
    }

    /**
     * Drops each observable that FactoryUtility.nullIfEmpty reports as empty. The cached lists
     * stay set, so posting continues as soon as a getter recreates an observable.
     */
    private void trimMemory() {
        deviceListObservable = FactoryUtility.nullIfEmpty(deviceListObservable);
        zoneListObservable = FactoryUtility.nullIfEmpty(zoneListObservable);
        ruleListObservable = FactoryUtility.nullIfEmpty(ruleListObservable);
        sceneListObservable = FactoryUtility.nullIfEmpty(sceneListObservable);
        networkNameObservable = FactoryUtility.nullIfEmpty(networkNameObservable);
        removeNetworkObservable = FactoryUtility.nullIfEmpty(removeNetworkObservable);
        stateObservable = FactoryUtility.nullIfEmpty(stateObservable);
        conStateObservable = FactoryUtility.nullIfEmpty(conStateObservable);
    }

    @NonNull
    @Override
    public String toString() {
        return "NetworkEx{" +
                "isRemoved=" + isRemoved +
                ", super=" + super.toString() +
                '}';
    }
}
