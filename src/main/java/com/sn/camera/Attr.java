package com.sn.camera;

/**
 * Declares no members and cannot be subclassed.
 */
public final class Attr {}
