/*
 * Compiles GLSL shader stages for BlurProgram and writes errors to the Android log under the
 * BlurView tag. A shared static logger is created once, in the static block.
 */
package app.blur;

import android.opengl.GLES20;
import android.util.Log;

import handlers.DefaultHandler;

import logging.GlLogger;

import strings.Strings;

public abstract class ShaderUtils {
    public static GlLogger logger = null;

    static {
        logger = new DefaultHandler(2);
    }

    // Compiles one GLSL shader stage, throwing with the driver log on failure.
    public static int compileShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A zero status means compilation failed. The shader is deleted before throwing, so the
        // caller has nothing to clean up.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException(Strings.concat("GlUtils: shader compile failed: ", log));
        }
        return shader;
    }

    public static void logError(String description, Exception exception) {
        try {
            ((DefaultHandler) logger).getClass();
            // If logging throws an Exception, it is caught and reported with a second log line, so
            // logError does not pass that Exception on.
            Log.e("BlurView", description, exception);
        } catch (Exception e2) {
            Log.e("BlurView", "BlurLogger threw while reporting an error", e2);
        }
    }
}
