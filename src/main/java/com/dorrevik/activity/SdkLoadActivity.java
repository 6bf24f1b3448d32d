/*
 * Splash activity that prepares the plugin-based SDK before the game starts. onCreate reads
 * merchant, app, key and server settings from a CPINFO intent bundle or the manifest meta-data,
 * builds the splash views, and 200 ms later checks the bundled SDK version file. A valid version
 * leads to the runtime permission request. That request's result, or an immediate grant, triggers
 * the plugin update query. The query either downloads a plugin and, for a forced update, stops
 * there, or posts StartGameRunnable through the shared handler; configuration errors end in a
 * non-cancelable dialog instead.
 */
package com.dorrevik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.InitListener;
import com.dorrevik.model.PluginInfo;
import com.dorrevik.request.JsonRequest;
import com.dorrevik.request.RequestQueue;
import com.dorrevik.db.DatabaseUtil;
import com.dorrevik.dialog.net.PluginUpdateRequest;
import com.dorrevik.dialog.net.RequestError;
import com.dorrevik.util.ApkVerifier;
import com.dorrevik.util.AppUtil;
import com.dorrevik.util.SdkInitializer;
import com.dorrevik.sdk.ContextResolver;
import com.dorrevik.sdk.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SdkLoadActivity extends Activity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    public static final int PERMISSION_REQUEST_CODE = 1024;
    /**
     * Assigned in initSplashViews, so showInitMessage must not run before that.
     */
    TextView initMessageView;
    /**
     * Created in onCreate on the main thread, so the delayed version check and StartGameRunnable
     * run there.
     */
    Handler handler;

    /**
     * 商户id
     */
    String merchantId;

    /**
     * 游戏id
     */
    String appId;

    /**
     * app密钥
     */
    String appKey;

    /**
     * 服务器序号
     */
    String serverSeqNum;

    /**
     * 游戏Activity的全路径类名
     */
    String cpActivity;

    /**
     * Order matters: the layout must be set before initSplashViews looks up its views, and handler
     * must exist before the version check can reach startMainDelayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId("dcn_sdk_splash", "layout"));

        // The CPINFO bundle takes priority; on that path cpActivity stays unset, because only the
        // manifest path reads CP_ACTIVITY.
        Bundle cpInfo = getIntent().getBundleExtra("CPINFO");
        if (cpInfo == null) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                // Bundle.getInt yields 0 for a missing key, so an absent integer entry becomes the
                // string "0" rather than null.
                merchantId = info.metaData.getInt("MERCHANT_ID") + "";
                appId = info.metaData.getInt("APP_ID") + "";
                appKey = info.metaData.getString("APP_KEY");
                serverSeqNum = info.metaData.getInt("SERVER_SEQ_NUM") + "";
                cpActivity = info.metaData.getString("CP_ACTIVITY");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e("gamesdk", "请检查gamesdkAndroidMainfest参数配置：MERCHANT_ID，APP_ID，APP_KEY，SERVER_SEQ_NUM，CP_ACTIVITY");
            }
        } else {
            merchantId = cpInfo.getString("MERCHANT_ID");
            appId = cpInfo.getString("APP_ID");
            appKey = cpInfo.getString("APP_KEY");
            serverSeqNum = cpInfo.getString("SERVER_SEQ_NUM");
        }
        ApkVerifier.init(this);
        initSplashViews();
        handler = new Handler();
        // Posting through handler runs the version check 200 ms later, after onCreate has
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkSdkVersion();
            }
        }, 200);
    }

    /**
     * Resources.getIdentifier returns 0 when the host package has no resource with that name and
     * type.
     */
    final int getResId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private void initSplashViews() {
        ImageView imgView = (ImageView) findViewById(getResId("dcn_init_img", "id"));
        loadSplashPicture(imgView);
        LinearLayout splashLayout = (LinearLayout) findViewById(getResId("dcn_splash_linear", "id"));
        // The listener needs splashLayout's real height, which is only known after layout.
        splashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this, splashLayout, imgView));
        ImageView loadingView = (ImageView) findViewById(getResId("dcn_splash_img_frame", "id"));
        loadingView.setImageResource(getResId("dcn_animation_splash", "drawable"));
        // The cast requires the drawable to be an animation list; start() begins its frame loop.
        AnimationDrawable animdraw = (AnimationDrawable) loadingView.getDrawable();
        animdraw.start();
        TextView versionView = (TextView) findViewById(getResId("dcn_version_tv", "id"));
        String corePluginVersion = AppUtil.getVersionName(this);
        String remotePluginVersion = "1.0.1";
        // The version line is formatted from two arguments: the app's version name and the fixed
        // remote version "1.0.1".
        versionView.setText(getString(getResId("dcn_full_version", "string"), corePluginVersion, remotePluginVersion));
        initMessageView = (TextView) findViewById(getResId("dcn_init_msg", "id"));
        // LinkMovementMethod is what makes ClickableSpans such as DownloadLinkSpan respond to taps
        // in this TextView.
        initMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 (transparent) hides the tint shown while a link is pressed.
        initMessageView.setHighlightColor(0);
    }

    /**
     * 加载启动屏图片；如果图片不存在，则不加载图片。
     */
    private void loadSplashPicture(ImageView view) {
        //加载开屏图片
        final String screenPicUrl = getSharedPreferences("plugin_PREFS_NAME", MODE_PRIVATE)
                .getString("dj_screen_pic_url", "");
        final File screenPic;
        // With no saved URL nothing is loaded, and the layout's own image stays.
        if (!TextUtils.isEmpty(screenPicUrl)) {
            File baseDir = getFilesDir();
            File cacheDir = new File(baseDir, "plugins_v3_data/downjoyimpl/cache");
            // The URL is mapped to a file name inside the cache directory; only an existing
            // regular file is loaded.
            String fileName = AppUtil.toFileName(screenPicUrl);
            screenPic = new File(cacheDir, fileName);
            if (screenPic.exists() && screenPic.isFile()) {
                // Posting defers the decode to a later UI-thread turn, where SplashPictureLoader
                // reads the view's measured size.
                view.post(new SplashPictureLoader(this, view, screenPic));
            }
        }
    }

    /**
     * 更新系统提示信息
     *
     * @param spanned 新提示信息
     */
    void showInitMessage(final CharSequence spanned) {
        // runOnUiThread runs the setter at once on the UI thread and queues it from any other
        // thread, so callers may be on any thread.
        runOnUiThread(new InitMessageSetter(this, spanned));
    }

    /**
     * 查询插件更新信息
     */
    private void checkPluginUpdate() {
        //初始化SDK
        DatabaseUtil.init(this);
        // Both initializers run before the update URL is built from appId, appKey and
        // serverSeqNum; merchantId is not passed to it.
        SdkInitializer.init(getApplicationContext());

        String url = SdkInitializer.getPluginUpdateUrl(this, appId, appKey, serverSeqNum);
        PluginUpdateRequest.Listener listener = new PluginUpdateRequest.Listener() {
            @Override
            public void onResponse(Object o) {
                PluginInfo info = (PluginInfo) o;
                // An update is acted on only when all four hold: non-null, code 2000, update flag
                // 1 and a non-empty URL; otherwise control falls through to startMainDelayed.
                if (info != null && info.getCode() == 2000 && info.getUpdateFlag() == 1
                        && !TextUtils.isEmpty(info.getUrl())) {
                    // If the installed dorrevik/dorrevik.apk fails verification, an optional update
                    // is turned into a forced one.
                    if (info.getForceUpdate() != 1) {
                        File parent = new File(getFilesDir().getParentFile(), "dorrevik");
                        File file = new File(parent, "dorrevik.apk");
                        if (ApkVerifier.verify(SdkLoadActivity.this,
                                file.getAbsolutePath()) != ApkVerifier.VerifyResult.SUCCESS) {
                            Log.e("gamesdk-shell", "当前插件与框架不兼容，修改为强制更新");
                            info.setForceUpdate();
                        }
                    }
                    // The download starts for both optional and forced updates.
                    downloadPlugin(info);
                    // A forced update returns without calling startMainDelayed; an optional one
                    // proceeds to the next step while the download is still pending.
                    if (info.getForceUpdate() == 1) {
                        return;
                    }
                }
                startMainDelayed();
            }

            // Same decision as onResponse, preceded by an explicit null check that also leads to
            // startMainDelayed.
            private void handlePluginInfo(PluginInfo info) {
                if (info == null) {
                    startMainDelayed();
                } else {
                    if (info != null && info.getCode() == 2000 && info.getUpdateFlag() == 1
                            && !TextUtils.isEmpty(info.getUrl())) {
                        if (info.getForceUpdate() != 1) {
                            File parent = new File(getFilesDir().getParentFile(), "dorrevik");
                            File file = new File(parent, "dorrevik.apk");
                            if (ApkVerifier.verify(SdkLoadActivity.this,
                                    file.getAbsolutePath()) != ApkVerifier.VerifyResult.SUCCESS) {
                                Log.e("gamesdk-shell", "当前插件与框架不兼容，修改为强制更新");
                                info.setForceUpdate();
                            }
                        }
                        downloadPlugin(info);
                        if (info.getForceUpdate() == 1) {
                            return;
                        }
                    }
                    startMainDelayed();
                }
            }
        };
        PluginUpdateRequest.ErrorListener errorListener = new PluginUpdateRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
                // Any request failure is logged, and startup proceeds without an update.
                Log.d("gamesdk-shell", "getPluginUpdate error", error);
                startMainDelayed();
            }
        };
        JsonRequest<PluginInfo> request = new JsonRequest<PluginInfo>(url, listener, errorListener, PluginInfo.class);
        RequestQueue.add(this, request);
    }

    /**
     * 下载插件包
     */
    void downloadPlugin(final PluginInfo pluginInfo) {
        // The plugin directory is "dorrevik", next to the files directory inside the app data
        // directory.
        File baseDir = new File(getFilesDir().getParentFile(), "dorrevik");
        // mkdirs also creates any missing parent directories.
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        // The saved file is named from the plugin URL by AppUtil.toFileName, the same mapping used
        // for the splash cache.
        File file = new File(baseDir, AppUtil.toFileName(pluginInfo.getUrl()));
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.url = pluginInfo.getUrl();
        // The checksum from the update response travels with the URL and the target path.
        downloadTask.checksum = pluginInfo.getChecksum();
        downloadTask.savePath = file.getAbsolutePath();
        // The callback receives the activity, the update info and the plugin directory;
        // DownloadLinkSpan and ToastRunnable read its activity and pluginInfo fields.
        ContextResolver.getInstance().download(downloadTask, new PluginDownloadCallback(this, pluginInfo, baseDir));
    }


    /**
     * 延迟执行后续启动流程
     */
    void startMainDelayed() {
        // Relies on the handler created in onCreate; after 100 ms StartGameRunnable runs on the
        // main thread.
        handler.postDelayed(new StartGameRunnable(this), 100);
    }

    /**
     * 读取sdk配置数据：优先使用Intent中的CPINFO，否则从AndroidManifest的meta-data读取。
     */
    private void loadConfigFromManifest() {
        // Same rules as in onCreate: the intent bundle wins, and only the manifest path sets
        // cpActivity.
        Bundle cpInfo = getIntent().getBundleExtra("CPINFO");
        if (cpInfo == null) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                merchantId = info.metaData.getInt("MERCHANT_ID") + "";
                appId = info.metaData.getInt("APP_ID") + "";
                appKey = info.metaData.getString("APP_KEY");
                serverSeqNum = info.metaData.getInt("SERVER_SEQ_NUM") + "";
                cpActivity = info.metaData.getString("CP_ACTIVITY");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e("gamesdk", "请检查gamesdkAndroidMainfest参数配置：MERCHANT_ID，APP_ID，APP_KEY，SERVER_SEQ_NUM，CP_ACTIVITY");
            }
        } else {
            merchantId = cpInfo.getString("MERCHANT_ID");
            appId = cpInfo.getString("APP_ID");
            appKey = cpInfo.getString("APP_KEY");
            serverSeqNum = cpInfo.getString("SERVER_SEQ_NUM");
        }
    }


    /**
     * 申请授权
     */
    private void requestPermissions() {
        // Only permissions not yet granted are requested; if every one is granted, the update
        // check starts at once.
        String[] permissions = getRequiredPermissions(this);
        List<String> needPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }
        if (needPermissions.isEmpty()) {
            checkPluginUpdate();
        } else {
            // The outcome arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 获取所需的权限
     * <p>
     * 取宿主<code>AndroidManifest.xml</code>中声明的危险权限；
     * 若没有，则使用默认的权限列表。
     */
    private static String[] getRequiredPermissions(Context context) {
        // Keeps requested permissions whose protection level has the dangerous bit set; for
        // example, a location permission is kept, while INTERNET is not.
        List<String> ret = new ArrayList<>();
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    PermissionInfo p = null;
                    // A permission whose info cannot be read is skipped, so the rest of the scan
                    // still runs.
                    try {
                        p = context.getPackageManager().getPermissionInfo(permission, 0x80);
                    } catch (Exception e) {
                        // ignore
                    }
                    if (p != null && (p.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS)
                            == PermissionInfo.PROTECTION_DANGEROUS) {
                        ret.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If no dangerous permission is found, or the package info cannot be read, two default
        // permissions are used.
        if (ret.isEmpty()) {
            ret.add("android.permission.WRITE_EXTERNAL_STORAGE");
            ret.add("android.permission.READ_PHONE_STATE");
        }
        return ret.toArray(new String[0]);
    }

    /**
     * Refusals do not block startup. Each denied permission is logged, with a second line when
     * shouldShowRequestPermissionRationale is false, and checkPluginUpdate runs regardless.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("shell", "denied " + permissions[i]);
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permissions[i])) {
                            Log.d("shell", "always denied " + permissions[i]);
                        }
                    }
                }
            }
            checkPluginUpdate();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The empty body blocks the back key, so the splash cannot be left while loading.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    public interface LoadCallback extends InitListener {
        public void onLoadSuccess();

        public void onLoadError(String msg);
    }

    /**
     * 检查SDK版本配置
     */
    private void checkSdkVersion() {
        InputStream in = null;
        try {
            boolean valid = true;
            String msg = "";
            in = getAssets().open("dorrevik_sdk_ver");
            Properties prop = new Properties();
            prop.load(in);
            String sdkVersion = prop.getProperty("sdkversion");
            if (!TextUtils.isEmpty(sdkVersion)) {
                // split drops trailing empty parts, so "4.6.1." yields three parts and is
                // rejected; parts beyond the fourth are not checked.
                String[] parts = sdkVersion.split("\\.");
                if (parts == null || parts.length < 4) {
                    valid = false;
                } else {
                    String major = parts[0] + "." + parts[1] + "." + parts[2];
                    String minor = parts[3];
                    if (!"4.6.1".equals(major) || !TextUtils.isDigitsOnly(minor)) {
                        valid = false;
                    }
                }
            } else {
                valid = false;
            }
            if (!valid) {
                msg = "assets/dorrevik_sdk_ver文件配置错误";
            }
            // A bad version shows a non-cancelable dialog whose only button is handled by
            // ConfigErrorClickListener, then returns before permissions are requested.
            if (!valid) {
                AlertDialog.Builder builder;
                // The device-default dialog theme is used from API 14 on; older releases get the
                // builder's default theme.
                if (Build.VERSION.SDK_INT >= 14) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                final AlertDialog dialog = builder.setCancelable(false).setTitle("配置错误")
                        .setMessage(msg)
                        .setPositiveButton("确定", new ConfigErrorClickListener(this))
                        .create();
                dialog.show();
                // Below API 21, the window background is made transparent after show(), once the
                // window exists.
                if (Build.VERSION.SDK_INT < 21 && dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                return;
            }
        } catch (IOException e) {
            // A missing or unreadable assets file shows the same dialog with another message and
            // also stops startup.
            e.printStackTrace();
            String msg = "assets/dorrevik_sdk_ver文件缺失或配置错误";
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 14) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            final AlertDialog dialog = builder.setCancelable(false).setTitle("配置错误")
                    .setMessage(msg)
                    .setPositiveButton("确定", new ConfigErrorClickListener(this))
                    .create();
            dialog.show();
            if (Build.VERSION.SDK_INT < 21 && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return;
        } finally {
            // The stream is closed on every path, including both early returns.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // Reached only when the version is valid and reading raised no exception.
        requestPermissions();
    }
}
