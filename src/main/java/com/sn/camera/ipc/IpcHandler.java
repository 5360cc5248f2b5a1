/*
 * An Android Handler tied to an IpcMessageReceiver. For message code 8193 it checks that obj is a
 * DeviceInfo and casts it. Every message, of any code, then goes on to the base
 * Handler.handleMessage.
 */
package com.sn.camera.ipc;

import android.os.Handler;
import android.os.Message;

import com.sn.camera.control.DeviceInfo;

class IpcHandler extends Handler {
    final IpcMessageReceiver owner;

    IpcHandler(IpcMessageReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        DeviceInfo device;

        switch (message.what) {
            case 8193:

                if ((message.obj != null)
                        && ((message.obj instanceof DeviceInfo))) {
                    device = (DeviceInfo) message.obj;
                    break;
                }
                break;
        }
        super.handleMessage(message);
    }
}
