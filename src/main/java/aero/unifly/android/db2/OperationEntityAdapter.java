/*
 * Translates between OperationEntity objects and SQLite for DBFlow. Writes go through
 * bindToStatement or bindToContentValues, reads go through loadFromCursor, and identity rests on
 * uniqueIdentifier, which serves as both primary key and caching id. The untyped overrides at the
 * top cast the Model and hand off to the typed methods below. Writing an operation first saves its
 * linked UasInfoEntity and stores that entity's uniqueIdentifier in uas_id. Reading turns uas_id
 * back into an entity with a separate SELECT.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps OperationEntity to the OperationEntity table. Column order is shared between
 * getInsertStatementQuery(), the statement binder and getCreationQuery(), so a new field must be
 * added at the same position in all three.
 */
public final class OperationEntityAdapter extends ModelAdapter {

    /**
     * Each untyped override casts to OperationEntity and delegates to the typed method; a model of
     * any other class fails with ClassCastException.
     */
    @Override
    public Object getCachingId(Model model) {
        return getCachingId((OperationEntity) model);
    }

    @Override
    public void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (OperationEntity) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (OperationEntity) model);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (OperationEntity) model);
    }

    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryModelWhere((OperationEntity) model);
    }

    @Override
    public boolean exists(Model model) {
        return exists((OperationEntity) model);
    }

    @Override
    public Model newInstance() {
        return createModel();
    }

    @Override
    public Class<OperationEntity> getModelClass() {
        return OperationEntity.class;
    }

    @Override
    public String getTableName() {
        // Must match the table name used in getCreationQuery.
        return "OperationEntity";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Column names are upper case here and camel case in getCreationQuery; SQLite compares
        // identifiers without regard to case, so they name the same columns. The fourteen
        // placeholders correspond to bind indices 1 to 14.
        return "INSERT INTO `OperationEntity` (`UNIQUEIDENTIFIER`, `COMPANY`, `CREWEMAIL`, `CREWFIRSTNAME`, `CREWLASTNAME`, `CREWMOBILE`, `CREWPHONE`, `CREWNAME`, `GEOZONEINFOSTARTTIME`, `GEOZONEINFOENDTIME`, `NAME`, `STATUS`, `TYPE`, `uas_id`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Binds indices 1 to 14 in the INSERT's column order. Every index is bound on each call,
     * NULL included, so a reused statement carries nothing over from the previous row.
     */
    public void bindToStatement(SQLiteStatement statement, OperationEntity model) {
        // Each field takes the next index in INSERT order; for example, company is index 2, type
        // is index 13 and uas_id is index 14.
        if (model.getUniqueIdentifier() != null) {
            statement.bindString(1, model.getUniqueIdentifier());
        } else {
            statement.bindNull(1);
        }
        if (model.getCompany() != null) {
            statement.bindString(2, model.getCompany());
        } else {
            statement.bindNull(2);
        }
        if (model.getCrewEmail() != null) {
            statement.bindString(3, model.getCrewEmail());
        } else {
            statement.bindNull(3);
        }
        if (model.getCrewFirstName() != null) {
            statement.bindString(4, model.getCrewFirstName());
        } else {
            statement.bindNull(4);
        }
        if (model.getCrewLastName() != null) {
            statement.bindString(5, model.getCrewLastName());
        } else {
            statement.bindNull(5);
        }
        if (model.getCrewMobile() != null) {
            statement.bindString(6, model.getCrewMobile());
        } else {
            statement.bindNull(6);
        }
        if (model.getCrewPhone() != null) {
            statement.bindString(7, model.getCrewPhone());
        } else {
            statement.bindNull(7);
        }
        if (model.getCrewName() != null) {
            statement.bindString(8, model.getCrewName());
        } else {
            statement.bindNull(8);
        }
        if (model.getGeoZoneInfoStartTime() != null) {
            statement.bindString(9, model.getGeoZoneInfoStartTime());
        } else {
            statement.bindNull(9);
        }
        if (model.getGeoZoneInfoEndTime() != null) {
            statement.bindString(10, model.getGeoZoneInfoEndTime());
        } else {
            statement.bindNull(10);
        }
        if (model.getName() != null) {
            statement.bindString(11, model.getName());
        } else {
            statement.bindNull(11);
        }
        if (model.getStatus() != null) {
            statement.bindString(12, model.getStatus());
        } else {
            statement.bindNull(12);
        }
        if (model.getType() != null) {
            statement.bindString(13, model.getType());
        } else {
            statement.bindNull(13);
        }
        // The linked entity is saved before its key is read, so binding this statement also writes
        // a row to the UAS info table. The key bound is the uniqueIdentifier the entity holds
        // after save() returns, or NULL if it has none.
        if (model.getOperationUasInfoEntity() != null) {
            model.getOperationUasInfoEntity().save();
            if (model.getOperationUasInfoEntity().uniqueIdentifier != null) {
                statement.bindString(14, model.getOperationUasInfoEntity().uniqueIdentifier);
            } else {
                statement.bindNull(14);
            }
        } else {
            // With no linked entity, NULL is bound and the operation has no uas_id.
            statement.bindNull(14);
        }
    }

    /**
     * Keys are the camel-case column names of the CREATE TABLE. Every field is written, so NULL is
     * stored explicitly rather than the key being left out.
     */
    public void bindToContentValues(ContentValues values, OperationEntity model) {
        // Unlike bindToStatement, entries here are keyed by name, so their order has no effect on
        // which column they fill.
        if (model.getUniqueIdentifier() != null) {
            values.put("uniqueIdentifier", model.getUniqueIdentifier());
        } else {
            values.putNull("uniqueIdentifier");
        }
        if (model.getCompany() != null) {
            values.put("company", model.getCompany());
        } else {
            values.putNull("company");
        }
        if (model.getCrewEmail() != null) {
            values.put("crewEmail", model.getCrewEmail());
        } else {
            values.putNull("crewEmail");
        }
        if (model.getCrewFirstName() != null) {
            values.put("crewFirstName", model.getCrewFirstName());
        } else {
            values.putNull("crewFirstName");
        }
        if (model.getCrewLastName() != null) {
            values.put("crewLastName", model.getCrewLastName());
        } else {
            values.putNull("crewLastName");
        }
        if (model.getCrewMobile() != null) {
            values.put("crewMobile", model.getCrewMobile());
        } else {
            values.putNull("crewMobile");
        }
        if (model.getCrewPhone() != null) {
            values.put("crewPhone", model.getCrewPhone());
        } else {
            values.putNull("crewPhone");
        }
        if (model.getCrewName() != null) {
            values.put("crewName", model.getCrewName());
        } else {
            values.putNull("crewName");
        }
        if (model.getGeoZoneInfoStartTime() != null) {
            values.put("geoZoneInfoStartTime", model.getGeoZoneInfoStartTime());
        } else {
            values.putNull("geoZoneInfoStartTime");
        }
        if (model.getGeoZoneInfoEndTime() != null) {
            values.put("geoZoneInfoEndTime", model.getGeoZoneInfoEndTime());
        } else {
            values.putNull("geoZoneInfoEndTime");
        }
        if (model.getName() != null) {
            values.put("name", model.getName());
        } else {
            values.putNull("name");
        }
        if (model.getStatus() != null) {
            values.put("status", model.getStatus());
        } else {
            values.putNull("status");
        }
        if (model.getType() != null) {
            values.put("type", model.getType());
        } else {
            values.putNull("type");
        }
        // Same side effect as in bindToStatement: the linked entity is saved here too before
        // uas_id is taken from it.
        if (model.getOperationUasInfoEntity() != null) {
            model.getOperationUasInfoEntity().save();
            if (model.getOperationUasInfoEntity().uniqueIdentifier != null) {
                values.put("uas_id", model.getOperationUasInfoEntity().uniqueIdentifier);
            } else {
                values.putNull("uas_id");
            }
        } else {
            values.putNull("uas_id");
        }
    }

    /**
     * Uses getPrimaryModelWhere(model), so only uniqueIdentifier takes part.
     */
    public boolean exists(OperationEntity model) {
        // hasData() runs the SELECT and is true when at least one row matches.
        return new Select().from(OperationEntity.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Fills the given model from the cursor's current row, looking up each column by name. A
     * column the cursor lacks gives an index of -1 and leaves that field as it was, so a cursor
     * that selects only name and status updates just those two fields. A column that is present
     * but NULL sets the field to null.
     */
    public void loadFromCursor(Cursor cursor, OperationEntity model) {
        final int index_uniqueIdentifier = cursor.getColumnIndex("uniqueIdentifier");
        if (index_uniqueIdentifier != -1) {
            if (cursor.isNull(index_uniqueIdentifier)) {
                model.setUniqueIdentifier(null);
            } else {
                model.setUniqueIdentifier(cursor.getString(index_uniqueIdentifier));
            }
        }
        final int index_company = cursor.getColumnIndex("company");
        if (index_company != -1) {
            if (cursor.isNull(index_company)) {
                model.setCompany(null);
            } else {
                model.setCompany(cursor.getString(index_company));
            }
        }
        final int index_crewEmail = cursor.getColumnIndex("crewEmail");
        if (index_crewEmail != -1) {
            if (cursor.isNull(index_crewEmail)) {
                model.setCrewEmail(null);
            } else {
                model.setCrewEmail(cursor.getString(index_crewEmail));
            }
        }
        final int index_crewFirstName = cursor.getColumnIndex("crewFirstName");
        if (index_crewFirstName != -1) {
            if (cursor.isNull(index_crewFirstName)) {
                model.setCrewFirstName(null);
            } else {
                model.setCrewFirstName(cursor.getString(index_crewFirstName));
            }
        }
        final int index_crewLastName = cursor.getColumnIndex("crewLastName");
        if (index_crewLastName != -1) {
            if (cursor.isNull(index_crewLastName)) {
                model.setCrewLastName(null);
            } else {
                model.setCrewLastName(cursor.getString(index_crewLastName));
            }
        }
        final int index_crewMobile = cursor.getColumnIndex("crewMobile");
        if (index_crewMobile != -1) {
            if (cursor.isNull(index_crewMobile)) {
                model.setCrewMobile(null);
            } else {
                model.setCrewMobile(cursor.getString(index_crewMobile));
            }
        }
        final int index_crewPhone = cursor.getColumnIndex("crewPhone");
        if (index_crewPhone != -1) {
            if (cursor.isNull(index_crewPhone)) {
                model.setCrewPhone(null);
            } else {
                model.setCrewPhone(cursor.getString(index_crewPhone));
            }
        }
        final int index_crewName = cursor.getColumnIndex("crewName");
        if (index_crewName != -1) {
            if (cursor.isNull(index_crewName)) {
                model.setCrewName(null);
            } else {
                model.setCrewName(cursor.getString(index_crewName));
            }
        }
        final int index_geoZoneInfoStartTime = cursor.getColumnIndex("geoZoneInfoStartTime");
        if (index_geoZoneInfoStartTime != -1) {
            if (cursor.isNull(index_geoZoneInfoStartTime)) {
                model.setGeoZoneInfoStartTime(null);
            } else {
                model.setGeoZoneInfoStartTime(cursor.getString(index_geoZoneInfoStartTime));
            }
        }
        final int index_geoZoneInfoEndTime = cursor.getColumnIndex("geoZoneInfoEndTime");
        if (index_geoZoneInfoEndTime != -1) {
            if (cursor.isNull(index_geoZoneInfoEndTime)) {
                model.setGeoZoneInfoEndTime(null);
            } else {
                model.setGeoZoneInfoEndTime(cursor.getString(index_geoZoneInfoEndTime));
            }
        }
        final int index_name = cursor.getColumnIndex("name");
        if (index_name != -1) {
            if (cursor.isNull(index_name)) {
                model.setName(null);
            } else {
                model.setName(cursor.getString(index_name));
            }
        }
        final int index_status = cursor.getColumnIndex("status");
        if (index_status != -1) {
            if (cursor.isNull(index_status)) {
                model.setStatus(null);
            } else {
                model.setStatus(cursor.getString(index_status));
            }
        }
        final int index_type = cursor.getColumnIndex("type");
        if (index_type != -1) {
            if (cursor.isNull(index_type)) {
                model.setType(null);
            } else {
                model.setType(cursor.getString(index_type));
            }
        }
        // uas_id holds a UasInfoEntity uniqueIdentifier, per the table's foreign key. Unlike the
        // other fields, a NULL or absent column leaves the current linked entity as it was instead
        // of clearing it.
        final int index_uasInfoEntity = cursor.getColumnIndex("uas_id");
        if (index_uasInfoEntity != -1 && !cursor.isNull(index_uasInfoEntity)) {
            // querySingle() returns null when no UasInfoEntity has that key, so a uas_id with no
            // matching row sets the link to null. Each row loaded with a uas_id costs one extra
            // query.
            model.setOperationUasInfoEntity(new Select().from(UasInfoEntity.class).where()
                    .and(Condition.column("uniqueIdentifier").is(cursor.getString(index_uasInfoEntity)))
                    .querySingle());
        }
    }

    @Override
    public boolean hasCachingId() {
        // Reports that this model has a caching id, supplied by getCachingId and
        // getCachingColumnName.
        return true;
    }

    /**
     * The value of the primary-key column named in getCachingColumnName().
     */
    public Object getCachingId(OperationEntity model) {
        // Null for an entity that has no identifier yet.
        return model.getUniqueIdentifier();
    }

    @Override
    public String getCachingColumnName() {
        // Names the PRIMARY KEY column from getCreationQuery.
        return "uniqueIdentifier";
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // The key column is TEXT, so the id is read as a string, matching the String that
        // getCachingId returns.
        return cursor.getString(index);
    }

    public ConditionQueryBuilder<OperationEntity> getPrimaryModelWhere(OperationEntity model) {
        // A single equality on uniqueIdentifier; exists() builds its query from it.
        return new ConditionQueryBuilder<>(OperationEntity.class,
                Condition.column("uniqueIdentifier").is(model.getUniqueIdentifier()));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here also needs an
        // alter-table migration for databases already installed, in the way the migrations in this
        // document add columns to UasDetails and TakeOffLandSession. %1s inserts the UasInfoEntity
        // table name unchanged, because a width of 1 never pads a non-empty name. Both foreign-key
        // actions are NO ACTION, so updating or deleting a UAS info row never rewrites uas_id
        // here.
        return String.format("CREATE TABLE IF NOT EXISTS `OperationEntity`(`uniqueIdentifier` TEXT, `company` TEXT, `crewEmail` TEXT, `crewFirstName` TEXT, `crewLastName` TEXT, `crewMobile` TEXT, `crewPhone` TEXT, `crewName` TEXT, `geoZoneInfoStartTime` TEXT, `geoZoneInfoEndTime` TEXT, `name` TEXT, `status` TEXT, `type` TEXT,  `uas_id` TEXT, PRIMARY KEY(`uniqueIdentifier`), FOREIGN KEY(`uas_id`) REFERENCES `%1s` (`uniqueIdentifier`) ON UPDATE NO ACTION ON DELETE NO ACTION );",
                FlowManager.getTableName(UasInfoEntity.class));
    }

    public final OperationEntity createModel() {
        // Every field starts null until loadFromCursor or the setters fill it; newInstance()
        // returns this object.
        return new OperationEntity();
    }
}
