/*
 * Extends BasePlayer as kind 0 with a TrackOutput as its payload. It adds two byte buffers and
 * fields for video width, height, and prepared and rendering flags.
 */
package app.player.base;

import container.NalUnitUtil;

import extractor.TrackOutput;

import util.ParsableByteArray;

public final class VideoStateHolder extends BasePlayer {
    public boolean isPrepared;
    public boolean isRendering;
    /**
     * Starts with the NAL start code bytes as its content.
     */
    public final ParsableByteArray frameBuffer = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
    public final ParsableByteArray textureMatrix = new ParsableByteArray(4);
    public int videoHeight;
    public int videoWidth;

    public VideoStateHolder(TrackOutput trackOutput) {
        super(0, trackOutput);
    }
}
