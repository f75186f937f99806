package app.media;

import java.util.NoSuchElementException;

/** Abstract base class for iterators over long ranges. */
public abstract class LongRangeIterator implements ChunkIterator {

    public final long lowerBound;
    public final long upperBound;

    public long current;

    /**
     * Creates a new iterator over a range of longs.
     *
     * @param lowerBound The inclusive lower bound for values returned by the iterator.
     * @param upperBound The inclusive upper bound for values returned by the iterator.
     */
    public LongRangeIterator(long lowerBound, long upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        current = lowerBound - 1;
    }

    @Override
    public final boolean next() {
        current++;
        return !(current > upperBound);
    }

    public final void checkInRange() {
        if (current < lowerBound || current > upperBound) {
            throw new NoSuchElementException();
        }
    }

}
