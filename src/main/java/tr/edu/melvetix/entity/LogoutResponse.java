/*
 * Pairs a logout outcome with an error text. It has no Gson annotations and no no-argument
 * constructor, so it is built in code.
 */
package tr.edu.melvetix.entity;

public class LogoutResponse {

    private Boolean isLoggedOut;
    private String logoutErrorMessage;

    public Boolean getIsLoggedOut() {
        return isLoggedOut;
    }

    public void setIsLoggedOut(Boolean isLoggedOut) {
        this.isLoggedOut = isLoggedOut;
    }

    public String getLogoutErrorMessage() {
        return logoutErrorMessage;
    }

    public void setLogoutErrorMessage(String logoutErrorMessage) {
        this.logoutErrorMessage = logoutErrorMessage;
    }

    /**
     * The only constructor, so both values must be supplied; either may be null.
     */
    public LogoutResponse(Boolean isLoggedOut, String logoutErrorMessage) {
        super();
        this.isLoggedOut = isLoggedOut;
        this.logoutErrorMessage = logoutErrorMessage;
    }

}
