/*
 * Uploads a share image, and optionally a video, as one multipart request to SysService and
 * reports the result to ISharePresenter. uploadFile collects the files into a list, and
 * filesToMultipartBodyParts turns each into a form part chosen by its file extension. The parts
 * then go into a single upload_file_share call whose subscription is registered with addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.SysService;

import fatalsignal.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class SharePresenter extends PresenterBase {

    private ISharePresenter mISharePresenter;

    public SharePresenter(ISharePresenter iSharePresenter) {
        mISharePresenter = iSharePresenter;
    }

    public void uploadFile(File imgFile, File videoFile) {
        final List<File> files = new ArrayList<>();
        // The image always goes first. imgFile must be non-null, because the part builder calls
        // getName on every list entry.
        files.add(0, imgFile);
        if (videoFile != null) {
            // Without a video the list has one element, so only the image part is sent.
            files.add(1, videoFile);
        }

        List<MultipartBody.Part> parts = filesToMultipartBodyParts(files);
        addToCycle(ApiHelper.getInstance()
                .create(SysService.class)
                .upload_file_share(parts)
                .compose(ApiHelper.<JsonRetEntity<PushMessage>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<PushMessage>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log line is written before the callback, for failures and successes
                        // alike.
                        Log.e("=========fail");
                        mISharePresenter.onUploadFileFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<PushMessage> result) {
                        Log.e("=========success");
                        mISharePresenter.onUploadFileSuccess(result.getData());
                    }
                }));
    }

    public interface ISharePresenter {
        void onUploadFileSuccess(PushMessage data);

        void onUploadFileFailed(Throwable throwable);

        void onUploadFileProgress(File file, long bytesWritten, long contentLength);
    }

    /**
     * Chooses each part by a case-sensitive suffix check. A name ending in ".jpg" becomes an
     * image/jpeg part under the form field "img", one ending in ".mp4" becomes a video/mp4 part
     * under "attachment", and any other file is left out. For example, ["a.jpg", "b.mp4", "c.png"]
     * yields two parts, img then attachment, and an empty list yields an empty list.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {

        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            if (file.getName().endsWith(".jpg")) {
                RequestBody reqBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), reqBody);
                parts.add(part);
            } else if (file.getName().endsWith(".mp4")) {
                RequestBody reqBody = RequestBody.create(MediaType.parse("video/mp4"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("attachment", file.getName(), reqBody);
                parts.add(part);
            }

        }
        return parts;
    }

}
