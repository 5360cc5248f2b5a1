/*
 * Sort keys for FileComparator: file name or last-modified time, each ascending or descending.
 */
package com.sn.camera.utils;

public enum SortOrder {
    FileNameUp,
    FileNameDes,
    LastModifiedUp,
    LastModifiedDes
}
