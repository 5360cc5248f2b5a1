/*
 * Publishes a live stream: posts the stream's map, resource id, title, rstype and ratio to
 * pub_live, checks the JSON reply's code and folds any returned data back into the same LiveStream
 * before telling listeners.
 */
package com.sn.camera.http.live;

import com.sn.camera.R;
import com.sn.camera.http.HttpTask;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.http.ResponseKey;
import com.sn.camera.model.LiveStream;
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

public class LivePubTask extends HttpTask
{
    private static final String TAG = LivePubTask.class.getCanonicalName();

    private String dnid = null;
    private String token = null;
    private String deviceId = null;
    private LiveStream liveInfo = null;
    private HttpTaskQueue queue;

    public LivePubTask(String dnid, String token, String deviceId, LiveStream liveInfo, HttpTaskQueue queue){
        // The stream is not part of the name, so a second publish for the same dnid, token and
        // device replaces the queued one.
        taskName = StringUtils.hashClassName(LivePubTask.class, dnid, token, deviceId);
        setUnique(true);

        this.dnid = dnid;
        this.token = token;
        this.deviceId = deviceId;
        this.liveInfo = liveInfo;
        this.queue = queue;
    }

    /**
     * The code field is read as text and trimmed before parsing, so " 0" passes; a nonzero code
     * such as 20002 becomes an ApiException with the reply's msg, and a non-numeric code throws
     * NumberFormatException, which run reports as unknown_error.
     */
    private void parseResponse(JSONObject jsonObject) throws ApiException, JSONException {
        int code = Integer.valueOf(jsonObject.getString(ResponseKey.Code.getValue()).trim());
        String msg = jsonObject.getString(ResponseKey.Message.getValue());

        if (code != 0){
            throw  new ApiException(msg, code);
        }
        String r = jsonObject.getString(ResponseKey.Data.getValue());

        // A JSON null data value comes back from getString as the text "null", which this check
        // skips, leaving the stream as it was posted.
        if (r != null && !r.trim().equalsIgnoreCase("null")) {
            JSONObject result = new JSONObject(r);
            // fromJson is called on the object passed to the constructor, so the caller's stream
            // is the one the notifications carry.
            liveInfo.fromJson(result);
        }
    }

    private String sendPubRequest() throws ApiException {
        Map<String, String> postParams = new HashMap<String, String>();
        String qDnid = dnid;
        // Smack's parseName keeps the part of an XMPP address before the '@', so "abc@host/res" is
        // posted as "abc".
        if (qDnid.contains("@")){
            qDnid = org.jivesoftware.smack.util.StringUtils.parseName(qDnid);
        }
        postParams.put(LiveParam.dnid.getValue(), qDnid);
        postParams.put(LiveParam.map.getValue(), liveInfo.getMap());
        postParams.put(LiveParam.rsid.getValue(), liveInfo.getResId());
        postParams.put(LiveParam.title.getValue(), liveInfo.getTitle());
        // rstype carries the stream's max count as text, for example 4 is sent as "4".
        postParams.put(LiveParam.rstype.getValue(), liveInfo.getMaxCount() + "");
        // Ratio is not optional here: a stream without one throws before anything is sent, and run
        // reports unknown_error.
        postParams.put(LiveParam.ratio.getValue(), liveInfo.getRatio().getValue());

        ServerClient client = new ServerClient(queue.getService());
        return client.post("https://v.live-service.example:8443/nl/live2/pub_live", postParams);
    }

    @Override
    public void run()
    {
        Logger.logDebug(TAG, "HTTPTask:LivePubTask.run");
        NexucService service = queue.getService();
        try
        {
            String result = sendPubRequest();
            // The raw reply is logged before parsing, so a reply that fails to parse can still be
            // seen in the log.
            Logger.logDebug(TAG, "Response :" + result);
            JSONObject json = new JSONObject(result);
            parseResponse(json);
            // Live listeners are notified first, then the observers hear it was published. On
            // failure, only the observers are told, with error text.
            CameraEventDispatcher.getInstance().notifyLiveChanged(liveInfo);
            CameraEventDispatcher.getInstance().notifyLivePublished(liveInfo);
        }catch (ApiException ex){
            ex.printStackTrace();
            String str = queue.getErrorText(ex);
            CameraEventDispatcher.getInstance().notifyLivePublishFailed(liveInfo, str);
        }catch (Exception e){
            e.printStackTrace();
            CameraEventDispatcher.getInstance().notifyLivePublishFailed(liveInfo, service.getResources().getString(R.string.unknown_error));
        }
        finally {
            queue.onTaskEnded(TAG);
        }
    }
}
