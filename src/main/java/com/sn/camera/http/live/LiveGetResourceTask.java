package com.sn.camera.http.live;

import com.sn.camera.R;
import com.sn.camera.http.HttpTask;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.http.ResponseKey;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.SessionState;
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
 * Fetches a resource's stream info and republishes it to live listeners. A stream that has
 * stopped is published again.
 */
public class LiveGetResourceTask extends HttpTask
{
    private static final String TAG = LiveGetResourceTask.class.getCanonicalName();
    private String dnid = null;
    private String token = null;
    private String deviceId = null;
    private String rsid = null;
    private HttpTaskQueue queue;

    private LiveStream liveInfo = null;

    public LiveGetResourceTask(String dnid, String token, String deviceId, String rsid, HttpTaskQueue queue){
        // All four arguments are part of the name, so requests for different resources, tokens or
        // devices do not replace each other.
        taskName = StringUtils.hashClassName(LiveGetResourceTask.class, dnid, token, deviceId, rsid);
        setUnique(true);

        this.dnid = dnid;
        this.token = token;
        this.deviceId = deviceId;
        this.rsid = rsid;
        this.queue = queue;
    }

    private void parseResponse(JSONObject jsonObject) throws ApiException, JSONException {
        // The code is read as a string and trimmed, so " 0 " counts as success. A non-numeric code
        // throws and is reported as an unknown error.
        int code = Integer.valueOf(jsonObject.getString(ResponseKey.Code.getValue()).trim());
        String msg = jsonObject.getString(ResponseKey.Message.getValue());

        if (code != 0){
            throw  new ApiException(msg, code);
        }
        String r = jsonObject.getString(ResponseKey.Data.getValue());
        // A new stream is created even when the data is absent, so an empty stream is still sent
        // to listeners.
        liveInfo = new LiveStream();
        // A data value of "null" is treated as no data, with trimming and case ignored.
        if (r != null && !r.trim().equalsIgnoreCase("null")) {
            JSONObject data = new JSONObject(r);
            liveInfo.fromJson(data);
        }
    }

    public String sendResourceRequest() throws ApiException {

        Map<String, String> postParams = new HashMap<String, String>();
        String qDnid = dnid;
        if (qDnid.contains("@")){
            qDnid = org.jivesoftware.smack.util.StringUtils.parseName(qDnid);
        }
        postParams.put(LiveParam.dnid.getValue(), qDnid);
        postParams.put(LiveParam.rsid.getValue(), rsid);

        ServerClient client = new ServerClient(queue.getService());
        return client.post("https://v.live-service.example:8443/nl/live2/get_resource", postParams);
    }

    @Override
    public void run()
    {
        Logger.logDebug(TAG, "HTTPTask : LiveGetResourceTask.run");
        NexucService service = queue.getService();
        try
        {
            String result = sendResourceRequest();
            JSONObject json = new JSONObject(result);
            parseResponse(json);
            // The observers hear of the loaded live before the live listeners receive it, so the
            // order of these calls matters.
            CameraEventDispatcher.getInstance().notifyLiveResourceLoaded(liveInfo);
            CameraEventDispatcher.getInstance().notifyLiveChanged(liveInfo);
            if (liveInfo != null && liveInfo.getState() == SessionState.stopped){
                // parseResponse always assigns liveInfo before this point, so only the state
                // decides whether it is published again.
                queue.getService().publishLive(liveInfo);
            }
        }catch (ApiException ex){
            ex.printStackTrace();
            String str = queue.getErrorText(ex);
            CameraEventDispatcher.getInstance().notifyLiveResourceFailed(str);
        }catch (Exception e){
            e.printStackTrace();
            CameraEventDispatcher.getInstance().notifyLiveResourceFailed(service.getResources().getString(R.string.unknown_error));
        }
        finally {
            // Releases the queue slot on success and on every failure path.
            queue.onTaskEnded(TAG);
        }
    }
}
