/*
 * Plain data holder for one gallery entry: a title, image and link URLs, a description, a type
 * code and a target id, each exposed through a getter and setter with no validation.
 */
package com.example.taojinzi_seller.ui.guide;

public class GalleryItem {

    private String title;
    private String imageUrl;
    private String linkUrl;
    private String description;
    /**
     * type starts as "0" while every other field starts as null, so getType returns "0" until
     * setType is called.
     */
    private String type = "0";
    private String targetId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


}
