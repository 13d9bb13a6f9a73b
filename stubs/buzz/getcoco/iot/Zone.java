/*
 * Stand-in for the core SDK's Zone: the core SDK is its maker's and no registry serves it.
 * A zone's resources are those of its network whose parent zone it is.
 */
package buzz.getcoco.iot;

import java.util.ArrayList;
import java.util.List;

public class Zone {
    private final int id;
    private final Network parent;
    private String name;

    protected Zone(int id, Network parent) {
        this.id = id;
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Network getParent() {
        return parent;
    }

    public List<Resource> getResources() {
        List<Resource> resources = new ArrayList<>();
        for (Device device : parent) {
            for (Resource resource : device) {
                if (this == resource.getParentZone()) {
                    resources.add(resource);
                }
            }
        }
        return resources;
    }

    protected void internalSetName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Zone{id=" + id + ", name=" + name + '}';
    }
}
