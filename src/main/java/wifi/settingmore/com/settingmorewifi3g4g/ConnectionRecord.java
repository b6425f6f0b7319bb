/*
 * Holds one saved connection as a plain mutable object. The full constructor fills every field in
 * one call, and each getter and setter pair reads or replaces one field with no checks, so any
 * value, null included, is stored as given.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

/**
 * One row of tbl_Hist_Connect: a saved network with the place it was saved at. The fields follow
 * the table's column order; posX and posY hold the latitude and longitude as text.
 */
public class ConnectionRecord extends BaseEntity {
    private int id;
    private String name;
    private String posX;
    private String posY;
    private String ssid;
    private String password;
    private String note;

    /**
     * Leaves id at 0 and every text field null until the setters fill them.
     */
    public ConnectionRecord() {
    }

    public ConnectionRecord(int id, String name, String posX, String posY, String ssid, String password, String note) {
        this.id = id;
        this.name = name;
        this.posX = posX;
        this.posY = posY;
        this.ssid = ssid;
        this.password = password;
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosX() {
        return posX;
    }

    /**
     * Takes the coordinate as text, and nothing here checks that it parses as a number.
     */
    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
