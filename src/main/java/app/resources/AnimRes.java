/*
 * Holds a single animation resource id in a mutable static field.
 */
package app.resources;

public abstract class AnimRes {
    public static int zoom_anim_loop = 2130772012;
}
