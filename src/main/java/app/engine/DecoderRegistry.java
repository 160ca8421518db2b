/*
 * Keeps decoders in named buckets and answers lookups by data and resource class, walking the
 * buckets in the order held by registeredNames. register appends a decoder to a bucket, creating
 * the bucket and appending its name on first use. reorder moves chosen names to the front without
 * dropping the others. getDecoders and getResourceClasses scan every bucket in that order and test
 * each entry with the same assignability rule, so bucket order decides result order. Every public
 * method synchronizes on the instance, so a lookup never runs while the name order or a bucket is
 * being changed.
 */
package app.engine;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {
    /**
     * Maps a bucket name to its entries in registration order; the order of buckets comes from
     * registeredNames, not from this map.
     */
    private final Map<String, List<Entry<?, ?>>> entriesByName = new HashMap();
    private final List<String> registeredNames = new ArrayList();

    private static class Entry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> transcoder;

        public Entry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = decoder;
        }

        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            // Matches when the requested data class is this entry's data class or a subtype of it,
            // and the requested resource class is this entry's resource class or a supertype of
            // it; e.g. an entry for InputStream to Bitmap matches a request for (FileInputStream,
            // Object).
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    private synchronized List<Entry<?, ?>> getOrCreateEntries(String name) {
        // A name is added only the first time, so a second decoder under the same name leaves that
        // bucket at its original position.
        if (!this.registeredNames.contains(name)) {
            this.registeredNames.add(name);
        }
        List<Entry<?, ?>> list = this.entriesByName.get(name);
        if (list != null) {
            return list;
        }
        List<Entry<?, ?>> newList = new ArrayList<>();
        this.entriesByName.put(name, newList);
        return newList;
    }

    public synchronized <T, R> void register(String name, ResourceDecoder<T, R> decoder, Class<T> dataClass, Class<R> resourceClass) {
        getOrCreateEntries(name).add(new Entry<>(dataClass, resourceClass, decoder));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(Class<T> dataClass, Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String name : this.registeredNames) {
            List<Entry<?, ?>> list = this.entriesByName.get(name);
            if (list != null) {
                for (Entry<?, ?> entry : list) {
                    if (entry.handles(dataClass, resourceClass)) {
                        // The unchecked cast relies on handles() having already matched the
                        // requested classes against the entry's classes.
                        result.add((ResourceDecoder<T, R>) entry.transcoder);
                    }
                }
            }
        }
        return result;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass, Class<R> resourceClass) {
        List<Class<R>> result;
        result = new ArrayList<>();
        for (String name : this.registeredNames) {
            List<Entry<?, ?>> list = this.entriesByName.get(name);
            if (list != null) {
                for (Entry<?, ?> entry : list) {
                    // Skips a resource class that is already listed, so two decoders producing the
                    // same class add it once, at the position of the first match.
                    if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
                        result.add((Class<R>) entry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    // Puts the given names first, followed by the previously registered ones not in the list.
    public synchronized void reorder(List<String> list) {
        List<String> previousNames = new ArrayList<>(this.registeredNames);
        this.registeredNames.clear();
        // Names in the list that were never registered are kept; lookups pass over them because
        // entriesByName has no list for them.
        this.registeredNames.addAll(list);
        for (String name : previousNames) {
            if (!list.contains(name)) {
                this.registeredNames.add(name);
            }
        }
    }
}
