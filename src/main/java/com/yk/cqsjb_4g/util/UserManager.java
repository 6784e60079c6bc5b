/*
 * Keeps the signed-in user and a device identity in one lazily created instance. obtainUniqueId
 * must run first, since it sets the application context that loadUser, saveUser, isLogin and
 * getServerUniqueId use. It fixes a local id in the "data" preferences and, while no server id is
 * stored, requests one from the server. requestCallback saves the reply there or, on an error
 * state, retries.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.activity.user.RankEntity;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.activity.user.setting.UserUpdateEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;

import java.util.List;

/**
 * 用户管理
 */
public class UserManager {

    private static UserManager instance;
    private Context context;
    private UserEntity userEntity;
    private Handler handler;
    private String localUniqueId;
    /**
     * Read once in obtainUniqueId. requestCallback writes new ids only to preferences, so
     * sendUniqueIdRequest keeps checking this startup value.
     */
    private String serverUniqueId;

    private List<RankEntity> rankList;

    public UserManager() {
        LogHelper.getInstance().setLogEnabled(this, true);
        handler = new Handler();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {

        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            // Success stores the returned id under "unique_id_server". Any other state logs the
            // error and retries after 5 * 1000 ms.
            if (state.equals(State.SUCCEED)) {
                String uniqueId = JsonAction.strFromApp(baseDataEntity);
                PreferenceManager pm = new PreferenceManager(context, "data");
                pm.writeString("unique_id_server", uniqueId);
            } else {
                LogHelper.getInstance().e(UserManager.this, baseDataEntity.getError());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("UserManager", "获取用户ID失败,重复发送请求");
                        sendUniqueIdRequest();
                    }
                }, 5 * 1000);
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // A transport failure is only logged and schedules no retry.
            LogHelper.getInstance().e(UserManager.this, exception.getMessage());
        }
    };

    public void obtainUniqueId(Context context) {
        this.context = context.getApplicationContext();
        PreferenceManager pm = new PreferenceManager(context, "data");
        // On the first run the key is empty, so the device id is written; later runs read that
        // value back.
        localUniqueId = pm.readString("unique_id_local", "");
        if (StringUtil.isEmpty(localUniqueId)) {
            String deviceId = MobileHelper.getInstance().getDeviceId();
            pm.writeString("unique_id_local", deviceId);
            localUniqueId = deviceId;
        }
        serverUniqueId = pm.readString("unique_id_server", "");
        sendUniqueIdRequest();
    }

    private void sendUniqueIdRequest() {
        // Requests only when no server id was found at startup and the network is up.
        if (StringUtil.isEmpty(serverUniqueId) && RequestUtil.getInstance().checkNetworkState(context)) {
            RequestUtil.getInstance().addRequest(ServerInterface.user.URL_UNIQUE_ID, requestCallback,
                    AppUtil.addVerifyParam("device", "a", "appId", localUniqueId));
        }
    }

    public void loadUser() {
        userEntity = CacheUtil.getCachedEntity(context, UserEntity.class, "USER");
        if (userEntity != null) {
            LogHelper.getInstance().i(this, "saved user : " + new Gson().toJson(userEntity));
        }
    }

    public void saveUser() {
        CacheUtil.saveCacheString(context, "USER", new Gson().toJson(userEntity));
    }

    public boolean isLogin() {
        // Reloads from the cache first, so a user set with setUser but never saved is replaced.
        loadUser();
        return getUser() != null;
    }

    public void setUser(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public UserEntity getUser() {
        return userEntity;
    }

    public void logout(Context context) {
        userEntity = null;
        // Clears both memory and cache, so a later isLogin returns false.
        CacheUtil.deleteCacheString(context, "USER");
    }

    public void updateUserInfo(UserUpdateEntity user) {
        // Requires a current user. The copied fields stay in memory until saveUser.
        userEntity.setUserLogo(user.getUserLogo());
        userEntity.setUserNick(user.getUserNick());
        userEntity.setIntegral(user.getUserIntegral());
    }

    /**
     * 获取Server返回的键
     */
    public String getServerUniqueId() {
        // Reads preferences, not the field, so an id saved after startup is returned.
        PreferenceManager pm = new PreferenceManager(context, "data");
        return pm.readString("unique_id_server", "");
    }

    public void setRankList(List<RankEntity> rankList) {
        this.rankList = rankList;
    }

    public RankEntity findRankByIntegral(float integral) {
        RankEntity userRank = null;
        // Returns the first rank in list order whose range holds the integral, or null if none
        // does. rankList must be set first.
        for (RankEntity entity : rankList) {
            boolean inRange = entity.isInRange(integral);
            if (inRange) {
                userRank = entity;
                break;
            }
        }
        return userRank;
    }
}
