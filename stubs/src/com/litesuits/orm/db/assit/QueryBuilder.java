/*
 * Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm), which no registry serves: which class
 * to read, an optional "column IN (values)" condition and an optional descending order. Values
 * are kept apart from the SQL and bound as parameters.
 */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> type;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    private QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public static <T> QueryBuilder<T> create(Class<T> type) {
        return new QueryBuilder<>(type);
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        whereArgs = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            whereArgs[i] = String.valueOf(values[i]);
        }
        where = "\"" + column + "\" IN (" + marks + ")";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = "\"" + column + "\" DESC";
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
