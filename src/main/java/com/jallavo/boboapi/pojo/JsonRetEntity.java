/*
 * Generic response envelope: a payload of type D alongside a Page, an error ResponseResult, an
 * advert and a DarkRoomEntity. advert is a public field with no accessors; the other four are
 * private and go through getters and setters. Not Serializable.
 */
package com.jallavo.boboapi.pojo;

/**
 * D is fixed by whoever declares the envelope, so one class wraps every payload type.
 */
public class JsonRetEntity<D> {
    private D data;
    private Page page;
    private ResponseResult error;
    public AdvertEntity advert;
    private DarkRoomEntity darkRoom;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public ResponseResult getError() {
        return error;
    }

    public void setError(ResponseResult error) {
        this.error = error;
    }

    public DarkRoomEntity getDarkRoom() {
        return darkRoom;
    }

    public void setDarkRoom(DarkRoomEntity darkRoom) {
        this.darkRoom = darkRoom;
    }

    /**
     * Prints data after page, advert and darkRoom, so the payload's own toString decides how the
     * tail looks.
     */
    @Override
    public String toString() {
        return "JsonRetEntity{" +
                "page=" + page +
                ", advert=" + advert +
                ", darkRoom=" + darkRoom +
                ", data=" + data +
                ", error=" + error +
                '}';
    }
}
