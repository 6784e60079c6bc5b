/*
 * Maps county names to ids in memory. The map is filled from the cached list, from the settings
 * response, or from a network refresh, and the list is kept as JSON under COUNTY_LIST. init must
 * run first, because it creates the map and holds the application context that the cache calls
 * use. Each load notifies the registered listeners and then marks the manager as loaded.
 * checkUpdate sends the request whose callback reloads and saves the list.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountyManager {

    private HashMap<String, String> countyMap;

    private static final CountyManager instance = new CountyManager();
    private Context context;
    /**
     * On a successful state the list is loaded before it is saved, because updateCountyList
     * compares against the old cache; saving first would make the two equal and skip the reload.
     * Failures are ignored.
     */
    private AbstractRequestUtil.RequestCallback callback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {

            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());

            if (state.equals(State.SUCCEED)) {
                List<CountyEntity> data = JsonAction.listFromApp(baseDataEntity.getObj(), CountyEntity.class);
                updateCountyList(data);
                saveCountyList(data);
            }

        }

        @Override
        public void onFailed(int what, Exception exception) {

        }
    };
    private List<OnLoadListener> listenerList = new ArrayList<>();

    private CountyManager() {
    }

    public static CountyManager getInstance() {
        return instance;
    }

    /**
     * Calling init again throws away the current map.
     */
    public void init(Context context) {
        countyMap = new HashMap<>();
        this.context = context.getApplicationContext();
    }

    public boolean readCountyList(){
        // A missing or unreadable cache gives null or an empty list. With null the old map stays,
        // but listeners still fire.
        List<CountyEntity> countyList = CacheUtil.getCachedList(context, CountyEntity.class, "COUNTY_LIST");
        loadCountyList(countyList);
        if(countyMap.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * The order follows the HashMap, not the order of the server list.
     */
    public List<String> getCountyNameList(){
        List<String> countyNameList = new ArrayList<>();
        for(String countyName : countyMap.keySet()){
            countyNameList.add(countyName);
        }

        return countyNameList;
    }

    /**
     * Duplicate names keep the last id. A null list keeps the old entries, yet listeners still run
     * and isLoaded becomes true.
     */
    public void loadCountyList(List<CountyEntity> countyList) {
        if (countyList != null) {
            if (countyMap.size() > 0)
                countyMap.clear();

            for (CountyEntity county : countyList) {
                countyMap.put(county.getName(), county.getId());
            }
        }
        triggerListener();
    }

    public void updateCountyList(List<CountyEntity> countyList) {
        String cacheListJson = CacheUtil.getCacheString("COUNTY_LIST", context);
        // Reloads only when nothing is cached or when the cached JSON differs from the new list
        // serialised the same way.
        if (StringUtil.isEmpty(cacheListJson) || !cacheListJson.equals(new Gson().toJson(countyList)))
            loadCountyList(countyList);
    }

    public String findIdByName(String name) {
        String id = null;
        if (countyMap != null) {
            id = countyMap.get(name);
            // An unknown name falls back to the id stored under 重庆. Null is returned when neither
            // exists or when init has not run.
            if (id == null) {
                id = countyMap.get("重庆");
            }
        }
        return id;
    }

    public void saveCountyList(List<CountyEntity> countyList) {
        String cacheListJson = CacheUtil.getCacheString("COUNTY_LIST", context);

        // Compares MD5 digests of the cached and new JSON and returns early when they match;
        // saveCacheString then checks equality again before writing.
        if(!StringUtil.isEmpty(cacheListJson)) {
            String cacheJsonMD5 = AppUtil.getMd5(cacheListJson);
            String updateJsonMD5 = AppUtil.getMd5(new Gson().toJson(countyList));
            if (cacheJsonMD5 != null) {
                if (cacheJsonMD5.equals(updateJsonMD5))
                    return;
            }
        }

        CacheUtil.saveCacheString(context, "COUNTY_LIST", new Gson().toJson(countyList));
    }

    public void checkUpdate() {
        // The request carries device=a plus the timestamp and digest pairs from addVerifyParam,
        // and the response goes to callback.
        RequestUtil.getInstance().addRequest(ServerInterface.global.URL_COUNTY_LIST, callback, AppUtil.addVerifyParam("device", "a"));
    }

    private boolean isLoaded = false;

    public boolean isLoaded() {
        return isLoaded;
    }

    public void addListener(OnLoadListener onLoadListener) {
        listenerList.add(onLoadListener);
    }

    private void triggerListener() {
        // Listeners are kept and called again on every later load; null entries are skipped.
        for (OnLoadListener listener : listenerList) {
            if (listener != null)
                listener.onLoadComplete();
        }
        isLoaded = true;
    }

    public interface OnLoadListener {
        void onLoadComplete();
    }
}
