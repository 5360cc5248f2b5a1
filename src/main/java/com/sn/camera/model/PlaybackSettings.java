/*
 * Serializable playback options; of its three fields, only the ratio has an accessor, setRatio.
 */
package com.sn.camera.model;

import java.io.Serializable;

public class PlaybackSettings implements Serializable {

    private AspectRatio ratio = AspectRatio.Ratio9X16;

    private PlayState state = PlayState.none;

    private int rotation = 0;

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

}
