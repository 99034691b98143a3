package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the same table as OperationUasInfoEntityAdapter, but reads and writes values by column name
 * through the wrapper instead of entity getters and setters. Column names, bind indexes and types
 * must match that adapter and its create statement.
 */
public final class OperationUasInfoEntityWrapperAdapter extends com.raizlabs.android.dbflow.structure.b.c_2 {
  /**
   * columnMap is already an empty HashMap here. Field initializers run before the constructor
   * body, even though the field is declared further down.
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
    // mtom is the only REAL column. It is a boxed Double so that a missing value can be held as
    // null.
    columnMap.put("mtom", Double.class);
    columnMap.put("registrationRef", String.class);
    columnMap.put("rpaColors", String.class);
    columnMap.put("serialNumber", String.class);
    columnMap.put("series", String.class);
    columnMap.put("status", String.class);
  }

  @Override
  public final Class<UasInfoEntity> a() {
    return UasInfoEntity.class;
  }

  @Override
  public final String b() {
    return "OperationUasInfoEntity";
  }

  @Override
  public final Object a(com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    return c(adapter);
  }

  /**
   * Reads the primary key by column name, so the result is whatever the wrapper currently holds
   * under uniqueIdentifier.
   */
  @Override
  public final Object c(com.raizlabs.android.dbflow.structure.b.b_2 wrapper) {
    return wrapper.a("uniqueIdentifier");
  }

  @Override
  public final com.raizlabs.android.dbflow.e.a.c_2 b(com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    return getPrimaryKeyCondition(adapter);
  }

  @Override
  public final void a(SQLiteStatement statement, com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    bindToStatement(statement, adapter);
  }

  @Override
  public final void a(ContentValues values, com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    bindToContentValues(values, adapter);
  }

  @Override
  public final void a(Cursor cursor, com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    loadFromCursor(cursor, adapter);
  }

  @Override
  public final boolean c(com.raizlabs.android.dbflow.structure.g model) {
    com.raizlabs.android.dbflow.structure.b.b_2 adapter = (com.raizlabs.android.dbflow.structure.b.b_2)model;
    return exists(adapter);
  }

  private final Map<String, Class<?>> columnMap = new HashMap<>();

  /**
   * Each wrapped value is cast to its column's type, so a value of another type under one of these
   * names throws ClassCastException. Placeholders 1 to 13 follow the insert column order of the
   * entity adapter. A null value is bound as SQL NULL, so every placeholder is set on each call.
   */
  public final void bindToStatement(SQLiteStatement statement, com.raizlabs.android.dbflow.structure.b.b_2<UasInfoEntity, ?> wrapper) {
    String value = (String) wrapper.a("uniqueIdentifier");
    if (value != null) {
      statement.bindString(1, (String) value);
    } else {
      statement.bindNull(1);
    }

    value = (String) wrapper.a("controlMode");
    if (value != null) {
      statement.bindString(2, (String) value);
    } else {
      statement.bindNull(2);
    }

    value = (String) wrapper.a("fireproofIdTagLocation");
    if (value != null) {
      statement.bindString(3, (String) value);
    } else {
      statement.bindNull(3);
    }

    value = (String) wrapper.a("flightStatus");
    if (value != null) {
      statement.bindString(4, (String) value);
    } else {
      statement.bindNull(4);
    }

    value = (String) wrapper.a("fullModel");
    if (value != null) {
      statement.bindString(5, (String) value);
    } else {
      statement.bindNull(5);
    }

    // The boolean flag is stored as an integer through the registered type converter.
    Integer billingValue = (Integer) com.raizlabs.android.dbflow.b.d.c(Boolean.class).b(wrapper.a("hasActiveBilling"));
    if (billingValue != null) {
      statement.bindLong(6, (long) billingValue.intValue());
    } else {
      statement.bindNull(6);
    }

    value = (String) wrapper.a("model");
    if (value != null) {
      statement.bindString(7, (String) value);
    } else {
      statement.bindNull(7);
    }

    // mtom needs its own Double variable, because the shared String variable cannot hold it.
    Double mtom = (Double) wrapper.a("mtom");
    if (mtom != null) {
      statement.bindDouble(8, mtom.doubleValue());
    } else {
      statement.bindNull(8);
    }

    value = (String) wrapper.a("registrationRef");
    if (value != null) {
      statement.bindString(9, (String) value);
    } else {
      statement.bindNull(9);
    }

    value = (String) wrapper.a("rpaColors");
    if (value != null) {
      statement.bindString(10, (String) value);
    } else {
      statement.bindNull(10);
    }

    value = (String) wrapper.a("serialNumber");
    if (value != null) {
      statement.bindString(11, (String) value);
    } else {
      statement.bindNull(11);
    }

    value = (String) wrapper.a("series");
    if (value != null) {
      statement.bindString(12, (String) value);
    } else {
      statement.bindNull(12);
    }

    value = (String) wrapper.a("status");
    if (value != null) {
      statement.bindString(13, (String) value);
    } else {
      statement.bindNull(13);
    }

  }

  /**
   * Puts all 13 columns under their camel-case names, nulls included. Wrapped values must have the
   * types cast here, or the cast throws.
   */
  public final void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.b.b_2<UasInfoEntity, ?> wrapper) {
    String value = (String) wrapper.a("uniqueIdentifier");
    if (value != null) {
      values.put("uniqueIdentifier", (String) value);
    } else {
      values.putNull("uniqueIdentifier");
    }

    value = (String) wrapper.a("controlMode");
    if (value != null) {
      values.put("controlMode", (String) value);
    } else {
      values.putNull("controlMode");
    }

    value = (String) wrapper.a("fireproofIdTagLocation");
    if (value != null) {
      values.put("fireproofIdTagLocation", (String) value);
    } else {
      values.putNull("fireproofIdTagLocation");
    }

    value = (String) wrapper.a("flightStatus");
    if (value != null) {
      values.put("flightStatus", (String) value);
    } else {
      values.putNull("flightStatus");
    }

    value = (String) wrapper.a("fullModel");
    if (value != null) {
      values.put("fullModel", (String) value);
    } else {
      values.putNull("fullModel");
    }

    Integer billingValue = (Integer) com.raizlabs.android.dbflow.b.d.c(Boolean.class).b(wrapper.a("hasActiveBilling"));
    if (billingValue != null) {
      values.put("hasActiveBilling", billingValue);
    } else {
      values.putNull("hasActiveBilling");
    }

    value = (String) wrapper.a("model");
    if (value != null) {
      values.put("model", (String) value);
    } else {
      values.putNull("model");
    }

    Double mtom = (Double) wrapper.a("mtom");
    if (mtom != null) {
      values.put("mtom", (Double) mtom);
    } else {
      values.putNull("mtom");
    }

    value = (String) wrapper.a("registrationRef");
    if (value != null) {
      values.put("registrationRef", (String) value);
    } else {
      values.putNull("registrationRef");
    }

    value = (String) wrapper.a("rpaColors");
    if (value != null) {
      values.put("rpaColors", (String) value);
    } else {
      values.putNull("rpaColors");
    }

    value = (String) wrapper.a("serialNumber");
    if (value != null) {
      values.put("serialNumber", (String) value);
    } else {
      values.putNull("serialNumber");
    }

    value = (String) wrapper.a("series");
    if (value != null) {
      values.put("series", (String) value);
    } else {
      values.putNull("series");
    }

    value = (String) wrapper.a("status");
    if (value != null) {
      values.put("status", (String) value);
    } else {
      values.putNull("status");
    }

  }

  /**
   * Existence depends only on the wrapped uniqueIdentifier, through getPrimaryKeyCondition.
   */
  public final boolean exists(com.raizlabs.android.dbflow.structure.b.b_2<UasInfoEntity, ?> wrapper) {
    return new com.raizlabs.android.dbflow.e.b.f().a(UasInfoEntity.class).a(getPrimaryKeyCondition(wrapper)).g();
  }

  /**
   * The wrapped value is passed without a cast, so the condition compares whatever object is
   * stored under uniqueIdentifier.
   */
  public final com.raizlabs.android.dbflow.e.a.c_2<UasInfoEntity> getPrimaryKeyCondition(com.raizlabs.android.dbflow.structure.b.b_2<UasInfoEntity, ?> wrapper) {
    return new com.raizlabs.android.dbflow.e.a.c_2<>(UasInfoEntity.class,
        com.raizlabs.android.dbflow.e.a.b_2.b("uniqueIdentifier").a(wrapper.a("uniqueIdentifier")));
  }

  /**
   * A column absent from the cursor is not written to the wrapper, so any earlier value under that
   * name stays. A NULL column is written as an explicit null.
   */
  public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.b.b_2<UasInfoEntity, ?> wrapper) {
    int idx = cursor.getColumnIndex("uniqueIdentifier");
    if (idx != -1) {
      if (cursor.isNull(idx)) {
        wrapper.a("uniqueIdentifier", (Object)((String)null));
      } else {
        wrapper.a("uniqueIdentifier", (Object)cursor.getString(idx));
      }
    }

    int columnIndex = cursor.getColumnIndex("controlMode");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("controlMode", (Object)((String)null));
      } else {
        wrapper.a("controlMode", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fireproofIdTagLocation");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("fireproofIdTagLocation", (Object)((String)null));
      } else {
        wrapper.a("fireproofIdTagLocation", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("flightStatus");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("flightStatus", (Object)((String)null));
      } else {
        wrapper.a("flightStatus", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fullModel");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("fullModel", (Object)((String)null));
      } else {
        wrapper.a("fullModel", (Object)cursor.getString(columnIndex));
      }
    }

    // The converter turns the stored integer back into a Boolean. It stays boxed in the wrapper,
    // whereas the entity adapter unboxes it for a primitive setter.
    columnIndex = cursor.getColumnIndex("hasActiveBilling");
    if (columnIndex != -1) {
      Integer storedValue = Integer.valueOf(cursor.getInt(columnIndex));
      Boolean hasActiveBilling = (Boolean) com.raizlabs.android.dbflow.b.d.c(Boolean.class).a(storedValue);
      wrapper.a("hasActiveBilling", (Object)hasActiveBilling);
    }

    columnIndex = cursor.getColumnIndex("model");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("model", (Object)((String)null));
      } else {
        wrapper.a("model", (Object)cursor.getString(columnIndex));
      }
    }

    // A NULL column stays null instead of becoming 0.0.
    columnIndex = cursor.getColumnIndex("mtom");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("mtom", (Object)((Double)null));
      } else {
        wrapper.a("mtom", (Object)Double.valueOf(cursor.getDouble(columnIndex)));
      }
    }

    columnIndex = cursor.getColumnIndex("registrationRef");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("registrationRef", (Object)((String)null));
      } else {
        wrapper.a("registrationRef", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("rpaColors");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("rpaColors", (Object)((String)null));
      } else {
        wrapper.a("rpaColors", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("serialNumber");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("serialNumber", (Object)((String)null));
      } else {
        wrapper.a("serialNumber", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("series");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("series", (Object)((String)null));
      } else {
        wrapper.a("series", (Object)cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("status");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        wrapper.a("status", (Object)((String)null));
      } else {
        wrapper.a("status", (Object)cursor.getString(columnIndex));
      }
    }

  }
}
