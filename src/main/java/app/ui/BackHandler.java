/*
 * A page shown inside Settings that handles back itself (WebFragment walks its history): false
 * keeps it on screen, true lets SettingsFragment close it.
 */
package app.ui;

public interface BackHandler {
    boolean onBackPressed();
}
