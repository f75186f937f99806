/*
 * Media chunk that adds a byte range and a lookup from a load-time track index to a track id,
 * passing every other argument up to MediaChunk with a trailing null.
 */
package app.media;

import common.TrackFormat;

import datasource.ByteSource;
import datasource.SourceSpec;

public abstract class BaseMediaChunk extends MediaChunk {

    public TaggedHolder sampleHolder;

    public final long startOffset;
    public final long endOffset;

    public int[] trackIds;

    public BaseMediaChunk(
            ByteSource dataSource,
            SourceSpec dataSpec,
            TrackFormat format,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long startOffset,
            long endOffset,
            long chunkIndex) {
        super(
                dataSource,
                dataSpec,
                format,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                chunkIndex,
                null);

        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public final int getTrackIndex(int loadTrackIndex) {
        // trackIds must be assigned before this is called; an index outside the array throws
        // ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
        return trackIds[loadTrackIndex];
    }

}
