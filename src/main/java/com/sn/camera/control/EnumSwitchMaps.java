/*
 * Builds lookup tables once, at class load, that turn an enum constant's ordinal into a small case
 * number. Each array is sized to its enum's values() length, and the listed constants get 1, 2, 3
 * and so on in the order shown; every other slot stays 0. Each assignment sits in its own try, so
 * a constant missing from the enum at run time (NoSuchFieldError) leaves only its own slot at 0
 * and the rest of the table is still filled.
 */
package com.sn.camera.control;

import com.sn.camera.service.VideoDefinition;

import org.starnet.vsip.events.VsipErrorMsgEventTypes;
import org.starnet.vsip.events.VsipInviteEventTypes;
import org.starnet.vsip.events.VsipMediaControlEventTypes;
import org.starnet.vsip.events.VsipMessagingEventTypes;
import org.starnet.vsip.events.VsipNetworkEventTypes;

class EnumSwitchMaps {
    /**
     * Sized at declaration rather than in the static block. Only StandardDefinition (1) and Fluent
     * (2) are mapped, so any other VideoDefinition reads 0.
     */
    static final int[] videoDefinitionCases = new int[VideoDefinition.values().length];
    static final int[] networkEventCases;
    static final int[] messagingEventCases;
    static final int[] mediaControlEventCases;
    static final int[] inviteEventCases;
    static final int[] errorMsgEventCases;

    static  {
        try {
            videoDefinitionCases[VideoDefinition.StandardDefinition.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            videoDefinitionCases[VideoDefinition.Fluent.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Numbers are local to each array: CONNECTED is 1 here but 5 in inviteEventCases, so a
        // lookup must use the array built for the same enum type.
        networkEventCases = new int[VsipNetworkEventTypes.values().length];
        try {
            networkEventCases[VsipNetworkEventTypes.CONNECTED.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            networkEventCases[VsipNetworkEventTypes.DISCONNECTED.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            networkEventCases[VsipNetworkEventTypes.IP_CHANGED.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        messagingEventCases = new int[VsipMessagingEventTypes.values().length];
        try {
            messagingEventCases[VsipMessagingEventTypes.UNLOCK.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            messagingEventCases[VsipMessagingEventTypes.MESSAGE.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            messagingEventCases[VsipMessagingEventTypes.INFO.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Six media control constants are mapped to 1 through 6. The numbers follow the listing
        // order, not the ordinals, so stopCamera reads 6 wherever it sits in the enum.
        mediaControlEventCases = new int[VsipMediaControlEventTypes.values().length];
        try {
            mediaControlEventCases[VsipMediaControlEventTypes.addRemoteView.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            mediaControlEventCases[VsipMediaControlEventTypes.addLocalView.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            mediaControlEventCases[VsipMediaControlEventTypes.removeLocalPreView.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            mediaControlEventCases[VsipMediaControlEventTypes.createAudioSourceFailed.ordinal()] = 4;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            mediaControlEventCases[VsipMediaControlEventTypes.addLocalPreView.ordinal()] = 5;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            mediaControlEventCases[VsipMediaControlEventTypes.stopCamera.ordinal()] = 6;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Invite states from INPROGRESS to TERMINATED get 1 to 6 in the order listed.
        inviteEventCases = new int[VsipInviteEventTypes.values().length];
        try {
            inviteEventCases[VsipInviteEventTypes.INPROGRESS.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            inviteEventCases[VsipInviteEventTypes.INCOMING.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            inviteEventCases[VsipInviteEventTypes.EARLY_MEDIA.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            inviteEventCases[VsipInviteEventTypes.CONNECTING.ordinal()] = 4;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            inviteEventCases[VsipInviteEventTypes.CONNECTED.ordinal()] = 5;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            inviteEventCases[VsipInviteEventTypes.TERMINATED.ordinal()] = 6;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Only CAMERA is mapped, to 1; every other error message type reads 0.
        errorMsgEventCases = new int[VsipErrorMsgEventTypes.values().length];
        try {
            errorMsgEventCases[VsipErrorMsgEventTypes.CAMERA.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }
    }
}
