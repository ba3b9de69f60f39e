/*
 * Describes one media item by its reference string, an iterable of mappings with a declared size,
 * and a duration. The two constructors differ only in duration, which defaults to 0. The duration
 * field is the only one that is neither final nor private.
 */
package com.taldatix.ext;

import java.util.Iterator;

public class TaldaTix {

    private final String reference;
    private final int infoSize;
    private final Iterable<BeatgridMapping> info;
    long duration;

    public TaldaTix(String reference, int infoSize, Iterable<BeatgridMapping> info) {
        this.reference = reference;
        this.infoSize = infoSize;
        this.info = info;
        this.duration = 0;
    }

    public TaldaTix(String reference, int infoSize, Iterable<BeatgridMapping> info, long duration) {
        this.reference = reference;
        this.infoSize = infoSize;
        this.info = info;
        this.duration = duration;
    }

    public long getDuration() { return duration; }

    public Iterable<BeatgridMapping> getInfo() {
        return info;
    }

    /**
     * Reads exactly infoSize elements from a fresh iterator. If info holds fewer, ite.next()
     * throws NoSuchElementException, and any extra elements are ignored. For example, infoSize 2
     * over three mappings returns only the first two.
     */
    public BeatgridMapping[] getInfoAsArray() {
        BeatgridMapping[] array = new BeatgridMapping[infoSize];

        Iterator<BeatgridMapping> ite = info.iterator();
        for(int i = 0; i < infoSize; i++) {
            array[i] = ite.next();
        }

        return array;
    }

    public int getInfoSize() {
        return infoSize;
    }

    public String getReference() {
        return reference;
    }
}
