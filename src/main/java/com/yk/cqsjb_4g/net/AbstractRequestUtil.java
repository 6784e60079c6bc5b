/*
 * Gives each request a unique non-zero id to use as its what, and fills requests with key and
 * value pairs. The ids come from one static counter and set, both guarded by a lock on the set, so
 * every subclass instance draws from the same pool.
 */
package com.yk.cqsjb_4g.net;

import android.text.TextUtils;

import com.yolanda.nohttp.Request;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络请求工具的基类：分配请求id，添加请求参数
 */
public abstract class AbstractRequestUtil {

    /**
     * Ids of the requests in flight, shared by all subclasses so that no two requests carry the
     * same what.
     */
    private static final Set<Integer> idSet = new HashSet<>();
    private static int lastId;

    public interface RequestCallback {
        void onSucceed(int what, String result);

        void onFailed(int what, Exception exception);
    }

    /**
     * 返回一个未被使用的请求id，不会为0
     */
    protected int createId() {
        synchronized (idSet) {
            // Skips 0 and ids still in use. With lastId 4 and 5 taken, the next call returns 6;
            // past Integer.MAX_VALUE the counter wraps into negative values.
            do {
                lastId++;
            } while (lastId == 0 || idSet.contains(lastId));
            idSet.add(lastId);
            return lastId;
        }
    }

    /**
     * Must be called when a request ends, because ids left in the set are never handed out again.
     */
    protected void removeId(int id) {
        synchronized (idSet) {
            idSet.remove(id);
        }
    }

    /**
     * 按顺序添加参数：params[0]为键，params[1]为值，依此类推
     */
    protected void addParams(Request<?> request, String... params) {
        // An odd count drops the last key: ("a", "1", "b") adds only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.add(params[i], params[i + 1]);
        }
    }

    /**
     * 将多个值以","合并为一个参数值
     */
    public static String processMultipleParams(String... values) {
        // ("1", "2") gives "1,2", and no values give an empty string.
        return TextUtils.join(",", values);
    }
}
