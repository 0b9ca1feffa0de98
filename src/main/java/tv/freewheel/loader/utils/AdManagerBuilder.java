/*
 * Creates IAdManager objects from a class that was obtained at runtime, using reflection
 * throughout. Each instance is built through a constructor taking the host Activity and the
 * current log level, then setVersion and setApiVersion are called with the stored version strings.
 * getAdManagerInstance keeps one instance in a static field until resetAdManagerInstance clears
 * it. Every failure is reported as FpkBrokenException.
 */
package tv.freewheel.loader.utils;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.loader.AdManagerLoader;

public class AdManagerBuilder {
    private Class<?> adManagerClass = null;

    public String apiVersionString;
    public String apkVersionString;

    private Activity hostActivity;
    /**
     * Static, so every builder shares it: after one builder creates an instance, another builder
     * with a different class returns that same instance until it is reset.
     */
    private static IAdManager adManagerInstance;

    public AdManagerBuilder(Class<?> adManagerClass, String apiVersionString, String apkVersionString, Activity hostActivity) {
        this.adManagerClass = adManagerClass;
        this.apiVersionString = apiVersionString;
        this.apkVersionString = apkVersionString;
        this.hostActivity = hostActivity;
    }

    public IAdManager newAdManager() throws AdManagerLoader.FpkBrokenException {
        // Invoke its constructor
        try {
            Class<?>[] parameterTypes = { Activity.class, int.class };
            Constructor<?> ctor = this.adManagerClass.getDeclaredConstructor(parameterTypes);
            // The log level is passed as the int argument of the constructor.
            IAdManager am = (IAdManager) ctor.newInstance(hostActivity, Logger.getLogLevel());

            initAdManagerInstance(this.adManagerClass, am);

            return am;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new AdManagerLoader.FpkBrokenException("newAdManager() failed, possibly API incompatible: " + e.getMessage());
        }
    }

    public IAdManager getAdManagerInstance() throws AdManagerLoader.FpkBrokenException {
        // Created lazily on the first call and reused after that.
        if (adManagerInstance == null)
            adManagerInstance = newAdManager();
        return adManagerInstance;
    }

    public void resetAdManagerInstance() {
        adManagerInstance = null;
    }

    private void initAdManagerInstance(Class<?> c, IAdManager am) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?>[] parameterTypes;
        Method setVersionMethod;

        parameterTypes = new Class<?>[] { String.class };
        // getMethod finds only public methods, including inherited ones.
        setVersionMethod = c.getMethod("setVersion", parameterTypes);
        setVersionMethod.invoke(am, this.apkVersionString);

        parameterTypes = new Class<?>[] { String.class };
        setVersionMethod = c.getMethod("setApiVersion", parameterTypes);
        setVersionMethod.invoke(am, this.apiVersionString);
    }
}
