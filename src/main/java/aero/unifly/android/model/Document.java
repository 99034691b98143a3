/*
 * Document content with its identifier and effective date; only content and uniqueIdentifier have
 * getters.
 */
package aero.unifly.android.model;

/**
 * Document
 *
 */

public class Document {

    private String effectiveDate;
    private String uniqueIdentifier;
    private String content;

    public String getContent() {
        return content;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }
}
