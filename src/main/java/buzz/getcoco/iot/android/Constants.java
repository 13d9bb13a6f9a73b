/*
 * Defines shared string keys for network, device, resource, capability, attribute, zone, scene and
 * rule identifiers; the values differ in style, for example RESOURCE_ID is "resourceEui".
 */
package buzz.getcoco.iot.android;

public class Constants {
    public static final String NETWORK_ID = "networkId";
    public static final String DEVICE_ID = "device_id";
    public static final String RESOURCE_ID = "resourceEui";
    public static final String CAPABILITY_ID = "capabilityId";
    public static final String ATTRIBUTE_ID = "attributeId";
    public static final String ZONE_ID = "zoneId";
    public static final String SCENE_ID = "sceneId";
    public static final String RULE_ID = "ruleId";

}
