/*
 * Resource built from just its id and parent device, passing null as the base constructor's third
 * argument.
 */
package buzz.getcoco.iot.android;

import buzz.getcoco.iot.Device;
import buzz.getcoco.iot.Resource;

/**
 * A resource that a device advertises: it belongs to no zone and carries no observables.
 */
public class ResourceAdvert extends Resource {

    protected ResourceAdvert(String resourceIeee, Device parent) {
        super(resourceIeee, parent, null);
    }
}
