package app.loader;

import java.io.File;

/** Gives the folder of a network cache. */
public interface NetworkCacheProvider {
    File getCacheDir();
}
