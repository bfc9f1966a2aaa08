// Stand-in for the Hyphenate IM SDK: video body with an optional thumbnail.
package com.hyphenate.chat;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private String localThumb;
    private String thumbnailUrl;
    private int duration;
    private long size;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long size) {
        super(new File(videoPath));
        this.localThumb = thumbPath == null ? "" : thumbPath;
        this.thumbnailUrl = thumbPath == null ? "" : Uri.fromFile(new File(thumbPath)).toString();
        this.duration = duration;
        this.size = size;
    }

    EMVideoMessageBody(JSONObject o) {
        super(o);
        localThumb = o.optString("localThumb");
        thumbnailUrl = o.optString("thumbnailUrl");
        duration = o.optInt("duration");
        size = o.optLong("size");
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * This stub always returns an empty string, whereas the Hyphenate SDK returns the secret key
     * the server issued for the uploaded file.
     */
    public String getSecret() {
        return "";
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("localThumb", localThumb).put("thumbnailUrl", thumbnailUrl)
                .put("duration", duration).put("size", size);
    }
}
