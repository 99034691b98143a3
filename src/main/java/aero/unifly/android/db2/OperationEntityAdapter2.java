/*
 * Copies an operation, held in a DBFlow ModelContainer (a name-to-value view of the model), to and
 * from the "OperationEntity" SQLite table. bindToStatement fills numbered statement parameters,
 * bindToContentValues fills named column values, and loadFromCursor reads a row back into the
 * container. The nested UAS record is stored only as a reference: both bind methods first save the
 * UAS through its own container, then write just its uniqueIdentifier, at position 14 or in column
 * "uas_id". uniqueIdentifier is also the row key for the primary condition, the existence check
 * and the caching id.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class OperationEntityAdapter2 extends ModelContainerAdapter {
  /**
   * Column names paired with the Java type each holds; all are String except the UAS entry, which
   * is keyed by the container field name rather than by the "uas_id" column it is stored in.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  {
    columnMap.put("uniqueIdentifier", String.class);
    columnMap.put("company", String.class);
    columnMap.put("crewEmail", String.class);
    columnMap.put("crewFirstName", String.class);
    columnMap.put("crewLastName", String.class);
    columnMap.put("crewMobile", String.class);
    columnMap.put("crewPhone", String.class);
    columnMap.put("crewName", String.class);
    columnMap.put("geoZoneInfoStartTime", String.class);
    columnMap.put("geoZoneInfoEndTime", String.class);
    columnMap.put("name", String.class);
    columnMap.put("status", String.class);
    columnMap.put("type", String.class);
    columnMap.put("operationUasInfoEntity", UasInfoEntity.class);
  }

  /**
   * Positions 1 to 13 follow the fixed order of the thirteen string fields, so the statement's
   * column list must use that same order; any reordering shifts values into the wrong columns
   * without an error.
   */
  public final void bindToStatement(SQLiteStatement sqLiteStatement, ModelContainer<OperationEntity, ?> model) {
    // Android's bindString rejects a null value, so each null field is bound as SQL NULL through
    // bindNull instead.
    if (model.getValue("uniqueIdentifier") != null) {
    sqLiteStatement.bindString(1, (String) model.getValue("uniqueIdentifier"));
  } else {
    sqLiteStatement.bindNull(1);
  }
    if (model.getValue("company") != null) {
    sqLiteStatement.bindString(2, (String) model.getValue("company"));
  } else {
    sqLiteStatement.bindNull(2);
  }
    if (model.getValue("crewEmail") != null) {
    sqLiteStatement.bindString(3, (String) model.getValue("crewEmail"));
  } else {
    sqLiteStatement.bindNull(3);
  }
    if (model.getValue("crewFirstName") != null) {
    sqLiteStatement.bindString(4, (String) model.getValue("crewFirstName"));
  } else {
    sqLiteStatement.bindNull(4);
  }
    if (model.getValue("crewLastName") != null) {
    sqLiteStatement.bindString(5, (String) model.getValue("crewLastName"));
  } else {
    sqLiteStatement.bindNull(5);
  }
    if (model.getValue("crewMobile") != null) {
    sqLiteStatement.bindString(6, (String) model.getValue("crewMobile"));
  } else {
    sqLiteStatement.bindNull(6);
  }
    if (model.getValue("crewPhone") != null) {
    sqLiteStatement.bindString(7, (String) model.getValue("crewPhone"));
  } else {
    sqLiteStatement.bindNull(7);
  }
    if (model.getValue("crewName") != null) {
    sqLiteStatement.bindString(8, (String) model.getValue("crewName"));
  } else {
    sqLiteStatement.bindNull(8);
  }
    if (model.getValue("geoZoneInfoStartTime") != null) {
    sqLiteStatement.bindString(9, (String) model.getValue("geoZoneInfoStartTime"));
  } else {
    sqLiteStatement.bindNull(9);
  }
    if (model.getValue("geoZoneInfoEndTime") != null) {
    sqLiteStatement.bindString(10, (String) model.getValue("geoZoneInfoEndTime"));
  } else {
    sqLiteStatement.bindNull(10);
  }
    if (model.getValue("name") != null) {
    sqLiteStatement.bindString(11, (String) model.getValue("name"));
  } else {
    sqLiteStatement.bindNull(11);
  }
    if (model.getValue("status") != null) {
    sqLiteStatement.bindString(12, (String) model.getValue("status"));
  } else {
    sqLiteStatement.bindNull(12);
  }
    if (model.getValue("type") != null) {
    sqLiteStatement.bindString(13, (String) model.getValue("type"));
  } else {
    sqLiteStatement.bindNull(13);
  }

    // The wrapper is built before the value is checked for null, so the steps below test the raw
    // value rather than the wrapper.
    ModelContainer operationUasInfoEntity = model.getInstance(model.getValue("operationUasInfoEntity"), UasInfoEntity.class);
    // An operation without a UAS saves no empty UAS and gets NULL at position 14.
    if (model.getValue("operationUasInfoEntity") != null) {
      // The UAS row is written before its identifier is bound, so the referenced row has been
      // saved by the time the operation row is; saving an operation therefore also saves its UAS
      // every time.
      operationUasInfoEntity.save();
    }

    // Only the UAS identifier is stored; a UAS that has no identifier is written as NULL, the same
    // as an operation with no UAS.
    if (model.getValue("operationUasInfoEntity") != null && operationUasInfoEntity.getValue("uniqueIdentifier") != null) {
    sqLiteStatement.bindString(14, (String) operationUasInfoEntity.getValue("uniqueIdentifier"));
  } else {
    sqLiteStatement.bindNull(14);
  }
  }

  /**
   * Writes the same fourteen values as bindToStatement, but keyed by column name, so order does
   * not matter here; the two methods must stay in step so that a row written through either
   * carries the same values.
   */
  public final void bindToContentValues(ContentValues contentValues, ModelContainer<OperationEntity, ?> model) {
    if (model.getValue("uniqueIdentifier") != null) {
    contentValues.put("uniqueIdentifier", (String) model.getValue("uniqueIdentifier"));
  } else {
    contentValues.putNull("uniqueIdentifier");
  }
    if (model.getValue("company") != null) {
    contentValues.put("company", (String) model.getValue("company"));
  } else {
    contentValues.putNull("company");
  }
    if (model.getValue("crewEmail") != null) {
    contentValues.put("crewEmail", (String) model.getValue("crewEmail"));
  } else {
    contentValues.putNull("crewEmail");
  }
    if (model.getValue("crewFirstName") != null) {
    contentValues.put("crewFirstName", (String) model.getValue("crewFirstName"));
  } else {
    contentValues.putNull("crewFirstName");
  }
    if (model.getValue("crewLastName") != null) {
    contentValues.put("crewLastName", (String) model.getValue("crewLastName"));
  } else {
    contentValues.putNull("crewLastName");
  }
    if (model.getValue("crewMobile") != null) {
    contentValues.put("crewMobile", (String) model.getValue("crewMobile"));
  } else {
    contentValues.putNull("crewMobile");
  }
    if (model.getValue("crewPhone") != null) {
    contentValues.put("crewPhone", (String) model.getValue("crewPhone"));
  } else {
    contentValues.putNull("crewPhone");
  }
    if (model.getValue("crewName") != null) {
    contentValues.put("crewName", (String) model.getValue("crewName"));
  } else {
    contentValues.putNull("crewName");
  }
    if (model.getValue("geoZoneInfoStartTime") != null) {
    contentValues.put("geoZoneInfoStartTime", (String) model.getValue("geoZoneInfoStartTime"));
  } else {
    contentValues.putNull("geoZoneInfoStartTime");
  }
    if (model.getValue("geoZoneInfoEndTime") != null) {
    contentValues.put("geoZoneInfoEndTime", (String) model.getValue("geoZoneInfoEndTime"));
  } else {
    contentValues.putNull("geoZoneInfoEndTime");
  }
    if (model.getValue("name") != null) {
    contentValues.put("name", (String) model.getValue("name"));
  } else {
    contentValues.putNull("name");
  }
    if (model.getValue("status") != null) {
    contentValues.put("status", (String) model.getValue("status"));
  } else {
    contentValues.putNull("status");
  }
    if (model.getValue("type") != null) {
    contentValues.put("type", (String) model.getValue("type"));
  } else {
    contentValues.putNull("type");
  }

    // Same save-then-reference step as in bindToStatement, with the same effect of saving the UAS
    // each time.
    ModelContainer operationUasInfoEntity = model.getInstance(model.getValue("operationUasInfoEntity"), UasInfoEntity.class);
    if (model.getValue("operationUasInfoEntity") != null) {
      operationUasInfoEntity.save();
    }

    if (model.getValue("operationUasInfoEntity") != null && operationUasInfoEntity.getValue("uniqueIdentifier") != null) {
    // The column name is "uas_id", not the container key "operationUasInfoEntity".
    contentValues.put("uas_id", (String) operationUasInfoEntity.getValue("uniqueIdentifier"));
  } else {
    contentValues.putNull("uas_id");
  }
  }

  /**
   * For each string field a column absent from the cursor leaves the container's current value
   * untouched, while a present SQL NULL stores null. Example: a cursor with only
   * "uniqueIdentifier" and "name" sets those two, keeps the other eleven strings as they were, and
   * clears the UAS.
   */
  public final void loadFromCursor(Cursor cursor, ModelContainer<OperationEntity, ?> model) {
    int index_uniqueIdentifier = cursor.getColumnIndex("uniqueIdentifier");
    int index_company = cursor.getColumnIndex("company");
    int index_crewEmail = cursor.getColumnIndex("crewEmail");
    int index_crewFirstName = cursor.getColumnIndex("crewFirstName");
    int index_crewLastName = cursor.getColumnIndex("crewLastName");
    int index_crewMobile = cursor.getColumnIndex("crewMobile");
    int index_crewPhone = cursor.getColumnIndex("crewPhone");
    int index_crewName = cursor.getColumnIndex("crewName");
    int index_geoZoneInfoStartTime = cursor.getColumnIndex("geoZoneInfoStartTime");
    int index_geoZoneInfoEndTime = cursor.getColumnIndex("geoZoneInfoEndTime");
    int index_name = cursor.getColumnIndex("name");
    int index_status = cursor.getColumnIndex("status");
    int index_type = cursor.getColumnIndex("type");
    // The UAS reference is read from "uas_id", the column the bind methods write.
    int index_operationUasInfoEntity = cursor.getColumnIndex("uas_id");
    // getColumnIndex returns -1 when the cursor has no such column, which is the case each of
    // these checks guards.
    if(index_uniqueIdentifier != -1) {
      if(cursor.isNull(index_uniqueIdentifier)) {
        model.put("uniqueIdentifier", null);
      } else {
        model.put("uniqueIdentifier", cursor.getString(index_uniqueIdentifier));
      }
    }
    if(index_company != -1) {
      if(cursor.isNull(index_company)) {
        model.put("company", null);
      } else {
        model.put("company", cursor.getString(index_company));
      }
    }
    if(index_crewEmail != -1) {
      if(cursor.isNull(index_crewEmail)) {
        model.put("crewEmail", null);
      } else {
        model.put("crewEmail", cursor.getString(index_crewEmail));
      }
    }
    if(index_crewFirstName != -1) {
      if(cursor.isNull(index_crewFirstName)) {
        model.put("crewFirstName", null);
      } else {
        model.put("crewFirstName", cursor.getString(index_crewFirstName));
      }
    }
    if(index_crewLastName != -1) {
      if(cursor.isNull(index_crewLastName)) {
        model.put("crewLastName", null);
      } else {
        model.put("crewLastName", cursor.getString(index_crewLastName));
      }
    }
    if(index_crewMobile != -1) {
      if(cursor.isNull(index_crewMobile)) {
        model.put("crewMobile", null);
      } else {
        model.put("crewMobile", cursor.getString(index_crewMobile));
      }
    }
    if(index_crewPhone != -1) {
      if(cursor.isNull(index_crewPhone)) {
        model.put("crewPhone", null);
      } else {
        model.put("crewPhone", cursor.getString(index_crewPhone));
      }
    }
    if(index_crewName != -1) {
      if(cursor.isNull(index_crewName)) {
        model.put("crewName", null);
      } else {
        model.put("crewName", cursor.getString(index_crewName));
      }
    }
    if(index_geoZoneInfoStartTime != -1) {
      if(cursor.isNull(index_geoZoneInfoStartTime)) {
        model.put("geoZoneInfoStartTime", null);
      } else {
        model.put("geoZoneInfoStartTime", cursor.getString(index_geoZoneInfoStartTime));
      }
    }
    if(index_geoZoneInfoEndTime != -1) {
      if(cursor.isNull(index_geoZoneInfoEndTime)) {
        model.put("geoZoneInfoEndTime", null);
      } else {
        model.put("geoZoneInfoEndTime", cursor.getString(index_geoZoneInfoEndTime));
      }
    }
    if(index_name != -1) {
      if(cursor.isNull(index_name)) {
        model.put("name", null);
      } else {
        model.put("name", cursor.getString(index_name));
      }
    }
    if(index_status != -1) {
      if(cursor.isNull(index_status)) {
        model.put("status", null);
      } else {
        model.put("status", cursor.getString(index_status));
      }
    }
    if(index_type != -1) {
      if(cursor.isNull(index_type)) {
        model.put("type", null);
      } else {
        model.put("type", cursor.getString(index_type));
      }
    }
    if (index_operationUasInfoEntity != -1) {
      if (cursor.isNull(index_operationUasInfoEntity)) {
      model.put("operationUasInfoEntity", null);
    }
      else {
      // A fresh UAS container is filled with the identifier alone; its other fields stay unset
      // here, so the loaded UAS is only a reference until its own row is read.
      ModelContainer operationUasInfoEntityModel = model.getInstance(model.newDataInstance(), UasInfoEntity.class);
      operationUasInfoEntityModel.put("uniqueIdentifier", cursor.getString(index_operationUasInfoEntity));
      model.put("operationUasInfoEntity", operationUasInfoEntityModel.getData());
    }
    } else {
      // Unlike the string columns, a missing "uas_id" column clears the UAS instead of keeping the
      // earlier value.
      model.put("operationUasInfoEntity", null);
    }
  }

  /**
   * This override and those after it accept any Model and cast it to ModelContainer before
   * delegating, so a model that is not a container fails with ClassCastException.
   */
  @Override
  public final void bindToStatement(SQLiteStatement sqLiteStatement, Model model) {
    bindToStatement(sqLiteStatement, (ModelContainer) model);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (ModelContainer) model);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (ModelContainer) model);
  }

  /**
   * Runs a SELECT limited by the primary condition; hasData reports whether at least one row came
   * back.
   */
  public final boolean exists(ModelContainer<OperationEntity, ?> model) {
    return new Select().from(OperationEntity.class).where(buildPrimaryCondition(model)).hasData();
  }

  /**
   * The key is uniqueIdentifier alone: two containers with the same identifier address the same
   * row whatever their other fields hold.
   */
  public final ConditionQueryBuilder<OperationEntity> buildPrimaryCondition(ModelContainer<OperationEntity, ?> model) {
    return new ConditionQueryBuilder<>(OperationEntity.class,
                         Condition.column("uniqueIdentifier").is(model.getValue("uniqueIdentifier")));
  }

  @Override
  public final Object getCachingId(Model model) {
    return getCachingId((ModelContainer) model);
  }

  @Override
  public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    return buildPrimaryCondition((ModelContainer) model);
  }

  @Override
  public final boolean exists(Model model) {
    return exists((ModelContainer) model);
  }

  /**
   * The cache key is the same uniqueIdentifier used in the row condition, so each cache entry
   * lines up with one table row.
   */
  @Override
  public final Object getCachingId(ModelContainer container) {
    return container.getValue("uniqueIdentifier");
  }

  @Override
  public final String getTableName() {
    return "OperationEntity";
  }

  @Override
  public final Class<OperationEntity> getModelClass() {
    return OperationEntity.class;
  }
}
