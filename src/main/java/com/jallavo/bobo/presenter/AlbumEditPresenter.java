/*
 * Uploads one local file as a multipart attachment through the system service and reports
 * progress, the final URL or an error to a callback supplied by the caller. uploadFile wraps the
 * file in a streaming request body that reads it in chunks and calls onProgress while the HTTP
 * layer writes it. It then picks an upload file name and subscribes to the upload, registering the
 * subscription through addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.UploadEntity;
import com.jallavo.boboapi.services.SysService;

import fatalsignal.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Subscriber;

public class AlbumEditPresenter extends PresenterBase {

    /**
     * Holds the upload name chosen by the most recent uploadFile call, and each call overwrites
     * it.
     */
    private String strUrl = "";

    public interface  UploadCallback{
        void onError(Throwable ret);

        void onProgress(File f, long readed,long count);

        void onComplete(String url);
    }


    public void uploadFile(final File f, final UploadCallback callback){
        Log.e("=======这是上传"+f.getName());
        RequestBody requestBody=new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength()  {
                return f.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream is=null;
                try{
                    is=new FileInputStream(f);
                    byte b[]=new byte[1024];
                    int  currCount=0;
                    int readedCount=0;
                    long  count=f.length();
                    // Copies up to 1024 bytes per read and reports the running total against the
                    // file size. For example, a 2500-byte file gives progress 1024, 2048, then
                    // 2500.
                    while ((currCount=is.read(b))>0){
                        sink.write(b,0,currCount);
                        readedCount+=currCount;
                        if(callback!=null){
                            callback.onProgress(f,readedCount,count);
                        }
                    }
                }finally {
                    if(is!=null){
                        is.close();
                    }
                }
            }
        };
        strUrl=f.getName();
        // The suffix check is case-sensitive: "clip.mp4" is kept, while "photo.png" becomes
        // "photo.png.jpg" and "IMG.JPG" becomes "IMG.JPG.jpg".
        if (!strUrl.endsWith(".jpg")&&!strUrl.endsWith(".mp4")){
            strUrl=f.getName()+".jpg";
        }

        this.addToCycle(ApiHelper.getInstance().create(SysService.class).upload_file(MultipartBody.Part.createFormData("attachment",strUrl,requestBody))
                .compose(ApiHelper.<JsonRetEntity<UploadEntity>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<UploadEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(JsonRetEntity<UploadEntity> response) {
                        Log.e("===========返回"+response.getData().url);
                        callback.onComplete(response.getData().url);
                    }
                }));
    }
}
