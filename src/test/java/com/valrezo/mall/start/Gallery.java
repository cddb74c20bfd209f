/*
 * Sets up a media store for the app under test. install copies a photo and a video into the DCIM
 * folder, registers this provider under the "media" authority and gives each file a content URI
 * numbered by its place in the sorted listing. Queries on the external files table build rows from
 * that same sorted listing, so a row's _id and the URI that streams its bytes agree. Queries on
 * any other URI return an empty cursor with the asked columns. install must run before any query,
 * since dir is set only there.
 */
package com.valrezo.mall.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays Android's media store ("media"): the photos and videos in the device's DCIM folder (put
 * there from start/www/media), as rows of the asked columns of its files table, filtered by the media
 * type asked for and paged, and their content by URI; other tables, such as thumbnails, hold no rows.
 * A video's duration is read from its mvhd header, as the media scanner does.
 */
public class Gallery extends ContentProvider {
    /**
     * Set only by install; every listing and each row's bucket name come from it.
     */
    public static File dir;

    public static void install() throws Exception {
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (String name : new String[] {"photo.png", "clip.mp4"}) {
            Files.copy(Gallery.class.getResourceAsStream("/start/www/media/" + name), new File(dir, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Numbering starts at 1 and follows files(): when the folder holds only the two copied
        // files, clip.mp4 sorts first and becomes .../file/1, and photo.png becomes .../file/2.
        File[] files = files();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Each supplier opens a new stream for every read, and a missing file surfaces as an
            // UncheckedIOException when the stream is asked for.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/file/" + (i + 1)), () -> {
                        try {
                            return new FileInputStream(f);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
        }
    }

    private static File[] files() {
        File[] files = dir.listFiles();
        // listFiles gives no fixed order, so sorting makes install and page number the files the
        // same way.
        Arrays.sort(files);
        return files;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return page(uri, projection, args, 0, Integer.MAX_VALUE);
    }

    /** PictureSelector asks for its grid a page at a time, as "60 offset 120". */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle query, CancellationSignal signal) {
        // Without a limit argument, the default means no limit from offset 0. For example, "60
        // offset 120" splits into limit 60 and offset 120, which are passed to page in offset,
        // limit order.
        String[] page = query.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, Integer.MAX_VALUE + " offset 0")
                .split(" offset ");
        return page(uri, projection, query.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                Integer.parseInt(page[1]), Integer.parseInt(page[0]));
    }

    /** The files of the asked media types from the offset on, at most limit of them; none for other tables. */
    private Cursor page(Uri uri, String[] projection, String[] args, int offset, int limit) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only the external files table lists anything; other URIs, such as thumbnails, yield the
        // asked columns with no rows.
        File[] files = uri.equals(MediaStore.Files.getContentUri("external")) ? files() : new File[0];
        int matched = 0;
        for (int i = 0; i < files.length && cursor.getCount() < limit; i++) {
            File f = files[i];
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            // Media types follow MediaStore's numbering: 1 for images, and 3, the video type, for
            // every other file here.
            String type = mime.startsWith("image") ? "1" : "3";
            // && binds tighter than ||, so matched is counted only for files that pass the type
            // filter, and the offset counts matching files only. With args ["1"] and offset 0,
            // clip.mp4 is skipped without being counted, and photo.png becomes a row with _id 2.
            if (args != null && !Arrays.asList(args).contains(type) || matched++ < offset) {
                continue;
            }
            Map<String, Object> v = new HashMap<>();
            v.put("_id", i + 1);
            v.put("_data", f.getPath());
            v.put("_display_name", f.getName());
            v.put("mime_type", mime);
            v.put("media_type", type);
            v.put("_size", f.length());
            v.put("bucket_id", 7);
            v.put("bucket_display_name", dir.getName());
            v.put("date_added", f.lastModified() / 1000);
            v.put("duration", duration(f));
            // Columns are filled in projection order; a column the map lacks gets null.
            Object[] row = new Object[projection.length];
            for (int j = 0; j < row.length; j++) {
                row[j] = v.get(projection[j]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static long duration(File f) {
        try {
            byte[] b = Files.readAllBytes(f.toPath());
            int at = new String(b, "ISO-8859-1").indexOf("mvhd");
            ByteBuffer header = ByteBuffer.wrap(b);
            // ISO-8859-1 maps each byte to one char, so indexOf gives a byte offset. The
            // big-endian ints 16 and 20 bytes after the tag are read as time scale and duration: a
            // scale of 1000 and a duration of 5000 give 5000 ms. With no tag the result is 0; a
            // zero scale or a truncated file throws, which also gives 0.
            return at < 0 ? 0 : 1000L * header.getInt(at + 20) / header.getInt(at + 16);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returning true marks the provider as loaded; it keeps no state of its own beyond the static
     * folder.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes change nothing: insert gives null, and delete and update report 0 rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
