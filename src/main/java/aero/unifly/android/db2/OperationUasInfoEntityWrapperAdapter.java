/*
 * Maps a DBFlow ModelContainer, which holds column values by name in place of UasInfoEntity
 * fields, to rows of the OperationUasInfoEntity table. The constructor records the Java type of
 * each of the 13 columns in columnMap. bindToStatement and bindToContentValues then read the
 * container's values in the same column order as the entity adapter. loadFromCursor writes cursor
 * columns back into the container by name. The uniqueIdentifier value is both the caching id and
 * the primary key behind exists and the where condition. Every override that takes a plain Model
 * casts it to ModelContainer and delegates to the typed overload.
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
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares its table name and model class with the entity adapter, so both adapters read and write
 * the same rows.
 */
public final class OperationUasInfoEntityWrapperAdapter extends ModelContainerAdapter {
  /**
   * columnMap is declared further down, but Java runs field initializers before the constructor
   * body, so the map already exists when these puts run.
   */
  public OperationUasInfoEntityWrapperAdapter() {
    // Column types of the wrapped entity, keyed by column name.
    columnMap.put("uniqueIdentifier", String.class);
    columnMap.put("controlMode", String.class);
    columnMap.put("fireproofIdTagLocation", String.class);
    columnMap.put("flightStatus", String.class);
    columnMap.put("fullModel", String.class);
    columnMap.put("hasActiveBilling", boolean.class);
    columnMap.put("model", String.class);
    columnMap.put("mtom", Double.class);
    columnMap.put("registrationRef", String.class);
    columnMap.put("rpaColors", String.class);
    columnMap.put("serialNumber", String.class);
    columnMap.put("series", String.class);
    columnMap.put("status", String.class);
  }

  @Override
  public final Class<UasInfoEntity> getModelClass() {
    return UasInfoEntity.class;
  }

  @Override
  public final String getTableName() {
    return "OperationUasInfoEntity";
  }

  @Override
  public final Object getCachingId(Model model) {
    ModelContainer adapter = (ModelContainer)model;
    return getCachingId(adapter);
  }

  /**
   * Returns the raw uniqueIdentifier value held by the container, which is the same key used by
   * getPrimaryKeyCondition.
   */
  @Override
  public final Object getCachingId(ModelContainer wrapper) {
    return wrapper.getValue("uniqueIdentifier");
  }

  /**
   * The cast throws ClassCastException for a model that is not a ModelContainer; the container's
   * key then forms the where clause.
   */
  @Override
  public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    ModelContainer adapter = (ModelContainer)model;
    return getPrimaryKeyCondition(adapter);
  }

  @Override
  public final void bindToStatement(SQLiteStatement statement, Model model) {
    ModelContainer adapter = (ModelContainer)model;
    bindToStatement(statement, adapter);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Model model) {
    ModelContainer adapter = (ModelContainer)model;
    bindToContentValues(values, adapter);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Model model) {
    ModelContainer adapter = (ModelContainer)model;
    loadFromCursor(cursor, adapter);
  }

  @Override
  public final boolean exists(Model model) {
    ModelContainer adapter = (ModelContainer)model;
    return exists(adapter);
  }

  /**
   * Maps each column name to its Java type. hasActiveBilling is recorded as primitive boolean, and
   * every other column as String or Double.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  /**
   * Each value is cast to the type recorded in columnMap, so a container holding, for example, an
   * Integer under controlMode throws ClassCastException. Positions 1 to 13 follow the same column
   * order as the entity adapter's insert statement: a container with mtom 12.5 binds bindDouble(8,
   * 12.5). A missing or null value binds NULL.
   */
  public final void bindToStatement(SQLiteStatement statement, ModelContainer<UasInfoEntity, ?> wrapper) {
    String value = (String) wrapper.getValue("uniqueIdentifier");
    if (value != null) {
      statement.bindString(1, (String) value);
    } else {
      statement.bindNull(1);
    }

    value = (String) wrapper.getValue("controlMode");
    if (value != null) {
      statement.bindString(2, (String) value);
    } else {
      statement.bindNull(2);
    }

    value = (String) wrapper.getValue("fireproofIdTagLocation");
    if (value != null) {
      statement.bindString(3, (String) value);
    } else {
      statement.bindNull(3);
    }

    value = (String) wrapper.getValue("flightStatus");
    if (value != null) {
      statement.bindString(4, (String) value);
    } else {
      statement.bindNull(4);
    }

    value = (String) wrapper.getValue("fullModel");
    if (value != null) {
      statement.bindString(5, (String) value);
    } else {
      statement.bindNull(5);
    }

    // The boolean flag is stored as an integer through the registered type converter.
    Integer billingValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(wrapper.getValue("hasActiveBilling"));
    // The converter receives the raw Object from the container, and its Integer result is bound as
    // a long. A null result binds NULL at position 6.
    if (billingValue != null) {
      statement.bindLong(6, (long) billingValue.intValue());
    } else {
      statement.bindNull(6);
    }

    value = (String) wrapper.getValue("model");
    if (value != null) {
      statement.bindString(7, (String) value);
    } else {
      statement.bindNull(7);
    }

    // mtom is the only non-string value, apart from the flag, so it gets its own Double variable
    // rather than the shared String one.
    Double mtom = (Double) wrapper.getValue("mtom");
    if (mtom != null) {
      statement.bindDouble(8, mtom.doubleValue());
    } else {
      statement.bindNull(8);
    }

    value = (String) wrapper.getValue("registrationRef");
    if (value != null) {
      statement.bindString(9, (String) value);
    } else {
      statement.bindNull(9);
    }

    value = (String) wrapper.getValue("rpaColors");
    if (value != null) {
      statement.bindString(10, (String) value);
    } else {
      statement.bindNull(10);
    }

    value = (String) wrapper.getValue("serialNumber");
    if (value != null) {
      statement.bindString(11, (String) value);
    } else {
      statement.bindNull(11);
    }

    value = (String) wrapper.getValue("series");
    if (value != null) {
      statement.bindString(12, (String) value);
    } else {
      statement.bindNull(12);
    }

    value = (String) wrapper.getValue("status");
    if (value != null) {
      statement.bindString(13, (String) value);
    } else {
      statement.bindNull(13);
    }

  }

  /**
   * Writes the same 13 columns under their lower-case names. A null value is stored with putNull,
   * so the column is set to NULL rather than left out.
   */
  public final void bindToContentValues(ContentValues values, ModelContainer<UasInfoEntity, ?> wrapper) {
    String value = (String) wrapper.getValue("uniqueIdentifier");
    if (value != null) {
      values.put("uniqueIdentifier", (String) value);
    } else {
      values.putNull("uniqueIdentifier");
    }

    value = (String) wrapper.getValue("controlMode");
    if (value != null) {
      values.put("controlMode", (String) value);
    } else {
      values.putNull("controlMode");
    }

    value = (String) wrapper.getValue("fireproofIdTagLocation");
    if (value != null) {
      values.put("fireproofIdTagLocation", (String) value);
    } else {
      values.putNull("fireproofIdTagLocation");
    }

    value = (String) wrapper.getValue("flightStatus");
    if (value != null) {
      values.put("flightStatus", (String) value);
    } else {
      values.putNull("flightStatus");
    }

    value = (String) wrapper.getValue("fullModel");
    if (value != null) {
      values.put("fullModel", (String) value);
    } else {
      values.putNull("fullModel");
    }

    // Uses the same Boolean converter as the statement path, so both write paths store the flag in
    // the same integer form.
    Integer billingValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(wrapper.getValue("hasActiveBilling"));
    if (billingValue != null) {
      values.put("hasActiveBilling", billingValue);
    } else {
      values.putNull("hasActiveBilling");
    }

    value = (String) wrapper.getValue("model");
    if (value != null) {
      values.put("model", (String) value);
    } else {
      values.putNull("model");
    }

    Double mtom = (Double) wrapper.getValue("mtom");
    if (mtom != null) {
      values.put("mtom", (Double) mtom);
    } else {
      values.putNull("mtom");
    }

    value = (String) wrapper.getValue("registrationRef");
    if (value != null) {
      values.put("registrationRef", (String) value);
    } else {
      values.putNull("registrationRef");
    }

    value = (String) wrapper.getValue("rpaColors");
    if (value != null) {
      values.put("rpaColors", (String) value);
    } else {
      values.putNull("rpaColors");
    }

    value = (String) wrapper.getValue("serialNumber");
    if (value != null) {
      values.put("serialNumber", (String) value);
    } else {
      values.putNull("serialNumber");
    }

    value = (String) wrapper.getValue("series");
    if (value != null) {
      values.put("series", (String) value);
    } else {
      values.putNull("series");
    }

    value = (String) wrapper.getValue("status");
    if (value != null) {
      values.put("status", (String) value);
    } else {
      values.putNull("status");
    }

  }

  /**
   * Queries the entity's table with the container's primary-key condition and returns whether any
   * row matches.
   */
  public final boolean exists(ModelContainer<UasInfoEntity, ?> wrapper) {
    return new Select().from(UasInfoEntity.class).where(getPrimaryKeyCondition(wrapper)).hasData();
  }

  /**
   * Builds the condition uniqueIdentifier = the container's current key value, passed as a raw
   * Object.
   */
  public final ConditionQueryBuilder<UasInfoEntity> getPrimaryKeyCondition(ModelContainer<UasInfoEntity, ?> wrapper) {
    return new ConditionQueryBuilder<>(UasInfoEntity.class,
        Condition.column("uniqueIdentifier").is(wrapper.getValue("uniqueIdentifier")));
  }

  /**
   * A column missing from the cursor (index -1) leaves its entry in the container unchanged. A
   * NULL column puts an explicit null, so after loading a selected column always has a key in the
   * container, even when its value is null.
   */
  public final void loadFromCursor(Cursor cursor, ModelContainer<UasInfoEntity, ?> wrapper) {
    int idx = cursor.getColumnIndex("uniqueIdentifier");
    if (idx != -1) {
      if (cursor.isNull(idx)) {
        wrapper.put("uniqueIdentifier", null);
      } else {
        wrapper.put("uniqueIdentifier", cursor.getString(idx));
      }
    }

    int columnIndex = cursor.getColumnIndex("controlMode");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("controlMode", null);
      } else {
        wrapper.put("controlMode", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fireproofIdTagLocation");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("fireproofIdTagLocation", null);
      } else {
        wrapper.put("fireproofIdTagLocation", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("flightStatus");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("flightStatus", null);
      } else {
        wrapper.put("flightStatus", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fullModel");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("fullModel", null);
      } else {
        wrapper.put("fullModel", cursor.getString(columnIndex));
      }
    }

    // The stored integer is read without a NULL test and turned back into a Boolean by the
    // converter. It is kept boxed in the container rather than unboxed.
    columnIndex = cursor.getColumnIndex("hasActiveBilling");
    if (columnIndex != -1) {
      Integer storedValue = Integer.valueOf(cursor.getInt(columnIndex));
      Boolean hasActiveBilling = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(storedValue);
      wrapper.put("hasActiveBilling", (Object)hasActiveBilling);
    }

    columnIndex = cursor.getColumnIndex("model");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("model", null);
      } else {
        wrapper.put("model", cursor.getString(columnIndex));
      }
    }

    // REAL values are boxed into a Double, so later binds can cast them back with (Double).
    columnIndex = cursor.getColumnIndex("mtom");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("mtom", null);
      } else {
        wrapper.put("mtom", Double.valueOf(cursor.getDouble(columnIndex)));
      }
    }

    columnIndex = cursor.getColumnIndex("registrationRef");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("registrationRef", null);
      } else {
        wrapper.put("registrationRef", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("rpaColors");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("rpaColors", null);
      } else {
        wrapper.put("rpaColors", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("serialNumber");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("serialNumber", null);
      } else {
        wrapper.put("serialNumber", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("series");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("series", null);
      } else {
        wrapper.put("series", cursor.getString(columnIndex));
      }
    }

    // This is the last of the 13 columns, in the same order as the binding methods.
    columnIndex = cursor.getColumnIndex("status");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.put("status", null);
      } else {
        wrapper.put("status", cursor.getString(columnIndex));
      }
    }

  }
}
