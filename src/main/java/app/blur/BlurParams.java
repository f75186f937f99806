/*
 * Holds up to 24 blur tap offsets and weights that BlurProgram uploads.
 */
package app.blur;

public final class BlurParams {
    public final float[] offsets = new float[24];
    public final float[] weights = new float[24];
    public int sampleCount;
    public float cachedRadius = Float.NaN;
}
