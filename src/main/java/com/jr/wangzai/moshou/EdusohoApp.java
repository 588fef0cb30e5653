/*
 * Sets up the application at start: third-party SDKs, the AQuery HTTP client, image loading and
 * picking, the message engine and the main service, then restores the login session from the
 * "token" preferences. The session lives both in those preferences and in public statics such as
 * token, uid, phone and storeCode, which the save methods write and loadToken reloads. Requests
 * are built with bindUrl, which prefixes the server path and can add the token header, and are
 * sent with postUrl. Open activities are tracked by name in runTask so they can be replaced,
 * finished together or dropped on exit.
 */
package com.jr.wangzai.moshou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.AjaxResultCallback;
import com.jr.wangzai.moshou.listener.CacheAjaxCallback;
import com.jr.wangzai.moshou.models.CoreEngine;
import com.jr.wangzai.moshou.models.MessageEngine;
import com.jr.wangzai.moshou.models.MessageType;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.service.EdusohoMainService;
import com.jr.wangzai.moshou.utils.SqliteUtil;
import com.jr.wangzai.moshou.view.GlideImageLoader;
import com.mob.moblink.MobLink;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pbq.imagepicker.ImagePicker;
import com.pbq.imagepicker.view.CropImageView;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class EdusohoApp extends MultiDexApplication {

    public static final String INSTALL_PLUGIN = "install_plugin";
    public static final String PLUGIN_CONFIG = "plugin_config";
    public static int screenW;
    public static int screenH;
    public static EdusohoApp app;
    /**
     * Created in initWorkSpace, so addTask, appFinish, FinishAll and exit need initApp to have run
     * first; keyed by task name, one activity per name.
     */
    public static HashMap<String, Activity> runTask;
    public static Integer cusDealNum = 0;
    public static String token = "";
    public static String uid = "";
    public static String phone = "";
    public static String storeCode = "";
    public static String uname;
    public static String userImg;
    public static String vipGrade;
    public static String goodsId;
    public static String scoreNum;
    public static Integer totalScoreNum;
    public static String vipNum;
    public static String remainNum;
    public static Integer vipRate = 0;//返点比例
    public static Integer vipStatus = 0;
    /**
     * Holds the profile last restored by readUser; readUser replaces it only when deserialization
     * succeeds.
     */
    public static UserEntity entity = new UserEntity();
    public Activity mActivity;
    /**
     * 标记启用具名空间
     */
    public String host;
    /**
     * 全局消息传递对象
     */
    public CoreEngine mEngine;
    public AQuery query;
    public Gson gson;
    public UserEntity loginUser;
    public Context mContext;
    public DisplayImageOptions mOptions;
    ImageLoaderConfiguration configuration;
    /**
     * Used as the preference key under which msgSwitch and readMsgSwitch store the push flag.
     */
    public String msgSwitch = "";
    /**
     * Created in onCreate before init, because installPlugin posts its one-time plugin install to
     * it; it is bound to the main thread's looper.
     */
    private Handler mWorkHandler;
    private ImageLoaderConfiguration mImageLoaderConfiguration;
    private String TAG = "EdusohoApp";
    /**
     * Handles the result of the push alias registration made in loadToken: 0 is logged as success,
     * 6002 as a timeout, and any other code as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mWorkHandler = new Handler();
        WidgetMessage.mFragmentList = new HashMap<>();
        init();

    }

    public EdusohoMainService getService() {
        return EdusohoMainService.getService();
    }

    /**
     * 退出该账号clean token
     */
    public void removeToken() {
        Log.e("wz", "loginOut: ==removeToken" );
        // All three keys live in the same "token" file and each edit is committed synchronously;
        // phone is left untouched, so it survives logout.
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", "");
        edit.commit();

        SharedPreferences sp_uid = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit_uid = sp_uid.edit();
        edit_uid.putString("uid", "");
        edit_uid.commit();

        SharedPreferences sp_store = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit_store = sp_store.edit();
        edit_store.putString("storeCode", "");
        edit_store.commit();

        // Deletes the stored user row for the current login, or for an empty id if no user is
        // loaded.
        SqliteUtil.clearUser(loginUser == null ? "" : loginUser.getId());
        token = "";
        loginUser = null;
        // Logout is sent to the main service only when getService returns one.
        EdusohoMainService mService = getService();
        if (mService != null)
            mService.sendMessage(EdusohoMainService.LOGOUT, null);
    }

    public void sendMessage(String msgId, Bundle msgBody) {
        // mEngine is created in initApp, so this and the other message helpers below throw a
        // NullPointerException if called before init has finished.
        mEngine.getMessageEngine().sendMsg(msgId, msgBody);
    }

    /**
     * 读取本地用户的token
     */
    public void loadToken() {
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        token = sp.getString("token", "");
        uid = sp.getString("uid", "");
        phone = sp.getString("phone", "");
        storeCode = sp.getString("storeCode", "");
        // The push alias is set to the stored uid only when one exists, so a logged-out user,
        // whose uid was cleared, registers no alias.
        if (!TextUtils.isEmpty(uid)) {
            JPushInterface.setAliasAndTags(getApplicationContext(), uid, null, mAliasCallback);
        }

    }

    /**
     * 获取屏幕分辩率
     */
    public void setDisplay(Activity act) {
        // Width and height are stored in statics that initImageLoaderConfig later reads to size
        // its memory cache.
        Display display = act.getWindowManager().getDefaultDisplay();
        screenH = display.getHeight();
        screenW = display.getWidth();
    }

    /**
     * 不在接收某消息源的某种消息
     */
    public void unRegistMsgSource(MessageEngine.MessageCallback msgSrc) {
        mEngine.unRegistMessageSource(msgSrc);
    }

    /**
     * 不再接受对某消息源的消息订阅
     */
    public void unRegistPubMsg(MessageType type, MessageEngine.MessageCallback msgTarget) {
        mEngine.unRegistPubMessage(type, msgTarget);
    }

    public void registMsgSource(MessageEngine.MessageCallback msgSrc) {
        mEngine.registMsgSrc(msgSrc);
    }

    private void init() {
        Log.i(null, "init");
        // app is set first because startMainService, reached through initApp, calls through
        // app.mEngine.
        app = this;
        gson = new Gson();

        setHost(getResources().getString(R.string.api_version));
        //mob的api
        MobLink.initSDK(this, "YOUR_MOBLINK_APP_KEY");
        SDKInitializer.initialize(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashReport.initCrashReport(getApplicationContext());
        initAquery();
        initApp();
        SDKInitializer.initialize(this);
        loadToken();
        // Applies the stored push-notification flag on every start, after the push SDK was
        // initialized a few lines above.
        readMsgSwitch();



    }

    private void setHost(String host) {
        this.host = host;
    }

    public void initApp() {
        // The workspace goes first: it creates runTask and points the AQuery cache directory at
        // external storage, and initImageLoaderConfig then reads that directory for its disk
        // cache.
        initWorkSpace();
        initImagePicker(); // 照相imageview
        initImageLoaderConfig();// 网络下载的图片 缓存到本地的配置

        loadToken();

        // The engine must exist before installPlugin and startMainService, both of which call into
        // it.
        mEngine = CoreEngine.create(this);
        installPlugin();

        startMainService();

    }

    /**
     * 设置imagepicker参数
     */
    @SuppressLint("NewApi")
    public void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);                      //设置为多选模式
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                            //是否需要裁剪图片
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存图片
        imagePicker.setSelectLimit(1);//选择数量限制
        //剪切所需的大小
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素


        //allow principle
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void startMainService() {
        // Uses the static app rather than this; init sets app before initApp runs, so both refer
        // to the same object.
        app.mEngine.runService("EdusohoMainService", this, null); // 启动主服务

    }

    private void installPlugin() {
        // The flag is written only after installApkPlugin returns, so if the process dies first
        // the install runs again on the next start. The work is posted rather than run inline, so
        // it executes on the handler's thread after onCreate returns.
        final SharedPreferences sp = getSharedPreferences(PLUGIN_CONFIG, Context.MODE_APPEND);
        if (!sp.contains(INSTALL_PLUGIN)) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEngine.installApkPlugin();
                    sp.edit().putBoolean(INSTALL_PLUGIN, true).commit();

                }
            });
        }
    }

    //消息通知开启关闭
    public void msgSwitch(boolean open) {
        SharedPreferences preference = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The stored value is later read by readMsgSwitch, where true stops push delivery and
        // false resumes it.
        editor.putBoolean(msgSwitch, open);
        editor.commit();
    }

    //   msg receive switch
    //通知开关  如果关闭到时候后台就收不到消息了
    public boolean readMsgSwitch() {
        boolean result = false;
        SharedPreferences preference = getSharedPreferences("token", Activity.MODE_PRIVATE);
        // A missing entry reads as false, so push is resumed by default. Example: after
        // msgSwitch(true) this stops push and returns false; after msgSwitch(false), or with
        // nothing stored, it resumes push and returns true.
        Boolean isOpen = preference.getBoolean(msgSwitch, false);
        Log.e(TAG, "readMsgSwitch: " + isOpen);
        if (!isOpen) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
        return !isOpen ? true : result;
    }


    public void saveUid(TokenResult<UserEntity> content) {
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only persists the id; the static uid is not updated until loadToken runs, for example
        // from saveToken.
        edit.putString("uid", content.data.id);
        edit.commit();

    }

    public void savePhone(String mobile) {
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phone", mobile);
        edit.commit();
        // loadToken is called so that the statics and the push alias reflect the new value at
        // once.
        loadToken();
    }

    public void saveStoreCode(String storeCode) {
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("storeCode", storeCode);
        edit.commit();
        // Same refresh as savePhone: the static storeCode is reloaded from preferences.
        loadToken();
    }

    /**
     * 登录成功后，保存token
     */
    public void saveToken(TokenResult<UserEntity> content) {
        SharedPreferences sp = getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", content.data.token);
        edit.commit();

        // Null and empty tokens both become "", which clears loginUser; any other token makes
        // content.data the logged-in user and sets uid from its id.
        token = content.data.token == null || "".equals(content.data.token) ? "" : content.data.token;
        if (TextUtils.isEmpty(token))
            loginUser = null;
        else {
            loginUser = content.data;
            uid = loginUser.id + "";
        }
        // Reloads all four session statics from preferences, so token, uid, phone and storeCode
        // end up as the stored values rather than the in-memory ones set above.
        loadToken();
    }

    /**
     * 绑定具名空间的URL
     */
    public RequestUrl bindUrl(String url, boolean host) {
        // Example: url "/user/info" becomes the server_url string resource followed by
        // "/xktservice/user/info"; the url argument therefore needs its own leading slash.
        StringBuffer sb = new StringBuffer(getString(R.string.server_url) + "/xktservice");
        sb.append(url);
        RequestUrl _url = new RequestUrl(sb.toString());
        // The host flag only decides whether the current static token is sent as a "token" header;
        // an empty token is still sent when the flag is true.
        if (host) {
            _url.heads.put("token", token);
        }
        return _url;
    }

    public AjaxCallback postUrl(boolean async, RequestUrl url, final AjaxResultCallback ajaxResultCallback) {
        CacheAjaxCallback<String> cb = new CacheAjaxCallback<String>() {

            @Override
            public void callback(String url, String object, AjaxStatus status) {
                // Trims the body before delivery, and a null body stays null. Responses flagged as
                // cache requests go to update and network responses go to callback.
                String result = object == null ? null : object.trim();
                if (isCacheRequest()) {
                    ajaxResultCallback.update(url, result, status);
                } else {
                    ajaxResultCallback.callback(url, result, status);
                }
            }
        };
        cb.headers(url.heads);
        // Ten-second timeout, matching the global default set in initAquery.
        cb.timeout(10 * 1000);
        cb.method(AQuery.METHOD_POST);

        if (async) {
            cb.async(this);
        }
        // Parameters come from url.getAllParams() and headers from url.heads, so bindUrl's token
        // header is included.
        query.ajax(url.url, url.getAllParams(), String.class, cb);

        return cb;
    }

    private void initAquery() {
        // AQuery is bound to the application, so it outlives any activity; agent and timeout are
        // global AjaxCallback settings for all requests.
        this.query = new AQuery(this);
        AjaxCallback.setAgent("Android");
        AjaxCallback.setTimeout(10 * 1000);
    }

    /**
     * 判断网络连接是否可用
     */
    public boolean getNetIsConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself available; no
        // connectivity probe is made.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    private void initImageLoaderConfig() {
        File cacheFile = AQUtility.getCacheDir(this);
        // Memory-cached images are capped at 80% of the screen size, e.g. 1080x1920 gives
        // 864x1536; the disk cache is unlimited and lives in AQuery's cache directory.
        configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(((int) (screenW * 0.8F)), (int) (screenH * 0.8F))
                .diskCache(new UnlimitedDiscCache(cacheFile))
                .build();
        ImageLoader.getInstance().init(configuration);

    }

    public void appFinish(String taskName) {
        // Finishes only entries identical to the activity stored under taskName and plays the
        // left-slide transition; entries are not removed from runTask.
        Iterator<Activity> it = runTask.values().iterator();
        while (it.hasNext()) {
            Activity act = it.next();

            if (act == runTask.get(taskName)) {
                act.finish();
                act.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);

            }
        }

    }

    public void FinishAll() {
        // Finishes every tracked activity but leaves them in runTask, so later lookups still
        // return finished activities.
        Iterator<Activity> it = runTask.values().iterator();
        while (it.hasNext()) {
            Activity act = it.next();
            act.finish();

        }
    }

    public void addTask(String taskName, Activity act) {
        // Registering under a name already in use replaces the entry and finishes the previous
        // activity, keeping at most one activity per name.
        Activity oldAct = runTask.get(taskName);
        runTask.put(taskName, act);
        if (oldAct != null) {
            Log.d(null, "remove activity->" + taskName);
            oldAct.finish();
        }
    }

    public void exit() {
        // The map is cleared without finishing the activities, then the database is closed before
        // System.exit ends the process.
        runTask.clear();
        SqliteUtil.getUtil(this).close();
        System.exit(0);

    }

    /**
     * 初始化缓存和下载目录
     */
    private void initWorkSpace() {
        // With external storage mounted, a "sherlock" directory is created under it and AQuery
        // caches into its "cache" subfolder; otherwise a toast warns and AQuery keeps its default
        // cache location. runTask is created in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            File workSpace = new File(sdcard, "sherlock");
            if (!workSpace.exists()) {
                workSpace.mkdir();
            }
            Log.e("wangzai", "initWorkSpace==" + workSpace.getAbsolutePath());
            AQUtility.setCacheDir(new File(workSpace, "cache"));

        } else {
            Toast.makeText(this, "设备没有内存卡,数据将保存在手机内存中！", Toast.LENGTH_LONG).show();
        }
        runTask = new HashMap<String, Activity>();
    }

    public static File getWorkSpace() {
        // Returns null when external storage is not mounted and, unlike initWorkSpace, does not
        // create the directory.
        File workSpace = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            workSpace = new File(sdcard, "sherlock");

        }
        return workSpace;
    }

    public void sendMsgToTarget(int type, Bundle msgBody, Class _class) {
        mEngine.getMessageEngine().sendMsgToTaget(type, msgBody, _class);
    }

    public void saveUser(UserEntity user) {
        // The user is Java-serialized, Base64-encoded and stored under "user" with apply, so the
        // write completes in the background; readUser reverses these steps. A serialization
        // IOException is only printed and nothing is stored.
        SharedPreferences sharedPreferences = getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ObjectOutputStream oos;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String base64Student = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString("user", base64Student);
            editor.apply();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public UserEntity readUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", 0);
        String studentString = sharedPreferences.getString("user", "");
        // With nothing saved, the decoded bytes hold no serialization header, so the stream
        // constructor throws and the method returns null.
        byte[] base64Student = Base64.decode(studentString, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Student);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            if (ois != null) {
                // Besides returning the user, this fills the static profile fields used elsewhere;
                // if reading or casting fails, the previous values stay in place.
                entity = (UserEntity) ois.readObject();
                Log.e(TAG, "getUser: ===55555" + entity.realname);
                phone = entity.mobile;
                storeCode = entity.storeCode == null ? "" : entity.storeCode;
                uname = entity.realname;
                userImg = entity.headerImg;
                vipGrade = entity.vipGrade;
                goodsId = entity.goodsId;
                // Grades are tested in order and the first contained name wins; e.g. a grade
                // containing 黄金 gives vipRate 12, a null grade gives 0, and a grade matching none
                // keeps the previous rate.
                if (vipGrade == null || vipGrade.contains("初级"))
                    vipRate = 0;
                else if (vipGrade.contains("白银"))
                    vipRate = 10;
                else if (vipGrade.contains("黄金"))
                    vipRate = 12;
                else if (vipGrade.contains("白金"))
                    vipRate = 15;
                else if (vipGrade.contains("钻石"))
                    vipRate = 17;
                else if (vipGrade.contains("至尊"))
                    vipRate = 20;
                // totalScoreNum is copied as it is, while the other counters are stored as
                // strings.
                scoreNum = entity.scoreNum + "";
                totalScoreNum = entity.totalScoreNum;
                vipNum = entity.vipNo + "";
                remainNum = entity.remainNum + "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return entity;
    }

}
