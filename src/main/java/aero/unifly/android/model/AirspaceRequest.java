/*
 * Request body for an airspace query: a volume, a start time, a UAS identifier string and a full
 * Uas description, serialized by Gson under the annotated keys.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class AirspaceRequest {

	public void setAirspaceVolume(AirspaceVolume airspaceVolume) {
		this.airspaceVolume = airspaceVolume;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setUas(String uas) {
		this.uas = uas;
	}
	public void setUasInfo(Uas uasInfo) {
		this.uasInfo = uasInfo;
	}
	
	/**
	 * By default Gson leaves null fields out of the JSON, so a field that was never set is absent
	 * from the request.
	 */
	@SerializedName("airspaceVolume")
	private AirspaceVolume airspaceVolume;
	@SerializedName("startTime")
	private String startTime;
	
	@SerializedName("endTime")
	private String endTime;
	
	@SerializedName("uas")
	private String uas;
	
	@SerializedName("uasInfo")
	private Uas uasInfo;
}
