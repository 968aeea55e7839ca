// Stand-in for the maker's SDK query holder (sql.SqlQuery): a SQL text and its bound arguments.
package sql;

public final class SqlQuery {

    private final String sql;
    private final String[] args;

    private SqlQuery(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static SqlQuery create(String sql, String... args) {
        return new SqlQuery(sql, args == null ? new String[0] : args);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
