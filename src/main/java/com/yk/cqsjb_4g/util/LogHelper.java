/*
 * Wraps android.util.Log with a global switch and a per-tag switch. The tag is either a string
 * passed in or the class name of any other object. A message is dropped when logging is off
 * globally, off for that tag, or the message is empty.
 */
package com.yk.cqsjb_4g.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

/**
 * 自定义Log辅助类
 * 带上下文, 便于跟踪
 */
public final class LogHelper {

    private static final LogHelper instance = new LogHelper() ;

    public static LogHelper getInstance(){
        return instance ;
    }

    /**
     * Keyed by tag; a tag never set here counts as enabled.
     */
    private Hashtable<String, Boolean> statusMap = new Hashtable<>() ;
    /**
     * Logging stays on until init passes false.
     */
    private boolean isDebuggable = true ;

    private LogHelper(){
    }

    public void init(boolean isDebuggable){
        this.isDebuggable = isDebuggable ;
    }

    public void v(Object context, String logMessage){
        if(isDebuggable && isLogEnabled(context)){
            if(!TextUtils.isEmpty(logMessage)){
                Log.v(getContextName(context), logMessage);
            }
        }
    }

    public void e(Object context, String logMessage){
        if(isDebuggable && isLogEnabled(context)){
            if(!TextUtils.isEmpty(logMessage)){
                Log.e(getContextName(context), logMessage);
            }
        }
    }

    public void d(Object context, String logMessage){
        if(isDebuggable && isLogEnabled(context)){
            if(!TextUtils.isEmpty(logMessage)){
                Log.d(getContextName(context), logMessage);
            }
        }
    }

    public void w(Object context, String logMessage){
        if(isDebuggable && isLogEnabled(context)){
            if(!TextUtils.isEmpty(logMessage)){
                Log.w(getContextName(context), logMessage);
            }
        }
    }

    public void i(Object context, String logMessage){
        if(isDebuggable && isLogEnabled(context)){
            if(!TextUtils.isEmpty(logMessage)){
                Log.i(getContextName(context), logMessage);
            }
        }
    }

    public void setLogEnabled(Object context, boolean enabled){
        statusMap.put(getContextName(context), enabled) ;
    }

    private boolean isLogEnabled(Object context){
        // Lookup uses the derived tag, so setLogEnabled(this, false) silences every instance of
        // the same class.
        return statusMap.get(getContextName(context)) != null ?
                statusMap.get(getContextName(context)) : true ;
    }

    /**
     * A string becomes the tag as it is; any other object gives its class name, so context must
     * not be null.
     */
    private String getContextName(Object context){
        String name = null ;
        if(context instanceof String){
            name = String.valueOf(context) ;
        } else {
            name = context.getClass().getName() ;
        }
        return name ;
    }
}
