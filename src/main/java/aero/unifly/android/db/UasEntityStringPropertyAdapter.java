/*
 * Adds three String columns, flightStatus, fullModel and hasActiveBilling, to the UasDetails table
 * as a DBFlow alter-table migration queued in onPreMigrate.
 */
package aero.unifly.android.db;

import aero.unifly.android.db2.UasDetails;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class UasEntityStringPropertyAdapter extends AlterTableMigration<UasDetails> {
    public UasEntityStringPropertyAdapter() {
        super(UasDetails.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(String.class, "flightStatus");
        addColumn(String.class, "fullModel");
        addColumn(String.class, "hasActiveBilling");
    }
}
