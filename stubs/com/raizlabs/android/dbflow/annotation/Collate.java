// Stand-in for DBFlow 2's annotation.Collate (obfuscated a.a_2): the collation a Condition adds
// after its value ("COLLATE NOCASE").
package com.raizlabs.android.dbflow.a;

public enum a_2 {
    NOCASE
}
