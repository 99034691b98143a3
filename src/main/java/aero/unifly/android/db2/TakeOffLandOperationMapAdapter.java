/*
 * Performs the same table mapping as TakeOffLandOperationAdapter, but for ModelContainer objects
 * that hold a session's values as named entries instead of a TakeOffLandSession object. Every
 * method reads or writes container entries with getValue and put, keyed by the lower-camel column
 * names of TakeOffLandOperationEntity, and expects each value to have the Java type recorded in
 * columnMap. The untyped overrides only cast Model to ModelContainer and forward. Statement
 * binding uses the same twelve positions as TakeOffLandOperationAdapter's insert and leaves
 * uniqueIdentifier to SQLite, and updateAutoIncrement later stores the generated id back in the
 * container.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class TakeOffLandOperationMapAdapter extends ModelContainerAdapter {
    /**
     * Maps the name of each of the table's thirteen columns to its Java type. It is filled once in
     * the constructor, and its keys must match the names used with getValue and put below.
     */
    private final Map<String, Class<?>> columnMap = new HashMap<>();

    @Override
    public void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (ModelContainer) model);
    }

    @Override
    public void updateAutoIncrement(Model model, long id) {
        updateAutoIncrement((ModelContainer) model, id);
    }

    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryConditionClause((ModelContainer) model);
    }

    @Override
    public boolean exists(Model model) {
        return exists((ModelContainer) model);
    }

    /**
     * The key and the two flags are entered as primitive types. The text columns are entered as
     * String and the real columns as boxed Double, which are the types loadFromCursor puts into
     * the container and the casts below expect, so a null height or coordinate can still be held.
     */
    public TakeOffLandOperationMapAdapter() {
        this.columnMap.put("uniqueIdentifier", long.class);
        this.columnMap.put("isSend", Boolean.TYPE);
        this.columnMap.put("isLandSend", Boolean.TYPE);
        this.columnMap.put("selectedOperationUUID", String.class);
        this.columnMap.put("selectedUas", String.class);
        this.columnMap.put("startTime", String.class);
        this.columnMap.put("endTime", String.class);
        this.columnMap.put("maxHeight", Double.class);
        this.columnMap.put("minHeight", Double.class);
        this.columnMap.put("radius", Double.class);
        this.columnMap.put("latitude", Double.class);
        this.columnMap.put("longitude", Double.class);
        this.columnMap.put("type", String.class);
    }

    @Override
    public Class<TakeOffLandSession> getModelClass() {
        return TakeOffLandSession.class;
    }

    @Override
    public String getTableName() {
        return "TakeOffLandOperationEntity";
    }

    /**
     * Fills the same twelve positions as TakeOffLandOperationAdapter.bindToStatement, but reads
     * each value from the container instead of a getter. A null value is bound as NULL. A value of
     * another type fails at its String or Double cast.
     */
    public void bindToStatement(SQLiteStatement sQLiteStatement, ModelContainer<TakeOffLandSession, ?> modelContainer) {
        Object isSend = modelContainer.getValue("isSend");
        // The raw flag goes to the converter uncast. Its Integer result is bound as a long and a
        // null result as NULL, exactly as for a session object.
        Object isSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(isSend);
        if (isSendDbValue != null) {
            sQLiteStatement.bindLong(1, ((Integer) isSendDbValue).intValue());
        } else {
            sQLiteStatement.bindNull(1);
        }
        Object isLandSend = modelContainer.getValue("isLandSend");
        Object isLandSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(isLandSend);
        if (isLandSendDbValue != null) {
            sQLiteStatement.bindLong(2, ((Integer) isLandSendDbValue).intValue());
        } else {
            sQLiteStatement.bindNull(2);
        }
        String selectedOperationUUID = (String) modelContainer.getValue("selectedOperationUUID");
        if (selectedOperationUUID != null) {
            sQLiteStatement.bindString(3, selectedOperationUUID);
        } else {
            sQLiteStatement.bindNull(3);
        }
        String selectedUas = (String) modelContainer.getValue("selectedUas");
        if (selectedUas != null) {
            sQLiteStatement.bindString(4, selectedUas);
        } else {
            sQLiteStatement.bindNull(4);
        }
        String startTime = (String) modelContainer.getValue("startTime");
        if (startTime != null) {
            sQLiteStatement.bindString(5, startTime);
        } else {
            sQLiteStatement.bindNull(5);
        }
        String endTime = (String) modelContainer.getValue("endTime");
        if (endTime != null) {
            sQLiteStatement.bindString(6, endTime);
        } else {
            sQLiteStatement.bindNull(6);
        }
        Double maxHeight = (Double) modelContainer.getValue("maxHeight");
        if (maxHeight != null) {
            // The cast unboxes the Double for bindDouble, and the null check above keeps that
            // unboxing from throwing; the other real columns do the same.
            sQLiteStatement.bindDouble(7, (double) maxHeight);
        } else {
            sQLiteStatement.bindNull(7);
        }
        Double minHeight = (Double) modelContainer.getValue("minHeight");
        if (minHeight != null) {
            sQLiteStatement.bindDouble(8, (double) minHeight);
        } else {
            sQLiteStatement.bindNull(8);
        }
        Double radius = (Double) modelContainer.getValue("radius");
        if (radius != null) {
            sQLiteStatement.bindDouble(9, (double) radius);
        } else {
            sQLiteStatement.bindNull(9);
        }
        Double latitude = (Double) modelContainer.getValue("latitude");
        if (latitude != null) {
            sQLiteStatement.bindDouble(10, (double) latitude);
        } else {
            sQLiteStatement.bindNull(10);
        }
        Double longitude = (Double) modelContainer.getValue("longitude");
        if (longitude != null) {
            sQLiteStatement.bindDouble(11, (double) longitude);
        } else {
            sQLiteStatement.bindNull(11);
        }
        String type = (String) modelContainer.getValue("type");
        if (type != null) {
            sQLiteStatement.bindString(12, type);
        } else {
            sQLiteStatement.bindNull(12);
        }
    }

    /**
     * Unlike bindToStatement, this writes uniqueIdentifier too, as NULL when the container holds
     * none, so these values can address an existing row. Every other column is also written, null
     * ones with putNull, so a row updated from these values loses any value that the container
     * holds as null.
     */
    public void bindToContentValues(ContentValues contentValues, ModelContainer<TakeOffLandSession, ?> modelContainer) {
        Long uniqueIdentifier = (Long) modelContainer.getValue("uniqueIdentifier");
        if (uniqueIdentifier != null) {
            contentValues.put("uniqueIdentifier", uniqueIdentifier);
        } else {
            contentValues.putNull("uniqueIdentifier");
        }
        Object isSend = modelContainer.getValue("isSend");
        Object isSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(isSend);
        if (isSendDbValue != null) {
            contentValues.put("isSend", (Integer) isSendDbValue);
        } else {
            contentValues.putNull("isSend");
        }
        Object isLandSend = modelContainer.getValue("isLandSend");
        Object isLandSendDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(isLandSend);
        if (isLandSendDbValue != null) {
            contentValues.put("isLandSend", (Integer) isLandSendDbValue);
        } else {
            contentValues.putNull("isLandSend");
        }
        String selectedOperationUUID = (String) modelContainer.getValue("selectedOperationUUID");
        if (selectedOperationUUID != null) {
            contentValues.put("selectedOperationUUID", selectedOperationUUID);
        } else {
            contentValues.putNull("selectedOperationUUID");
        }
        String selectedUas = (String) modelContainer.getValue("selectedUas");
        if (selectedUas != null) {
            contentValues.put("selectedUas", selectedUas);
        } else {
            contentValues.putNull("selectedUas");
        }
        String startTime = (String) modelContainer.getValue("startTime");
        if (startTime != null) {
            contentValues.put("startTime", startTime);
        } else {
            contentValues.putNull("startTime");
        }
        String endTime = (String) modelContainer.getValue("endTime");
        if (endTime != null) {
            contentValues.put("endTime", endTime);
        } else {
            contentValues.putNull("endTime");
        }
        Double maxHeight = (Double) modelContainer.getValue("maxHeight");
        if (maxHeight != null) {
            contentValues.put("maxHeight", maxHeight);
        } else {
            contentValues.putNull("maxHeight");
        }
        Double minHeight = (Double) modelContainer.getValue("minHeight");
        if (minHeight != null) {
            contentValues.put("minHeight", minHeight);
        } else {
            contentValues.putNull("minHeight");
        }
        Double radius = (Double) modelContainer.getValue("radius");
        if (radius != null) {
            contentValues.put("radius", radius);
        } else {
            contentValues.putNull("radius");
        }
        Double latitude = (Double) modelContainer.getValue("latitude");
        if (latitude != null) {
            contentValues.put("latitude", latitude);
        } else {
            contentValues.putNull("latitude");
        }
        Double longitude = (Double) modelContainer.getValue("longitude");
        if (longitude != null) {
            contentValues.put("longitude", longitude);
        } else {
            contentValues.putNull("longitude");
        }
        String type = (String) modelContainer.getValue("type");
        if (type != null) {
            contentValues.put("type", type);
        } else {
            contentValues.putNull("type");
        }
    }

    /**
     * Applies the same rule as the session adapter: the row counts as stored only with a positive
     * id. The Long is unboxed, so the container must hold a non-null uniqueIdentifier entry. For
     * example, after updateAutoIncrement(container, 7) this returns true.
     */
    public boolean exists(ModelContainer<TakeOffLandSession, ?> modelContainer) {
        return (Long) modelContainer.getValue("uniqueIdentifier") > 0L;
    }

    /**
     * The container's key value is used as it is, without a cast. An id of 7 gives the condition
     * uniqueIdentifier = 7, which selects this row alone.
     */
    public ConditionQueryBuilder<TakeOffLandSession> getPrimaryConditionClause(ModelContainer<TakeOffLandSession, ?> modelContainer) {
        return new ConditionQueryBuilder<>(TakeOffLandSession.class,
                Condition.column("uniqueIdentifier").is(modelContainer.getValue("uniqueIdentifier")));
    }

    /**
     * Copies each column present in the cursor into the container under its column name, and skips
     * columns the cursor lacks (index -1), so entries set elsewhere survive a partial query. Text
     * and real columns turn SQL NULL into a null entry. The two flags go through getInt and the
     * Boolean converter with no isNull check.
     */
    public void loadFromCursor(Cursor cursor, ModelContainer<TakeOffLandSession, ?> modelContainer) {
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
        int uniqueIdentifierIndex = cursor.getColumnIndex("uniqueIdentifier");
        if (uniqueIdentifierIndex != -1) {
            // Stored as a Long so that the later (Long) casts in exists,
            // getAutoIncrementingId and bindToContentValues
            // succeed.
            modelContainer.put("uniqueIdentifier", Long.valueOf(cursor.getLong(uniqueIdentifierIndex)));
        }
        int isSendIndex = cursor.getColumnIndex("isSend");
        if (isSendIndex != -1) {
            // The converter maps the stored Integer back to a Boolean, the same type that
            // bindToStatement later passes back to that converter.
            modelContainer.put("isSend", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(isSendIndex))));
        }
        int isLandSendIndex = cursor.getColumnIndex("isLandSend");
        if (isLandSendIndex != -1) {
            modelContainer.put("isLandSend", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(isLandSendIndex))));
        }
        int selectedOperationUUIDIndex = cursor.getColumnIndex("selectedOperationUUID");
        if (selectedOperationUUIDIndex != -1) {
            if (cursor.isNull(selectedOperationUUIDIndex)) {
                selectedOperationUUID = null;
            } else {
                selectedOperationUUID = cursor.getString(selectedOperationUUIDIndex);
            }
            modelContainer.put("selectedOperationUUID", selectedOperationUUID);
        }
        int selectedUasIndex = cursor.getColumnIndex("selectedUas");
        if (selectedUasIndex != -1) {
            if (cursor.isNull(selectedUasIndex)) {
                selectedUas = null;
            } else {
                selectedUas = cursor.getString(selectedUasIndex);
            }
            modelContainer.put("selectedUas", selectedUas);
        }
        int startTimeIndex = cursor.getColumnIndex("startTime");
        if (startTimeIndex != -1) {
            if (cursor.isNull(startTimeIndex)) {
                startTime = null;
            } else {
                startTime = cursor.getString(startTimeIndex);
            }
            modelContainer.put("startTime", startTime);
        }
        int endTimeIndex = cursor.getColumnIndex("endTime");
        if (endTimeIndex != -1) {
            if (cursor.isNull(endTimeIndex)) {
                endTime = null;
            } else {
                endTime = cursor.getString(endTimeIndex);
            }
            modelContainer.put("endTime", endTime);
        }
        int maxHeightIndex = cursor.getColumnIndex("maxHeight");
        if (maxHeightIndex != -1) {
            if (cursor.isNull(maxHeightIndex)) {
                maxHeight = null;
            } else {
                maxHeight = cursor.getDouble(maxHeightIndex);
            }
            modelContainer.put("maxHeight", maxHeight);
        }
        int minHeightIndex = cursor.getColumnIndex("minHeight");
        if (minHeightIndex != -1) {
            if (cursor.isNull(minHeightIndex)) {
                minHeight = null;
            } else {
                minHeight = cursor.getDouble(minHeightIndex);
            }
            modelContainer.put("minHeight", minHeight);
        }
        int radiusIndex = cursor.getColumnIndex("radius");
        if (radiusIndex != -1) {
            if (cursor.isNull(radiusIndex)) {
                radius = null;
            } else {
                radius = cursor.getDouble(radiusIndex);
            }
            modelContainer.put("radius", radius);
        }
        int latitudeIndex = cursor.getColumnIndex("latitude");
        if (latitudeIndex != -1) {
            if (cursor.isNull(latitudeIndex)) {
                latitude = null;
            } else {
                latitude = cursor.getDouble(latitudeIndex);
            }
            modelContainer.put("latitude", latitude);
        }
        int longitudeIndex = cursor.getColumnIndex("longitude");
        if (longitudeIndex != -1) {
            if (cursor.isNull(longitudeIndex)) {
                longitude = null;
            } else {
                longitude = cursor.getDouble(longitudeIndex);
            }
            modelContainer.put("longitude", longitude);
        }
        int typeIndex = cursor.getColumnIndex("type");
        // The last column uses a plain if here, where the session adapter returns early; the
        // effect is the same.
        if (typeIndex != -1) {
            if (cursor.isNull(typeIndex)) {
                type = null;
            } else {
                type = cursor.getString(typeIndex);
            }
            modelContainer.put("type", type);
        }
    }

    /**
     * Called with the id SQLite generated for the inserted row. After this call, exists returns
     * true and getPrimaryConditionClause targets that row; for example, id 12 gives the condition
     * uniqueIdentifier = 12.
     */
    @Override
    public void updateAutoIncrement(ModelContainer modelContainer, long value) {
        modelContainer.put("uniqueIdentifier", Long.valueOf(value));
    }

    @Override
    public long getAutoIncrementingId(ModelContainer modelContainer) {
        // Returns the key as a primitive long, so the entry must be a non-null Long, the form in
        // which loadFromCursor and updateAutoIncrement store it.
        return ((Long) modelContainer.getValue("uniqueIdentifier")).longValue();
    }
}
