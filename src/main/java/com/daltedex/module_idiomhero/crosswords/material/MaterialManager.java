/*
 * Keeps a local copy of hero animation material in external storage, fed from two sources: a zip
 * bundled in the APK assets and packs fetched from a server. unzipAssetsHeroLottie runs on a
 * background executor and copies the bundled zip, version JSON and data JSON into place and
 * extracts the zip when the target folder is empty or the bundled version_code is higher than the
 * copied one. downloadHeroLottie sends the local version to getInitConfig, downloads newer packs,
 * extracts them on the executor, then copies the data JSON and raises the local version. The
 * version file on disk links the two paths: the download path does nothing when that file is
 * absent, so the asset path must have run first. Results reach the caller only through the
 * callback interfaces, mostly from background threads.
 */
package com.daltedex.module_idiomhero.crosswords.material;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.DownloadManager;
import com.daltedex.module_idiomhero.crosswords.net.bean.MaterialVersionBean;
import com.daltedex.module_idiomhero.crosswords.net.bean.ResourceData;
import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

public class MaterialManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MaterialManager sInstance = null;
    /**
     * Version assumed when the local version file holds none.
     */
    private static final int sLottieVersion = 1;
    /**
     * Gson allows concurrent use, so this one instance is shared by the executor tasks that parse
     * version files.
     */
    private Gson mGson = new Gson();

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer check from each creating one.
     */
    public static MaterialManager getInstance() {
        if (sInstance == null) {
            synchronized (MaterialManager.class) {
                if (sInstance == null) {
                    sInstance = new MaterialManager();
                }
            }
        }
        return sInstance;
    }

    private MaterialManager() {
    }

    /**
     * The folder to fill is saveZipPath + saveFileDir joined with no separator, so saveFileDir
     * must begin with one, as "/hero" does; the version and data JSON go to saveZipPath + "/" +
     * their asset path. Callbacks fire on the executor thread except for the early failure below,
     * which fires on the caller's thread.
     */
    public void unzipAssetsHeroLottie(String assetsZipPath, String assetsZipVersion, String assetsZipJson, String saveZipPath, String saveFileDir, IUnzipCallback callback) {
        TLog.i(MaterialManager.class, "unzipAssetsHeroLottie");
        // Checked before queuing so an unusable context fails at once, on the caller's thread,
        // without starting a task.
        if (BaseUtil.getAppContext() == null || BaseUtil.getAppContext().getExternalFilesDir(null) == null) {
            if (callback != null) {
                callback.onCopyFailed();
            }
            return;
        }

        ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {

                Context context = BaseUtil.getAppContext();
                // Checked again inside the task because context or storage may be gone by the time
                // it runs.
                if (context == null || context.getExternalFilesDir(null) == null) {
                    TLog.i(MaterialManager.class, "context 不可用，或者外部存储不可用");
                    if (callback != null) {
                        callback.onCopyFailed();
                    }
                    return;
                }

                // Extraction reads the copied zip from here, under the app's external files dir
                // plus the asset path, rather than from saveZipPath.
                String zipTargetPath = context.getExternalFilesDir(null) + File.separator + assetsZipPath;
                File file = new File(saveZipPath + saveFileDir);
                // listFiles returns null for a path that is not a directory or cannot be read, so
                // a missing, unreadable or empty folder all lead to a full copy and extract.
                if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                    copyAssetsFileToSDCardAndUnZip(context, assetsZipPath, assetsZipVersion, assetsZipJson, saveZipPath, saveFileDir, zipTargetPath, callback);
                    return;
                } else {
                    // Without the copied version file nothing can be compared, so the copy is
                    // redone even though the folder has content.
                    File versionFile = new File(saveZipPath + File.separator + assetsZipVersion);
                    if (!versionFile.exists()) {
                        TLog.i(MaterialManager.class, "versionFile !exist");
                        copyAssetsFileToSDCardAndUnZip(context, assetsZipPath, assetsZipVersion, assetsZipJson, saveZipPath, saveFileDir, zipTargetPath, callback);
                    } else {

                        // Compares the copied version file with the one inside the APK; for
                        // example asset version_code 3 against external 2 redoes the copy, while 2
                        // against 2 reports success with no copy.
                        String fileVersionStr = FileUtil.readFromExternalFile(saveZipPath + File.separator + assetsZipVersion);
                        String assetVersionStr = FileUtil.readAssetsFile(assetsZipVersion, BaseUtil.getAppContext());
                        MaterialVersionBean fileVersionBean = null;
                        MaterialVersionBean assetVersionBean = null;
                        try {
                            fileVersionBean = mGson.fromJson(fileVersionStr, MaterialVersionBean.class);
                            assetVersionBean = mGson.fromJson(assetVersionStr, MaterialVersionBean.class);
                        } catch (Exception e) {
                            TLog.printStackTrace(e);
                        }
                        // If either version JSON is empty or fails to parse, the unpacked state
                        // cannot be trusted and is redone.
                        if (assetVersionBean != null && fileVersionBean != null) {
                            // 文件版本判断，如果APK版本号 > 外部版本号 重新加载
                            if (assetVersionBean.getVersion_code() > fileVersionBean.getVersion_code()) {
                                TLog.i(MaterialManager.class, "upgrade version asset > version external");
                                copyAssetsFileToSDCardAndUnZip(context, assetsZipPath, assetsZipVersion, assetsZipJson, saveZipPath, saveFileDir, zipTargetPath, callback);
                            } else {
                                TLog.i(MaterialManager.class, "version asset <= version external");
                                // The up-to-date case reports only onUnzipSuccess, with no
                                // onCopySuccess before it.
                                if (callback != null) {
                                    callback.onUnzipSuccess();
                                }
                            }
                        } else {
                            copyAssetsFileToSDCardAndUnZip(context, assetsZipPath, assetsZipVersion, assetsZipJson, saveZipPath, saveFileDir, zipTargetPath, callback);
                        }
                    }
                }

            }
        });

    }

    /**
     * Ensures the folder exists, copies all three assets, reports onCopySuccess, extracts, then
     * deletes the zip on success; the caller sees either onCopyFailed alone or onCopySuccess
     * followed by onUnzipSuccess or onUnzipFailed.
     */
    private void copyAssetsFileToSDCardAndUnZip(Context context, String assetsZipPath, String assetsZipVersion, String assetsZipJson, String saveZipPath, String saveFileDir, String zipTargetPath, IUnzipCallback callback) {

        File file = new File(saveZipPath + saveFileDir);
        boolean makeFolder = false;
        // Uses the same emptiness test as the caller; a folder that already has content is reused
        // as is.
        if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
            makeFolder = FileUtil.makeMaterialDir(saveZipPath + saveFileDir);
        } else {
            makeFolder = true;
        }
        if (makeFolder) {
            // All three assets must copy before anything else happens; if any one fails,
            // onCopyFailed is reported and nothing is extracted.
            boolean copyData = FileUtil.copyAssetsData(context.getAssets(), assetsZipPath, saveZipPath);
            boolean copyVersion = FileUtil.copyAssetsData(context.getAssets(), assetsZipVersion, saveZipPath);
            boolean copyJSON = FileUtil.copyAssetsData(context.getAssets(), assetsZipJson, saveZipPath);
            TLog.i(MaterialManager.class, "copyData = [%s], copyJSON = [%s] copyVersion = [%s]", copyData, copyJSON, copyVersion);
            if (copyData && copyJSON && copyVersion) {
                if (callback != null) {
                    // onCopySuccess fires before extraction, so a listener receives it even when
                    // extraction then fails.
                    callback.onCopySuccess();
                }
                boolean unZip = FileUtil.unZipFolder(zipTargetPath, saveZipPath + saveFileDir);
                TLog.i(MaterialManager.class, "unzip  = [%s]", unZip);

                if (unZip) {
                    // The copied zip is removed only after a successful extraction.
                    File zip = new File(zipTargetPath);
                    if (zip.exists()) {
                        TLog.i(MaterialManager.class, "delete zip");
                        zip.delete();
                    }
                    if (callback != null) {
                        callback.onUnzipSuccess();
                    }
                } else {
                    // Deleting the version file makes the next unzipAssetsHeroLottie call take the
                    // missing-version branch and redo the copy, rather than trusting a partly
                    // extracted folder whose version file looks current.
                    new File(saveZipPath + File.separator + assetsZipVersion).delete();
                    if (callback != null) {
                        callback.onUnzipFailed();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onCopyFailed();
                }
            }
        } else {
            if (callback != null) {
                callback.onCopyFailed();
            }
        }

    }

    /**
     * assets 文件夹下带宝
     *
     * @param callback 回调接口
     */
    public void unzipHeroLottieV1(IUnzipCallback callback) {
        // Fixed asset names under hero/, extracted into IdiomConstants.EXTERNAL_FILES_DIR +
        // "/hero".
        unzipAssetsHeroLottie("hero/lottie.zip", "hero/lottie_version.json", "hero/lottie_json_data.json", IdiomConstants.EXTERNAL_FILES_DIR, "/hero", callback);
    }

    public void downloadHeroLottie(final IDownloadCallback callback) {
        // Uses the same version and data file names as unzipHeroLottieV1, so it reads the version
        // file the asset path wrote.
        downloadHeroLottie("hero/lottie_version.json", "hero/lottie_json_data.json", IdiomConstants.EXTERNAL_FILES_DIR, "/hero", callback);

    }

    /**
     * Needs an auth token, a usable context and the local version file. When the version file is
     * absent the method returns with no request and no callback. Callbacks arrive on the network
     * callback thread or on the executor.
     */
    public void downloadHeroLottie(final String assetsZipVersion, final String assetsZipJson, final String saveZipPath, final String saveFileDir, final IDownloadCallback callback) {
        // With no token, no request is made and failure is reported at once.
        if (TextUtils.isEmpty(ApiService.getAuthToken())) {
            if (callback != null) {
                callback.onDownloadFailed();
            }
            return;
        }
        if (BaseUtil.getAppContext() == null || BaseUtil.getAppContext().getExternalFilesDir(null) == null) {
            if (callback != null) {
                callback.onDownloadFailed();
            }
            return;
        }
        File versionFile = new File(saveZipPath + File.separator + assetsZipVersion);
        if (versionFile.exists()) {
            // The local version is sent, and a server pack is used only if its version is above it.
            MaterialVersionBean localVersionBean = mGson.fromJson(FileUtil.readFromExternalFile(versionFile.getPath()), MaterialVersionBean.class);
            // sLottieVersion stands in when the file's JSON yields no object.
            final int localVersion = localVersionBean != null ? localVersionBean.getVersion_code() : sLottieVersion;
            // Asks for the "hero" resource, passing the local version as a string.
            ApiService.getInstance().getInitConfig("hero", String.valueOf(localVersion), new SimpleCallBack<ResourceData>() {
                @Override
                public void onError(CooHttpException e) {
                    if (callback != null) {
                        callback.onDownloadFailed();
                    }
                    TLog.printStackTrace(e);
                }

                @Override
                public void onSuccess(final ResourceData ResourceData) {
                    TLog.i(MaterialManager.class, "ResourceData = %s", ResourceData);
                    try {
                        // No packs, or a version not above the local one, counts as nothing to
                        // update and is reported as success.
                        if (ResourceData == null || ResourceData.zip_list == null || ResourceData.zip_list.size() <= 0 || ResourceData.version <= localVersion) {
                            if (callback != null) {
                                // Reported as onUnzipSuccess alone, with no onDownloadSuccess
                                // before it.
                                callback.onUnzipSuccess();
                            }
                            return;
                        }
                        // A new DownloadManager is made for each call, and the packs are fetched
                        // into saveFileDir.
                        final DownloadManager manager = new DownloadManager();
                        manager.downLoadZip(
                                saveFileDir,
                                ResourceData, new DownloadManager.DownloadCallBack() {
                                    @Override
                                    public void onSuccess(final Set<String> zipPaths, final String jsonPath) {
                                        TLog.i(MaterialManager.class, "onSuccess /hero zipPaths = [%s] jsonPath = [%s]", zipPaths, jsonPath);
                                        // read the downloaded json, unzip the packages and update the local version file
                                        ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                String json = FileUtil.readFromFile(jsonPath, false);
                                                Gson gson = new Gson();
                                                TLog.i(MaterialManager.class, "json = [%s]", json);
                                                // An empty data JSON counts as a failed download.
                                                if (!TextUtils.isEmpty(json)) {
                                                    // The TypeToken keeps the element type, which
                                                    // generic erasure would otherwise lose, so Gson
                                                    // builds an ArrayList of TitleBean.
                                                    Type type = new TypeToken<ArrayList<TitleBean>>() {
                                                    }.getType();
                                                    ArrayList<TitleBean> titleBeanList;
                                                    try {
                                                        // The list serves only to check that the JSON parses
                                                        // and has entries; a parse error reports
                                                        // onDownloadFailed.
                                                        titleBeanList = gson.fromJson(json, type);
                                                    } catch (Exception e) {
                                                        TLog.printStackTrace(e);
                                                        if (callback != null) {
                                                            callback.onDownloadFailed();
                                                        }
                                                        return;
                                                    }

                                                    if (callback != null) {
                                                        // onDownloadSuccess fires once the JSON parses,
                                                        // before extraction; a null or empty list stops here
                                                        // with no unzip callback and the version unchanged.
                                                        callback.onDownloadSuccess();
                                                    }
                                                    if (titleBeanList == null || titleBeanList.size() <= 0) {
                                                        return;
                                                    }
                                                    TLog.i(MaterialManager.class, "start unzip download");
                                                    // One flag per zip in the set's iteration order;
                                                    // every zip is extracted into saveZipPath +
                                                    // saveFileDir.
                                                    Boolean[] zipTags = new Boolean[zipPaths.size()];
                                                    String targetPath = saveZipPath + saveFileDir;
                                                    int i = 0;
                                                    for (String path : zipPaths) {
                                                        zipTags[i] = false;
                                                        zipTags[i] = FileUtil.unZipFolder(path, targetPath);
                                                        // Each downloaded zip is deleted whether or not its
                                                        // extraction succeeded, so a failed one is not kept
                                                        // for a retry.
                                                        FileUtil.deleteDir(new File(path));

                                                        i++;
                                                    }
                                                    // Gson writes the flags as a JSON array; any "false"
                                                    // means at least one extraction failed. For example,
                                                    // two zips with the second failing give
                                                    // "[true,false]" and onUnzipFailed, while an empty
                                                    // zip set gives "[]" and counts as success.
                                                    String temp = gson.toJson(zipTags);
                                                    if (!temp.contains("false")) {
                                                        //copy json file to loacal
                                                        FileUtil.copyFile(new File(jsonPath), new File(saveZipPath + File.separator + assetsZipJson));
                                                        // The version is raised only after every zip
                                                        // extracted and the data JSON was copied; on failure
                                                        // it stays put, so the next call asks the server
                                                        // again.
                                                        updateInitVersion(ResourceData, assetsZipVersion);
                                                        if (callback != null) {
                                                            callback.onUnzipSuccess();
                                                        }
                                                    } else {
                                                        if (callback != null) {
                                                            callback.onUnzipFailed();
                                                        }
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.onDownloadFailed();
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                        if (callback != null) {
                                            callback.onDownloadFailed();
                                        }
                                        TLog.w(MaterialManager.class, "onError");
                                    }
                                }
                        );
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                        if (callback != null) {
                            callback.onDownloadFailed();
                        }
                    }
                }
            });
        }
    }


    /**
     * Resolves the version file under IdiomConstants.EXTERNAL_FILES_DIR, not under the saveZipPath
     * given to downloadHeroLottie. It does nothing if that file is missing or parses to null. It
     * only ever raises the version: a file at 3 with server 5 is rewritten to 5, while server 2
     * leaves it alone.
     */
    private void updateInitVersion(ResourceData ResourceData, String versionPath) {

        TLog.i(MaterialManager.class, "versionPath = [%s]", versionPath);
        File versionFile = new File(IdiomConstants.EXTERNAL_FILES_DIR + File.separator + versionPath);
        if (!versionFile.exists()) return;

        String versionContent = FileUtil.readFromExternalFile(IdiomConstants.EXTERNAL_FILES_DIR + File.separator + versionPath);
        Gson gson = new Gson();
        MaterialVersionBean materialVersionBean = gson.fromJson(versionContent, MaterialVersionBean.class);

        if (materialVersionBean != null) {
            if (ResourceData.version > materialVersionBean.getVersion_code()) {
                materialVersionBean.setVersion_code(ResourceData.version);
                FileUtil.writeStringToFile(IdiomConstants.EXTERNAL_FILES_DIR + File.separator + versionPath, new Gson().toJson(materialVersionBean));
            }
        }
    }

    /**
     * Per unzipAssetsHeroLottie call the listener gets onCopyFailed alone, onUnzipSuccess alone
     * when already current, or onCopySuccess followed by onUnzipSuccess or onUnzipFailed.
     */
    public interface IUnzipCallback {
        void onCopySuccess();

        void onCopyFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }

    /**
     * Per downloadHeroLottie call the listener gets onDownloadFailed alone, onUnzipSuccess alone
     * when nothing is newer, or onDownloadSuccess either by itself (empty list) or followed by
     * onUnzipSuccess or onUnzipFailed; with no local version file it gets no call.
     */
    public interface IDownloadCallback {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onUnzipSuccess();

        void onUnzipFailed();
    }
}
