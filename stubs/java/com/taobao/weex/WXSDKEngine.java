// Stand-in for the Weex engine; see README.md.
package com.taobao.weex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine (can't be had here): keeps the registered native modules and
 * carries a page's call of one of their @JSMethod methods to a new module bound to that page.
 */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    /** A page in context calls module.method(arguments, callback). */
    public static void callModuleMethod(Context context, String module, String method, JSONObject arguments, JSCallback callback) throws Exception {
        Class<? extends WXModule> moduleClass = MODULES.get(module);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module " + module);
        }
        Method target = moduleClass.getMethod(method, JSONObject.class, JSCallback.class);
        if (!target.isAnnotationPresent(JSMethod.class)) {
            throw new IllegalArgumentException(method + " is not a JS method");
        }
        WXModule instance = moduleClass.getDeclaredConstructor().newInstance();
        instance.mWXSDKInstance = new WXSDKInstance(context);
        target.invoke(instance, arguments, callback);
    }
}
