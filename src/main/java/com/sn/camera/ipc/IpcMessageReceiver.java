/*
 * Turns text/simple SIP payloads into notifyCommentReceived events on EventDispatcher2, and
 * reports the outcome of messages sent from this side. parseParams reads each payload, and the "c"
 * value is split into an id and a Base64 body. Commands are dispatched at once, or, when they
 * arrive close together, queued in pendingMessages. A PendingMessageTask on a Timer thread drains
 * that queue one entry per 450 ms tick. onMessageStatus handles send results for comment messages
 * and for info messages carrying "a" or "r".
 */
package com.sn.camera.ipc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import org.jivesoftware.smack.util.Base64;

import com.sn.camera.control.DeviceInfo;
import com.sn.camera.control.Stoppable;
import com.sn.camera.service.listeners.CallListener;
import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;

import org.starnet.vsip.events.VsipMessageStatusEventArgs;

public class IpcMessageReceiver implements Stoppable, CallListener {

    /**
     * Package-private so PendingMessageTask can log under the same tag.
     */
    static final String TAG = IpcMessageReceiver.class.getCanonicalName();

    private static IpcMessageReceiver instance = null;

    private Context context = null;

    /**
     * Holds queued "c" command strings, oldest first, and is locked on its own monitor because the
     * Timer thread reads and removes entries while onSipMessage adds them.
     */
    ArrayList pendingMessages = new ArrayList();

    DeviceInfo currentDevice = null;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first constructs
     * the receiver, so that thread needs a prepared Looper.
     */
    final Handler handler = new IpcHandler(this);

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Holds the arrival time in ms of the previous "c" command, whether it was dispatched or
     * queued. Because it starts at 0, the first command is always dispatched directly.
     */
    private Long lastMessageTime = 0L;

    private IpcMessageReceiver(Context context) {
        this.context = context;

        EventDispatcher2.getInstance().register(this);
    }

    /**
     * The first call with a non-null context creates the receiver, and later contexts are ignored.
     * stop does not clear the instance, so this same object is returned afterwards.
     */
    public static IpcMessageReceiver getInstance(Context context) {
        if (context == null) {
            return null;
        }
        
        if (null == instance) {
            instance = new IpcMessageReceiver(context);
        }

        return instance;
    }

    /**
     * Splits the text on runs of CR/LF and reads each line as key=value at its first '='. Lines
     * without '=', or starting with it, are skipped, a trailing '=' gives an empty value, and a
     * repeated key keeps its last value. Example: "c=12:xyz=\nm" yields {c="12:xyz="}, and the
     * padding survives because only the first '=' splits. Null or blank text gives an empty map.
     */
    private HashMap parseParams(String command) {
        HashMap params = new HashMap();

        if (command == null || command.trim().length() == 0) {
            return params;
        }
        String[] args = Pattern.compile("[\\r\\n]+").split(command);
        String key;
        String value;
        for (String arg : args) {
            try {
                int pos = arg.indexOf("=");
                if (pos == -1 || pos == 0 || pos == arg.length()) {
                    if (pos == arg.length()) {
                        key = arg.substring(0, pos);
                        value = "";

                        params.put(key, value);
                        continue;
                    }

                    continue;
                }

                key = arg.substring(0, pos);
                value = arg.substring(pos + 1, arg.length());

                params.put(key, value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return params;
    }

    /**
     * Compares sender with the local account name. Status 200 from another sender raises
     * notifyTriple. A non-200 status for the local account raises notifyExtended with null extras,
     * and a non-200 status from another sender raises notifyQuad with a fixed text. Status 200
     * from the local account raises nothing.
     */
    private void handleAckStatus(DeviceInfo device, String sender, int status) {
        String account = StringUtils.parseName(this.buildJid());
        if (account == null)
            return;
        if (device == null) {
            return;
        }
        if (status == 200) {
            if (!account.equalsIgnoreCase(sender)) {
                EventDispatcher2.getInstance().notifyTriple(device.deviceId, device.deviceName, device.deviceModel);
            }
        } else if (account.equalsIgnoreCase(sender)) {
            EventDispatcher2.getInstance().notifyExtended(device.deviceId, device.deviceName, device.deviceModel, null, null);
        } else
            EventDispatcher2.getInstance().notifyQuad(device.deviceId, device.deviceName, device.deviceModel, "取消抢麦失败");
    }

    /**
     * Acts only on exactly five '/'-separated parts. Example: "/x/y/z/-30*" trims the last part to
     * "-30*", drops its first character and the trailing '*', parses 30 and negates it to -30
     * because of the leading '-'. The first character is always dropped, so an unsigned "30"
     * parses as 0. Parse failures are caught and printed.
     */
    private void applyTimeOffset(DeviceInfo device, String command, int status) {
        try {
            if (command == null) {
                return;
            }
            if (device == null) {
                return;
            }
            if (command == null)
                return;
            String[] params = command.split("/");
            if (params.length == 5) {
                String params0 = params[1];
                String params1 = params[2];
                String params2 = params[3];
                String params3 = params[4].trim();

                if (params3.endsWith("*")) {
                    long offset = Long.valueOf(params3.substring(1, params3.length() - 1)).longValue();
                    if (params3.startsWith("-")) {
                        offset *= -1L;
                    }
                } else {
                    long offset = Long.valueOf(params3.substring(1, params3.length())).longValue();
                    if (params3.startsWith("-")) {
                        offset *= -1L;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns username@service, taking the service from XMPP_SERVICE_NAME in nexuc_preferences, or
     * null when XmppManager has no username. An unset service gives "name@". Callers take the part
     * before '@' with StringUtils.parseName and stop on null.
     */
    private String buildJid() {
        XmppManager manager = XmppManager.getInstance(this.context);
        String name = manager.getUsername();
        if ((name == null) || ("".equals(name))) {
            return null;
        }

        SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
        String fullName = preferences.getString("XMPP_SERVICE_NAME", "");
        
        fullName = name + "@" + fullName;

        return fullName;
    }

    /**
     * Only text/simple content with a "c" parameter is handled. The device is stored as
     * currentDevice because queued commands are later dispatched against it.
     */
    @Override
    public void onSipMessage(DeviceInfo device, String contentType, String content) {
        String userName = StringUtils.parseName(buildJid());

        if ((device == null) || (contentType == null) || (content == null)
                || (userName == null)) {
            return;
        }

        if (!contentType.equalsIgnoreCase("text/simple")) {
            return;
        }

        this.currentDevice = device;

        HashMap params = parseParams(content);

        if (params.containsKey("c")) {
            String command = (String)params.get("c");
            if (command == null) {
                return;
            }

            // Serialises the timer check, timer start and lastMessageTime update between
            // concurrent callbacks. The list keeps its own lock because the Timer thread only
            // takes that one.
            synchronized (this) {
                long present = System.currentTimeMillis();

                // With no timer running, a command that comes more than 450 ms after the previous
                // one is dispatched directly. Otherwise the flush timer starts and the command is
                // queued. Nothing here stops a running timer, so every later command is queued
                // until reset or stop. Example: commands at 0, 200 and 2000 ms go direct, queued,
                // queued.
                if ((this.timer == null) || (this.timerTask == null)) {
                    if (this.lastMessageTime.longValue() + 450L < present) {
                        // The command has the form "nid:payload", and the payload goes through
                        // Base64.decode before dispatch. If there is no ":" or the command starts with
                        // ":", it is logged with nulls and not dispatched.
                        int middle = command.indexOf(":");
                        String nid = null;
                        String message = null;
                        if ((middle != -1) && (middle != 0)
                                && (middle != command.length())) {
                            nid = command.substring(0, middle);
                            message = command.substring(middle + 1,
                                    command.length());

                            message = new String(Base64.decode(message));
                        }
                        Logger.logDebug(TAG, "IPC RCV Message Nid="
                                + nid + "  context=" + message);

                        if ((nid != null) && (message != null))
                            EventDispatcher2.getInstance().notifyCommentReceived(
                                    device.deviceId, device.deviceName,
                                    device.deviceModel, nid, message);
                    } else {
                        startFlushTimer();
                        synchronized (this.pendingMessages) {
                            this.pendingMessages.add(command);
                        }

                    }

                } else {
                    synchronized (this.pendingMessages) {
                        this.pendingMessages.add(command);
                    }

                }

                // Updated for queued commands too, so the gap is measured from the last arrival,
                // not the last dispatch.
                this.lastMessageTime = Long.valueOf(present);
            }// synchronized
        }
    }

    /**
     * First discards any existing Timer and task, because a cancelled TimerTask cannot be
     * scheduled again, so the null checks below always create fresh ones. The task runs with zero
     * delay and then every 450 ms at a fixed delay.
     */
    private void startFlushTimer() {
        stopFlushTimer();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.timerTask == null) {
            this.timerTask = new PendingMessageTask(this);
        }

        if ((this.timer != null) && (this.timerTask != null))
            this.timer.schedule(this.timerTask, 0L, 450L);
    }

    /**
     * Nulling both fields is what onSipMessage reads as "no timer running". Queued commands stay
     * in pendingMessages.
     */
    private void stopFlushTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public void onSipInfo(DeviceInfo device, String contentType,
                              String command) {
        if ((contentType == null) || (command == null))
            return;
        if (!contentType.equalsIgnoreCase("text/simple")) {
            return;
        }

        HashMap params = parseParams(command);

        if (params.containsKey("m")) {

            return;
        }

        if (params.containsKey("p")) {
            return;
        }
    }

    @Override
    public void stop() {
        EventDispatcher2.getInstance().unregister(this);
        stopFlushTimer();
    }

    /**
     * For MESSAGE_SEND the "c" value is split and decoded as in onSipMessage. Status 200 raises
     * notifyCommentSent with the decoded text, and any other status raises notifyCommentFailed
     * with a fixed text. A command with no usable ':' raises nothing. For INFO_SEND an "a" key
     * takes precedence over "r", and its value is the sender compared in handleAckStatus. args
     * must be non-null.
     */
    @Override
    public void onMessageStatus(DeviceInfo device, VsipMessageStatusEventArgs args) {
        if (device == null) {
            return;
        }

        switch (args.getEventType()) {
            case MESSAGE_SEND: {
                HashMap params = parseParams(args.getContent());
                String command = (String) params.get("c");
                if (command != null) {
                    int middle = command.indexOf(":");
                    String nid = null;
                    String message = null;
                    if ((middle != -1) && (middle != 0)
                            && (middle != command.length())) {
                        nid = command.substring(0, middle);
                        message = command.substring(middle + 1,
                                command.length());

                        message = new String(Base64.decode(message));
                    }
                    Logger.logDebug(TAG, "IPC RCV Message Nid="
                            + nid + "  context=" + message);

                    if ((nid != null) && (message != null)) {
                        if (args.getStatus() == 200) {
                            EventDispatcher2.getInstance().notifyCommentSent(device.deviceId, device.deviceName,
                                    device.deviceModel, message);
                        } else
                            EventDispatcher2.getInstance().notifyCommentFailed(device.deviceId, device.deviceName,
                                    device.deviceModel, "弹幕发送失败");
                    }

                }

                break;
            }
            case INFO_SEND:{
                HashMap dict = parseParams(args.getContent());

                if (dict.containsKey("a")) {
                    handleAckStatus(device, (String) dict.get("a"),
                            args.getStatus());
                } else if (dict.containsKey("r")) {
                    applyTimeOffset(device, (String) dict.get("r"),
                            args.getStatus());
                }

                break;
            }
            default:
                break;
        }

        return;
    }

    /**
     * Clears the queue before stopping the timer, so a tick that runs in between finds nothing to
     * dispatch.
     */
    public void reset() {
        synchronized (this.pendingMessages) {
            this.pendingMessages.clear();
        }

        stopFlushTimer();
    }
}
