/*
 * Stand-in for the core SDK's Rule: the core SDK is its maker's and no registry serves it.
 * It keeps the rule's id, name and network.
 */
package buzz.getcoco.iot;

public class Rule extends NetworkChild {
    protected Rule(int id, Network parent) {
        super(id, parent);
    }
}
