// Stand-in for SVGAPlayer (not served by Maven here; a renderer, so a plain stand-in): only the members this app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an SVGA file off the main thread and reports the result on it. Only the movie header is
 * read: view box size, fps and frame count, from "movie.spec" (JSON, 1.x zip files) or from the
 * params of the zlib-packed protobuf movie (2.x files, also "movie.binary" in a zip). A file without
 * a readable header is an error.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /**
     * Parses run one at a time on this single shared thread, so a slow file delays the next one.
     * The library instead runs its parses on a pool of threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    InputStream in = context.getAssets().open(name);
                    try {
                        entity = parse(readAll(in));
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    entity = null;
                }
                report(entity, callback);
            }
        });
    }

    /**
     * The cacheKey argument is ignored in this stub, so nothing is cached. The library uses this
     * key to cache the file it has decoded.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, final ParseCompletion callback,
                                      final boolean closeInputStream) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    entity = parse(readAll(inputStream));
                } catch (Exception e) {
                    entity = null;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                report(entity, callback);
            }
        });
    }

    private void report(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().equals("movie.spec")) {
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    JSONObject viewBox = movie.getJSONObject("viewBox");
                    return new SVGAVideoEntity(viewBox.getDouble("width"), viewBox.getDouble("height"),
                            movie.optInt("fps", 20), movie.optInt("frames", 0));
                }
                if (entry.getName().equals("movie.binary")) {
                    return parseMovie(readAll(zip));
                }
            }
            return null;
        }
        return parseMovie(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
    }

    /** MovieEntity field 2 is MovieParams: 1 viewBoxWidth (float), 2 viewBoxHeight (float), 3 fps, 4 frames. */
    private static SVGAVideoEntity parseMovie(byte[] movie) {
        ProtoReader entity = new ProtoReader(movie, 0, movie.length);
        while (entity.next()) {
            if (entity.field == 2 && entity.wireType == 2) {
                ProtoReader params = new ProtoReader(movie, entity.start, entity.end);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.next()) {
                    if (params.field == 1 && params.wireType == 5) {
                        width = Float.intBitsToFloat((int) params.value);
                    } else if (params.field == 2 && params.wireType == 5) {
                        height = Float.intBitsToFloat((int) params.value);
                    } else if (params.field == 3 && params.wireType == 0) {
                        fps = (int) params.value;
                    } else if (params.field == 4 && params.wireType == 0) {
                        frames = (int) params.value;
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
        }
        return null;
    }

    /** Walks the fields of one protobuf message; value holds varints and fixed values, start/end a length-delimited body. */
    private static class ProtoReader {
        final byte[] data;
        int pos;
        final int limit;
        int field;
        int wireType;
        long value;
        int start;
        int end;

        ProtoReader(byte[] data, int from, int to) {
            this.data = data;
            this.pos = from;
            this.limit = to;
        }

        boolean next() {
            if (pos >= limit) {
                return false;
            }
            long key = varint();
            field = (int) (key >>> 3);
            wireType = (int) (key & 7);
            switch (wireType) {
                case 0:
                    value = varint();
                    break;
                case 1:
                    value = fixed(8);
                    break;
                case 2:
                    int length = (int) varint();
                    start = pos;
                    end = pos + length;
                    if (length < 0 || end > limit) {
                        throw new IllegalStateException("bad length");
                    }
                    pos = end;
                    break;
                case 5:
                    value = fixed(4);
                    break;
                default:
                    throw new IllegalStateException("bad wire type");
            }
            return true;
        }

        private long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalStateException("bad varint");
        }

        private long fixed(int bytes) {
            long result = 0;
            for (int i = 0; i < bytes; i++) {
                result |= (long) (data[pos++] & 0xff) << (8 * i);
            }
            return result;
        }
    }
}
