/*
 * Represents a flight operation with its company, crew contact, geozone time range, identifier,
 * status, type and UAS, and converts itself into an OperationEntity for local storage. toRecord
 * copies the flat fields, splits the crew contact into separate crew columns, takes the start
 * time, end time and name from the geozone, and converts the UAS through its toDto.
 */
package aero.unifly.android.model;

import aero.unifly.android.db2.OperationEntity;

public class Operation {

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setCrew(ContactHolder crew) {
		this.crew = crew;
	}
	public TimeRange getGeoZone() {
		return geoZone;
	}
	public void setGeoZone(TimeRange geoZone) {
		this.geoZone = geoZone;
	}
	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}
	public void setUniqueIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}

	private String company;
    private ContactHolder crew;
    private TimeRange geoZone;
    private String uniqueIdentifier;
    private String status;
    private String type;
    private UasDevice uas;

    /**
     * crew, its contact, geoZone and uas must all be non-null before this call, because each is
     * dereferenced without a check and a null one throws NullPointerException. The entity's name
     * comes from the geozone, not from a field of this class.
     */
    public OperationEntity toRecord(){
        OperationEntity entity = new OperationEntity();
        entity.setUniqueIdentifier(this.getUniqueIdentifier());
        entity.setCompany(this.getCompany());
        entity.setCrewEmail(this.crew.getContact().getEmail());
        entity.setCrewFirstName(this.crew.getContact().getFirstName());
        entity.setCrewLastName(this.crew.getContact().getLastName());
        entity.setCrewMobile(this.crew.getContact().getMobile());
        entity.setCrewPhone(this.crew.getContact().getPhone());
        entity.setCrewName(this.crew.getContact().getName());
        entity.setGeoZoneInfoStartTime(this.geoZone.getStartTime());
        entity.setGeoZoneInfoEndTime(this.geoZone.getEndTime());
        entity.setName(this.geoZone.getName());
        entity.setType(this.getType());
        entity.setStatus(this.getStatus());
        entity.setOperationUasInfoEntity(this.getUas().toDto());
        return entity;
	}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UasDevice getUas() {
        return uas;
    }

    public void setUas(UasDevice uas) {
        this.uas = uas;
    }

    /**
     * The nested crew, geoZone and uas print through their own toString, and null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "uniqueIdentifier:" + uniqueIdentifier + " company:" + company + " crew:" + crew + " geoZone:" + geoZone + " status:" + status + " type:" + type + " uas:" + uas;
    }
}
