/*
 * Asks the resume_live endpoint to resume a live stream, posting dnid, liveId and liveType from a
 * pool thread, then reports through CameraEventDispatcher keyed by liveId and frees its queue
 * slot.
 */
package com.sn.camera.http.live;

import com.sn.camera.R;
import com.sn.camera.http.HttpTask;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.net.ApiException;
import com.sn.camera.net.ServerClient;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ResumeLiveTask extends HttpTask
{
    private static final String TAG = ResumeLiveTask.class.getCanonicalName();

    private String dnid = null;
    private String token = null;
    private String liveId = null;
    private String liveType = null;
    private HttpTaskQueue queue;

    public ResumeLiveTask(String dnid,String token, String liveId, String liveType, HttpTaskQueue queue){

        // All four constructor strings form the name, so only an identical resume request replaces
        // a queued one.
        taskName = StringUtils.hashClassName(ResumeLiveTask.class, dnid, token, liveId, liveType);
        setUnique(true);

        this.dnid = dnid;
        this.token = token;
        this.liveId = liveId;
        this.liveType = liveType;
        this.queue = queue;

    }

    private String sendResumeRequest() throws ApiException {

        Map<String, String> postParams = new HashMap<String, String>();
        String qDnid = dnid;
        // dnid must not be null: contains would throw NullPointerException, which run reports as
        // unknown_error.
        if (qDnid.contains("@")){
            qDnid = org.jivesoftware.smack.util.StringUtils.parseName(qDnid);
        }
        postParams.put(LiveParam.dnid.getValue(), qDnid);
        postParams.put(LiveParam.liveId.getValue(), liveId);
        postParams.put(LiveParam.liveType.getValue(), liveType);
        ServerClient client = new ServerClient(queue.getService());
        return client.post("https://v.live-service.example:8443/nl/live2/resume_live", postParams);
    }

    @Override
    public void run()
    {
        Logger.logDebug(TAG, "HTTPTask:ResumeLiveTask.run");
        NexucService service = queue.getService();
        try
        {
            // The reply body is not read; reaching the next line is what counts as success.
            sendResumeRequest();
            // Success is reported through notifyLiveResumed with the liveId. Failures go to
            // notifyLiveResumeFailed along with the error text.
            CameraEventDispatcher.getInstance().notifyLiveResumed(liveId);

        }catch (ApiException ex){
            ex.printStackTrace();
            String str = queue.getErrorText(ex);
            CameraEventDispatcher.getInstance().notifyLiveResumeFailed(liveId, str);
        }catch (Exception e){
            e.printStackTrace();
            CameraEventDispatcher.getInstance().notifyLiveResumeFailed(liveId, service.getResources().getString(R.string.unknown_error));
        }
        finally {
            queue.onTaskEnded(TAG);
        }
    }
}
