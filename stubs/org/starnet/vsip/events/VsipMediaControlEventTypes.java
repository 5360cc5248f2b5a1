// Stand-in for the VSIP SDK: the media events of the engine's cameras and views.
package org.starnet.vsip.events;

public enum VsipMediaControlEventTypes {
	addRemoteView, addLocalView, removeLocalPreView, createAudioSourceFailed, addLocalPreView, stopCamera
}
