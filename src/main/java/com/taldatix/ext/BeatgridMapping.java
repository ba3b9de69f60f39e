package com.taldatix.ext;

/**
 * One metadata entry stored with a fingerprint file: a key and its value, both passed to the
 * native generator as they are.
 */
public class BeatgridMapping {

    private final String key;
    private final String value;

    public BeatgridMapping(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
