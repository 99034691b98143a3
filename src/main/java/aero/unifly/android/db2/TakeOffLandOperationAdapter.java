/*
 * Maps TakeOffLandSession objects to and from rows of the TakeOffLandOperationEntity SQLite table
 * for the DBFlow library. The untyped ModelAdapter overrides only cast the Model argument and
 * forward to the typed methods below, so passing any other Model type fails with a
 * ClassCastException. Writes go out either through the prepared insert, whose twelve placeholders
 * bindToStatement fills, or through ContentValues. Reads come back through loadFromCursor. The key
 * uniqueIdentifier is left to SQLite's AUTOINCREMENT on insert and handed back through
 * updateAutoIncrement, after which exists and getPrimaryModelWhere depend on it being positive.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class TakeOffLandOperationAdapter extends ModelAdapter {
    @Override
    public void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (TakeOffLandSession) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (TakeOffLandSession) model);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (TakeOffLandSession) model);
    }

    @Override
    public void updateAutoIncrement(Model model, long id) {
        // The id SQLite assigned to the new row is written onto the session here. Until then the
        // session keeps whatever id it had, so exists reports false for a session whose id is
        // still 0 or below.
        setUniqueIdentifier((TakeOffLandSession) model, id);
    }

    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryConditionClause((TakeOffLandSession) model);
    }

    @Override
    public boolean exists(Model model) {
        return exists((TakeOffLandSession) model);
    }

    @Override
    public long getAutoIncrementingId(Model model) {
        return getUniqueIdentifier((TakeOffLandSession) model);
    }

    @Override
    public Model newInstance() {
        // Supplies an empty session for callers that build one from a row, such as before
        // loadFromCursor fills it.
        return newEntity();
    }

    @Override // ModelAdapter
    public Class<TakeOffLandSession> getModelClass() {
        return TakeOffLandSession.class;
    }

    @Override // ModelAdapter
    public String getTableName() {
        // The same table name appears in getInsertStatementQuery and getCreationQuery, and
        // TakeOffLandOperationMapAdapter returns it too, so all of these strings must be changed
        // together.
        return "TakeOffLandOperationEntity";
    }

    @Override // ModelAdapter
    protected final String getInsertStatementQuery() {
        // The column order here fixes the placeholder positions 1 to 12 used by bindToStatement,
        // so adding or reordering a column means renumbering those binds. uniqueIdentifier is left
        // out so SQLite assigns it. The upper-case names still match the lower-camel columns of
        // getCreationQuery because SQLite compares identifiers without regard to case.
        return "INSERT INTO `TakeOffLandOperationEntity` (`ISSEND`, `ISLANDSEND`, `SELECTEDOPERATIONUUID`, `SELECTEDUAS`, `STARTTIME`, `ENDTIME`, `MAXHEIGHT`, `MINHEIGHT`, `RADIUS`, `LATITUDE`, `LONGITUDE`, `TYPE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Every one of the twelve placeholders is bound on each call, with NULL where a getter returns
     * null, so a reused statement keeps no value from an earlier session. For example, a session
     * whose times, heights and radius are null gets NULL at positions 5 to 9, while its
     * coordinates and type still go to 10, 11 and 12.
     */
    public void bindToStatement(SQLiteStatement sQLiteStatement, TakeOffLandSession takeOffLandOperation) {
        Boolean issenddb = takeOffLandOperation.isSend();
        // FlowManager's Boolean converter turns the flag into its database form; the cast shows
        // that form is an Integer, which is widened and bound as a long, while a null result
        // becomes SQL NULL.
        Object isSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(issenddb);
        if (isSendDbValue != null) {
            sQLiteStatement.bindLong(1, ((Integer) isSendDbValue).intValue());
        } else {
            sQLiteStatement.bindNull(1);
        }
        Boolean islandsenddb = takeOffLandOperation.isLandSend();
        Object isLandSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(islandsenddb);
        if (isLandSendDbValue != null) {
            sQLiteStatement.bindLong(2, ((Integer) isLandSendDbValue).intValue());
        } else {
            sQLiteStatement.bindNull(2);
        }
        if (takeOffLandOperation.getSelectedOperationUUID() != null) {
            sQLiteStatement.bindString(3, takeOffLandOperation.getSelectedOperationUUID());
        } else {
            sQLiteStatement.bindNull(3);
        }
        if (takeOffLandOperation.getSelectedUas() != null) {
            sQLiteStatement.bindString(4, takeOffLandOperation.getSelectedUas());
        } else {
            sQLiteStatement.bindNull(4);
        }
        if (takeOffLandOperation.getStartTime() != null) {
            sQLiteStatement.bindString(5, takeOffLandOperation.getStartTime());
        } else {
            sQLiteStatement.bindNull(5);
        }
        if (takeOffLandOperation.getEndTime() != null) {
            sQLiteStatement.bindString(6, takeOffLandOperation.getEndTime());
        } else {
            sQLiteStatement.bindNull(6);
        }
        // The getter returns a boxed Double, and checking it for null first keeps the unboxing for
        // bindDouble from throwing; the other real columns follow the same pattern.
        if (takeOffLandOperation.getMaxHeight() != null) {
            sQLiteStatement.bindDouble(7, takeOffLandOperation.getMaxHeight());
        } else {
            sQLiteStatement.bindNull(7);
        }
        if (takeOffLandOperation.getMinHeight() != null) {
            sQLiteStatement.bindDouble(8, takeOffLandOperation.getMinHeight());
        } else {
            sQLiteStatement.bindNull(8);
        }
        if (takeOffLandOperation.getRadius() != null) {
            sQLiteStatement.bindDouble(9, takeOffLandOperation.getRadius());
        } else {
            sQLiteStatement.bindNull(9);
        }
        if (takeOffLandOperation.getLatitude() != null) {
            sQLiteStatement.bindDouble(10, takeOffLandOperation.getLatitude());
        } else {
            sQLiteStatement.bindNull(10);
        }
        if (takeOffLandOperation.getLongitude() != null) {
            sQLiteStatement.bindDouble(11, takeOffLandOperation.getLongitude());
        } else {
            sQLiteStatement.bindNull(11);
        }
        if (takeOffLandOperation.getType() != null) {
            // Returning after binding position 12 only skips the bindNull below, with the same
            // effect as the if/else used for the other columns.
            sQLiteStatement.bindString(12, takeOffLandOperation.getType());
            return;
        }
        sQLiteStatement.bindNull(12);
    }

    /**
     * Unlike bindToStatement, this includes uniqueIdentifier, so the values can address an
     * existing row, and its keys are the lower-camel column names of getCreationQuery. Every
     * column key is written, with putNull for null values, so an update built from these values
     * sets to NULL any column whose getter returns null instead of leaving it as it was.
     */
    public void bindToContentValues(ContentValues contentValues, TakeOffLandSession takeOffLandOperation) {
        // The id is written as a Long whatever its value, including 0 for a session that was never
        // inserted.
        contentValues.put("uniqueIdentifier", Long.valueOf(takeOffLandOperation.getUniqueIdentifier()));
        Boolean issenddb = takeOffLandOperation.isSend();
        Object isSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(issenddb);
        if (isSendDbValue != null) {
            contentValues.put("isSend", (Integer) isSendDbValue);
        } else {
            contentValues.putNull("isSend");
        }
        Boolean islandsenddb = takeOffLandOperation.isLandSend();
        Object isLandSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(islandsenddb);
        if (isLandSendDbValue != null) {
            contentValues.put("isLandSend", (Integer) isLandSendDbValue);
        } else {
            contentValues.putNull("isLandSend");
        }
        if (takeOffLandOperation.getSelectedOperationUUID() != null) {
            contentValues.put("selectedOperationUUID", takeOffLandOperation.getSelectedOperationUUID());
        } else {
            contentValues.putNull("selectedOperationUUID");
        }
        if (takeOffLandOperation.getSelectedUas() != null) {
            contentValues.put("selectedUas", takeOffLandOperation.getSelectedUas());
        } else {
            contentValues.putNull("selectedUas");
        }
        if (takeOffLandOperation.getStartTime() != null) {
            contentValues.put("startTime", takeOffLandOperation.getStartTime());
        } else {
            contentValues.putNull("startTime");
        }
        if (takeOffLandOperation.getEndTime() != null) {
            contentValues.put("endTime", takeOffLandOperation.getEndTime());
        } else {
            contentValues.putNull("endTime");
        }
        if (takeOffLandOperation.getMaxHeight() != null) {
            contentValues.put("maxHeight", takeOffLandOperation.getMaxHeight());
        } else {
            contentValues.putNull("maxHeight");
        }
        if (takeOffLandOperation.getMinHeight() != null) {
            contentValues.put("minHeight", takeOffLandOperation.getMinHeight());
        } else {
            contentValues.putNull("minHeight");
        }
        if (takeOffLandOperation.getRadius() != null) {
            contentValues.put("radius", takeOffLandOperation.getRadius());
        } else {
            contentValues.putNull("radius");
        }
        if (takeOffLandOperation.getLatitude() != null) {
            contentValues.put("latitude", takeOffLandOperation.getLatitude());
        } else {
            contentValues.putNull("latitude");
        }
        if (takeOffLandOperation.getLongitude() != null) {
            contentValues.put("longitude", takeOffLandOperation.getLongitude());
        } else {
            contentValues.putNull("longitude");
        }
        if (takeOffLandOperation.getType() != null) {
            contentValues.put("type", takeOffLandOperation.getType());
        } else {
            contentValues.putNull("type");
        }
    }

    /**
     * A session counts as stored only when its id is positive. Ids that SQLite hands out through
     * AUTOINCREMENT start at 1, so 0 or a negative id means no row has been assigned yet.
     */
    public boolean exists(TakeOffLandSession takeOffLandOperation) {
        return takeOffLandOperation.getUniqueIdentifier() > 0;
    }

    /**
     * Each column is looked up by name and skipped when the cursor lacks it (index -1), so a query
     * that selects only some columns leaves the session's other fields untouched. Text and real
     * columns turn SQL NULL into a null field. The two flags have no isNull check, so a NULL flag
     * reaches the converter as whatever getInt returns for it.
     */
    public void loadFromCursor(Cursor cursor, TakeOffLandSession takeOffLandOperation) {
        String selectedOperationUUID;
        String selectedUas;
        String startTime;
        String endTime;
        Double maxHeight;
        Double minHeight;
        Double radius;
        Double latitude;
        Double longitude;
        String type;
        // When the cursor has no key column, the session keeps its previous id, and exists and the
        // primary condition keep using that id.
        int uniqueIdentifierIndex = cursor.getColumnIndex("uniqueIdentifier");
        if (uniqueIdentifierIndex != -1) {
            takeOffLandOperation.setUniqueIdentifier(cursor.getLong(uniqueIdentifierIndex));
        }
        int isSendIndex = cursor.getColumnIndex("isSend");
        if (isSendIndex != -1) {
            // The stored Integer is turned back into a Boolean by the same converter that
            // bindToStatement uses, then unboxed for the setter, so the converter must not return
            // null here.
            takeOffLandOperation.setSend(((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(isSendIndex)))).booleanValue());
        }
        int isLandSendIndex = cursor.getColumnIndex("isLandSend");
        if (isLandSendIndex != -1) {
            takeOffLandOperation.setLandSend(((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(isLandSendIndex)))).booleanValue());
        }
        int selectedOperationUUIDIndex = cursor.getColumnIndex("selectedOperationUUID");
        if (selectedOperationUUIDIndex != -1) {
            if (cursor.isNull(selectedOperationUUIDIndex)) {
                selectedOperationUUID = null;
            } else {
                selectedOperationUUID = cursor.getString(selectedOperationUUIDIndex);
            }
            takeOffLandOperation.setSelectedOperationUUID(selectedOperationUUID);
        }
        int selectedUasIndex = cursor.getColumnIndex("selectedUas");
        if (selectedUasIndex != -1) {
            if (cursor.isNull(selectedUasIndex)) {
                selectedUas = null;
            } else {
                selectedUas = cursor.getString(selectedUasIndex);
            }
            takeOffLandOperation.setSelectedUas(selectedUas);
        }
        int startTimeIndex = cursor.getColumnIndex("startTime");
        if (startTimeIndex != -1) {
            if (cursor.isNull(startTimeIndex)) {
                startTime = null;
            } else {
                startTime = cursor.getString(startTimeIndex);
            }
            takeOffLandOperation.setStartTime(startTime);
        }
        int endTimeIndex = cursor.getColumnIndex("endTime");
        if (endTimeIndex != -1) {
            if (cursor.isNull(endTimeIndex)) {
                endTime = null;
            } else {
                endTime = cursor.getString(endTimeIndex);
            }
            takeOffLandOperation.setEndTime(endTime);
        }
        int maxHeightIndex = cursor.getColumnIndex("maxHeight");
        if (maxHeightIndex != -1) {
            if (cursor.isNull(maxHeightIndex)) {
                maxHeight = null;
            } else {
                maxHeight = cursor.getDouble(maxHeightIndex);
            }
            takeOffLandOperation.setMaxHeight(maxHeight);
        }
        int minHeightIndex = cursor.getColumnIndex("minHeight");
        if (minHeightIndex != -1) {
            if (cursor.isNull(minHeightIndex)) {
                minHeight = null;
            } else {
                minHeight = cursor.getDouble(minHeightIndex);
            }
            takeOffLandOperation.setMinHeight(minHeight);
        }
        int radiusIndex = cursor.getColumnIndex("radius");
        if (radiusIndex != -1) {
            if (cursor.isNull(radiusIndex)) {
                radius = null;
            } else {
                radius = cursor.getDouble(radiusIndex);
            }
            takeOffLandOperation.setRadius(radius);
        }
        int latitudeIndex = cursor.getColumnIndex("latitude");
        if (latitudeIndex != -1) {
            if (cursor.isNull(latitudeIndex)) {
                latitude = null;
            } else {
                latitude = cursor.getDouble(latitudeIndex);
            }
            takeOffLandOperation.setLatitude(latitude);
        }
        int longitudeIndex = cursor.getColumnIndex("longitude");
        if (longitudeIndex != -1) {
            if (cursor.isNull(longitudeIndex)) {
                longitude = null;
            } else {
                longitude = cursor.getDouble(longitudeIndex);
            }
            takeOffLandOperation.setLongitude(longitude);
        }
        int typeIndex = cursor.getColumnIndex("type");
        // The type column is read last, so returning here when it is absent skips nothing else.
        if (typeIndex == -1) {
            return;
        }
        if (cursor.isNull(typeIndex)) {
            type = null;
        } else {
            type = cursor.getString(typeIndex);
        }
        takeOffLandOperation.setType(type);
    }

    /**
     * Used by updateAutoIncrement to store the id that SQLite generated.
     */
    public void setUniqueIdentifier(TakeOffLandSession takeOffLandOperation, long value) {
        takeOffLandOperation.setUniqueIdentifier(value);
    }

    /**
     * Used by getAutoIncrementingId to hand the id back through the untyped ModelAdapter API.
     */
    public long getUniqueIdentifier(TakeOffLandSession takeOffLandOperation) {
        return takeOffLandOperation.getUniqueIdentifier();
    }

    @Override // ModelAdapter
    public String getAutoIncrementingColumnName() {
        // Names the key column that getCreationQuery declares as INTEGER PRIMARY KEY
        // AUTOINCREMENT; the two must stay in step.
        return "uniqueIdentifier";
    }

    /**
     * Used through getPrimaryModelWhere to select just this session's row. For example, a session
     * with id 7 gives the condition uniqueIdentifier = 7.
     */
    public ConditionQueryBuilder<TakeOffLandSession> getPrimaryConditionClause(TakeOffLandSession takeOffLandOperation) {
        return new ConditionQueryBuilder<>(TakeOffLandSession.class, Condition.column("uniqueIdentifier").is(Long.valueOf(takeOffLandOperation.getUniqueIdentifier())));
    }

    @Override // ModelAdapter
    public String getCreationQuery() {
        // IF NOT EXISTS keeps repeated creation calls from failing once the table exists. The
        // flags are stored as INTEGER, the heights, radius and coordinates as REAL, and the times
        // and identifiers as TEXT, which matches the bindLong, bindDouble and bindString calls
        // above.
        return "CREATE TABLE IF NOT EXISTS `TakeOffLandOperationEntity`(`uniqueIdentifier` INTEGER PRIMARY KEY AUTOINCREMENT, `isSend` INTEGER, `isLandSend` INTEGER, `selectedOperationUUID` TEXT, `selectedUas` TEXT, `startTime` TEXT, `endTime` TEXT, `maxHeight` REAL, `minHeight` REAL, `radius` REAL, `latitude` REAL, `longitude` REAL, `type` TEXT);";
    }

    public final TakeOffLandSession newEntity() {
        return new TakeOffLandSession();
    }
}
