package bt.dth.kat.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class appConfig {

    /** How list images are shown: cached in memory and on disk. */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
