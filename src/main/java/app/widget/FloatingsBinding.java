/*
 * Views of the floating-player options dialog (dialog_floatings): the switch that turns floating
 * players on and the spinner that picks how many may be open at once.
 */
package app.widget;

public final class FloatingsBinding {
    public final Object switchToggle;
    public final Object spinner;

    public FloatingsBinding(Object switchToggle, Object spinner) {
        this.switchToggle = switchToggle;
        this.spinner = spinner;
    }
}
