/*
 * Adds a boolean isLandSend column to the TakeOffLandSession table as a DBFlow alter-table
 * migration queued in onPreMigrate.
 */
package aero.unifly.android.db;

import aero.unifly.android.db2.TakeOffLandSession;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class UasSettingsPropertyAdapter extends AlterTableMigration<TakeOffLandSession> {
    public UasSettingsPropertyAdapter() {
        super(TakeOffLandSession.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(boolean.class, "isLandSend");
    }
}
