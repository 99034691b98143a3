/*
 * Maps the TakeOffLandInfoEntity table to ModelContainer objects, which keep each column value as
 * an untyped entry that is read with getValue and written with put. The Model overrides cast to
 * ModelContainer and delegate to typed overloads. bindValues and putContentValues cast each entry
 * to String, Double or Long before writing it, and loadFromCursor puts cursor values back under
 * the same keys. updateAutoIncrement and loadFromCursor write the key entry uniqueIdentifier as a
 * Long, the type that hasPositiveId, getAutoIncrementingId and putContentValues cast it to.
 * columnMap records the expected Java type of every column.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the same table as TakeOffLandInfoEntityAdapter, but for model containers. Every value is
 * looked up by a string key equal to its lower-case column name, so those keys must match the
 * CREATE TABLE columns exactly.
 */
public final class TakeOffLandInfoEntityMapAdapter extends ModelContainerAdapter {
  /**
   * Filled once in the constructor with all eleven column names and their Java types; nothing in
   * this class changes it afterwards.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  // Generic model entry points delegate to the container-typed implementations below.
  @Override
  public void bindToContentValues(ContentValues contentValues, Model model) {
    // Every cast to ModelContainer below throws ClassCastException if a plain model object arrives
    // instead of a container.
    putContentValues(contentValues, (ModelContainer) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  @Override
  public void bindToStatement(SQLiteStatement sQLiteStatement, Model model) {
    bindValues(sQLiteStatement, (ModelContainer) model);
  }

  @Override
  public void updateAutoIncrement(Model model, long newRowId) {
    // The cast makes Java choose the ModelContainer overload further down instead of calling this
    // same method again.
    updateAutoIncrement((ModelContainer) model, newRowId);
  }

  @Override
  public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    return getPrimaryConditions((ModelContainer) model);
  }

  @Override
  public boolean exists(Model model) {
    return hasPositiveId((ModelContainer) model);
  }

  public TakeOffLandInfoEntityMapAdapter() {
    // Only the key is registered as a primitive type; the ten value columns use String and boxed
    // Double, the same types the binding methods cast their entries to.
    columnMap.put("uniqueIdentifier", long.class);
    columnMap.put("takeOff", String.class);
    columnMap.put("land", String.class);
    columnMap.put("uasOperation", String.class);
    columnMap.put("maxHeight", Double.class);
    columnMap.put("minHeight", Double.class);
    columnMap.put("radius", Double.class);
    columnMap.put("latitude", Double.class);
    columnMap.put("longitude", Double.class);
    columnMap.put("pilotLatitude", Double.class);
    columnMap.put("pilotLongitude", Double.class);
  }

  @Override
  public Class<OperationAreaEntity> getModelClass() {
    return OperationAreaEntity.class;
  }

  /**
   * Same table name as TakeOffLandInfoEntityAdapter, so both adapters read and write the same
   * rows.
   */
  @Override
  public String getTableName() {
    return "TakeOffLandInfoEntity";
  }

  public void bindValues(SQLiteStatement sQLiteStatement,
      ModelContainer<OperationAreaEntity, ?> adapter) {
    // Positions 1 to 10 follow the column order of the INSERT in TakeOffLandInfoEntityAdapter,
    // with takeOff first and pilotLongitude last, so both classes fill the same placeholders.
    String takeOff = (String) adapter.getValue("takeOff");
    if (takeOff != null) {
      sQLiteStatement.bindString(1, takeOff);
    } else {
      sQLiteStatement.bindNull(1);
    }
    String land = (String) adapter.getValue("land");
    if (land != null) {
        sQLiteStatement.bindString(2, land);
    } else {
        sQLiteStatement.bindNull(2);
    }
    String uasOperation = (String) adapter.getValue("uasOperation");
      if (uasOperation != null) {
          sQLiteStatement.bindString(3, uasOperation);
      } else {
          sQLiteStatement.bindNull(3);
      }
      // getValue returns Object, so an entry of another type, such as a Float stored under
      // maxHeight, makes this cast throw ClassCastException; a null entry is bound as SQL NULL.
      Double maxHeight = (Double) adapter.getValue("maxHeight");
      if (maxHeight != null) {
          sQLiteStatement.bindDouble(4, maxHeight);
      } else {
          sQLiteStatement.bindNull(4);
      }
      Double minHeight = (Double) adapter.getValue("minHeight");
      if (minHeight != null) {
          sQLiteStatement.bindDouble(5, minHeight);
      } else {
          sQLiteStatement.bindNull(5);
      }
    Double radius = (Double) adapter.getValue("radius");
    if (radius != null) {
        sQLiteStatement.bindDouble(6, radius);
    } else {
        sQLiteStatement.bindNull(6);
    }
      Double latitude = (Double) adapter.getValue("latitude");
      if (latitude != null) {
          sQLiteStatement.bindDouble(7, latitude);
      } else {
          sQLiteStatement.bindNull(7);
      }
      Double longitude = (Double) adapter.getValue("longitude");
      if (longitude != null) {
          sQLiteStatement.bindDouble(8, longitude);
      } else {
          sQLiteStatement.bindNull(8);
      }
      Double pilotLatitude = (Double) adapter.getValue("pilotLatitude");
      if (pilotLatitude != null) {
          sQLiteStatement.bindDouble(9, pilotLatitude);
      } else {
          sQLiteStatement.bindNull(9);
      }
      Double pilotLongitude = (Double) adapter.getValue("pilotLongitude");
      if (pilotLongitude != null) {
          sQLiteStatement.bindDouble(10, pilotLongitude);
      } else {
          sQLiteStatement.bindNull(10);
      }
  }

  /**
   * The key is read as a Long, and a null key is written as NULL. This differs from hasPositiveId
   * and getAutoIncrementingId, which cannot handle a null key.
   */
  public void putContentValues(ContentValues contentValues,
      ModelContainer<OperationAreaEntity, ?> adapter) {
      // The cast is to Long rather than long, so a null entry reaches the putNull branch instead
      // of failing while unboxing.
      Long uniqueIdentifier = (Long) adapter.getValue("uniqueIdentifier");
      if (uniqueIdentifier != null) {
          contentValues.put("uniqueIdentifier", uniqueIdentifier);
      } else {
          contentValues.putNull("uniqueIdentifier");
      }
      // The remaining entries use the camel-case column names as both container keys and
      // ContentValues keys, and a null entry is kept as an explicit NULL column.
      String takeOff = (String) adapter.getValue("takeOff");
      if (takeOff != null) {
          contentValues.put("takeOff", takeOff);
      } else {
          contentValues.putNull("takeOff");
      }
      String land = (String) adapter.getValue("land");
      if (land != null) {
          contentValues.put("land", land);
      } else {
          contentValues.putNull("land");
      }
    String uasOperation = (String) adapter.getValue("uasOperation");
      if (uasOperation != null) {
          contentValues.put("uasOperation", uasOperation);
      } else {
          contentValues.putNull("uasOperation");
      }
      Double maxHeight = (Double) adapter.getValue("maxHeight");
      if (maxHeight != null) {
          contentValues.put("maxHeight", maxHeight);
      } else {
          contentValues.putNull("maxHeight");
      }
      Double minHeight = (Double) adapter.getValue("minHeight");
      if (minHeight != null) {
          contentValues.put("minHeight", minHeight);
      } else {
          contentValues.putNull("minHeight");
      }
      Double radius = (Double) adapter.getValue("radius");
      if (radius != null) {
          contentValues.put("radius", radius);
      } else {
          contentValues.putNull("radius");
      }
      Double latitude = (Double) adapter.getValue("latitude");
      if (latitude != null) {
          contentValues.put("latitude", latitude);
      } else {
          contentValues.putNull("latitude");
      }

      Double longitude = (Double) adapter.getValue("longitude");
      if (longitude != null) {
          contentValues.put("longitude", longitude);
      } else {
          contentValues.putNull("longitude");
      }
      Double pilotLatitude = (Double) adapter.getValue("pilotLatitude");
      if (pilotLatitude != null) {
          contentValues.put("pilotLatitude", pilotLatitude);
      } else {
          contentValues.putNull("pilotLatitude");
      }

      Double pilotLongitude = (Double) adapter.getValue("pilotLongitude");
      if (pilotLongitude != null) {
          contentValues.put("pilotLongitude", pilotLongitude);
      } else {
          contentValues.putNull("pilotLongitude");
      }
  }

  public boolean hasPositiveId(ModelContainer<OperationAreaEntity, ?> adapter) {
    // Casting the Object to long unboxes it through Long, so the entry must be a Long;
    // loadFromCursor and updateAutoIncrement both store one. A key of 5 gives true and 0 gives
    // false.
    return (long) adapter.getValue("uniqueIdentifier") > 0;
  }

  public ConditionQueryBuilder<OperationAreaEntity> getPrimaryConditions(
      ModelContainer<OperationAreaEntity, ?> adapter) {
    // The key is passed as stored, without the unboxing that hasPositiveId does; for a key of 9
    // the condition is uniqueIdentifier = 9.
    return new ConditionQueryBuilder<>(OperationAreaEntity.class,
        Condition.column("uniqueIdentifier").is(
        adapter.getValue("uniqueIdentifier")));
  }

  public void loadFromCursor(Cursor cursor, ModelContainer<OperationAreaEntity, ?> adapter) {
    // A column absent from the cursor gives index -1 and its entry is left untouched, so a partial
    // projection sets only the entries it contains.
    int __cursorIndex = cursor.getColumnIndex("uniqueIdentifier");
    if (__cursorIndex != -1) {
      // getLong's result is boxed to Long here, the type that the key casts elsewhere expect;
      // there is no isNull branch because the INTEGER PRIMARY KEY column cannot hold NULL.
      adapter.put("uniqueIdentifier", cursor.getLong(__cursorIndex));
    }
    __cursorIndex = cursor.getColumnIndex("takeOff");
    if (__cursorIndex != -1) {
      if (cursor.isNull(__cursorIndex)) {
        // A SQL NULL is stored as a null entry rather than skipped, so bindValues and
        // putContentValues later write NULL for it again.
        adapter.put("takeOff", null);
      } else {
        adapter.put("takeOff", cursor.getString(__cursorIndex));
      }
    }
    __cursorIndex = cursor.getColumnIndex("land");
    if (__cursorIndex != -1) {
      if (cursor.isNull(__cursorIndex)) {
        adapter.put("land", null);
      } else {
        adapter.put("land", cursor.getString(__cursorIndex));
      }
    }
    __cursorIndex = cursor.getColumnIndex("uasOperation");
    if (__cursorIndex != -1) {
      if (cursor.isNull(__cursorIndex)) {
        adapter.put("uasOperation", null);
      } else {
        adapter.put("uasOperation", cursor.getString(__cursorIndex));
      }
    }
      __cursorIndex = cursor.getColumnIndex("maxHeight");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("maxHeight", null);
          } else {
              adapter.put("maxHeight", cursor.getDouble(__cursorIndex));
          }
      }
      __cursorIndex = cursor.getColumnIndex("minHeight");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("minHeight", null);
          } else {
              adapter.put("minHeight", cursor.getDouble(__cursorIndex));
          }
      }
    __cursorIndex = cursor.getColumnIndex("radius");
    if (__cursorIndex != -1) {
        if (cursor.isNull(__cursorIndex)) {
            adapter.put("radius", null);
        } else {
            adapter.put("radius", cursor.getDouble(__cursorIndex));
        }
    }
      __cursorIndex = cursor.getColumnIndex("latitude");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("latitude", null);
          } else {
              adapter.put("latitude", cursor.getDouble(__cursorIndex));
          }
      }
      __cursorIndex = cursor.getColumnIndex("longitude");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("longitude", null);
          } else {
              adapter.put("longitude", cursor.getDouble(__cursorIndex));
          }
      }
      __cursorIndex = cursor.getColumnIndex("pilotLatitude");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("pilotLatitude", null);
          } else {
              adapter.put("pilotLatitude", cursor.getDouble(__cursorIndex));
          }
      }
      __cursorIndex = cursor.getColumnIndex("pilotLongitude");
      if (__cursorIndex != -1) {
          if (cursor.isNull(__cursorIndex)) {
              adapter.put("pilotLongitude", null);
          } else {
              adapter.put("pilotLongitude", cursor.getDouble(__cursorIndex));
          }
      }
  }

  @Override
  public void updateAutoIncrement(ModelContainer container, long newRowId) {
    // put boxes the long to Long, the type that putContentValues, hasPositiveId and
    // getAutoIncrementingId read it back as; for example a new row id of 12 is stored as the Long
    // 12.
    container.put("uniqueIdentifier", (long) newRowId);
  }

  @Override
  public long getAutoIncrementingId(ModelContainer container) {
    // Returns the key as a primitive; after updateAutoIncrement(container, 12) it returns 12.
    return (long) container.getValue("uniqueIdentifier");
  }
}
