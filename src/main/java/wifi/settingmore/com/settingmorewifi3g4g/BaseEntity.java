/*
 * Empty abstract base type declaring no fields or methods.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

public abstract class BaseEntity {
}
