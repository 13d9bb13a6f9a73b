/*
 * Stand-in for the core SDK's Device: the core SDK is its maker's and no registry serves it.
 * It keeps the device's name, its network and its resources by eui.
 */
package buzz.getcoco.iot;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Device implements Iterable<Resource> {
    private final long id;
    private final Network parent;
    final Map<String, Resource> resources = new LinkedHashMap<>();
    private String name;

    protected Device(long id, Network parent) {
        this.id = id;
        this.parent = parent;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Network getParent() {
        return parent;
    }

    @Override
    public Iterator<Resource> iterator() {
        return resources.values().iterator();
    }

    protected void internalSetName(String name) {
        this.name = name;
    }

    protected void internalAddResource(Resource resource) {
        resources.put(resource.getEui(), resource);
    }

    @Override
    public String toString() {
        return "Device{id=" + id + ", name=" + name + '}';
    }
}
