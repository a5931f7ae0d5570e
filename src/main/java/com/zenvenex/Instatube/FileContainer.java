/*
 * Immutable holder of one file name; FileViewPager creates one for each matching file and adds it
 * to a FileAdapter.
 */
package com.zenvenex.Instatube;

/**
 * A downloaded file, named relative to StaticVariables.downloadPath.
 */
public class FileContainer {
    private final String filename;

    public FileContainer(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
