package com.velrora.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Copies the app's assets to its files directory, so that code needing a file path (tracking
 * data, models) can reach them, and remembers where each one went.
 */
public final class AssetsManager
{
    /**
     * Keys are asset paths relative to the assets root, joined with "/" and with no leading slash.
     */
    private static final HashMap<String, String> mAssetPaths = new HashMap<String, String>();

    /**
     * Extracts every asset, keeping the folders; an existing file is replaced only with overwrite.
     */
    public static void extractAllAssets(Context context, boolean overwrite) throws IOException
    {
        // Starts at the assets root, "", and mirrors the asset tree under getFilesDir.
        extract(context.getAssets(), "", context.getFilesDir(), overwrite);
    }

    private static void extract(AssetManager assets, String path, File dir, boolean overwrite)
            throws IOException
    {
        String[] names = assets.list(path);
        // list returns no entries for a file. The root is never taken for a file.
        if (path.length() > 0 && names.length == 0)
        {
            // No entries below it: path names a file
            File file = new File(dir, path);
            if (overwrite || !file.exists())
            {
                // Nested assets need their folders made first.
                file.getParentFile().mkdirs();
                InputStream in = assets.open(path);
                OutputStream out = new FileOutputStream(file);
                try
                {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read gives -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    in.close();
                    out.close();
                }
            }
            // Recorded even when an existing file was kept, so getAssetPath also finds files
            // extracted on an earlier run.
            synchronized (mAssetPaths)
            {
                mAssetPaths.put(path, file.getAbsolutePath());
            }
            return;
        }
        for (String name : names)
        {
            // Root entries go in bare; deeper ones get "/" between parent and name.
            extract(assets, path.length() == 0 ? name : path + "/" + name, dir, overwrite);
        }
    }

    /**
     * The absolute path of the extracted asset, or null when it was not extracted.
     */
    public static String getAssetPath(String name)
    {
        synchronized (mAssetPaths)
        {
            return mAssetPaths.get(name);
        }
    }
}
