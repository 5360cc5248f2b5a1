/*
 * Sends an edit of an existing live stream to the edit_live endpoint on a pool thread and reports
 * success or failure through CameraEventDispatcher, freeing its queue slot afterward.
 */
package com.sn.camera.http.live;

import com.sn.camera.R;
import com.sn.camera.http.HttpTask;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.model.LiveStream;
import com.sn.camera.net.ApiException;
import com.sn.camera.net.ServerClient;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EditLiveTask extends HttpTask
{
    private static final String TAG = EditLiveTask.class.getCanonicalName();

    private String dnid = null;
    private String unid = null;

    private LiveStream liveInfo = null;
    private HttpTaskQueue queue;

    public EditLiveTask(String dnid, String unid, LiveStream live, HttpTaskQueue queue){

        // The name holds only the class and the stream's resource id, so a newer edit of the same
        // resource replaces a queued one whatever its dnid or settings.
        taskName = StringUtils.hashClassName(EditLiveTask.class, live.getResId());
        setUnique(true);

        this.dnid = dnid;
        this.unid = unid;
        this.liveInfo = live;
        this.queue = queue;
    }

    private String sendEditRequest() throws ApiException {
        Map<String, String> postParams = new HashMap<String, String>();
        String qDnid = dnid;
        // A dnid containing "@" is passed through StringUtils.parseName before it is posted. Any other dnid is
        // posted as given.
        if (qDnid.contains("@")){
            qDnid = org.jivesoftware.smack.util.StringUtils.parseName(qDnid);
        }
        postParams.put(LiveParam.dnid.getValue(), qDnid);
        postParams.put(LiveParam.liveId.getValue(),liveInfo.getId());
        // Type and ratio are optional: a null value leaves the field out of the post.
        if(liveInfo.getLiveType()!= null){
            postParams.put(LiveParam.liveType.getValue(), liveInfo.getLiveType().getValue());
        }
        if(liveInfo.getRatio() != null){
            postParams.put(LiveParam.ratio.getValue(), liveInfo.getRatio().getValue());
        }
        ServerClient client = new ServerClient(queue.getService());
        return client.post("https://v.live-service.example:8443/nl/live2/edit_live", postParams);
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "HTTPTask:EditLiveTask.run");
        NexucService service = queue.getService();
        try
        {
            // The reply body is not read; returning without an exception is taken as success.
            sendEditRequest();
            CameraEventDispatcher.getInstance().notifyLiveEdited(liveInfo);
        }catch (ApiException ex){
            ex.printStackTrace();
            String str = queue.getErrorText(ex);
            CameraEventDispatcher.getInstance().notifyLiveEditFailed(liveInfo, str);
        }
        catch (Exception e){
            e.printStackTrace();
            CameraEventDispatcher.getInstance().notifyLiveEditFailed(liveInfo, service.getResources().getString(R.string.unknown_error));
        }
        finally {
            queue.onTaskEnded(TAG);
        }
    }
}
