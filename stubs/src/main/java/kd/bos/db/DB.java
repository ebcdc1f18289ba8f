// Stand-in for the host platform's API: runs SQL through JDBC, on an in-memory H2 database per
// route unless the system property "kd.db.url.<route>" names another JDBC URL.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DB {
    public static String url(DBRoute route) {
        String key = route.getRouteKey();
        return System.getProperty("kd.db.url." + key, "jdbc:h2:mem:" + key + ";DB_CLOSE_DELAY=-1");
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
        try (Connection connection = DriverManager.getConnection(url(route));
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (Object[] row : params) {
                for (int i = 0; i < row.length; i++) {
                    statement.setObject(i + 1, row[i]);
                }
                statement.addBatch();
            }
            return statement.executeBatch();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
