package wifi.settingmore.com.settingmorewifi3g4g;

/**
 * One scanned network as the scanner list shows it. The level is kept as text because
 * WifiListAdapter.getSignalDrawable parses it.
 */
public class WifiNetwork {
    private String ssid;
    private String bssid;
    private int frequency;
    private String level;

    public WifiNetwork(String ssid, String bssid, int frequency, String level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.frequency = frequency;
        this.level = level;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getLevel() {
        return level;
    }
}
