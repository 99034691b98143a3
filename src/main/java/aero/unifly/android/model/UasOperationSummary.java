/*
 * Links an operation to its UAS by identifiers along with brand and model names; only uasUid and
 * uasOperationUid have getters.
 */
package aero.unifly.android.model;

public class UasOperationSummary {

    private String operation;
    private String uasOperationUid;
    private String uasUid;
    private String uasBrand;
    private String uasModel;

    public String getUasUid() {
        return uasUid;
    }

    public String getUasOperationUid() {
        return uasOperationUid;
    }
}
