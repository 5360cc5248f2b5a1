/*
 * Parses a version string into integer parts and compares versions numerically, part by part. The
 * constructor takes the first dotted number found anywhere in the text, so surrounding letters are
 * ignored, and it falls back to 0 when there is none. equals and toString both work from the
 * parsed parts, so textual differences such as leading zeros disappear.
 */
package com.sn.camera.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionNumber {
    private int[] versionParts;

    public VersionNumber(String version) {
        // Each part allows at most nine digits, so Integer.parseInt cannot overflow; for example
        // v2.10.3-beta yields 2.10.3.
        String p = "([0-9]{1,9})(\\.[0-9]{1,9}){0,10}";
        Pattern pattern = Pattern.compile(p);

        Matcher matcher = pattern.matcher(version);
        String str = "0";
        if (matcher.find()) {
            str = matcher.group();
        }
        parseVersion(str);
    }

    void parseVersion(String version) {
        if (null == version || version.trim().equals("")) {
            versionParts = new int[1];
            versionParts[0] = 0;
        } else {
            String[] parts = version.split("\\.");
            versionParts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                versionParts[i] = Integer.parseInt(parts[i]);
            }
        }
    }

    /**
     * Compares the shared leading parts first. If they are all equal, the version with more parts
     * is newer: 1.2.1 and 1.2.0 are both newer than 1.2, but 1.2 is not newer than 1.2.0. A null
     * argument counts as older.
     */
    public boolean isNewerThan(VersionNumber oldVersion) {
        boolean result = false;

        if (null != oldVersion) {
            int minLength;
            if (oldVersion.versionParts.length < versionParts.length) {
                minLength = oldVersion.versionParts.length;
            } else {
                minLength = versionParts.length;
            }

            for (int i = 0; i < minLength; i++) {
                if (oldVersion.versionParts[i] < versionParts[i]) {
                    return true;
                } else if (oldVersion.versionParts[i] > versionParts[i]) {
                    return false;
                }
            }

            if (oldVersion.versionParts.length < versionParts.length) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    public boolean isNewerThan(String oldVersion) {
        if (null == oldVersion) {
            return true;
        } else {
            return isNewerThan(new VersionNumber(oldVersion));
        }
    }

    @Override
    public boolean equals(Object number) {
        boolean isEqual = false;
        // Compares the text rebuilt from parsed parts, so 01.2 equals 1.2.
        isEqual = this.toString().equals(number.toString());
        return isEqual;
    }

    @Override
    public String toString() {
        String str = "";
        for (int i = 0; i < versionParts.length; i++) {
            if (!str.equals("")) {
                str += ".";
            }

            str += versionParts[i];
        }

        return str;
    }
}
