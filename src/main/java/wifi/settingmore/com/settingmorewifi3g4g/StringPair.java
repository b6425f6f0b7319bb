/*
 * Two strings set only through the constructor and read back by getters; the no-argument
 * constructor leaves both null.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

public class StringPair{
    private String first;
    private String second;

    public StringPair(){}

    public StringPair(String f,String s){
        this.second=s;
        this.first=f;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
