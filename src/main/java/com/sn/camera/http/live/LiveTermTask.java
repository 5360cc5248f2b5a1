/*
 * Ends a live stream through the term_live endpoint from a pool thread. Only the reply's code is
 * checked; its data is ignored, and the queue slot is freed in the finally block whatever the
 * outcome.
 */
package com.sn.camera.http.live;

import com.sn.camera.R;
import com.sn.camera.http.HttpTask;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.http.ResponseKey;
import com.sn.camera.net.ApiException;
import com.sn.camera.net.ServerClient;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends a live stream. On success, live listeners are cleared with a null stream and the end is
 * reported.
 */
public class LiveTermTask extends HttpTask
{
    private static final String TAG = LiveTermTask.class.getCanonicalName();

    private String dnid = null;
    private String token = null;
    private String deviceId = null;
    private String rsid = null;
    private String liveId = null;
    private String liveType = null;
    private HttpTaskQueue queue;

    public LiveTermTask(String dnid,String token, String deviceId, String rsid, String liveId, String liveType, HttpTaskQueue queue){
        // liveId is left out of the name, so a second termination differing only in liveId
        // replaces the queued first one.
        taskName = StringUtils.hashClassName(LiveTermTask.class, dnid, token, deviceId, rsid, liveType);
        setUnique(true);

        this.dnid = dnid;
        this.token = token;
        this.deviceId = deviceId;
        this.rsid = rsid;
        this.liveId = liveId;
        this.liveType = liveType;
        this.queue = queue;
    }
    /**
     * A missing code or msg key throws JSONException and a non-numeric code throws
     * NumberFormatException; both end in run's generic catch as unknown_error. A nonzero code, for
     * example -1, becomes an ApiException that maps to the http_link_error text.
     */
    private void parseResponse(JSONObject jsonObject) throws ApiException, JSONException {
        int code = Integer.valueOf(jsonObject.getString(ResponseKey.Code.getValue()).trim());
        String msg = jsonObject.getString(ResponseKey.Message.getValue());

        if (code != 0){
            throw  new ApiException(msg, code);
        }
    }

    private String sendTermRequest() throws ApiException {

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put(LiveParam.liveId.getValue(), liveId);
        postParams.put(LiveParam.liveType.getValue(), liveType);
        String qDnid = dnid;
        if (qDnid.contains("@")){
            qDnid = org.jivesoftware.smack.util.StringUtils.parseName(qDnid);
        }
        postParams.put(LiveParam.dnid.getValue(), qDnid);
        postParams.put(LiveParam.rsid.getValue(), rsid);

        ServerClient client = new ServerClient(queue.getService());
        return client.post("https://v.live-service.example:8443/nl/live2/term_live", postParams);
    }

    @Override
    public void run()
    {
        Logger.logDebug(TAG, "HTTPTask:LiveTermTask.run");
        NexucService service = queue.getService();
        try
        {
            String response = sendTermRequest();
            JSONObject json = new JSONObject(response);
            parseResponse(json);
            // notifyLiveChanged(null) must come before notifyLiveTerminated, and a failed check
            // skips both.
            CameraEventDispatcher.getInstance().notifyLiveChanged(null);
            CameraEventDispatcher.getInstance().notifyLiveTerminated();
        }catch (ApiException ex){
            ex.printStackTrace();
            String str = queue.getErrorText(ex);
            CameraEventDispatcher.getInstance().notifyLiveTermFailed(str);
        }catch (Exception e){
            e.printStackTrace();
            CameraEventDispatcher.getInstance().notifyLiveTermFailed(service.getResources().getString(R.string.unknown_error));
        }
        finally {
            queue.onTaskEnded(TAG);
        }
    }
}
