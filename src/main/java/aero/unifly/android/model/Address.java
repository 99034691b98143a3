/*
 * Carries a postal address as seven plain strings: three address lines, city, county, country and
 * postal code, each with its own getter and setter.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("addressLine3")
    private String addressLine3;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("county")
    private String county;
    @SerializedName("postal")
    private String postal;

    /**
     * When Gson builds the object, any line the JSON leaves out stays null, because no field has a
     * default value.
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

}
