/*
 * Shares a web page with a title, body and thumbnail through WeChatShare, either to a single
 * friend or to the friend circle.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.sn.camera.control.ShareScene;
import com.sn.camera.control.WeChatShare;

public class ShareUtils {
    
    
    public static void shareToFriend(Context context,String title,String body,String url,Bitmap bitmap){
        // Arguments are reordered to the url, bitmap, body, title order that shareWebpage takes.
        WeChatShare.getInstance(context).shareWebpage(url, bitmap, body, title, ShareScene.Friend);
    }
    
    public static void shareToFriendCircle(Context context,String title,String body,String url,Bitmap bitmap){
        WeChatShare.getInstance(context).shareWebpage(url, bitmap, body, title, ShareScene.FriendCircle);
    }
    
}
