/*
 * One row of the language list: a display name, already translated, and the flag drawable that
 * LanguageAdapter shows.
 */
package wifi.settingmore.com.settingmorewifi3g4g.Language;

import android.graphics.drawable.Drawable;

public class LanguageItem {
    private Drawable flag;
    private String name;

    public Drawable getFlag() {
        return flag;
    }

    public void setFlag(Drawable flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
