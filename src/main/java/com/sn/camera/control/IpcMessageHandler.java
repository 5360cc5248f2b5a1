/*
 * Android Handler that carries out commands for a VsipManager. It picks the action by Message.what
 * and reads any argument from Message.obj or the data Bundle. Most branches call back into the
 * owner for speaker, preview, engine or definition control, or into the static VsipSipService
 * engine and VsipAVSession, and unknown codes are ignored. Messages run on the Looper the handler
 * was bound to, so owner fields such as orientationFlipped and previewActive are changed from that
 * thread.
 */
package com.sn.camera.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.camera.service.VideoDefinition;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

import org.starnet.vsip.model.Account;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.sip.VsipAVSession;

class IpcMessageHandler extends Handler {
    final VsipManager owner;

    IpcMessageHandler(VsipManager vsipManager) {
        this.owner = vsipManager;
    }

    @Override
    public void handleMessage(Message message) {
        boolean isNotify = false;
        switch(message.what) {
            case 10011: {
                // Each 10011 message toggles the flag, then passes 1 to the engine when flipped
                // and 0 when not. Starting from false, the first message sends 1 and the second
                // sends 0.
                this.owner.orientationFlipped = !this.owner.orientationFlipped;
                Logger.logDebug(VsipManager.TAG, "IPC changeCameraOrientation");
                if(this.owner.orientationFlipped) {
                    VsipSipService.mVoiceVideoEngine.changeCameraOrientation(1);
                    break;
                }

                VsipSipService.mVoiceVideoEngine.changeCameraOrientation(0);
                break;
            }
            case 24577: {
                // Accounts are added only while the stored LOGIN_STATUS is true; otherwise the
                // request is dropped.
                if(PrefsUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false)) {
                    // Holding the accountManager lock makes the flag check, lookup and add or put
                    // one step for any thread that synchronizes on it. A break below leaves the
                    // switch and releases the lock.
                    synchronized(this.owner.accountManager) {
                        if(message.obj != null) {
                            String accountName = (String)message.obj;
                            if(accountName == null) {
                                break;
                            }

                            Logger.logDebug(VsipManager.TAG, "IPC add account isReg : " + this.owner.accountManager.getFlag(this.owner.getSipUri(), accountName) + "   " + accountName);
                            // When the flag for this SIP URI and name is already set, an existing
                            // client is reused: a found index with an Account is refreshed through
                            // putAccount under its client_accid. An index of -1, or no Account,
                            // falls back to addAccount.
                            if(this.owner.accountManager.getFlag(this.owner.getSipUri(), accountName)) {
                                int clientId = this.owner.accountManager.indexOfName(accountName);
                                if(clientId != -1) {
                                    Account account = VsipAccountService.getAccountByClientID(clientId);
                                    if(account == null) {
                                        this.owner.addAccount(accountName);
                                    }
                                    else {
                                        Logger.logDebug(VsipManager.TAG, "IPC callbackNetwork putAccount : " + account.reg_server);
                                        this.owner.accountManager.putAccount(account.client_accid, account);
                                    }
                                }
                                else {
                                    this.owner.addAccount(accountName);
                                }
                            }
                            else {
                                // On the first request for this name, it is marked before being
                                // added, so a repeat message takes the reuse path above.
                                this.owner.accountManager.setFlag(this.owner.getSipUri(), accountName, true);
                                this.owner.addAccount(accountName);
                            }
                        }
                    }
                }

                break;
            }
            case 24578: {
                if(message.obj != null) {
                    Account account = (Account)message.obj;
                    // Only a return of 0 from deleteAccount is logged as success; any other result
                    // passes silently.
                    if(account != null && this.owner.vsipEngine.getAccountService().deleteAccount(account) == 0) {
                        Logger.logDebug(VsipManager.TAG, "IPC SIP Account Delete Success.");
                    }
                }

                break;
            }
            case 24579: {
                this.owner.setSpeakerOutput(true);
                this.owner.setSpeakerOn(true);
                this.owner.requestMegaphone(true);
                break;
            }
            case 24580: {
                // Preview is marked stopped before calls end. The speaker is switched off only
                // when sessions exist, but speaker output is cleared and the media engine is reset
                // in every case.
                this.owner.previewActive = false;
                this.owner.previewStopped = true;
                if(this.owner.getSessionCount() > 0) {
                    this.owner.setSpeakerOn(false);
                    Logger.logDebug(VsipManager.TAG, "IPC endAllCalls");
                    VsipAVSession.endAllCalls();
                }

                this.owner.setSpeakerOutput(false);
                this.owner.resetMediaEngine();
                break;
            }
            case 24581: {
                this.owner.stopEngine();
                break;
            }
            case 24582: {
                // Payloads that are not Boolean are ignored, leaving the speaker output unchanged.
                if(message.obj != null && message.obj instanceof Boolean) {
                    Boolean bool = (Boolean)message.obj;
                    if(bool != null) {
                        this.owner.setSpeakerOutput(bool.booleanValue());
                    }
                }

                break;
            }
            case 24583: {
                VsipAccountService accountService = this.owner.vsipEngine.getAccountService();
                // Re-registration is skipped when the engine returns no account service.
                if(accountService != null) {
                    accountService.reregistrationAllAcc();
                }

                break;
            }
            case 24585: {
                this.owner.vsipEngine.stop();
                this.owner.sipService.stop();
                break;
            }
            case 24586: {
                if(message.obj != null && message.obj instanceof Boolean) {
                    this.owner.setSpeakerOn(((Boolean)message.obj).booleanValue());
                }

                break;
            }
            case 24587: {
                // Same teardown as 24580: preview flags cleared, calls ended if any, speaker
                // output off and media engine reset.
                this.owner.previewActive = false;
                this.owner.previewStopped = true;
                if(this.owner.getSessionCount() > 0) {
                    this.owner.setSpeakerOn(false);
                    Logger.logDebug(VsipManager.TAG, "IPC endAllCalls");
                    VsipAVSession.endAllCalls();
                }

                this.owner.setSpeakerOutput(false);
                this.owner.resetMediaEngine();
                break;
            }
            case 24588: {
                if(message.obj != null && message.obj instanceof Integer) {
                    ((Integer)message.obj).intValue();
                    if(this.owner.device != null) {
                    }
                }

                break;
            }
            case 24591: {
                // isNotify stays false unless the Bundle carries the key. message.obj must be a
                // VideoDefinition, since a different type throws ClassCastException at the cast
                // below.
                Bundle bundle = message.getData();
                if(bundle.containsKey("isNotify")) {
                    isNotify = bundle.getBoolean("isNotify");
                }

                this.owner.setDefinition(((VideoDefinition)message.obj), isNotify);
                break;
            }
            default: {
                break;
            }
        }
    }
}
