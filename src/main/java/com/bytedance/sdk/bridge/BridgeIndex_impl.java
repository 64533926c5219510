/*
 * Maps bridge call names to the Java classes and reflected methods that handle them, building both
 * tables lazily. getSubscriberInfoMap first fills the name-to-class table if it is empty. It then
 * looks up the class for the requested name and has putSubscriberInfoMap reflect each of that
 * class's methods. Each method is recorded through putSubscriberInfo with its exposed name, access
 * level, thread mode and parameter descriptors. Both tables are static, so every instance shares
 * them and entries pile up across calls; the caller's map receives every class registered so far,
 * not only the one just requested.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;

import gsdk.impl.webview.DEFAULT.CustomEventBridge;
import gsdk.impl.webview.DEFAULT.DeviceBridge;
import gsdk.impl.webview.DEFAULT.GalleryBridge;
import gsdk.impl.webview.DEFAULT.PageStateBridge;
import gsdk.impl.webview.DEFAULT.SaveImageBridge;
import gsdk.impl.webview.DEFAULT.TitleBridge;
import gsdk.impl.webview.DEFAULT.WebViewControlBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_impl implements SubscriberIndex {
   /**
    * Keyed by handler class; each SubscriberInfo holds that class's methods under their exposed
    * call names.
    */
   private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap();
   /**
    * Exposed call name to handler class; many names share one class, for example twelve names all
    * resolve to WebViewControlBridge.
    */
   private static Map<String, Class<?>> sClassNameMap = new HashMap();

   /**
    * Registers every bridge method of one of the seven known classes; any other class matches no
    * branch and nothing is registered.
    */
   public void putSubscriberInfoMap(Class<?> subscriber) {
      if (subscriber.equals(WebViewControlBridge.class)) {
         try {
            // Each MethodParam array lines up with the Java parameters: MethodParam(1) sits in the
            // BridgeContext slot, and MethodParam(0, type, key, default, flag) describes each
            // further argument.
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("close", BridgeContext.class), "close", "public", "SYNC", new MethodParam[]{new MethodParam(1)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("refresh", BridgeContext.class), "refresh", "public", "SYNC", new MethodParam[]{new MethodParam(1)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("forward", BridgeContext.class), "forward", "public", "SYNC", new MethodParam[]{new MethodParam(1)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("back", BridgeContext.class), "back", "public", "SYNC", new MethodParam[]{new MethodParam(1)});
            // From here on the WebViewControlBridge calls are registered as "protected" rather
            // than "public", and each takes a JSONObject under the "__all_params__" key.
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("open", BridgeContext.class, JSONObject.class), "open", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("openUrlScheme", BridgeContext.class, JSONObject.class), "openUrlScheme", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            // The Java method showNavBar is exposed as "view.setNavBarVisible";
            // getSubscriberClassMap must list the same exposed string, or a lookup by that name
            // will never reach this class.
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("showNavBar", BridgeContext.class, JSONObject.class), "view.setNavBarVisible", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("hideNavBar", BridgeContext.class, JSONObject.class), "view.setNavBarInvisible", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("enableTitleBar", BridgeContext.class, JSONObject.class), "view.enableTitleBar", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("enableNavBar", BridgeContext.class, JSONObject.class), "view.enableNavBar", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("setOrientation", BridgeContext.class, JSONObject.class), "view.setOrientation", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(WebViewControlBridge.class, WebViewControlBridge.class.getDeclaredMethod("openUrlByOutBrowser", BridgeContext.class, JSONObject.class), "view.openByOutBrowser", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // One missing method drops the whole class entry, including methods registered earlier
            // in this block and any kept from earlier calls.
            sSubscriberInfoMap.remove(WebViewControlBridge.class);
         }
      } else if (subscriber.equals(GalleryBridge.class)) {
         try {
            putSubscriberInfo(GalleryBridge.class, GalleryBridge.class.getDeclaredMethod("gallery", BridgeContext.class, JSONObject.class), "gallery", "public", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(GalleryBridge.class);
         }
      } else if (subscriber.equals(PageStateBridge.class)) {
         try {
            // These page-state calls use the "ASYNC" thread mode, unlike the "SYNC" view-control
            // calls above.
            putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageVisible", BridgeContext.class), "onPageVisible", "protected", "ASYNC", new MethodParam[]{new MethodParam(1)});
            putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageInvisible", BridgeContext.class), "onPageInvisible", "protected", "ASYNC", new MethodParam[]{new MethodParam(1)});
            putSubscriberInfo(PageStateBridge.class, PageStateBridge.class.getDeclaredMethod("onPageStateChange", BridgeContext.class), "onPageStateChange", "protected", "ASYNC", new MethodParam[]{new MethodParam(1)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(PageStateBridge.class);
         }
      } else if (subscriber.equals(SaveImageBridge.class)) {
         try {
            putSubscriberInfo(SaveImageBridge.class, SaveImageBridge.class.getDeclaredMethod("saveImage", BridgeContext.class, JSONObject.class), "saveImage", "protected", "ASYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(SaveImageBridge.class);
         }
      } else if (subscriber.equals(TitleBridge.class)) {
         try {
            // The parameter is a plain String read from the "title" key, with "" passed as the
            // default-value argument.
            putSubscriberInfo(TitleBridge.class, TitleBridge.class.getDeclaredMethod("setTitle", BridgeContext.class, String.class), "setTitle", "protected", "ASYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, String.class, "title", "", false)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(TitleBridge.class);
         }
      } else if (subscriber.equals(DeviceBridge.class)) {
         try {
            // The Java method setClipboardDataBridge is exposed as "setClipboardData" and takes
            // three descriptors for its three parameters: the context, the "content" string and
            // the JSONObject under "__all_params__".
            putSubscriberInfo(DeviceBridge.class, DeviceBridge.class.getDeclaredMethod("setClipboardDataBridge", BridgeContext.class, String.class, JSONObject.class), "setClipboardData", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, String.class, "content", "", false), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(DeviceBridge.class, DeviceBridge.class.getDeclaredMethod("getGpuInfo", BridgeContext.class), "getGpuInfo", "protected", "ASYNC", new MethodParam[]{new MethodParam(1)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(DeviceBridge.class);
         }
      } else if (subscriber.equals(CustomEventBridge.class)) {
         try {
            putSubscriberInfo(CustomEventBridge.class, CustomEventBridge.class.getDeclaredMethod("executeCustomCallback", BridgeContext.class, JSONObject.class), "executeCustomCallback", "protected", "ASYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
            putSubscriberInfo(CustomEventBridge.class, CustomEventBridge.class.getDeclaredMethod("sendLogV3", BridgeContext.class, JSONObject.class), "sendLogV3", "protected", "SYNC", new MethodParam[]{new MethodParam(1), new MethodParam(0, JSONObject.class, "__all_params__", null, false)});
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sSubscriberInfoMap.remove(CustomEventBridge.class);
         }
      }

   }

   // Registers a bridge method under its subscriber class, creating the class entry on first use.
   private static void putSubscriberInfo(Class<?> subscriber, Method subscriberMethod, String name, String accessModifier, String threadMode, MethodParam[] paramTypes) {
      // Set here so that later reflective calls can reach handler methods that are not public.
      subscriberMethod.setAccessible(true);
      SubscriberInfo subscriberInfo;
      // The first call for a class creates its SubscriberInfo. For example, the first
      // WebViewControlBridge call creates it and the next eleven calls reuse it, so all twelve
      // methods land in one entry.
      if (sSubscriberInfoMap.containsKey(subscriber)) {
         subscriberInfo = sSubscriberInfoMap.get(subscriber);
      } else {
         subscriberInfo = new SubscriberInfo();
         sSubscriberInfoMap.put(subscriber, subscriberInfo);
      }

      subscriberInfo.putMethodInfo(name, new SubscriberMethod(subscriberMethod, name, accessModifier, threadMode, paramTypes));
   }

   @Override
   public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String name) {
      // The name table is filled only on the first lookup, since nothing here ever clears it.
      if (sClassNameMap.isEmpty()) {
         this.getSubscriberClassMap();
      }

      // An unknown name registers nothing, yet the caller still receives whatever earlier calls
      // registered.
      if (sClassNameMap.containsKey(name)) {
         this.putSubscriberInfoMap(sClassNameMap.get(name));
      }

      // Copies every class registered so far. After a call for "close" and then one for "gallery",
      // the second caller's map holds both WebViewControlBridge and GalleryBridge.
      subscriberInfoMap.putAll(sSubscriberInfoMap);
   }

   /**
    * Fills the name table with fixed entries keyed by exposed call names, not Java method names.
    * Rerunning it only rewrites the same keys with the same classes.
    */
   private void getSubscriberClassMap() {
      try {
         // Each class's names sit in their own try block, so an exception while adding one group
         // does not stop the groups after it.
         sClassNameMap.put("close", WebViewControlBridge.class);
         sClassNameMap.put("refresh", WebViewControlBridge.class);
         sClassNameMap.put("forward", WebViewControlBridge.class);
         sClassNameMap.put("back", WebViewControlBridge.class);
         sClassNameMap.put("open", WebViewControlBridge.class);
         sClassNameMap.put("openUrlScheme", WebViewControlBridge.class);
         sClassNameMap.put("view.setNavBarVisible", WebViewControlBridge.class);
         sClassNameMap.put("view.setNavBarInvisible", WebViewControlBridge.class);
         sClassNameMap.put("view.enableTitleBar", WebViewControlBridge.class);
         sClassNameMap.put("view.enableNavBar", WebViewControlBridge.class);
         sClassNameMap.put("view.setOrientation", WebViewControlBridge.class);
         // Like the entries above it, this key must match the name string passed to
         // putSubscriberInfo exactly.
         sClassNameMap.put("view.openByOutBrowser", WebViewControlBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         sClassNameMap.put("gallery", GalleryBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // All three page-state names map to PageStateBridge, so a request for any of them
         // registers all three methods at once.
         sClassNameMap.put("onPageVisible", PageStateBridge.class);
         sClassNameMap.put("onPageInvisible", PageStateBridge.class);
         sClassNameMap.put("onPageStateChange", PageStateBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         sClassNameMap.put("saveImage", SaveImageBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         sClassNameMap.put("setTitle", TitleBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // This is the exposed name "setClipboardData", not the Java method name
         // setClipboardDataBridge, matching the putSubscriberInfo call.
         sClassNameMap.put("setClipboardData", DeviceBridge.class);
         sClassNameMap.put("getGpuInfo", DeviceBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // Both custom-event names lead to CustomEventBridge, whose two methods use different
         // thread modes: one ASYNC, one SYNC.
         sClassNameMap.put("executeCustomCallback", CustomEventBridge.class);
         sClassNameMap.put("sendLogV3", CustomEventBridge.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void getSubscriberClassMap(Map<String, Class<?>> classNameMap) {
      // Unlike getSubscriberInfoMap, this rebuilds the name table on every call before copying it
      // out; repeated puts are harmless because keys and classes never change.
      this.getSubscriberClassMap();
      // The caller gets the full name table; the reflected method registry is left untouched here.
      classNameMap.putAll(sClassNameMap);
   }
}
