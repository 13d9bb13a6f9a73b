/*
 * Rule whose rename, after the base class handles it, is reported to the parent network through
 * onRuleNameUpdated; the parent must be a BaseNetworkEx.
 */
package buzz.getcoco.iot.android;

import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Rule;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Rule} base class.
 */
public class RuleEx extends Rule {

    protected RuleEx(int id, Network parent) {
        super(id, parent);
    }

    @Override
    protected void internalSetName(String name) {
        super.internalSetName(name);
        ((BaseNetworkEx<?, ?, ?, ?>) getParent()).onRuleNameUpdated(this);
    }
}
