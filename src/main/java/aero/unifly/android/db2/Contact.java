/*
 * Holds one contact's unique identifier, email, first and last name, mobile, phone and birthdate
 * as plain strings, each read and written through its own getter and setter with no checks, and
 * takes its persistence calls from DBFlow's BaseModel.
 */
package aero.unifly.android.db2;

public class Contact extends com.raizlabs.android.dbflow.structure.BaseModel {

  private String uniqueIdentifier;
  private String email;
  private String firstName;
  private String lastName;
  private String mobile;
  private String phone;
  /**
   * Kept as a String, so no date format is checked or parsed here; whatever text is set is
   * returned unchanged.
   */
  private String birthdate;

  public String getUniqueIdentifier() {
    return uniqueIdentifier;
  }

  public void setUniqueIdentifier(String uniqueIdentifier) {
    this.uniqueIdentifier = uniqueIdentifier;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getBirthdate() {
    return birthdate;
  }

  public void setBirthdate(String birthdate) {
    this.birthdate = birthdate;
  }
}
