/*
 * Result of a validation: a category, a severity status and the restriction rules involved.
 */
package aero.unifly.android.model;

public class ValidationResult {

    /**
     * Each constant's text equals its name, so toString returns the same string as name().
     */
    public enum Severity {
        OK("OK"),
        ERROR("ERROR"),
        FATAL("FATAL"),
        WARNING("WARNING"),
        INFORMATIONAL("INFORMATIONAL"),
        DISCLAIMER("DISCLAIMER");

        private final String text;

        Severity(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private RestrictionRule[] validationRules;

    public RestrictionRule[] getValidationRules() {
        return validationRules;
    }

    private String category;
    private Severity status;

    public Severity getStatus() {
        return status;
    }
}
