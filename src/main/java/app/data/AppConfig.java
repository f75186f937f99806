/*
 * Plain holder for app configuration values, each field starting with a built-in default that
 * stays in effect until something assigns a new value.
 */
package app.data;

public final class AppConfig {
    public String appName;
    public String packageName;
    public String latestVersion;
    public String downloadUrl;
    public String updateMessage;
    public String privacyUrl;
    public String telegramUrl = "https://t.me/examplechannel";
    public String websiteUrl = "https://streamsite.example/";
    public String homeUrl = "https://streamsite.example/";
    public String infoMessage = "StreamApp, we are still working on it to provide more better result.";
    public String contactUrl = "https://t.me/examplechannel";

    public String announcement = "";
    public String updateUrl = "";
    /**
     * These options are strings defaulting to "no" rather than booleans, so checking them means
     * comparing text; the int fields below hold numeric defaults directly.
     */
    public String showAds = "no";
    public String forceUpdate = "no";
    public String allowDownload = "no";
    public String debugMode = "no";
    public int retryCount = 10;
    public int timeoutSeconds = 12;
    public String contactEmail = "test@mail.example";
    public String premiumOnly = "no";
    public String maintenanceMode = "no";
    public int configVersion = 1;
}
