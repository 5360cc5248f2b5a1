package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

/**
 * Queued right after each connect: a new stream starts a new message-ack session, so the count that
 * ReceiptMsgTask sends as the receipt id starts again from 0 and the first receipt carries "1".
 */
public class SmSessionTask extends BaseTask {
	private static final String TAG = SmSessionTask.class.getCanonicalName();

	private XmppManager manager;

	public SmSessionTask(XmppManager manager) {
		tag = StringUtils.hashClassName(SmSessionTask.class);
		setPriority(TaskPriority.vip);
		this.manager = manager;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "SmSessionTask.run");
		try {
			manager.setReceiptCount(0);
		} finally {
			manager.runNextTask();
		}
	}
}
