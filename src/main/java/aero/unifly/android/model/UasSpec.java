/*
 * Plain holder for a UAS model, series, serial number, registration reference and mass. The
 * constructor sets those five fields and leaves control mode, colours and ID tag location null.
 */
package aero.unifly.android.model;

public class UasSpec {

    private String model;
    private String controlMode;

    private String series;
    private String serialNumber;

    private String registrationRef;
    private String rpaColors;

    private Double mtom;
    private String fireproofIdTagLocation;


    public UasSpec(String model, String series, String serialNumber, String registrationRef,
                    Double mtom) {
        this.model = model;
        this.series = series;
        this.serialNumber = serialNumber;
        this.registrationRef = registrationRef;
        this.mtom = mtom;
    }
}
