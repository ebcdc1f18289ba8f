// Stand-in for the host platform's database of bills: one in-memory store, entity name to stored
// copies, and the flat rows that queries read from it. A field path "entry.field" gives one row
// per row of that entry; a reference reads as its pk.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class DataStore {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();
    private static long nextId = 100000L;

    public static void clear() {
        TABLES.clear();
    }

    /** Stores a copy of the bill, replacing the stored one; a bill without an id is given one. */
    public static void put(DynamicObject bill) {
        if (bill.getPkValue() == null) {
            bill.set("id", nextId++);
        }
        table(bill.getDynamicObjectType().getName()).put(key(bill.getPkValue()), bill.copy());
    }

    public static DynamicObject get(String entity, Object pk) {
        DynamicObject bill = table(entity).get(key(pk));
        return bill == null ? null : bill.copy();
    }

    /** A copy of the first stored bill that has a row meeting the filters, or null. */
    public static DynamicObject first(String entity, QFilter[] filters) {
        for (DynamicObject bill : table(entity).values()) {
            if (!rows(bill, Collections.<String>emptyList(), filters).isEmpty()) {
                return bill.copy();
            }
        }
        return null;
    }

    /** The flat rows of the selected fields, named as written, that meet the filters. */
    public static List<Map<String, Object>> query(String entity, String fields, QFilter[] filters) {
        List<String> selected = new ArrayList<>();
        for (String field : fields.split(",")) {
            selected.add(field.trim());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject bill : table(entity).values()) {
            rows.addAll(rows(bill, selected, filters));
        }
        return rows;
    }

    private static List<Map<String, Object>> rows(DynamicObject bill, List<String> selected, QFilter[] filters) {
        List<QFilter> conditions = Arrays.asList(filters);
        List<String> paths = new ArrayList<>(selected);
        for (QFilter filter : conditions) {
            paths.addAll(filter.getProperties());
        }
        String entry = null;
        for (String path : paths) {
            int dot = path.indexOf('.');
            if (dot > 0 && bill.get(path.substring(0, dot)) instanceof DynamicObjectCollection) {
                entry = path.substring(0, dot);
            }
        }
        List<DynamicObject> entryRows = entry == null ? Collections.<DynamicObject>singletonList(null) : bill.getDynamicObjectCollection(entry);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject entryRow : entryRows) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String path : paths) {
                boolean inEntry = entry != null && path.startsWith(entry + ".");
                row.put(path, inEntry ? read(entryRow, path.substring(entry.length() + 1)) : read(bill, path));
            }
            boolean met = true;
            for (QFilter filter : conditions) {
                met &= filter.test(row);
            }
            if (met) {
                row.keySet().retainAll(selected);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object read(DynamicObject object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            value = value instanceof DynamicObject ? ((DynamicObject) value).get(name) : null;
        }
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    private static Map<Object, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, name -> new LinkedHashMap<>());
    }

    private static Object key(Object pk) {
        return pk instanceof Number ? ((Number) pk).longValue() : pk;
    }
}
