/*
 * Fetches an image over HTTP and decodes it into a Bitmap. The two methods run the same steps and
 * differ only in which static field keeps the result. The URL, connection, stream and bitmaps all
 * live in shared static fields that each call overwrites.
 */
package com.calbenex.auto.azan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    static URL imageUrl;
    static HttpURLConnection connection;
    static InputStream inputStream;
    static Bitmap bitmap;
    static Bitmap bitmapResult;

    /**
     * Returns null on any failure: a malformed URL, a connection error, an HTTP error status
     * (getInputStream throws for these), or a network call on Android's main thread. decodeStream
     * also returns null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            imageUrl = new URL(url);
            connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths. Decoding has already consumed the stream
            // before the connection closes.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Same steps as downloadBitmap, but the result is stored in bitmapResult instead of bitmap.
     */
    public static Bitmap downloadBitmapCached(String url) {
        try {
            imageUrl = new URL(url);
            connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitmapResult = BitmapFactory.decodeStream(inputStream);
            return bitmapResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
