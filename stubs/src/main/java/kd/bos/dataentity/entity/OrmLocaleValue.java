// Stand-in for the host platform's API: a localized text, here holding one value.
package kd.bos.dataentity.entity;

public class OrmLocaleValue {
    private final String value;

    public OrmLocaleValue(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
