/*
 * Checks VersionNumber: parts compare as numbers (10 beats 9), a longer version counts as newer
 * even with a trailing 0, and equal is not newer. Text around the digits is dropped, digit-free
 * text reads as "0", and 1.0 is newer than null.
 */
package com.sn.camera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionNumberTest {

    @Test
    public void newerVersionIsFoundPartByPart() {
        assertTrue(new VersionNumber("2.10.3").isNewerThan("2.9.9"));
        assertFalse(new VersionNumber("1.2").isNewerThan("1.2.0"));
        assertTrue(new VersionNumber("1.2.0").isNewerThan("1.2"));
        assertFalse(new VersionNumber("1.0.0").isNewerThan("1.0.0"));
    }

    @Test
    public void textAroundTheNumbersIsIgnored() {
        assertEquals("2.10.3", new VersionNumber("v2.10.3-beta").toString());
        assertEquals("0", new VersionNumber("none").toString());
        assertTrue(new VersionNumber("1.0").isNewerThan((String) null));
    }
}
