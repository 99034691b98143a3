// Stand-in for DBFlow 2's structure.Model. The project uses it only as the parameter and return
// type of adapter methods.
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
