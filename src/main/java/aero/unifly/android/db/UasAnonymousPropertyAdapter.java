/*
 * Adds a boolean isAnonymous column to the UasDetails table as a DBFlow alter-table migration,
 * queued in onPreMigrate.
 */
package aero.unifly.android.db;

import aero.unifly.android.db2.UasDetails;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class UasAnonymousPropertyAdapter extends AlterTableMigration<UasDetails> {
    public UasAnonymousPropertyAdapter() {
        super(UasDetails.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(boolean.class, "isAnonymous");
    }

}
