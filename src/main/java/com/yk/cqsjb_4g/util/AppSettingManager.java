/*
 * Parses the server's setting response into a SettingEntity held by one shared instance, then
 * hands its parts to other managers: counties to CountyManager, sign awards to SignManager, skin
 * config to SkinManager and rank levels to UserManager. The raw response text can be saved and
 * reloaded through CacheUtil, so a cached string can be fed back through analysisSettingJson.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;
import com.yk.cqsjb_4g.activity.information.sign.SignEntity;
import com.yk.cqsjb_4g.activity.information.sign.SignManager;
import com.yk.cqsjb_4g.activity.user.RankEntity;
import com.yk.cqsjb_4g.entity.SettingEntity;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.skin.SkinManager;

import java.util.List;

public class AppSettingManager {
    private static AppSettingManager manager = new AppSettingManager();

    private SettingEntity data;

    public static AppSettingManager getInstance() {
        return manager;
    }

    public void setData(SettingEntity data) {
        this.data = data;
    }

    public SettingEntity getData() {
        return data;
    }

    /**
     * The envelope is unwrapped first and its obj converted into SettingEntity. result must parse
     * to an envelope whose obj yields a SettingEntity, because both are used directly.
     * CountyManager must already be initialised, since loadCountyList works on its map.
     */
    public void analysisSettingJson(Context mContext, String result) {

        BaseDataEntity pack = JsonAction.fromJson(result, BaseDataEntity.class);

        data = JsonAction.objectFromApp(pack.getObj(),
                SettingEntity.class);


        List<CountyEntity> county = data.getCountyList();
        // A missing or empty county list leaves the county manager's current map and cache as they
        // are.
        if(county!=null && county.size()>0) {
            CountyManager.getInstance().loadCountyList(county);
            CountyManager.getInstance().saveCountyList(county);
        }


        List<SignEntity> signAwardList = data.getSign();
        SignManager.getInstance().parseAndCacheAwardList(mContext,signAwardList);

        // The skin is turned back into JSON so that SkinManager stores it as a string.
        if(data.getSkin()!=null) {
            String json = new Gson().toJson(data.getSkin());
            SkinManager.getInstance().saveSkinConfig(mContext, json);
        }

        List<RankEntity> rankList = data.getiLv();
        UserManager.getInstance().setRankList(rankList);
    }

    public String loadCache(Context context){
        // Stored under the id setting_id, which CacheUtil turns into a file named setting_id.txt.
        return CacheUtil.getCacheString("setting_id",context);
    }

    public void saveCache(Context context,String result){
        CacheUtil.saveCacheString(context,"setting_id",result);
    }
}
