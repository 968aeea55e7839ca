// Stand-in for the maker SDK's download manager (cn.callalin.android.download.client.DownloadManager).
// It downloads for real: each request is fetched on a background thread into its store file, with
// the new download's id (to the enqueue callback), progress, status and completion events posted
// to the listeners on the main thread, as is the answer of a query made off it. Records are kept in
// the app's preferences so a finished download is found again after a restart.
// Status codes: 1 pending, 2 paused, 8 running, 16 failed, 32 successful.
package cn.callalin.android.download.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import callback.DownloadListener;
import callback.ResultCallback;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadManager {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_RUNNING = 8;
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_SUCCESSFUL = 32;

    private static final String STORE_NAME = "callalin_download";
    private static final String KEY_LAST_ID = "last_id";

    private static volatile DownloadManager instance;

    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final List<download.DownloadListener> managerListeners = new CopyOnWriteArrayList<>();
    private final Map<Long, DownloadEntity> entities = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;

    private DownloadManager() {
        store = CallalinConfig.getContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                DownloadEntity entity = fromJson((String) entry.getValue());
                if (entity != null) {
                    entities.put(entity.getId(), entity);
                }
            }
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void addDownloadListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Listeners that are also told of downloads added and removed. */
    public void addListener(download.DownloadListener listener) {
        if (!managerListeners.contains(listener)) {
            managerListeners.add(listener);
        }
    }

    public void removeListener(download.DownloadListener listener) {
        managerListeners.remove(listener);
    }

    /** Removes the download and its file (the same as remove). */
    public void delete(long id) {
        remove(id);
    }

    public void enqueue(Request request, final ResultCallback<Long> callback) {
        long id;
        synchronized (store) {
            id = store.getLong(KEY_LAST_ID, 0) + 1;
            store.edit().putLong(KEY_LAST_ID, id).apply();
        }
        DownloadEntity entity = new DownloadEntity(id, request.url, request.storeFile.getPath(), request.group, STATUS_PENDING);
        entities.put(id, entity);
        save(entity);
        final long addedId = id;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(addedId);
                }
                for (download.DownloadListener listener : managerListeners) {
                    listener.onDownloadAdded(addedId);
                }
            }
        });
        start(entity);
    }

    public void queryDownload(final long id, final ResultCallback<DownloadEntity> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(entities.get(id));
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(entities.get(id));
                }
            });
        }
    }

    public void query(long id, ResultCallback<DownloadEntity> callback) {
        queryDownload(id, callback);
    }

    public void resume(long id) {
        DownloadEntity entity = entities.get(id);
        if (entity != null && entity.getDownloadStatus() != STATUS_RUNNING && entity.getDownloadStatus() != STATUS_SUCCESSFUL) {
            start(entity);
        }
    }

    public void remove(long id) {
        DownloadEntity entity = entities.remove(id);
        store.edit().remove(String.valueOf(id)).apply();
        if (entity != null) {
            new File(entity.getStorePath()).delete();
            final long removedId = id;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (download.DownloadListener listener : managerListeners) {
                        listener.onDownloadRemoved(removedId);
                    }
                }
            });
        }
    }

    private void start(final DownloadEntity entity) {
        setStatus(entity, STATUS_PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(entity);
            }
        });
    }

    private void download(DownloadEntity entity) {
        if (!entities.containsKey(entity.getId())) {
            return;
        }
        setStatus(entity, STATUS_RUNNING);
        File file = new File(entity.getStorePath());
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            URLConnection connection = new URL(entity.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            long total = connection.getContentLengthLong();
            entity.setContentLength(Math.max(total, 0));
            String contentType = connection.getContentType();
            if (contentType != null) {
                entity.setMimeType(contentType.split(";")[0].trim());
            }
            long current = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (!entities.containsKey(entity.getId())) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    entity.setCurrentLength(current);
                    if (current - lastReport >= 64 * 1024) {
                        lastReport = current;
                        postProgress(entity);
                    }
                }
            }
            if (total <= 0) {
                entity.setContentLength(current);
            }
            postProgress(entity);
            setStatus(entity, STATUS_SUCCESSFUL);
            final long id = entity.getId();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onComplete(id);
                    }
                }
            });
        } catch (Exception e) {
            setStatus(entity, STATUS_FAILED);
        }
    }

    private void postProgress(DownloadEntity entity) {
        final List<DownloadProgress> progress = Collections.singletonList(
                new DownloadProgress(entity.getId(), entity.getContentLength(), entity.getCurrentLength()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onProgress(progress);
                }
                for (download.DownloadListener listener : managerListeners) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void setStatus(DownloadEntity entity, int status) {
        int old = entity.getDownloadStatus();
        entity.setDownloadStatus(status);
        if (entities.containsKey(entity.getId())) {
            save(entity);
        }
        if (old != status) {
            final DownloadStatusChange change = new DownloadStatusChange(entity.getId(), old, status);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onStatusChange(change);
                    }
                    for (download.DownloadListener listener : managerListeners) {
                        listener.onStatusChange(change);
                    }
                }
            });
        }
    }

    private void save(DownloadEntity entity) {
        try {
            JSONObject json = new JSONObject()
                    .put("id", entity.getId())
                    .put("url", entity.getUrl())
                    .put("storePath", entity.getStorePath())
                    .put("group", entity.getGroup())
                    .put("status", entity.getDownloadStatus())
                    .put("mimeType", entity.getMimeType())
                    .put("contentLength", entity.getContentLength())
                    .put("currentLength", entity.getCurrentLength());
            store.edit().putString(String.valueOf(entity.getId()), json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    private static DownloadEntity fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            int status = json.getInt("status");
            // a download cut off by the process ending counts as paused
            if (status == STATUS_PENDING || status == STATUS_RUNNING) {
                status = STATUS_PAUSED;
            }
            DownloadEntity entity = new DownloadEntity(json.getLong("id"), json.getString("url"),
                    json.getString("storePath"), json.optString("group", null), status);
            entity.setMimeType(json.optString("mimeType", null));
            entity.setContentLength(json.optLong("contentLength"));
            entity.setCurrentLength(json.optLong("currentLength"));
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class Request {
        final String url;
        String group;
        File storeFile;

        public Request(String url) {
            this.url = url;
        }

        public Request setGroup(String group) {
            this.group = group;
            return this;
        }

        public Request setStoreFile(File storeFile) {
            this.storeFile = storeFile;
            return this;
        }
    }
}
