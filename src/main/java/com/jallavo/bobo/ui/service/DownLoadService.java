/*
 * Runs as an EventBus subscriber between onCreate and onDestroy and takes two event types: a plain
 * download request, and a prop whose material file must be fetched. Both handlers first make sure
 * the download folder exists, which also sets the shared rootDie field. They then start a
 * FileDownLoadTask that streams the URL into a file named after the URL's last path segment. The
 * task yields the file path or null, and its main-thread onPostExecute stores the mapping only on
 * success; the prop path wraps this with start, success and failed events.
 */
package com.jallavo.bobo.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jallavo.bobo.bean.DownLoadEntity;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.PropDownLoadEntity;
import com.jallavo.boboapi.pojo.PropEntity;

import fatalsignal.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads files announced through EventBus into the download folder on external storage. After
 * each completed task it records the URL-to-path mapping in the user database.
 */
public class DownLoadService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can tell whether the service
     * currently exists.
     */
    public static boolean running = false;

    /**
     * Shared by both handlers and the task. checkAndCreateDir sets it, so it must run before any
     * task executes, because the task builds its output path from it.
     */
    File rootDie;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Binder whose getService returns this service instance for direct
        // calls.
        return new DownLoadService.Binder();
    }

    public class Binder extends android.os.Binder {
        public DownLoadService getService() {
            // 返回该service对象
            return DownLoadService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.e("==============downloadservice onCreate");
        EventBus.getDefault().register(this);
        running = true;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        running = false;
        super.onDestroy();
    }

    /**
     * EventBus picks between the two onEventReceived overloads by the posted object's type, and
     * both run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(DownLoadEntity entity) {
        Log.e("===DownLoadEntity===" + entity.url);
        // The file name is whatever follows the last slash, e.g. ".../gifts/rose.png?v=2" gives
        // "rose.png?v=2". With no slash, lastIndexOf is -1 and the whole URL becomes the name.
        int i = entity.url.lastIndexOf("/");
        String s = entity.url.substring(i + 1);
        checkAndCreateDir();
        // execute() queues the task on AsyncTask's serial executor, so downloads run one after
        // another.
        new FileDownLoadTask(s, entity.url).execute(entity.url);
    }

    /**
     * A prop picked before its material is stored (PropPagerAdapter posts it): the material is
     * fetched the same way, and the prop items (EffectItemView) are told when it starts and ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(final PropEntity.PropBean.PropListBean prop) {
        EventBus.getDefault().post(new BaseEvent<>("ACTION_DOWNLOADTOOL_START", new PropDownLoadEntity("start", prop.material)));
        checkAndCreateDir();
        // This subclass calls super.onPostExecute first, so the URL-to-path record is saved before
        // the success event goes out. A null result posts only the failed event.
        new FileDownLoadTask(prop.material.substring(prop.material.lastIndexOf("/") + 1), prop.material) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    EventBus.getDefault().post(new BaseEvent<>("ACTION_DOWNLOADTOOL_SUCCESS", new PropDownLoadEntity("success", prop.material)));
                } else {
                    EventBus.getDefault().post(new BaseEvent<>("ACTION_DOWNLOADTOOL_FAILED", new PropDownLoadEntity("failed", prop.material)));
                }
            }
        }.execute(prop.material);
    }

    /**
     * Points rootDie at external storage and creates the download folder if it is absent. If
     * creating it fails, that shows up later as an IOException when the output file is opened.
     */
    private void checkAndCreateDir() {
        // 获取外部存储的根目录
        rootDie = Environment.getExternalStorageDirectory();
        File newFile = new File(rootDie + "/download/");
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
    }

    /**
     * {@link AsyncTask} to download a file from a given URL.
     */
    class FileDownLoadTask extends AsyncTask<String, String, String> {

        String outFileName;
        String mUrl;

        public FileDownLoadTask(String outFileName, String url) {
            this.outFileName = outFileName;
            mUrl = url;
        }

        @Override
        protected String doInBackground(String... f_url) {
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            // Uses the same folder and file name that onPostExecute records, so the saved path
            // matches the file written here.
            File outFile = new File(rootDie + "/download/", outFileName);
            try {
                URL url = new URL(f_url[0]);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                // The content length is only logged; it is -1 when the server sends none, and the
                // copy loop does not depend on it.
                int fileOfLength = conn.getContentLength();
                Log.e(fileOfLength + "fileOfLength============================");
                // download the file
                in = conn.getInputStream();

                out = new FileOutputStream(outFile);
                byte[] buff = new byte[1024 * 1024];
                int length;

                // Copies in chunks of up to 1 MB until read returns -1 at the end of the stream.
                while ((length = in.read(buff)) > 0) {
                    out.write(buff, 0, length);
                }

                out.flush();
                return outFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // On an IOException the partly written file is removed and null is returned, so
            // onPostExecute records nothing.
            if (out != null) {
                outFile.delete();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread with the result of doInBackground: a path on success, or
            // null after an IOException.
            Log.e("====onPostExecute" + result);
            // 保存下载地址与本地路径的对应关系
            if (result != null) {
                SqlBriteUtil.getInstance().getUserDb().savegiftUrlAndLocalPath(mUrl,rootDie + "/download/" + outFileName);
            }
            super.onPostExecute(result);
        }
    }
}
