/*
 * The two media kinds getFileType returns; null there means neither.
 */
package com.zenvenex.Instatube;

public enum FileType {
    Image, Video
}
