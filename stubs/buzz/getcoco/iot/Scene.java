/*
 * Stand-in for the core SDK's Scene: the core SDK is its maker's and no registry serves it.
 * It keeps the scene's id, name and network.
 */
package buzz.getcoco.iot;

public class Scene {
    private final int id;
    private final Network parent;
    private String name;

    protected Scene(int id, Network parent) {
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

    protected void internalSetName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Scene{id=" + id + ", name=" + name + '}';
    }
}
