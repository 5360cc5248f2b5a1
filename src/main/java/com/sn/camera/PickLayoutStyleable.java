package com.sn.camera;

public final class PickLayoutStyleable {
    /**
     * Index of the text attribute within ItemPickLayout; keep both in step.
     */
    public static final int ItemPickLayout_text = 0;
    public static final int[] ItemPickLayout = new int[]{2130771968};
}
