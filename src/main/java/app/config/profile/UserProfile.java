/*
 * Holds the user's contact details and the service URLs and key as public text fields. Each field
 * has a plain getter and setter that neither checks nor changes the value.
 */
package app.config.profile;

/**
 * The user's personal details and the auth service URLs.
 */
public class UserProfile {

    /**
     * Contact details are kept as given: nothing here checks their format or fills in empty ones.
     */
    public String zipCode;
    public String firstName;
    public String email;
    public String phone;
    public String address;
    public String state;
    public String lastName;
    public String city;
    /**
     * Service settings; nothing here joins the URLs below to baseUrl, so each holds whatever text
     * it was given.
     */
    public String baseUrl;
    public String apiKey;
    /**
     * These six URLs are separate fields: setting one leaves the others and baseUrl untouched.
     */
    public String loginUrl;
    public String logoutUrl;
    public String registerUrl;
    public String profileUrl;
    public String tokenUrl;
    public String refreshUrl;

    /**
     * A setter stores exactly what it gets, null included, and its getter returns that value
     * unchanged.
     */
    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * The key is held as plain text, like every other field here.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    /**
     * The fields are public, so code may read or write them without these accessors, and both ways
     * see the same value.
     */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }
}
