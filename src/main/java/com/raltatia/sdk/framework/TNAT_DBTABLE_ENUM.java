/*
 * Pairs each of seven database tables with its creation SQL, both taken from TNAT_DB_Tables. The
 * getters expose the pair, and values() lists the tables in declaration order.
 */
package com.raltatia.sdk.framework;

enum TNAT_DBTABLE_ENUM {
    TNAT_DB_DEVICE(TNAT_DB_Tables.DATABASE_TABLE_DEVICE, TNAT_DB_Tables.DATABASE_CREATE_DEVICE),
    TNAT_DB_CONN(TNAT_DB_Tables.DATABASE_TABLE_CONNECTION, TNAT_DB_Tables.DATABASE_CREATE_CONNECTION),
    TNAT_DB_QOS(TNAT_DB_Tables.DATABASE_TABLE_QOS, TNAT_DB_Tables.DATABASE_CREATE_QOS),
    TNAT_DB_VIDEO(TNAT_DB_Tables.DATABASE_TABLE_VIDEO, TNAT_DB_Tables.DATABASE_CREATE_VIDEO),
    TNAT_DB_VIDEO_ABR(TNAT_DB_Tables.DATABASE_TABLE_VIDEO_ABR, TNAT_DB_Tables.DATABASE_CREATE_VIDEO_ABR),
    TNAT_DB_WIFI(TNAT_DB_Tables.DATABASE_TABLE_WIFI, TNAT_DB_Tables.DATABASE_CREATE_WIFI),
    TNAT_DB_SCI(TNAT_DB_Tables.DATABASE_TABLE_SECONDARY_CELL_INFO, TNAT_DB_Tables.DATABASE_CREATE_SECONDARY_CELL_INFO);

    /**
     * Set only by the constructor and never reassigned, though not declared final.
     */
    private String tableName;
    private String query;

    TNAT_DBTABLE_ENUM(String name, String query) {
        this.tableName = name;
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public String getTableName() {
        return tableName;
    }
}
