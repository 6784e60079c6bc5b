/*
 * Turns a server list of sign-in awards into one entry per calendar day and caches it as JSON
 * under the key AWARD_LIST, which getAwardList later reads back. parseAndCacheAwardList must run
 * first, or getAwardList returns whatever cache already exists.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SignManager {
    private static final SignManager instance = new SignManager();
    public static SignManager getInstance() {
        return instance;
    }
    private SignManager(){}

    /**
     * 解析并缓存签到奖励列表数据
     */
    public void parseAndCacheAwardList(Context context, List<SignEntity> awardList){
        SparseArray<SignEntity> monthAwardList=new SparseArray<>();//月签到列表
        //每日奖励
        for (SignEntity dayAward : awardList){
            String dayStr=dayAward.getDays();
            int dayInt= Integer.valueOf(dayStr);
            dayAward.setEmpty(false);
            // Keys are day numbers parsed from getDays, so a non-numeric value throws; for
            // duplicate days only the first entry is kept.
            if(monthAwardList.indexOfKey(dayInt)<0){
                monthAwardList.append(dayInt,dayAward);
            }
        }

        // The caller's list is emptied here and not refilled.
        awardList.clear();//清除之前的数据
        // Days missing from the server data get blank placeholders; for example, awards for days 1
        // and 3 in a 30-day month yield 30 entries.
        for(int dayOfMonth=1;dayOfMonth<=AppUtil.getDaysOfMonth();dayOfMonth++){
            if(monthAwardList.indexOfKey(dayOfMonth)<0){
                SignEntity signEntity=new SignEntity(String.valueOf(dayOfMonth),"","");
                monthAwardList.append(dayOfMonth,signEntity);
            }
        }

        // SparseArray keeps its keys sorted, so dayList runs by ascending day.
        List<SignEntity> dayList=new ArrayList<>(monthAwardList.size());
        for(int i = 0; i< monthAwardList.size(); i++){
            dayList.add(monthAwardList.valueAt(i));
        }

        String jsonToSave=new Gson().toJson(dayList);
        dayList.clear();
        String cacheListJson=CacheUtil.getCacheString("AWARD_LIST",context);
        // The write is skipped when the MD5 of the new JSON matches that of the cached JSON.
        if(!StringUtil.isEmpty(cacheListJson)){
            //验证新的Json数据是否与缓存的Json数据一致
            String cacheJsonMD5=AppUtil.getMd5(cacheListJson);
            String updateJsonMD5=AppUtil.getMd5(jsonToSave);
            if(cacheJsonMD5!=null&&cacheJsonMD5.equals(updateJsonMD5)){
                return;
            }
        }
        CacheUtil.saveCacheString(context,"AWARD_LIST",jsonToSave);
    }

    /**
     * 获取签到奖励列表
     */
    public List<SignEntity> getAwardList(Context context){
        return CacheUtil.getCachedList(context,SignEntity.class,"AWARD_LIST");
    }

}
