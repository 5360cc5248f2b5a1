package com.sn.camera.control;

import com.sn.camera.service.VideoDefinition;

import org.starnet.vsip.events.VsipErrorMsgEventTypes;
import org.starnet.vsip.events.VsipInviteEventTypes;
import org.starnet.vsip.events.VsipMediaControlEventTypes;
import org.starnet.vsip.events.VsipMessagingEventTypes;
import org.starnet.vsip.events.VsipNetworkEventTypes;

/**
 * Each table maps a constant's ordinal to a fixed case number. Switches over these enums then keep
 * their numbering even if the enums' constant order changes.
 */
class EnumSwitchMaps {
    /**
     * Each table is sized by values().length, so every ordinal indexes in range. Slots for
     * constants not listed stay 0.
     */
    static final int[] $SwitchMap$com$sn$camera$service$VideoDefinition = new int[VideoDefinition.values().length];
    static final int[] $SwitchMap$org$starnet$vsip$events$VsipNetworkEventTypes;
    static final int[] $SwitchMap$org$starnet$vsip$events$VsipMessagingEventTypes;
    static final int[] $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes;
    static final int[] $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes;
    static final int[] $SwitchMap$org$starnet$vsip$events$VsipErrorMsgEventTypes;

    static  {
        // Each entry has its own try. A constant missing from the enum at run time throws
        // NoSuchFieldError, leaves its slot 0, and doesn't stop later entries. If Fluent had
        // ordinal 0, slot 0 would hold 2.
        try {
            $SwitchMap$com$sn$camera$service$VideoDefinition[VideoDefinition.StandardDefinition.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$com$sn$camera$service$VideoDefinition[VideoDefinition.Fluent.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Each table is allocated just before its entries are filled. Only the VideoDefinition
        // table is created in its field initializer.
        $SwitchMap$org$starnet$vsip$events$VsipNetworkEventTypes = new int[VsipNetworkEventTypes.values().length];
        try {
            $SwitchMap$org$starnet$vsip$events$VsipNetworkEventTypes[VsipNetworkEventTypes.CONNECTED.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipNetworkEventTypes[VsipNetworkEventTypes.DISCONNECTED.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipNetworkEventTypes[VsipNetworkEventTypes.IP_CHANGED.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        $SwitchMap$org$starnet$vsip$events$VsipMessagingEventTypes = new int[VsipMessagingEventTypes.values().length];
        try {
            $SwitchMap$org$starnet$vsip$events$VsipMessagingEventTypes[VsipMessagingEventTypes.UNLOCK.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMessagingEventTypes[VsipMessagingEventTypes.MESSAGE.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMessagingEventTypes[VsipMessagingEventTypes.INFO.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes = new int[VsipMediaControlEventTypes.values().length];
        // Case numbers follow listing order, not ordinal: addRemoteView gets 1 whatever its
        // ordinal is.
        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.addRemoteView.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.addLocalView.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.removeLocalPreView.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.createAudioSourceFailed.ordinal()] = 4;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.addLocalPreView.ordinal()] = 5;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipMediaControlEventTypes[VsipMediaControlEventTypes.stopCamera.ordinal()] = 6;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes = new int[VsipInviteEventTypes.values().length];
        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.INPROGRESS.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.INCOMING.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.EARLY_MEDIA.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.CONNECTING.ordinal()] = 4;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.CONNECTED.ordinal()] = 5;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        try {
            $SwitchMap$org$starnet$vsip$events$VsipInviteEventTypes[VsipInviteEventTypes.TERMINATED.ordinal()] = 6;
        }
        catch(NoSuchFieldError unused_ex) {
        }

        // Only CAMERA is mapped, so every other error type reads 0.
        $SwitchMap$org$starnet$vsip$events$VsipErrorMsgEventTypes = new int[VsipErrorMsgEventTypes.values().length];
        try {
            $SwitchMap$org$starnet$vsip$events$VsipErrorMsgEventTypes[VsipErrorMsgEventTypes.CAMERA.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }
    }
}
