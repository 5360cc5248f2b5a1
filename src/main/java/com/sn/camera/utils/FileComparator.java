/*
 * Raw Comparator over File objects, ordered by the SortOrder given to the constructor: by name
 * ascending or descending, or by lastModified ascending or descending.
 */
package com.sn.camera.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator {


    private SortOrder sortOrder;

    public FileComparator(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     * Descending orders swap the arguments. A null or any other sortOrder falls through to
     * newest-modified first, the same as LastModifiedDes.
     */
    public int compareFiles(File f1, File f2) {
        if (sortOrder == SortOrder.FileNameDes) {
            return f2.getName().compareTo(f1.getName());
        } else if (sortOrder == SortOrder.FileNameUp) {
            return f1.getName().compareTo(f2.getName());
        } else if (sortOrder == SortOrder.LastModifiedDes) {
            return Long.compare(f2.lastModified(), f1.lastModified());
        } else if (sortOrder == SortOrder.LastModifiedUp) {
            return Long.compare(f1.lastModified(), f2.lastModified());
        } else {
            return Long.compare(f2.lastModified(), f1.lastModified());
        }

    }


    @Override
    public int compare(Object f1, Object f2) {
        // An argument that is not a File throws ClassCastException from the cast.
        return compareFiles((File) f1, (File) f2);
    }
}
