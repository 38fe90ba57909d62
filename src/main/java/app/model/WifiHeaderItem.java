/*
 * Pairs a boxed id, which may be null, with one password string; both fields are public and
 * mutable.
 */
package app.model;

/**
 * A common password, a row of "wifi_passwd" (see WifiPasswdDao).
 */
public class WifiHeaderItem {
    public Long id;
    public String wifiPasswd;

    public WifiHeaderItem(Long id, String wifiPasswd) {
        this.id = id;
        this.wifiPasswd = wifiPasswd;
    }
}
