/*
 * Holds one row of the measurement history, with every value kept as the text stored in the table.
 * The getters at the end are aliases that return connectionName, ping, download and type under
 * other names, so a value set once is seen through both of its getters.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

public class HistoryEntry {
    private String connectionName;
    private String speed;
    private String ping;
    private String upload;
    private String download;
    private String time;
    private String type;
    /**
     * Filled from column 0 when rows are read back; insertHistory does not write it, because
     * SQLite assigns it.
     */
    private int id;
    private String date;

    public HistoryEntry(){}

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * The Type column: "1" for a Wi-Fi run, "0" for mobile data.
     */
    public String getConnectionType() {
        return type;
    }

    public String getTitle() {
        return connectionName;
    }

    public String getSubtitle() {
        return ping;
    }

    /**
     * Returns the download text as stored, not a size computed from it.
     */
    public String getSize() {
        return download;
    }
}
