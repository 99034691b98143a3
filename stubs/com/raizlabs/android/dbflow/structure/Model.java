// Stand-in for DBFlow 2's structure.Model (obfuscated structure.g). The project uses it only as
// the parameter and return type of adapter methods.
package com.raizlabs.android.dbflow.structure;

public interface g {
}
