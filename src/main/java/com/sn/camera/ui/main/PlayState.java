/*
 * Names three playback states: playing, preview and none.
 */
package com.sn.camera.ui.main;

enum PlayState {
		playing, preview, none
	};
