/*
 * Builds and drives a GLSL ES 3.00 program that applies one pass of a separable blur. The instance
 * initializer compiles, links and looks up uniforms once. draw then renders one pass along x or y,
 * sampling a texture with the taps held in a BlurParams. Every GL call needs a current OpenGL ES 3
 * context on the calling thread. draw also expects the caller to have bound the quad's vertices to
 * attribute locations 0 and 1.
 */
package app.blur;

import android.opengl.GLES20;

import strings.Strings;

public final class BlurProgram {
    public final int flipYLocation;
    public final int offsetsLocation;
    public final int program;
    public final int sampleCountLocation;
    public final int textureLocation;
    public final int texelSizeLocation;
    public final int directionLocation;
    public final int weightsLocation;

    {
        int vertexShader = ShaderUtils.compileShader("#version 300 es\nlayout(location = 0) in vec2 aPosition;\nlayout(location = 1) in vec2 aUv;\nout vec2 vUv;\nvoid main() {\n    vUv = aUv;\n    gl_Position = vec4(aPosition, 0.0, 1.0);\n}\n", 35633); // GL_VERTEX_SHADER
        int fragmentShader;
        try {
            // The fragment stage always takes the centre texel with weight 1, then adds a pair of
            // taps at plus and minus each offset along the blur axis. dot(uv, direction) picks the
            // coordinate on that axis, and the two step calls make a tap count only inside 0..1. A
            // tap outside that range adds nothing, and its weight is also left out of weightSum,
            // so edges keep their brightness. uFlipY mirrors v before sampling.
            fragmentShader = ShaderUtils.compileShader("#version 300 es\nprecision highp float;\nuniform sampler2D uTexture;\nuniform vec2 uTexelSize;\nuniform vec2 uDirection;\nuniform int uSampleCount;\nuniform float uOffsets[24];\nuniform float uWeights[24];\nuniform int uFlipY;\nin vec2 vUv;\nout vec4 frag;\nvoid main() {\n    vec2 baseUv = (uFlipY == 1) ? vec2(vUv.x, 1.0 - vUv.y) : vUv;\n    vec4 sum = texture(uTexture, baseUv);\n    float weightSum = 1.0;\n    for (int i = 0; i < uSampleCount; i++) {\n        vec2 delta = uDirection * uTexelSize * uOffsets[i];\n        float weight = uWeights[i];\n        vec2 uvP = baseUv + delta;\n        vec2 uvN = baseUv - delta;\n        float inbP = step(0.0, dot(uvP, uDirection)) * step(dot(uvP, uDirection), 1.0);\n        float inbN = step(0.0, dot(uvN, uDirection)) * step(dot(uvN, uDirection), 1.0);\n        sum += texture(uTexture, uvP) * (weight * inbP);\n        sum += texture(uTexture, uvN) * (weight * inbN);\n        weightSum += weight * (inbP + inbN);\n    }\n    frag = sum / weightSum;\n}\n", 35632); // GL_FRAGMENT_SHADER
        } catch (RuntimeException e) {
            // If the fragment stage fails, the vertex shader compiled just before is deleted so it
            // does not leak while the exception propagates.
            GLES20.glDeleteShader(vertexShader);
            throw e;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vertexShader);
        GLES20.glAttachShader(p, fragmentShader);
        GLES20.glLinkProgram(p);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(p, 35714, linkStatus, 0); // GL_LINK_STATUS
        // Deleting the shaders after linking is allowed, since they stay alive while attached to
        // the program. They are deleted here whether or not the link succeeded.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linkStatus[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(p);
            GLES20.glDeleteProgram(p);
            throw new RuntimeException(Strings.concat("GlUtils: program link failed: ", log));
        }
        this.program = p;
        this.textureLocation = GLES20.glGetUniformLocation(p, "uTexture");
        this.texelSizeLocation = GLES20.glGetUniformLocation(p, "uTexelSize");
        this.directionLocation = GLES20.glGetUniformLocation(p, "uDirection");
        this.sampleCountLocation = GLES20.glGetUniformLocation(p, "uSampleCount");
        // Array uniforms are looked up through their first element, and draw uploads all 24
        // entries starting from that location.
        this.offsetsLocation = GLES20.glGetUniformLocation(p, "uOffsets[0]");
        this.weightsLocation = GLES20.glGetUniformLocation(p, "uWeights[0]");
        this.flipYLocation = GLES20.glGetUniformLocation(p, "uFlipY");
    }

    public final void draw(BlurParams blurParams, int textureId, int layerWidth, int layerHeight, int direction, boolean flipY) {
        GLES20.glUseProgram(this.program);
        GLES20.glActiveTexture(33984); // TEXTURE0
        GLES20.glBindTexture(3553, textureId); // TEXTURE_2D
        GLES20.glUniform1i(this.textureLocation, 0);
        // The texel size turns tap offsets from pixels into UV units; for example, a width of 200
        // makes one pixel 0.005 in u.
        GLES20.glUniform2f(this.texelSizeLocation, 1.0f / layerWidth, 1.0f / layerHeight);
        // Direction 1 blurs along x, direction 2 along y.
        float directionX;
        switch (direction) {
            case 1: directionX = 1.0f; break;
            case 2: directionX = 0.0f; break;
            // Any other direction value throws before anything is drawn.
            default: throw null;
        }
        float directionY;
        switch (direction) {
            case 1: directionY = 0.0f; break;
            case 2: directionY = 1.0f; break;
            default: throw null;
        }
        GLES20.glUniform2f(this.directionLocation, directionX, directionY);
        // sampleCount must stay within 24, the size of the shader arrays, and all 24 slots are
        // uploaded whatever the count.
        GLES20.glUniform1i(this.sampleCountLocation, blurParams.sampleCount);
        float[] offsets = blurParams.offsets;
        GLES20.glUniform1fv(this.offsetsLocation, 24, offsets, 0);
        GLES20.glUniform1fv(this.weightsLocation, 24, blurParams.weights, 0);
        GLES20.glUniform1i(this.flipYLocation, flipY ? 1 : 0);
        // Four vertices drawn as a triangle strip cover the full quad.
        GLES20.glDrawArrays(5, 0, 4); // GL_TRIANGLE_STRIP
    }
}
