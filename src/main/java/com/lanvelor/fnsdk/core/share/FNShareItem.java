package com.lanvelor.fnsdk.core.share;

/** What to share; shareType is given ("imageWithText") and set by the plug-in to what it sent. */
public class FNShareItem {
    public String title;
    public String desc;
    public String link;
    public String imageUrl;
    public String imagePath;
    public String thumbPath;
    /**
     * Empty rather than null when the caller gives no shareType, because FNShare overwrites it
     * only when one is present.
     */
    public String shareType = "";

    @Override
    public String toString() {
        return "title=" + title + ", desc=" + desc + ", link=" + link + ", imageUrl=" + imageUrl
                + ", imagePath=" + imagePath + ", thumbPath=" + thumbPath + ", shareType=" + shareType;
    }
}
