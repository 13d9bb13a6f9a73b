/*
 * Stand-in for the core SDK: the core SDK is its maker's and no registry serves it. What a zone, a
 * scene and a rule have alike here: an id, a name and their network.
 */
package buzz.getcoco.iot;

abstract class NetworkChild {
    private final int id;
    private final Network parent;
    private String name;

    NetworkChild(int id, Network parent) {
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
        return getClass().getSimpleName() + "{id=" + id + ", name=" + name + '}';
    }
}
