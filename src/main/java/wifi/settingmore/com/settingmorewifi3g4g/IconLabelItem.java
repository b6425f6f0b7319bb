/*
 * Holds a drawable icon, a display label and a code string for one list entry; with no
 * constructor, all three stay null until set.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.graphics.drawable.Drawable;

public class IconLabelItem {
    private Drawable icon;
    private String label;
    private String code;
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code=code;
    }

    public String getCode(){
        return code;
    }
}
