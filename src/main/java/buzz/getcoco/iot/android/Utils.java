/*
 * Comparators that sort devices, zones, rules and scenes by name, with unset names first and ties
 * broken by id, so the order is fixed even when names repeat or are missing.
 */
package buzz.getcoco.iot.android;

import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Rule;
import buzz.getcoco.iot.Scene;
import buzz.getcoco.iot.Zone;

import java.util.Comparator;

/**
 * Sort orders for the network's lists: by name, then by id. A name not set yet sorts first.
 */
public class Utils {
    /**
     * Natural String order is case-sensitive, so "attic" sorts after "Zone". Two unnamed devices
     * with ids 4 and 2 sort as 2, then 4, both ahead of "Attic".
     */
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(Comparator.naturalOrder());

    public static final Comparator<Device> DEVICE_COMPARATOR =
            Comparator.comparing(Device::getName, NAME_ORDER).thenComparingLong(Device::getId);
    public static final Comparator<Zone> ZONE_COMPARATOR =
            Comparator.comparing(Zone::getName, NAME_ORDER).thenComparingInt(Zone::getId);
    public static final Comparator<Rule> RULE_COMPARATOR =
            Comparator.comparing(Rule::getName, NAME_ORDER).thenComparingInt(Rule::getId);
    public static final Comparator<Scene> SCENE_COMPARATOR =
            Comparator.comparing(Scene::getName, NAME_ORDER).thenComparingInt(Scene::getId);
}
