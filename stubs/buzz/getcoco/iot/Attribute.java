/*
 * Stand-in for the core SDK's Attribute: the core SDK is its maker's and no registry serves it.
 * It keeps the attribute's name, values and parent capability.
 */
package buzz.getcoco.iot;

public class Attribute {
    private final int id;
    private Capability parent;
    private String name;
    private Object minValue, maxValue, currentValue, defaultValue;

    protected Attribute(int id, Capability parent) {
        this.id = id;
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Capability getParent() {
        return parent;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getAsString() {
        return null == currentValue ? null : currentValue.toString();
    }

    protected void internalSetName(String name) {
        this.name = name;
    }

    protected void internalSetMinValue(Object minValue) {
        this.minValue = minValue;
    }

    protected void internalSetMaxValue(Object maxValue) {
        this.maxValue = maxValue;
    }

    protected void internalSetCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
    }

    protected void internalSetDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    protected void internalSetParent(Capability parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "Attribute{id=" + id + ", name=" + name + ", currentValue=" + currentValue
                + ", min=" + minValue + ", max=" + maxValue + '}';
    }
}
