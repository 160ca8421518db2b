/*
 * Caches Glide load paths keyed by the triple of data, resource and transcode classes. get fills a
 * lookup key, reads the map under a lock on it, then parks the key in keyRef so the next get
 * reuses that MultiClassKey instead of allocating one. put always stores a new key, so the reused
 * key is never held by the map. A missing path is stored as NULL_LOAD_PATH, letting callers tell
 * "known to have none" (isNullPath) from "not looked up yet" (get returns null).
 */
package app.engine;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class LoadPathCache {
    // Stored for class combinations that have no load path, so the lookup is not repeated.
    private static final LoadPath<?, ?, ?> NULL_LOAD_PATH;
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    static {
        // A placeholder path built from Object classes, an empty decoder list and a unit
        // transcoder; it is only used for comparison in isNullPath.
        DecodePath<Object, Object, Object> decodePath = new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null);
        NULL_LOAD_PATH = new LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(decodePath), null);
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        synchronized (this.cache) {
            result = (LoadPath) this.cache.get(key);
        }
        // The key is handed back for reuse only after the lookup is done; if two threads call get
        // at once, the second finds keyRef empty and makes its own key.
        this.keyRef.set(key);
        return result;
    }

    public boolean isNullPath(LoadPath<?, ?, ?> loadPath) {
        return NULL_LOAD_PATH.equals(loadPath);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), loadPath == null ? NULL_LOAD_PATH : loadPath);
        }
    }

    private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) removes the parked key, so no other thread can fill the same key at the
        // same time.
        MultiClassKey andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey();
        }
        andSet.set(dataClass, resourceClass, transcodeClass);
        return andSet;
    }
}
