// Stand-in for DBFlow 2's annotation.Collate: the collation a Condition adds after its value
// ("COLLATE NOCASE").
package com.raizlabs.android.dbflow.annotation;

public enum Collate {
    /**
     * Only NOCASE exists here, while DBFlow defines more collations.
     */
    NOCASE
}
