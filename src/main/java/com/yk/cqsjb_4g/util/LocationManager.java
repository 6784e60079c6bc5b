/*
 * Runs one shared AMap location client and keeps the district of the latest successful fix as the
 * city name, with a fixed default until a fix arrives. init starts periodic battery-saving
 * updates. Each successful update stores the name, then calls and drops every listener added so
 * far, so each listener fires once.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {

    /**
     * 声明 AMapLocationClient 类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明 AMapLocationClientOption 对象
     */
    public AMapLocationClientOption mLocationOption = null;

    private String cityName = "重庆" ;

    private static LocationManager instance ;
    private LocationManager(){
    }

    /**
     * Created on first call; every caller then shares the same client, city name and listener
     * list.
     */
    public static LocationManager getInstance(){
        if(instance == null){
            instance = new LocationManager() ;
        }
        return instance ;
    }

    private boolean isLocated = false ;

    public boolean isLocated(){
        return isLocated ;
    }

    public void init(Context context) {
        // 初始化 AMapLocationClient
        if (mLocationClient == null) {
            // Only the application context is handed to the client; repeated init calls reuse the
            // existing client and option.
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        }
        mLocationClient.setLocationListener(mLocationListener);
        // 初始化 AMapLocationClientOption
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(30000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of 0 marks a successful fix; other codes and null results leave
                // the city name and listeners untouched.
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    String location = "当前定位结果来源: \n" + aMapLocation.getLocationType() + "\n" +
                            "纬度: \n" + aMapLocation.getLatitude() + "\n" +
                            "经度: \n" + aMapLocation.getLongitude() + "\n" +
                            "城区信息: \n" + aMapLocation.getDistrict();
                    saveCityName(aMapLocation.getDistrict());
                    triggerListener();
                }
            }
        }
    };

    /**
     * 保存城市名
     */
    public void saveCityName(String cityName){
        if(!TextUtils.isEmpty(cityName)){
            // Removes every "区" character, so "渝中区" becomes "渝中"; an empty or null name keeps the
            // previous value.
            this.cityName = cityName.replace("区", "") ;
        }
    }

    /**
     * 读取城市名
     */
    public String loadCityName(){
        return cityName ;
    }

    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public interface OnLocatedListener {
        void onLocatedComplete() ;
    }

    private List<OnLocatedListener> listenerList = new ArrayList<>() ;

    public void addListener(OnLocatedListener listener){
        listenerList.add(listener) ;
    }

    /**
     * The list is cleared after one pass, so a listener added later waits for the next successful
     * fix; isLocated turns true on the first success and stays true.
     */
    private void triggerListener(){
        for(OnLocatedListener listener : listenerList){
            if(listener != null){
                listener.onLocatedComplete();
            }
        }
        listenerList.clear();
        isLocated = true ;
    }
}
