/*
 * Stand-in for the core SDK's Scene: the core SDK is its maker's and no registry serves it.
 * It keeps the scene's id, name and network.
 */
package buzz.getcoco.iot;

public class Scene extends NetworkChild {
    protected Scene(int id, Network parent) {
        super(id, parent);
    }
}
