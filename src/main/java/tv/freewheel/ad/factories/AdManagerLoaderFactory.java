/*
 * Creates and caches one shared loader. It looks up the loader class by name at runtime and
 * invokes its constructor that takes an Activity. Once created, the cached instance is returned
 * and later activity arguments are ignored. A failure to find or construct the class is rethrown
 * as an unchecked RuntimeException.
 */
package tv.freewheel.ad.factories;

import android.app.Activity;

import java.lang.reflect.Constructor;

import tv.freewheel.ad.interfaces.IAdManagerLoader;

/**
 * Factory class for AdManagerLoader.
 * 
 */
public class AdManagerLoaderFactory
{
    private static IAdManagerLoader instance = null;
    
    /**
     * Returns AdManagerLoader instance
     */
    public static IAdManagerLoader
    getInstance(Activity activity)
    {
        if( instance != null )
            return instance;

        Class<?>    cAdManagerLoader;
        try {
            cAdManagerLoader = Class.forName( "tv.freewheel.loader.AdManagerLoader" );
        } catch( ClassNotFoundException e ) {
            throw new RuntimeException( "AdManagerLoader class not found: " + e.getMessage() );
        }
        try {
            Class<?>[] parameterTypes = new Class[] { Activity.class };
            Constructor<?> ctor = cAdManagerLoader.getDeclaredConstructor( parameterTypes );
            instance = (IAdManagerLoader) ctor.newInstance( activity );
        }
        catch( Exception e )
        {
            throw new RuntimeException( e );
        }
        return instance;
    }

}
