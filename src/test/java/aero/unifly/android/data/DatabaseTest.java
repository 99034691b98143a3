package aero.unifly.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import aero.unifly.android.db2.UasDetails;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "unifly" database that FlowManager.init opens: created at version 8 with the six tables, or
 * upgraded from an older version by the ALTER TABLE migrations of the versions above it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseTest {

    /**
     * Expected names in the order the sqlite_master query returns them (ORDER BY name), so the
     * list comparison also checks the order.
     */
    private static final List<String> TABLES = Arrays.asList("OperationEntity", "OperationUasInfoEntity",
            "TakeOffLandInfoEntity", "TakeOffLandOperationEntity", "UasEntity", "UserEntity");

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newDatabaseIsCreatedAtVersion8WithItsSixTables() {
        FlowManager.init(context);

        SQLiteDatabase db = FlowManager.getDatabase(UasDetails.class);
        assertEquals(8, db.getVersion());
        assertTrue(context.getDatabasePath("unifly.db").exists());
        List<String> tables = new ArrayList<>();
        // Leaves out SQLite's own tables and the android_metadata table that Android adds to each
        // database, so only the app's tables are compared.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY name", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals(TABLES, tables);
        assertTrue(columns(db, "UasEntity").containsAll(
                Arrays.asList("flightStatus", "fullModel", "hasActiveBilling", "isAnonymous")));
        assertTrue(columns(db, "TakeOffLandOperationEntity").contains("isLandSend"));
    }

    @Test
    public void version5DatabaseGetsBothMigrationsAndKeepsItsRows() {
        // Version 5: before both migrations. Its drone row must survive with the new columns empty.
        SQLiteDatabase old = context.openOrCreateDatabase("unifly.db", Context.MODE_PRIVATE, null);
        // Only the two tables the migrations alter are created, without flightStatus, fullModel,
        // hasActiveBilling and isAnonymous, which the later migrations add.
        old.execSQL("CREATE TABLE `UasEntity`(`uniqueIdentifier` TEXT, `controlMode` TEXT,"
                + " `fireproofIdTagLocation` TEXT, `model` TEXT, `mtom` REAL, `registrationRef` TEXT,"
                + " `rpaColors` TEXT, `serialNumber` TEXT, `series` TEXT, PRIMARY KEY(`uniqueIdentifier`))");
        old.execSQL("CREATE TABLE `TakeOffLandOperationEntity`(`uniqueIdentifier` INTEGER PRIMARY KEY"
                + " AUTOINCREMENT, `isSend` INTEGER, `selectedOperationUUID` TEXT, `selectedUas` TEXT,"
                + " `startTime` TEXT, `endTime` TEXT, `maxHeight` REAL, `minHeight` REAL, `radius` REAL,"
                + " `latitude` REAL, `longitude` REAL, `type` TEXT)");
        old.execSQL("INSERT INTO `UasEntity` (`uniqueIdentifier`, `model`, `mtom`) VALUES ('uas-1', 'Phantom', 1.4)");
        // The version is set before closing, so init opens the file afresh, reads 5 and must bring
        // it up to 8 instead of creating it.
        old.setVersion(5);
        old.close();

        FlowManager.init(context);

        SQLiteDatabase db = FlowManager.getDatabase(UasDetails.class);
        assertEquals(8, db.getVersion());
        assertTrue(columns(db, "UasEntity").containsAll(
                Arrays.asList("flightStatus", "fullModel", "hasActiveBilling", "isAnonymous")));
        assertTrue(columns(db, "TakeOffLandOperationEntity").contains("isLandSend"));
        // OperationEntity was not created by hand here, yet it must have uas_id once the database
        // is at version 8.
        assertTrue(columns(db, "OperationEntity").contains("uas_id"));
        // Reads the row back through the model to show the ALTER TABLE steps kept the old data,
        // while the new flightStatus column reads as null.
        UasDetails kept = new com.raizlabs.android.dbflow.sql.language.Select().from(UasDetails.class)
                .where(com.raizlabs.android.dbflow.sql.builder.Condition.column("uniqueIdentifier").eq("uas-1"))
                .querySingle();
        assertEquals("Phantom", kept.getModel());
        assertEquals(1.4, kept.getMtom(), 0.0);
        assertNull(kept.getFlightStatus());
    }

    @Test
    public void version7DatabaseGetsOnlyTheVersion8Migration() {
        // Version 7 already has the version 6 columns (flightStatus, fullModel, hasActiveBilling,
        // isLandSend): running that migration again would fail on a duplicate column.
        SQLiteDatabase old = context.openOrCreateDatabase("unifly.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `UasEntity`(`uniqueIdentifier` TEXT, `controlMode` TEXT,"
                + " `fireproofIdTagLocation` TEXT, `model` TEXT, `mtom` REAL, `registrationRef` TEXT,"
                + " `rpaColors` TEXT, `serialNumber` TEXT, `series` TEXT, `flightStatus` TEXT, `fullModel` TEXT,"
                + " `hasActiveBilling` TEXT, PRIMARY KEY(`uniqueIdentifier`))");
        old.execSQL("CREATE TABLE `TakeOffLandOperationEntity`(`uniqueIdentifier` INTEGER PRIMARY KEY"
                + " AUTOINCREMENT, `isSend` INTEGER, `isLandSend` INTEGER, `selectedOperationUUID` TEXT, `selectedUas` TEXT,"
                + " `startTime` TEXT, `endTime` TEXT, `maxHeight` REAL, `minHeight` REAL, `radius` REAL,"
                + " `latitude` REAL, `longitude` REAL, `type` TEXT)");
        old.setVersion(7);
        old.close();

        FlowManager.init(context);

        SQLiteDatabase db = FlowManager.getDatabase(UasDetails.class);
        assertEquals(8, db.getVersion());
        assertTrue(columns(db, "UasEntity").contains("isAnonymous"));
        // 13 is the number of columns written above for version 7, so isLandSend was neither added
        // a second time nor lost.
        assertEquals(13, columns(db, "TakeOffLandOperationEntity").size());
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return columns;
    }
}
