/*
 * Maps SearchHistoryBean to SEARCH_HISTORY_BEAN with two columns, _id and HISTORY_STRING.
 * DaoMaster calls createTable and dropTable; the bind and read methods are callbacks of greenDAO's
 * AbstractDao, which binds statement slots 1 and 2 and reads cursor columns offset+0 and offset+1
 * in that same order.
 */
package com.sysavia.danmu.utils.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sysavia.danmu.bean.SearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_BEAN", written by hand in the form greenDAO's generator gives it.
 */
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /** Properties of entity SearchHistoryBean. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; each ordinal must match the column position the
         * read methods use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HistoryString = new Property(1, String.class, "historyString", false, "HISTORY_STRING");
    }

    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"HISTORY_STRING\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // Bindings are cleared first so a value from a previous entity cannot remain; a slot left
        // unbound is NULL, so a null id lets SQLite assign one and a null string stores NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String historyString = entity.getHistoryString();
        if (historyString != null) {
            stmt.bindString(2, historyString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Same binding as the DatabaseStatement version above; change both together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String historyString = entity.getHistoryString();
        if (historyString != null) {
            stmt.bindString(2, historyString);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so _id is read correctly even
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SearchHistoryBean readEntity(Cursor cursor, int offset) {
        return new SearchHistoryBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistoryString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // The new row id is written back after an insert, so the entity has a key for later
        // updates or deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchHistoryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(SearchHistoryBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
