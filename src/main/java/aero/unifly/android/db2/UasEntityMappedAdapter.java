/*
 * Moves UasDetails data between the UasEntity table and a ModelContainer, which holds values under
 * column names instead of in fields. Writes read each column with getValue, cast it to that
 * column's Java type, then bind it by position into an insert statement or put it by name into
 * ContentValues. Reads put each cursor column back into the container under the same name. The
 * generic Model methods cast to ModelContainer and call the typed overloads. The key column
 * uniqueIdentifier supplies the caching id and the where clause, as in UasEntityAdapter.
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

public final class UasEntityMappedAdapter extends ModelContainerAdapter {


  /**
   * Column names mapped to the types of their values.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  @Override
  public Object getCachingId(Model model) {
    // The caching id comes from the container's uniqueIdentifier entry, through the ModelContainer
    // overload at the end of this class.
    return getCachingId((ModelContainer) model);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (ModelContainer) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, Model model) {
    // Positions run from uniqueIdentifier at 1 to isAnonymous at 13, the same order as the INSERT
    // text in UasEntityAdapter.
    bindToInsertStatement(sqLiteStatement, (ModelContainer) model);
  }

  @Override
  public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    return getPrimaryConditionClause((ModelContainer) model);
  }

  @Override
  public boolean exists(Model model) {
    return exists((ModelContainer) model);
  }

  public UasEntityMappedAdapter() {
    super();
    // Thirteen entries, one per column bound and loaded below: mtom is Double, isAnonymous is the
    // primitive boolean class and every other column is String. A HashMap keeps no insertion
    // order, so this map gives types, not positions.
    columnMap.put("uniqueIdentifier", String.class);
    columnMap.put("controlMode", String.class);
    columnMap.put("fireproofIdTagLocation", String.class);
    columnMap.put("model", String.class);
    columnMap.put("mtom", Double.class);
    columnMap.put("registrationRef", String.class);
    columnMap.put("rpaColors", String.class);
    columnMap.put("serialNumber", String.class);
    columnMap.put("series", String.class);
    columnMap.put("flightStatus", String.class);
    columnMap.put("fullModel", String.class);
    columnMap.put("hasActiveBilling", String.class);
    columnMap.put("isAnonymous", boolean.class);
  }

  @Override
  public Class<UasDetails> getModelClass() {
    return UasDetails.class;
  }

  @Override
  public String getTableName() {
    // Same table name as UasEntityAdapter, so both adapters read and write the same rows.
    return "UasEntity";
  }

  public void bindToInsertStatement(SQLiteStatement sqLiteStatement, ModelContainer<UasDetails, ?> model) {
    // Each container value must already be of the cast type; a value of another type, such as an
    // Integer under mtom, throws ClassCastException. A null value binds NULL, and all thirteen
    // positions are bound so none keeps a value from an earlier use of the statement.
    String uniqueIdentifier = (String) model.getValue("uniqueIdentifier");
    if (uniqueIdentifier != null) {
      sqLiteStatement.bindString(1, uniqueIdentifier);
    } else {
      sqLiteStatement.bindNull(1);
    }
    String controlMode = (String) model.getValue("controlMode");
    if (controlMode != null) {
      sqLiteStatement.bindString(2, controlMode);
    } else {
      sqLiteStatement.bindNull(2);
    }
    String fireproofIdTagLocation = (String) model.getValue("fireproofIdTagLocation");
    if (fireproofIdTagLocation != null) {
      sqLiteStatement.bindString(3, fireproofIdTagLocation);
    } else {
      sqLiteStatement.bindNull(3);
    }
    // Named model1 because the parameter model already holds the container.
    String model1 = (String) model.getValue("model");
    if (model1 != null) {
      sqLiteStatement.bindString(4, model1);
    } else {
      sqLiteStatement.bindNull(4);
    }
    // Auto-unboxed for bindDouble only after the null check, so a null never reaches the unboxing.
    Double mtom = (Double) model.getValue("mtom");
    if (mtom != null) {
      sqLiteStatement.bindDouble(5, mtom);
    } else {
      sqLiteStatement.bindNull(5);
    }
    String registrationRef = (String) model.getValue("registrationRef");
    if (registrationRef != null) {
      sqLiteStatement.bindString(6, registrationRef);
    } else {
      sqLiteStatement.bindNull(6);
    }
    String rpaColors = (String) model.getValue("rpaColors");
    if (rpaColors != null) {
      sqLiteStatement.bindString(7, rpaColors);
    } else {
      sqLiteStatement.bindNull(7);
    }
    String serialNumber = (String) model.getValue("serialNumber");
    if (serialNumber != null) {
      sqLiteStatement.bindString(8, serialNumber);
    } else {
      sqLiteStatement.bindNull(8);
    }
    String series = (String) model.getValue("series");
    if (series != null) {
      sqLiteStatement.bindString(9, series);
    } else {
      sqLiteStatement.bindNull(9);
    }
    String flightStatus = (String) model.getValue("flightStatus");
    if (flightStatus != null) {
      sqLiteStatement.bindString(10, flightStatus);
    } else {
      sqLiteStatement.bindNull(10);
    }
    String fullModel = (String) model.getValue("fullModel");
    if (fullModel != null) {
      sqLiteStatement.bindString(11, fullModel);
    } else {
      sqLiteStatement.bindNull(11);
    }
    String hasActiveBilling = (String) model.getValue("hasActiveBilling");
    if (hasActiveBilling != null) {
      sqLiteStatement.bindString(12, hasActiveBilling);
    } else {
      sqLiteStatement.bindNull(12);
    }
    // The raw container value goes to the Boolean converter as an Object; the converter's result
    // must be an Integer for the cast, and bindLong widens it to long.
    Object _innerValueIsAnonymous = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getValue("isAnonymous"));
    if (_innerValueIsAnonymous != null) {
      sqLiteStatement.bindLong(13, (Integer) _innerValueIsAnonymous);
    } else {
      sqLiteStatement.bindNull(13);
    }
  }

  public void bindToContentValues(ContentValues contentValues, ModelContainer<UasDetails, ?> model) {
    // Keys are the same column names used for getValue and by loadFromCursor, so a container
    // filled from a cursor can be written back without renaming.
    String uniqueIdentifier = (String) model.getValue("uniqueIdentifier");
    if (uniqueIdentifier != null) {
      contentValues.put("uniqueIdentifier", uniqueIdentifier);
    } else {
      contentValues.putNull("uniqueIdentifier");
    }
    String controlMode = (String) model.getValue("controlMode");
    if (controlMode != null) {
      contentValues.put("controlMode", controlMode);
    } else {
      contentValues.putNull("controlMode");
    }
    String fireproofIdTagLocation = (String) model.getValue("fireproofIdTagLocation");
    if (fireproofIdTagLocation != null) {
      contentValues.put("fireproofIdTagLocation", fireproofIdTagLocation);
    } else {
      contentValues.putNull("fireproofIdTagLocation");
    }
    String model1 = (String) model.getValue("model");
    if (model1 != null) {
      contentValues.put("model", model1);
    } else {
      contentValues.putNull("model");
    }
    Double mtom = (Double) model.getValue("mtom");
    if (mtom != null) {
      // ContentValues has a Double overload, so mtom is stored as a number, not as text.
      contentValues.put("mtom", mtom);
    } else {
      contentValues.putNull("mtom");
    }
    String registrationRef = (String) model.getValue("registrationRef");
    if (registrationRef != null) {
      contentValues.put("registrationRef", registrationRef);
    } else {
      contentValues.putNull("registrationRef");
    }
    String rpaColors = (String) model.getValue("rpaColors");
    if (rpaColors != null) {
      contentValues.put("rpaColors", rpaColors);
    } else {
      contentValues.putNull("rpaColors");
    }
    String serialNumber = (String) model.getValue("serialNumber");
    if (serialNumber != null) {
      contentValues.put("serialNumber", serialNumber);
    } else {
      contentValues.putNull("serialNumber");
    }
    String series = (String) model.getValue("series");
    if (series != null) {
      contentValues.put("series", series);
    } else {
      contentValues.putNull("series");
    }
    String flightStatus = (String) model.getValue("flightStatus");
    if (flightStatus != null) {
      contentValues.put("flightStatus", flightStatus);
    } else {
      contentValues.putNull("flightStatus");
    }
    String fullModel = (String) model.getValue("fullModel");
    if (fullModel != null) {
      contentValues.put("fullModel", fullModel);
    } else {
      contentValues.putNull("fullModel");
    }
    String hasActiveBilling = (String) model.getValue("hasActiveBilling");
    if (hasActiveBilling != null) {
      contentValues.put("hasActiveBilling", hasActiveBilling);
    } else {
      contentValues.putNull("hasActiveBilling");
    }
    // Same conversion as bindToInsertStatement, so both write paths store the flag identically.
    Object _innerValueIsAnonymous = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getValue("isAnonymous"));
    if (_innerValueIsAnonymous != null) {
      contentValues.put("isAnonymous", (Integer) _innerValueIsAnonymous);
    } else {
      contentValues.putNull("isAnonymous");
    }
  }

  /**
   * Looks up UasDetails rows with the condition from getPrimaryConditionClause, the same one
   * getPrimaryModelWhere(model) returns.
   */
  public boolean exists(ModelContainer<UasDetails, ?> model) {
    // hasData reports whether the SELECT on the key condition returns any row.
    return new Select().from(UasDetails.class)
        .where(getPrimaryConditionClause(model))
        .hasData();
  }

  public ConditionQueryBuilder<UasDetails> getPrimaryConditionClause(ModelContainer<UasDetails, ?> model) {
    // The container's uniqueIdentifier entry is the only value compared; the other columns do not
    // affect which row matches.
    return new ConditionQueryBuilder<>(UasDetails.class,
        Condition.column("uniqueIdentifier").is(model.getValue("uniqueIdentifier")));
  }

  public void loadFromCursor(Cursor cursor, ModelContainer<UasDetails, ?> model) {
    int columnIndex;
    // Columns the cursor lacks (index -1) are skipped and their container entries left as they
    // were, while a SQL NULL is put as an explicit null entry.
    columnIndex = cursor.getColumnIndex("uniqueIdentifier");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("uniqueIdentifier", null);
      } else {
        model.put("uniqueIdentifier", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("controlMode");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("controlMode", null);
      } else {
        model.put("controlMode", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("fireproofIdTagLocation");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("fireproofIdTagLocation", null);
      } else {
        model.put("fireproofIdTagLocation", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("model");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("model", null);
      } else {
        model.put("model", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("mtom");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("mtom", null);
      } else {
        // getDouble yields a primitive that put stores boxed as a Double, the type the bind
        // methods cast mtom to.
        model.put("mtom", cursor.getDouble(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("registrationRef");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("registrationRef", null);
      } else {
        model.put("registrationRef", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("rpaColors");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("rpaColors", null);
      } else {
        model.put("rpaColors", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("serialNumber");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("serialNumber", null);
      } else {
        model.put("serialNumber", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("series");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("series", null);
      } else {
        model.put("series", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("flightStatus");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("flightStatus", null);
      } else {
        model.put("flightStatus", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("fullModel");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("fullModel", null);
      } else {
        model.put("fullModel", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("hasActiveBilling");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.put("hasActiveBilling", null);
      } else {
        model.put("hasActiveBilling", cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("isAnonymous");
    if (columnIndex != -1) {
      // No isNull check here: the int from the cursor goes through the Boolean converter and its
      // result is put as a Boolean, the value the bind methods later hand back to that converter.
      model.put("isAnonymous", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(columnIndex)));
    }
  }

  @Override
  public Object getCachingId(ModelContainer model) {
    // Reads the key entry directly, the same value getPrimaryConditionClause compares.
    return model.getValue("uniqueIdentifier");
  }
}
