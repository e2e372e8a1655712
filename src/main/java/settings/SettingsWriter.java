/*
 * Interface for storing string, boolean and text values under string keys.
 */
package settings;

public interface SettingsWriter {
    public void putString(String key, String value);

    public void putBoolean(String key, boolean value);

    public void putText(String key, String value);
}
