/*
 * Two length units, each tied to an int code that getValue returns and convertFromInt maps back.
 */
package aero.unifly.android.model;

/**
 * Length unit
 *
 */

public enum LengthUnit {
    METER(0),
    FEET(1);

    private final int value;

    LengthUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: 0 gives METER, 1 gives FEET, and any other code, such as 2, returns
     * null.
     */
    public static LengthUnit convertFromInt(int value) {
        LengthUnit unit = null;
        switch (value) {
            case 0:
                unit = LengthUnit.METER;
                break;
            case 1:
                unit = LengthUnit.FEET;
                break;
        }
        return unit;
    }
}
