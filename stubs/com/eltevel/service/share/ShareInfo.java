package com.eltevel.service.share;

/**
 * Stand-in for the host app's share request.
 */
public class ShareInfo {
    public enum ShareType {
        URL
    }

    public String imgUrl;
    public String title;
    public String webUrl;
    public String objectId;
    public String log;
    public String description;
    public String weiboDescription;
    public ShareType shareType;
}
