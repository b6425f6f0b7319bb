/*
 * A mutable pair of name and value strings; both are null until their setters are called.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

public class KeyValueEntry {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
