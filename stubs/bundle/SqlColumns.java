// Stand-in for R8's outlined string concatenation (renamed bundle.SqlColumns): appends two column definitions.
package bundle;

public final class SqlColumns {
    private SqlColumns() {}

    public static void appendColumns(StringBuilder builder, String name1, String type1, String name2, String type2) {
        builder.append(name1).append(type1).append(name2).append(type2);
    }
}
