/*
 * Holds one operation as a DBFlow model: an identifier, company and crew contact strings, a time
 * window, a name, status and type, and the linked UAS info. It has only plain getters and setters.
 * OperationEntityAdapter maps each field to a column of the OperationEntity table and reads them
 * back, and OperationListAdapter displays the name, the UAS info and the times.
 */
package aero.unifly.android.db2;

public class OperationEntity extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Stored in the uas_id column as the linked entity's uniqueIdentifier; saving this operation
     * through the adapter also saves the linked entity.
     */
    private UasInfoEntity operationUasInfoEntity;

    /**
     * Primary key and caching id of the table, so exists() treats rows with the same value as the
     * same operation.
     */
    private String uniqueIdentifier;

    private String company;

    private String crewEmail;

    private String crewFirstName;

    private String crewLastName;

    private String crewMobile;

    private String crewPhone;

    private String crewName;

    /**
     * Both times are kept as raw strings; the list adapter parses them with
     * DateUtils.parseDateWithOffset and shows a null value as unplanned.
     */
    private String geoZoneInfoStartTime;

    private String geoZoneInfoEndTime;

    /**
     * Shown in the list only when it is non-null and non-empty.
     */
    private String name;

    private String status;

    private String type;

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCrewEmail() {
        return crewEmail;
    }

    public void setCrewEmail(String crewEmail) {
        this.crewEmail = crewEmail;
    }

    public String getCrewFirstName() {
        return crewFirstName;
    }

    public void setCrewFirstName(String crewFirstName) {
        this.crewFirstName = crewFirstName;
    }

    public String getCrewLastName() {
        return crewLastName;
    }

    public void setCrewLastName(String crewLastName) {
        this.crewLastName = crewLastName;
    }

    public String getCrewMobile() {
        return crewMobile;
    }

    public void setCrewMobile(String crewMobile) {
        this.crewMobile = crewMobile;
    }

    public String getCrewPhone() {
        return crewPhone;
    }

    public void setCrewPhone(String crewPhone) {
        this.crewPhone = crewPhone;
    }

    public String getGeoZoneInfoStartTime() {
        return geoZoneInfoStartTime;
    }

    public void setGeoZoneInfoStartTime(String geoZoneInfoStartTime) {
        this.geoZoneInfoStartTime = geoZoneInfoStartTime;
    }

    public String getGeoZoneInfoEndTime() {
        return geoZoneInfoEndTime;
    }

    public void setGeoZoneInfoEndTime(String geoZoneInfoEndTime) {
        this.geoZoneInfoEndTime = geoZoneInfoEndTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCrewName() {
        return crewName;
    }
    public void setCrewName(String crewName) {
        this.crewName = crewName;
    }

    public UasInfoEntity getOperationUasInfoEntity() {
        return operationUasInfoEntity;
    }

    public void setOperationUasInfoEntity(UasInfoEntity operationUasInfoEntity) {
        this.operationUasInfoEntity = operationUasInfoEntity;
    }
}
