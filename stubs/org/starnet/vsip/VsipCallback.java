// Stand-in for the VSIP SDK: the callbacks the engine delivers its events to.
package org.starnet.vsip;

import android.os.Bundle;

import org.starnet.vsip.events.VsipAccountEventArgs;
import org.starnet.vsip.events.VsipErrorMsgEventArgs;
import org.starnet.vsip.events.VsipFxoEventArgs;
import org.starnet.vsip.events.VsipInviteEventArgs;
import org.starnet.vsip.events.VsipMediaControlEventArgs;
import org.starnet.vsip.events.VsipMessageStatusEventArgs;
import org.starnet.vsip.events.VsipMessagingEventArgs;
import org.starnet.vsip.events.VsipMsrpEventArgs;
import org.starnet.vsip.events.VsipNetworkEventArgs;
import org.starnet.vsip.events.VsipPhoneEventArgs;
import org.starnet.vsip.events.VsipRegistrationEventArgs;
import org.starnet.vsip.events.VsipSubscriptionEventArgs;
import org.starnet.vsip.events.VsipTransferEventArgs;
import org.starnet.vsip.media.VideoShowArgs;
import org.starnet.vsip.model.Account;
import org.starnet.vsip.model.VsipHistoryLog;
import org.starnet.vsip.sip.VsipAVSession;

public interface VsipCallback {

	void callbackAccount(VsipAccountEventArgs args);

	void callbackCallWaiting(VsipInviteEventArgs args);

	void callbackErrorMsg(VsipErrorMsgEventArgs args);

	void callbackEventMessage(VsipMessagingEventArgs args);

	void callbackFinishCall();

	void callbackFxoEvent(VsipFxoEventArgs args);

	boolean callbackInBlacklist(String value);

	boolean callbackInLogin(int a, int b);

	void callbackInsertCallLog(VsipHistoryLog log);

	void callbackInvite(VsipInviteEventArgs args);

	boolean callbackIsPreviewRemote(VsipAVSession session);

	void callbackMediaControl(VsipMediaControlEventArgs args);

	void callbackMessageStatus(VsipMessageStatusEventArgs args);

	void callbackMessaging(VsipMessagingEventArgs args);

	void callbackMsrp(VsipMsrpEventArgs args);

	void callbackNetwork(VsipNetworkEventArgs args);

	void callbackPhoneDevice(VsipPhoneEventArgs args);

	void callbackPingResult(String ip, int nPort, int iSend, int iReceived, float fLost, int iRoundTripAvg, int iStatus);

	void callbackReg(VsipRegistrationEventArgs args);

	void callbackRegSubjectInfo(Account account, int arg1, int arg2, int arg3, int arg4);

	void callbackShowVideoArgs(VideoShowArgs args);

	void callbackStopRecord(int arg0);

	void callbackSubscription(VsipSubscriptionEventArgs args);

	void callbackTransfer(VsipTransferEventArgs args);

	void callbackVideoChangeSize(Bundle args);

	void callbackXferFinishCall(int arg0);
}
