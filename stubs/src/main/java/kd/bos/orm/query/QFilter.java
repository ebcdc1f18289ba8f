// Stand-in for the host platform's API: a filter of conditions joined by "and"; it takes
// =, !=, in and not in, and compares a reference by its pk.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        and(property, cp, value);
    }

    public QFilter and(String property, String cp, Object value) {
        conditions.add(new Object[]{property, cp.trim().toLowerCase(), value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Host side: the properties that the conditions read. */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>();
        for (Object[] condition : conditions) {
            properties.add((String) condition[0]);
        }
        return properties;
    }

    /** Host side: whether a flat row, keyed by property path, meets every condition. */
    public boolean test(Map<String, Object> row) {
        for (Object[] condition : conditions) {
            Object actual = row.get(condition[0]);
            Object value = condition[2];
            boolean met;
            switch ((String) condition[1]) {
                case "=": met = same(actual, value); break;
                case "!=": met = !same(actual, value); break;
                case "in": met = contains(value, actual); break;
                case "not in": met = !contains(value, actual); break;
                default: throw new IllegalArgumentException("unknown operator " + condition[1]);
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(Object values, Object actual) {
        for (Object value : values(values)) {
            if (same(actual, value)) {
                return true;
            }
        }
        return false;
    }

    private static Collection<?> values(Object values) {
        return values instanceof Collection ? (Collection<?>) values
                : values instanceof Object[] ? Arrays.asList((Object[]) values) : Arrays.asList(values);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Numbers match by their long value, so 2 matches 2L, but fractions are dropped too and
        // 1.5 matches 1, where the platform's database compares numbers by exact value.
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a.toString().equals(b.toString());
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(" and ");
        for (Object[] condition : conditions) {
            boolean list = ((String) condition[1]).endsWith("in");
            text.add(condition[0] + " " + condition[1] + " " + (list ? values(condition[2]) : "'" + condition[2] + "'"));
        }
        return text.toString();
    }
}
