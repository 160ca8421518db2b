// Stand-in for OkGo (not served by Maven here): cache modes; this stand-in keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
