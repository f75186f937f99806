/*
 * Sample sink that sits in front of a replaceable delegate: data and metadata pass straight
 * through, while each format is first merged with an optional override and recorded as lastFormat.
 * delegate must be set before the first call. Once a sample's timestamp reaches lastTime, the
 * delegate is replaced by the instance's own discarding output, and everything written afterwards,
 * bytes and formats included, goes there.
 */
package app.media;

import common.InputReader;
import common.TrackFormat;

import defaults.SampleOutputDefaults;

import output.CryptoInfo;
import output.DiscardingOutput;
import output.SampleOutput;

import util.DataBuffer;

/** A {@link SampleOutput} that forwards to a delegate and discards samples at or after {@link #lastTime}. */
public final class ChunkTrackOutput implements SampleOutput {
    public final int trackType;
    public final TrackFormat offset;
    public final DiscardingOutput sampleQueue;
    public final OutputOwner listener;
    public long lastTime;
    public SampleOutput delegate;
    public TrackFormat lastFormat;

    public ChunkTrackOutput(
            int trackIndex, int trackType, TrackFormat offset, OutputOwner listener) {
        this.trackType = trackType;
        this.offset = offset;
        this.sampleQueue = new DiscardingOutput();
        this.listener = listener;
    }

    @Override
    public final int writeFromInput(
            InputReader input,
            int length,
            boolean allowEndOfInput) {
        return delegate.sampleData(input, length, allowEndOfInput);
    }

    @Override
    public final void setDuration( long timeUs) {}

    @Override
    public final int sampleData(InputReader input, int length, boolean allowEndOfInput) { return writeFromInput(input, length, allowEndOfInput); }

    @Override
    public final void writeFromBuffer(DataBuffer data, int length, int allowEndOfInput) {
        delegate.sampleBytes(length, data);
    }

    @Override
    public final void format(TrackFormat format) {

        // Fails fast with NullPointerException when no listener was supplied.
        listener.getClass();
        if (offset != null) {
            format = format.mergeWith(offset);
        }

        lastFormat = format;
        delegate.format(format);
    }

    @Override
    public final void sampleMetadata(
            long timeUs, int flags, int length, int offset, CryptoInfo cryptoData) {
        // -9223372036854775807 turns the cutoff off. Otherwise, with lastTime 5000000, a sample at
        // 4999999 still reaches the delegate and one at 5000000 switches it; nothing here switches
        // back.
        if (lastTime != -9223372036854775807L && timeUs >= lastTime) {
            delegate = sampleQueue;
        }
        delegate.sampleMetadata(timeUs, flags, length, offset, cryptoData);
    }

    @Override
    public final void sampleBytes(int length, DataBuffer data) {
        SampleOutputDefaults.sampleBytes(this, data, length);
    }

}
