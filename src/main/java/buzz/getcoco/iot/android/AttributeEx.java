/*
 * Extends the library attribute so that changes to its name, minimum, maximum, current and default
 * values are pushed into Android LiveData holders, and parses the JSON value of an appliance-list
 * attribute into typed records. Each internalSet override stores the value through the base class
 * first and then posts it through FactoryUtility.postValue, so observers always see state already
 * held by the attribute. The name, current and default holders are created lazily by their
 * getters, seeded with the value at that moment. Appliance records are cached in applianceInfo and
 * rebuilt whenever the current value of an attached APPLIANCE_LIST attribute changes. The nested
 * static classes mirror the JSON shape that Gson maps them from.
 */
package buzz.getcoco.iot.android;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import buzz.getcoco.iot.Attribute;
import buzz.getcoco.iot.Capability;
import buzz.getcoco.iot.CapabilityHvacControl;
import buzz.getcoco.iot.CapabilityRemoteControl;
import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Resource;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Live data observable support, for the main library {@link Attribute} class.
 *
 */
public class AttributeEx extends Attribute {
    private static final String TAG = "AttributeEx";
    /**
     * Holders start null and the setters pass them to FactoryUtility.postValue whether or not any
     * of them has been created yet.
     */
    private transient MutableLiveData<String> nameObservable;
    private transient MutableLiveData<Object> minValueObservable;
    private transient MutableLiveData<Object> maxValueObservable;
    private transient MutableLiveData<Object> currentValueObservable;
    private transient MutableLiveData<Object> defaultValueObservable;

    /**
     * Built once by getIdentifier from this instance and then reused.
     */
    private transient Identifier identifier;

    /**
     * Create a new instance with the params specified.
     *
     * @param id       attribute id.
     * @param capability parent instance.
     */
    protected AttributeEx(int id, Capability capability) {
        super(id, capability);
    }

    /**
     * Walks attribute to capability to resource to device to network, returning null at the first
     * missing link.
     */
    protected Network getParentNetwork() {
        Resource resource = getParentResource();
        Device device = null == resource ? null : resource.getParent();
        return null == device ? null : device.getParent();
    }

    /**
     * Republishes the stored current value, for use when the value may have been set before the
     * holder or the parent existed.
     */
    protected void syncCurrentValue() {
        FactoryUtility.postValue(currentValueObservable, getCurrentValue());
    }

    @Nullable
    public ResourceEx getParentResource() {
        Capability c = getParent();
        // The cast assumes the capability's parent is a ResourceEx; any other Resource type throws
        // ClassCastException here.
        return null == c ? null : (ResourceEx) c.getParent();
    }

    @Override
    protected void internalSetName(String s) {
        super.internalSetName(s);
        FactoryUtility.postValue(nameObservable, s);
    }

    @Override
    protected void internalSetMinValue(Object minVal) {
        Log.d(TAG, "internalSetMinValue: minVal: " + minVal);
        super.internalSetMinValue(minVal);
        FactoryUtility.postValue(minValueObservable, minVal);
    }

    @Override
    protected void internalSetMaxValue(Object maxVal) {
        Log.d(TAG, "internalSetMaxValue: maxVal: " + maxVal);
        super.internalSetMaxValue(maxVal);
        FactoryUtility.postValue(maxValueObservable, maxVal);
    }

    @Override
    protected void internalSetCurrentValue(Object currentVal) {
        // The base setter must run first, because both the appliance parse and the posted value
        // read the stored value back through getCurrentValue and getAsString.
        super.internalSetCurrentValue(currentVal);
        Log.d(TAG, "internalSetCurrentValue: " + getCurrentValue());
        // The appliance cache is refreshed only while attached to a capability and only for the
        // APPLIANCE_LIST attribute id; other attributes just post their value.
        if (null != getParent()) {
            if (CapabilityRemoteControl.AttributeId.APPLIANCE_LIST == getId()) {
                Log.d(TAG, "internalSetCurrentValue: updating the appliance info");
                reCalApplianceInfo();
                Log.d(TAG, "internalSetCurrentValue: updated appliance info: " + Arrays.toString(applianceInfo));
            }
        }
        // Posts the stored value rather than the argument, so observers get exactly what the base
        // class kept.
        FactoryUtility.postValue(currentValueObservable, getCurrentValue());
    }

    @Override
    protected void internalSetDefaultValue(Object defVal) {
        Log.d(TAG, "internalSetDefaultValue: defVal: " + defVal);
        super.internalSetDefaultValue(defVal);
        FactoryUtility.postValue(defaultValueObservable, defVal);
    }

    @Override
    protected void internalSetParent(Capability parent) {
        super.internalSetParent(parent);
        // this is called, when the instance is added to it's parent, we can, perhaps sync up the value now
        syncCurrentValue();
    }

    public LiveData<String> getNameObservable() {
        // Created on first request with the current name; later renames reach it through
        // internalSetName.
        return nameObservable == null ? (nameObservable = FactoryUtility.createLiveData(getName())) : nameObservable;
    }

    public LiveData<Object> getCurrentValueObservable() {
        // Seeded with the value at creation time; subsequent changes arrive through
        // internalSetCurrentValue and syncCurrentValue.
        return null != currentValueObservable ? currentValueObservable : (currentValueObservable = FactoryUtility.createLiveData(getCurrentValue()));
    }

    public LiveData<Object> getDefaultValueObservable() {
        return null != defaultValueObservable ? defaultValueObservable : (defaultValueObservable = FactoryUtility.createLiveData(getDefaultValue()));
    }

    /**
     * Helper method to get AttributeId enum value from cap id + attr id values.
     *
     * @param attributeId  the id representing the attribute captured by the enum value.
     * @param capabilityId id of the capability to which this attribute belongs.
     * @return corresponding {@link Capability.AttributeId}.
     */
    public static Capability.AttributeId getAttributeId(int attributeId, int capabilityId) {
        // Resolves the capability enum first and then asks it for the attribute enum matching the
        // numeric attribute id.
        return Capability.CapabilityId.getEnum(capabilityId).getAttributeId(attributeId);
    }

    /**
     * Get a unique identifier for this instance.
     *
     * @return the identifier.
     */
    public Identifier getIdentifier() {
        return null != identifier ? identifier : (identifier = Identifier.getIdentifier(this));
    }

    private transient ApplianceInfo[] applianceInfo;

    /**
     * Synchronized so a value change and a concurrent getAsApplianceInfo cannot interleave their
     * writes to the cache. For a value such as {"appliances":[{"applianceId":"a1","brandId":3}]}
     * the result is a one-element array; malformed JSON, a null string or a missing "appliances"
     * key all leave an empty array, so the field is never null after this runs.
     */
    private synchronized void reCalApplianceInfo() {
        ApplianceInfo[] mapped = null;
        try {
            ApplianceInfoContainer appInfoContainer = new Gson().fromJson(getAsString(), ApplianceInfoContainer.class);
            mapped = null == appInfoContainer ? null : appInfoContainer.applianceInfo;
        } catch (JsonSyntaxException jse) {
            Log.d(TAG, "reCalApplianceInfo: error", jse);
        }
        if (null != mapped) {
            applianceInfo = mapped;
        } else {
            applianceInfo = new ApplianceInfo[0];
        }
    }

    /**
     * Convert the current attribute json attribute value, only for {@link CapabilityRemoteControl.AttributeId#APPLIANCE_LIST} type attribute.
     *
     * @return the array
     */
    @NonNull
    public ApplianceInfo[] getAsApplianceInfo() {
        // Any attribute other than APPLIANCE_LIST is rejected with IllegalArgumentException.
        if (CapabilityRemoteControl.AttributeId.APPLIANCE_LIST != getId()) {
            throw new IllegalArgumentException("called getAsApplianceInfo on: " + this);
        } else {
            // Parses on first use when no value change has filled the cache yet; afterwards the
            // cached array is returned as is.
            if (null == applianceInfo) {
                reCalApplianceInfo();
            }
            return applianceInfo;
        }
    }

    /**
     * Each holder is replaced by whatever FactoryUtility.nullIfEmpty returns; a holder that
     * becomes null is rebuilt by its next getter call with the value current at that time.
     */
    private void trimMemory() {
        nameObservable = FactoryUtility.nullIfEmpty(nameObservable);
        minValueObservable = FactoryUtility.nullIfEmpty(minValueObservable);
        maxValueObservable = FactoryUtility.nullIfEmpty(maxValueObservable);
        currentValueObservable = FactoryUtility.nullIfEmpty(currentValueObservable);
        defaultValueObservable = FactoryUtility.nullIfEmpty(defaultValueObservable);
    }

    /**
     * Matches the top-level JSON object, whose "appliances" key carries the appliance array.
     */
    private static final class ApplianceInfoContainer {
        @SerializedName("appliances")
        public ApplianceInfo[] applianceInfo;
    }

    public static final class ApplianceInfo {

        @Override
        @NonNull
        public String toString() {
            return "ApplianceInfo{" +
                    "applianceId=" + applianceId +
                    ", applianceName='" + applianceName + '\'' +
                    ", brandId=" + brandId +
                    ", pairingCode=" + pairingCode +
                    ", capCommands=" + Arrays.toString(capCommands) +
                    ", attrs=" + Arrays.toString(attrs) +
                    '}';
        }

        /**
         * JSON keys are bound through SerializedName, so the Java field names may differ from the
         * wire names, as capCommands and attrs do.
         */
        @SerializedName("applianceId")
        public String applianceId;
        @SerializedName("applianceName")
        public String applianceName;
        @SerializedName("brandId")
        public int brandId;
        @SerializedName("pairingCode")
        public int pairingCode;

        @SerializedName("capCommandsArray")
        public CapabilityCommands[] capCommands;
        @SerializedName("capAttribValuesArray")
        public CapabilityAttributes[] attrs;

        /**
         * Get a value of an attribute of this appliance.
         *
         * @param attributeId id of the attribute whose value is needed.
         * @return the attribute value.
         */
        @Nullable
        public Object getAttributeValue(@NonNull Capability.AttributeId attributeId) {
            // Reduces the enum to its numeric capability and attribute ids and scans attrs
            // linearly, returning the first matching value. A missing attrs array, no match and a
            // stored null value all give null.
            int capId = attributeId.getCapabilityId().getInt();
            int attrId = attributeId.getInt();
            if (null == attrs) {
                return null;
            }
            for (CapabilityAttributes ca : attrs) {
                if (ca.capId == capId && ca.attrId == attrId) {
                    return ca.attrValue;
                }
            }
            return null;
        }

        /**
         * Caller can use this helper function to get the supported modes for of this appliance.
         * Can be empty, if not applicable
         *
         * @return applicable modes.
         */
        @NonNull
        public List<ModesAttributeValue> getAsSupportedModes() {
            Object oModesJson = getAttributeValue(CapabilityHvacControl.AttributeId.SUPPORTED_MODES_ARR);
            try {
                Gson gson = new Gson();
                // Gson deserialized attrValue as a generic Object, typically lists and maps, so it
                // is written back to JSON and parsed again as ModesAttributeValue[]. When no
                // SUPPORTED_MODES_ARR value exists, toJson yields "null", fromJson returns a null
                // array and Arrays.asList throws NullPointerException, which the catch turns into
                // an empty list.
                return Arrays.asList(gson.fromJson(gson.toJson(oModesJson), ModesAttributeValue[].class));
            } catch (Exception e) {
                Log.d(TAG, "getAsSupportedModes: err", e);
                return Collections.emptyList();
            }
        }
    }

    /**
     * Pairs one capability id with the numeric command ids listed for it in "commandIdArray".
     */
    public static final class CapabilityCommands {
        @SerializedName("capabilityId")
        public int capId;
        @SerializedName("commandIdArray")
        public int[] supportedCmdArr;

        /**
         * Get the enum value of the json value {@link #capId}
         *
         * @return the enum value
         */
        public Capability.CapabilityId getCapabilityId() {
            return Capability.CapabilityId.getEnum(capId);
        }

        @NonNull
        @Override
        public String toString() {
            return "CapabilityCommands{" +
                    "capId=" + capId +
                    ", supportedCmdArr=" + Arrays.toString(supportedCmdArr) +
                    '}';
        }
    }

    /**
     * Holds one capability and attribute id pair with its value and numeric data type, as stored
     * per appliance in "capAttribValuesArray".
     */
    public static final class CapabilityAttributes {
        @SerializedName("capabilityId")
        private int capId;
        @SerializedName("attributeId")
        private int attrId;
        @SerializedName("attributeValue")
        public Object attrValue;
        @SerializedName("attributeDataType")
        public int dataType;

        public CapabilityAttributes(int capId, int attrId, Object attrValue, int dataType) {
            this.capId = capId;
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.dataType = dataType;
        }

        /**
         * Gives Gson a no-argument constructor; the fields stay at their defaults until it fills
         * them.
         */
        public CapabilityAttributes() {
        }

        /**
         * Get the enum value corresponding the json data fields {@link #capId} + {@link #attrId}
         *
         * @return the enum value.
         */
        public Capability.AttributeId getAttributeId() {
            // Fails in the same way as getAttributeId in the outer class if the capability id has
            // no matching enum.
            return Capability.CapabilityId.getEnum(capId).getAttributeId(attrId);
        }

        public int getAttrId() {
            return attrId;
        }

        public int getCapId() {
            return capId;
        }

        @NonNull
        @Override
        public String toString() {
            return "CapabilityAttributes{" +
                    "capId=" + capId +
                    ", attrId=" + attrId +
                    ", attrValue=" + attrValue +
                    ", dataType=" + dataType +
                    '}';
        }
    }

    /**
     * Model supported modes, the value of {@link CapabilityHvacControl.AttributeId#SUPPORTED_MODES_ARR}
     */
    public static final class ModesAttributeValue {
        /**
         * The fields are final yet still filled by Gson during parsing, since Gson writes fields
         * by reflection.
         */
        @SerializedName("mode")
        private final int mode;
        @SerializedName("minTemperatureCelsius")
        private final int minTempCelsius;
        @SerializedName("maxTemperatureCelsius")
        private final int maxTempCelsius;
        @SerializedName("supportedFanSpeedsArr")
        private final int[] fanSpeeds;

        public ModesAttributeValue(int mode, int minTempCelsius, int maxTempCelsius, int[] fanSpeeds) {
            this.mode = mode;
            this.minTempCelsius = minTempCelsius;
            this.maxTempCelsius = maxTempCelsius;
            this.fanSpeeds = fanSpeeds;
        }

        public int getMode() {
            return mode;
        }

        public int getMinTempCelsius() {
            return minTempCelsius;
        }

        public int getMaxTempCelsius() {
            return maxTempCelsius;
        }

        @NonNull
        public int[] getFanSpeeds() {
            // Returns an empty array instead of null when the JSON omitted
            // "supportedFanSpeedsArr".
            return null == fanSpeeds ? new int[0] : fanSpeeds;
        }

        @NonNull
        @Override
        public String toString() {
            return "ModesAttributeValue{" +
                    "mode=" + mode +
                    ", minTempCelsius=" + minTempCelsius +
                    ", maxTempCelsius=" + maxTempCelsius +
                    ", fanSpeeds=" + Arrays.toString(fanSpeeds) +
                    '}';
        }
    }
}
