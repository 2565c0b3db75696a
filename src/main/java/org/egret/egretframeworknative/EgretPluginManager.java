/*
 * Loads plugin classes from jar files at runtime, driven by a JSON configuration. init stores weak
 * references to the context and the layout, together with the configuration text, in a static
 * singleton. initPlugins must come after init: it parses the configuration, copies any native
 * libraries and hands their paths to native setLibs, then loads each plugin class. Each class is
 * instantiated and given the context and layout through a reflective init call, and the result is
 * stored by name for getPlugin. Jars and libraries are found in a private "EgretPlugin" folder and
 * copied into the app's files directory, and the copy there is what gets loaded.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EgretPluginManager {
    /**
     * Replaced by every init call. initPlugins checks it for null, but getPlugin dereferences it
     * directly, so getPlugin must only run after init.
     */
    static EgretPluginManager instance = null;
    /**
     * Weak references, so loading returns null once either the context or the layout has been
     * collected.
     */
    WeakReference<Context> contextRef;
    WeakReference<FrameLayout> layoutRef;
    EgretPluginDelegate delegate;
    /**
     * Maps a plugin name to its instance. The value is null when loading failed, and such entries
     * are retried on a later initPlugins call.
     */
    HashMap<String, Object> plugins;
    /**
     * Holds the JSON configuration text itself; parsePluginConfig builds a JSONObject directly
     * from this string.
     */
    String configUrl;

    /**
     * Returns null both when plugins were never initialised and when the name is unknown.
     */
    public static Object getPlugin(String name) {
        if (instance.plugins == null) {
            return null;
        }
        return instance.plugins.get(name);
    }

    /**
     * Uses getMethod, so only public methods with exactly these parameter types are found. Every
     * reflective failure is printed and turned into null, which callers cannot tell apart from a
     * method that returns null or void.
     */
    private Object invokeMethod(Object obj, String methodName, Class[] parameterTypes, Object[] args) {
        Object result = null;
        if (methodName == null || obj == null) {
            return null;
        }
        try {
            result = obj.getClass().getMethod(methodName, parameterTypes).invoke(obj, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
        return result;
    }

    private Object loadPlugin(String name, String className) {
        Context context = this.contextRef.get();
        FrameLayout framelayout = this.layoutRef.get();
        if (context == null || framelayout == null) {
            return null;
        }
        // A jar in the app's private plugin folder replaces the copy kept in the app's files directory
        File jarFile = new File(context.getDir("EgretPlugin", Context.MODE_PRIVATE), name + ".jar");
        // The destination is "<files dir>/<name>.jar", and the DexClassLoader below always loads
        // from this path.
        File desJarFile = new File(context.getFilesDir().getAbsoluteFile() + File.separator + (name + ".jar"));
        if (jarFile.exists()) {
            try {
                copyFile(jarFile.getAbsoluteFile(), desJarFile.getAbsoluteFile());
            } catch (IOException e) {
                Log.e("TestPluginManager", "copyFile Exception");
                e.printStackTrace();
            }
        } else if (!desJarFile.exists()) {
            Log.e("TestPluginManager", desJarFile + "does not exists");
            return null;
        }
        Class<?> pluginClass;
        // The files directory also serves as the optimised-code directory, no native library path
        // is given, and the app's own class loader is the parent, so plugin code can resolve the
        // app's classes.
        DexClassLoader cLoader = new DexClassLoader(desJarFile.getAbsolutePath(), context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
        try {
            // Any failure to load the class, for example a class name missing from the jar, makes
            // this plugin null.
            pluginClass = cLoader.loadClass(className);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. The result of init is
            // ignored, so an instance whose init failed is still returned and stored.
            Object entry = pluginClass.newInstance();
            invokeMethod(entry, "init", new Class[]{Context.class, FrameLayout.class}, new Object[]{context, framelayout});
            return entry;
        } catch (InstantiationException e3) {
            e3.printStackTrace();
            return null;
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * A missing or empty configuration leaves the plugins map untouched. Note that
     * parsePluginConfig also copies native libraries and calls setLibs, so that happens before any
     * plugin class is loaded.
     */
    public static void initPlugins() {
        if (instance == null) {
            Log.e("TestPluginManager", "PluginManager does not initialization");
            return;
        }
        HashMap<String, String> pluginClassMap = instance.parsePluginConfig();
        if (pluginClassMap == null || pluginClassMap.isEmpty()) {
            Log.e("TestPluginManager", "pluginClassMap is null");
            return;
        }
        if (instance.plugins == null) {
            instance.plugins = new HashMap<>();
        }
        // Only names that have no entry or a null entry are loaded, so calling this again loads
        // only plugins that are new or failed before.
        for (String key : pluginClassMap.keySet()) {
            if (instance.plugins.get(key) == null) {
                instance.plugins.put(key, instance.loadPlugin(key, pluginClassMap.get(key)));
            }
        }
    }

    public static void init(Context ctx, FrameLayout framelayout, String configURL) {
        instance = new EgretPluginManager();
        instance.contextRef = new WeakReference<>(ctx);
        instance.layoutRef = new WeakReference<>(framelayout);
        instance.configUrl = configURL;
    }

    /**
     * Copies the whole source into des, overwriting it, by transferring inChannel.size() bytes
     * from position 0. Channels are closed before their streams.
     */
    private void copyFile(File src, File des) throws IOException {
        FileInputStream ins = null;
        FileOutputStream outs = null;
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            ins = new FileInputStream(src);
            inChannel = ins.getChannel();
            outs = new FileOutputStream(des);
            outChannel = outs.getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            if (ins != null) {
                ins.close();
            }
            if (outs != null) {
                outs.close();
            }
        }
    }

    /**
     * Resolves "lib<name>.so" with the same precedence as jars: for "map" that is libmap.so. A
     * copy in the plugin folder is refreshed into the files directory and its path returned;
     * otherwise an existing files-directory copy is used; otherwise, or when the copy fails, "" is
     * returned.
     */
    private String copyNativeLib(String pluginName) {
        String libAbsolutePath = "";
        if (pluginName == null || pluginName.isEmpty()) {
            return libAbsolutePath;
        }
        String libName = "lib" + pluginName + ".so";
        File libFile = new File(this.contextRef.get().getDir("EgretPlugin", Context.MODE_PRIVATE), libName);
        File desLibFile = new File(this.contextRef.get().getFilesDir().getAbsoluteFile() + File.separator + libName);
        if (libFile.exists()) {
            try {
                copyFile(libFile.getAbsoluteFile(), desLibFile.getAbsoluteFile());
                return desLibFile.getAbsolutePath();
            } catch (IOException e) {
                Log.e("TestPluginManager", "copyFile Exception");
                e.printStackTrace();
                return libAbsolutePath;
            }
        } else if (!desLibFile.exists()) {
            return libAbsolutePath;
        } else {
            return desLibFile.getAbsolutePath();
        }
    }

    /**
     * Expects text such as {"plugins":[{"name":"a","class":"x.A"}]}, which yields {a=x.A}. Entries
     * without "name" are skipped, a missing "class" maps to "" through optString, and a repeated
     * name keeps the last class. Null is returned when the text is not JSON or has no "plugins"
     * key.
     */
    private HashMap<String, String> parsePluginConfig() {
        JSONObject jObj;
        try {
            jObj = new JSONObject(this.configUrl);
        } catch (JSONException e) {
            Log.e("TestPluginManager", "plugin configuration is not JSON");
            return null;
        }
        if (jObj.has("plugins")) {
            HashMap<String, String> map = new HashMap<>();
            ArrayList<String> pluginlibs = new ArrayList<>();
            JSONArray pluginArray = jObj.optJSONArray("plugins");
            for (int i = 0; i < pluginArray.length(); i++) {
                JSONObject temObj = pluginArray.optJSONObject(i);
                if (temObj.has("name")) {
                    String pluginName = temObj.optString("name");
                    map.put(pluginName, temObj.optString("class"));
                    String lib = copyNativeLib(pluginName);
                    if (!(lib == null || lib.isEmpty())) {
                        pluginlibs.add(lib);
                    }
                }
            }
            if (!pluginlibs.isEmpty()) {
                // setLibs is called once, with every library path found, and only when at least
                // one was found.
                setLibs(pluginlibs.toArray(new String[pluginlibs.size()]));
            }
            return map;
        }
        Log.e("TestPluginManager", "plugin configuration does not have a key:plugins");
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i("TestPluginManager", "call finalize()>>>>>>");
        super.finalize();
    }

    native void setLibs(String[] libs);

    /**
     * Only the singleton created in init gets its context, layout and configuration set.
     */
    public EgretPluginManager() {
        this.delegate = null;
        this.configUrl = null;
    }
}
