/*
 * Stand-in for the core SDK's Zone: the core SDK is its maker's and no registry serves it.
 * A zone's resources are those of its network whose parent zone it is.
 */
package buzz.getcoco.iot;

import java.util.ArrayList;
import java.util.List;

public class Zone extends NetworkChild {
    protected Zone(int id, Network parent) {
        super(id, parent);
    }

    public List<Resource> getResources() {
        List<Resource> resources = new ArrayList<>();
        for (Device device : getParent()) {
            for (Resource resource : device) {
                if (this == resource.getParentZone()) {
                    resources.add(resource);
                }
            }
        }
        return resources;
    }
}
