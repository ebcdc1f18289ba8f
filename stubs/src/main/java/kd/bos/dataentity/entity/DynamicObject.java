// Stand-in for the host platform's API: a bill, an entry row or a query row, as named properties
// in order ("id" first when set). A reference is held as a DynamicObject under "x" and reads as
// its pk under "x_id" (0 when empty); setting a reference, or its "x_id", to 0 clears it.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final DynamicObjectType type;
    private Map<String, Object> properties = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object getPkValue() {
        return properties.get("id");
    }

    public Object get(String name) {
        if (!properties.containsKey(name) && name.endsWith("_id")) {
            Object ref = properties.get(name.substring(0, name.length() - 3));
            return ref instanceof DynamicObject ? ((DynamicObject) ref).getPkValue() : ref == null ? 0L : ref;
        }
        return properties.get(name);
    }

    public Object get(int index) {
        return new ArrayList<>(properties.values()).get(index);
    }

    public void set(String name, Object value) {
        String ref = name.endsWith("_id") ? name.substring(0, name.length() - 3) : name;
        if (value instanceof Number && ((Number) value).longValue() == 0 && properties.get(ref) instanceof DynamicObject) {
            properties.put(ref, null);
        } else if ("id".equals(name) && !properties.containsKey(name)) {
            Map<String, Object> withId = new LinkedHashMap<>();
            withId.put(name, value);
            withId.putAll(properties);
            properties = withId;
        } else {
            properties.put(name, value);
        }
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public long getLong(int index) {
        return toLong(get(index));
    }

    private static long toLong(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value == null ? 0L : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object rows = properties.get(name);
        if (rows == null) {
            rows = new DynamicObjectCollection();
            properties.put(name, rows);
        }
        return (DynamicObjectCollection) rows;
    }

    /** Host side: a deep copy, as the store keeps and hands out. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Object value = property.getValue();
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).copy();
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(row.copy());
                }
                value = rows;
            }
            copy.properties.put(property.getKey(), value);
        }
        return copy;
    }
}
