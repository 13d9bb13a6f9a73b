/*
 * Extends the core Resource so that each property change also reaches Android LiveData observers.
 * Each internalSet, add and remove override first lets the base class update its state, then posts
 * the new value to the matching observable, which exists only once its getter has been called. The
 * connection state is derived from readiness and from the owning network's connectivity state, and
 * each recomputation also makes every attribute resync. Capability changes are also forwarded to
 * the parent ZoneEx through onResourceUpdated. trimMemory drops the cached identifier and any
 * observable without observers, so they are rebuilt on the next request.
 */
package buzz.getcoco.iot.android;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import buzz.getcoco.iot.Attribute;
import buzz.getcoco.iot.Capability;
import buzz.getcoco.iot.ConnectivityStateManager;
import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.PowerSource;
import buzz.getcoco.iot.ReceiverType;
import buzz.getcoco.iot.Resource;
import buzz.getcoco.iot.Zone;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Resource} base class.
 */

public class ResourceEx extends Resource {

    private static final String TAG = "ResourceEx";

    /**
     * Transient, so Java serialization skips them; each stays null until its getter creates it,
     * and posting to a null field does nothing.
     */
    private transient MutableLiveData<String> nameObservable, zoneNameObservable, metadataObservable,
            manufacturerObservable, modelObservable, firmWareObservable;
    private transient MutableLiveData<PowerSource> powerSourceObservable;
    private transient MutableLiveData<ReceiverType> receiverTypeObservable;
    private transient MutableLiveData<Zone> parentZoneObservable;
    private transient MutableLiveData<Boolean> resourceRemovalObservable, resourceReadyObservable;
    private transient MutableLiveData<State> stateChangeObservable;
    private transient MutableLiveData<List<Capability>> capabilitiesObservable;

    /**
     * Null until getCapabilities first runs; postCapabilities relies on that null to skip
     * rebuilding.
     */
    private transient ImmutableList<Capability> capabilities;
    private transient Identifier identifier;
    /**
     * Stays OFFLINE until onStateChange recomputes it.
     */
    private transient State currentState = State.OFFLINE;

    protected ResourceEx(String resourceIeee, Device parent, Zone parentZone) {
        super(resourceIeee, parent, parentZone);
    }

    @Override
    protected void internalMarkAsReady() {
        // The base class marks the resource ready first, so isReady() inside onStateChange already
        // returns true.
        super.internalMarkAsReady();
        onStateChange();
    }

    /**
     * A resource that is not ready is OFFLINE whatever the network reports; a ready one maps
     * ONLINE to ONLINE, LOCAL to LOCAL and any other network state to OFFLINE, so a ready resource
     * on a LOCAL network becomes LOCAL.
     */
    protected void onStateChange() {
        if (!isReady()) {
            currentState = State.OFFLINE;
        } else {
            // When ready, the resource needs both a parent device and that device's network, or
            // this dereference fails.
            final Network network = this.getParent().getParent();
            final ConnectivityStateManager.State networkState = network.getConnectivityManagerState();
            switch (networkState) {
                case ONLINE:
                    currentState = State.ONLINE;
                    break;
                case LOCAL:
                    currentState = State.LOCAL;
                    break;
                default:
                    currentState = State.OFFLINE;
                    break;
            }

            Log.d(TAG, "setting: " + currentState + ", for networkState: " + networkState);
        }
        // Posts even when the state has not changed.
        postCurrentState();

        for (Capability c : this) {
            for (Attribute a : c) {
                // Each attribute must be an AttributeEx for this cast to succeed.
                final AttributeEx aEx = (AttributeEx) a;
                aEx.syncCurrentValue();
            }
        }
    }

    protected void postCurrentState() {
        Log.d(TAG, "postCurrentState: ready: " + isReady() + ", currentState: " + currentState + ", resource: " + getName());
        // Both the ready flag and the derived state are posted, so observers of either stream see
        // the update.
        FactoryUtility.postValue(resourceReadyObservable, isReady());
        FactoryUtility.postValue(stateChangeObservable, currentState);
    }

    public ResourceEx.State getState() {
        return currentState;
    }

    @Override
    protected void internalSetName(String name) {
        super.internalSetName(name);
        FactoryUtility.postValue(nameObservable, name);
    }

    @Override
    protected void internalSetMetadata(String metadata) {
        super.internalSetMetadata(metadata);
        FactoryUtility.postValue(this.metadataObservable, metadata);
    }

    @Override
    protected void internalSetManufacturer(String manufacturer) {
        super.internalSetManufacturer(manufacturer);
        FactoryUtility.postValue(this.manufacturerObservable, manufacturer);
    }

    @Override
    protected void internalSetModel(String model) {
        super.internalSetModel(model);
        FactoryUtility.postValue(this.modelObservable, model);
    }

    @Override
    protected void internalSetFirmware(String firmware) {
        super.internalSetFirmware(firmware);
        FactoryUtility.postValue(this.firmWareObservable, firmware);
    }

    @Override
    protected void internalSetPowerSource(PowerSource powerSource) {
        super.internalSetPowerSource(powerSource);
        FactoryUtility.postValue(this.powerSourceObservable, powerSource);
    }

    @Override
    protected void internalAddCapability(Capability capability) {
        super.internalAddCapability(capability);
        // The zone is read after the base update; a resource with no zone skips the zone
        // notification.
        final ZoneEx parentZone = (ZoneEx) this.getParentZone();
        postCapabilities();

        if (null != parentZone) parentZone.onResourceUpdated(this);
    }

    @Override
    protected void internalRemoveCapability(Capability.CapabilityId id) {
        super.internalRemoveCapability(id);
        final ZoneEx parentZone = (ZoneEx) this.getParentZone();
        postCapabilities();

        if (null != parentZone) parentZone.onResourceUpdated(this);
    }

    /**
     * Only notifies the parent zone; the capability list itself is not reposted, because the
     * capability set has not changed.
     */
    protected void onCapabilitiesChanged(CapabilityWrapperEx cap) {
        final ZoneEx parentZone = (ZoneEx) this.getParentZone();
        if (null != parentZone) parentZone.onResourceUpdated(this);
    }

    @Override
    protected void internalSetReceiverType(ReceiverType receiverType) {
        super.internalSetReceiverType(receiverType);
        FactoryUtility.postValue(this.receiverTypeObservable, receiverType);
    }

    @Override
    protected void internalSetParentZone(Zone parentZone) {
        super.internalSetParentZone(parentZone);
        FactoryUtility.postValue(parentZoneObservable, parentZone);
        // Reads the name of the zone just set, so the new parent zone must not be null here.
        FactoryUtility.postValue(zoneNameObservable, this.getParentZone().getName());
    }

    /**
     * Posts the supplied name without touching the parent zone reference.
     */
    protected void onZoneNameChanged(String zoneName) {
        FactoryUtility.postValue(zoneNameObservable, zoneName);
    }

    @Override
    protected void internalRemoveResource() {
        super.internalRemoveResource();
        // Removal is signalled by posting true; the observable is created holding false.
        FactoryUtility.postValue(resourceRemovalObservable, true);
    }

    private void postCapabilities() {
        if (null == this.capabilities) {
            return;
        }
        FactoryUtility.postValue(this.capabilitiesObservable, getCapabilities());
    }

    public List<Capability> getCapabilities() {
        // Rebuilds the snapshot on every call and caches it, which also makes postCapabilities
        // start posting on later changes.
        return this.capabilities = ImmutableList.copyOf(this.getCapabilityMap().values());
    }

    public LiveData<String> getNameObservable() {
        if (null != nameObservable) {
            return nameObservable;
        }
        return nameObservable = FactoryUtility.createLiveData(this.getName());
    }

    public LiveData<String> getMetadataObservable() {
        if (null != metadataObservable) {
            return metadataObservable;
        }
        return metadataObservable = FactoryUtility.createLiveData(this.getMetadata());
    }

    public LiveData<String> getManufacturerObservable() {
        if (null != manufacturerObservable) {
            return manufacturerObservable;
        }
        return manufacturerObservable = FactoryUtility.createLiveData(this.getManufacturer());
    }

    public LiveData<String> getModelObservable() {
        if (null != modelObservable) {
            return modelObservable;
        }
        return modelObservable = FactoryUtility.createLiveData(this.getModel());
    }

    public LiveData<String> getFirmWareObservable() {
        if (null != firmWareObservable) {
            return firmWareObservable;
        }
        return firmWareObservable = FactoryUtility.createLiveData(this.getFirmware());
    }

    public LiveData<PowerSource> getPowerSourceObservable() {
        if (null != powerSourceObservable) {
            return powerSourceObservable;
        }
        return powerSourceObservable = FactoryUtility.createLiveData(this.getPowerSource());
    }

    public LiveData<List<Capability>> getCapabilitiesObservable() {
        if (null != capabilitiesObservable) {
            return capabilitiesObservable;
        }
        // Seeding through getCapabilities also fills the capabilities field, which arms
        // postCapabilities.
        return capabilitiesObservable = FactoryUtility.createLiveData(this.getCapabilities());
    }

    public LiveData<ReceiverType> getReceiverTypeObservable() {
        if (null != receiverTypeObservable) {
            return this.receiverTypeObservable;
        }
        return receiverTypeObservable = FactoryUtility.createLiveData(this.getReceiverType());
    }

    public LiveData<Zone> getParentZoneObservable() {
        if (null != parentZoneObservable) {
            return this.parentZoneObservable;
        }
        return parentZoneObservable = FactoryUtility.createLiveData(this.getParentZone());
    }

    public LiveData<String> getZoneNameObservable() {
        if (null != this.zoneNameObservable) {
            return this.zoneNameObservable;
        }
        // Needs a parent zone at the moment of creation, because its name is read directly.
        return this.zoneNameObservable = FactoryUtility.createLiveData(this.getParentZone().getName());
    }

    public LiveData<Boolean> getResourceRemovalObservable() {
        if (null != resourceRemovalObservable) {
            return resourceRemovalObservable;
        }
        return resourceRemovalObservable = FactoryUtility.createLiveData(false);
    }

    public LiveData<State> getStateObservable() {
        if (null != stateChangeObservable) {
            return stateChangeObservable;
        }
        return stateChangeObservable = FactoryUtility.createLiveData(this.getState());
    }

    public MutableLiveData<Boolean> getResourceReadyObservable() {
        if (null != resourceReadyObservable) {
            return resourceReadyObservable;
        }
        // Seeded with the current readiness; postCurrentState updates it afterwards.
        return resourceReadyObservable = FactoryUtility.createLiveData(this.isReady());
    }

    public Identifier getIdentifier() {
        if (null != this.identifier) {
            return this.identifier;
        }

        // Computed once and cached; trimMemory clears the cache so it is rebuilt next time.
        return this.identifier = Identifier.getIdentifier(this);
    }

    @Nullable
    public Network getParentNetwork() {
        final Device d = this.getParent();

        // Returns null when the resource has no parent device.
        return null == d ? null : d.getParent();
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the cached identifier field, which stays null until getIdentifier has been called.
        return "ResourceEx{" +
                "identifier=" + identifier +
                ", currentState=" + currentState +
                ", super=" + super.toString() +
                '}';
    }

    /**
     * Keeps any observable that still has observers and clears the rest, so the next getter call
     * recreates it seeded with the current value. The capabilities snapshot is not cleared, so
     * later capability changes still rebuild it, but posting to a cleared observable does nothing.
     */
    private void trimMemory() {
        this.identifier = null;
        this.nameObservable = FactoryUtility.nullIfEmpty(this.nameObservable);
        this.zoneNameObservable = FactoryUtility.nullIfEmpty(this.zoneNameObservable);
        this.metadataObservable = FactoryUtility.nullIfEmpty(this.metadataObservable);
        this.manufacturerObservable = FactoryUtility.nullIfEmpty(this.manufacturerObservable);
        this.modelObservable = FactoryUtility.nullIfEmpty(this.modelObservable);
        this.firmWareObservable = FactoryUtility.nullIfEmpty(this.firmWareObservable);
        this.powerSourceObservable = FactoryUtility.nullIfEmpty(this.powerSourceObservable);
        this.receiverTypeObservable = FactoryUtility.nullIfEmpty(this.receiverTypeObservable);
        this.parentZoneObservable = FactoryUtility.nullIfEmpty(this.parentZoneObservable);
        this.resourceRemovalObservable = FactoryUtility.nullIfEmpty(this.resourceRemovalObservable);
        this.stateChangeObservable = FactoryUtility.nullIfEmpty(this.stateChangeObservable);
        this.resourceReadyObservable = FactoryUtility.nullIfEmpty(this.resourceReadyObservable);
        this.capabilitiesObservable = FactoryUtility.nullIfEmpty(this.capabilitiesObservable);
    }

    /**
     * Derived connection state; see onStateChange for how each value is chosen.
     */
    public enum State {ONLINE, LOCAL, OFFLINE}
}
