/*
 * Wraps a core Capability and exposes its name, parent resource and attribute list as LiveData,
 * each created on first request. The internal setter hooks post new values only to observables
 * that already exist, so work is skipped until something asks for a stream. Adding or removing an
 * attribute rebuilds the attribute snapshot and then tells the parent ResourceEx, which forwards
 * the change to its zone. markAsReady walks every attribute and has each AttributeEx resync its
 * current value.
 */
package buzz.getcoco.iot.android;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import buzz.getcoco.iot.Attribute;
import buzz.getcoco.iot.Capability;
import buzz.getcoco.iot.CapabilityWrapper;
import buzz.getcoco.iot.Resource;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class CapabilityWrapperEx implements CapabilityWrapper {
    private final Capability realCapability;
    private MutableLiveData<String> nameObservable;
    private MutableLiveData<Resource> parentResourceObservable;
    private MutableLiveData<List<Attribute>> attributeObservable;
    /**
     * Also serves as a flag: it stays null until getAttributes first runs, so postAttributes does
     * nothing before the attribute observable has been requested.
     */
    private ImmutableList<Attribute> attributeList;

    protected CapabilityWrapperEx(Capability realCapability) {
        this.realCapability = realCapability;
    }

    public void internalSetName(String name) {
        FactoryUtility.postValue(nameObservable, name);
    }

    public void internalSetParent(Resource parent) {
        FactoryUtility.postValue(parentResourceObservable, parent);
    }

    /**
     * The passed attribute is not read; the list is rebuilt from the real capability's attribute
     * map, so that map must already hold the change.
     */
    public void internalAddAttribute(Attribute attribute) {
        postAttributes();
        postCapabilityChanged();
    }

    public void internalRemoveAttribute(int attributeId) {
        postAttributes();
        postCapabilityChanged();
    }

    private void postAttributes() {
        if (null == attributeList) {
            return;
        }
        FactoryUtility.postValue(attributeObservable, getAttributes());
    }

    private List<Attribute> getAttributes() {
        // Copies the map values as they are now and stores the copy as a side effect, which arms
        // postAttributes for later changes.
        return this.attributeList = ImmutableList.copyOf(getRealCapability().getAttributeMap().values());
    }

    private void postCapabilityChanged() {
        // The parent must be a ResourceEx for this cast to succeed; with no parent the
        // notification is skipped.
        final ResourceEx resource = (ResourceEx) getRealCapability().getParent();
        if (null == resource) {
            return;
        }
        resource.onCapabilitiesChanged(this);
    }

    @Override
    public void clearAndSetStandardCommandSet(int[] commandsSupported) {

    }

    @Override
    public void markAsReady() {
        for (Attribute a : getRealCapability()) {
            // Each attribute must be an AttributeEx, as CreatorEx.createAttribute produces, or
            // this cast throws.
            final AttributeEx aEx = (AttributeEx) a;
            aEx.syncCurrentValue();
        }
    }

    @Override
    public Capability getRealCapability() {
        return realCapability;
    }

    public LiveData<String> getNameObservable() {
        if (null != nameObservable) {
            return nameObservable;
        }
        // Seeded with the capability's current name; later internalSetName calls post onto this
        // same instance.
        return nameObservable = FactoryUtility.createLiveData(getRealCapability().getName());
    }

    public LiveData<Resource> getParentResourceObservable() {
        if (null != parentResourceObservable) {
            return parentResourceObservable;
        }
        return parentResourceObservable = FactoryUtility.createLiveData(getRealCapability().getParent());
    }

    public LiveData<List<Attribute>> getAttributeObservable() {
        if (null != attributeObservable) {
            return attributeObservable;
        }
        return attributeObservable = FactoryUtility.createLiveData(getAttributes());
    }
}
