// Stand-in for the maker SDK's query holder (sql.SqlQuery): SQL text with its bound arguments.
package sql;

public final class SqlQuery {
    private final String sql;
    private final String[] args;

    private SqlQuery(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static SqlQuery create(String sql, String... args) {
        return new SqlQuery(sql, args);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
