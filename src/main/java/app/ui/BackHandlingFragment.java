/*
 * A page shown inside Settings that is asked after BackHandler before it is closed: false keeps
 * it on screen.
 */
package app.ui;

public interface BackHandlingFragment {
    boolean onBackPressed();
}
