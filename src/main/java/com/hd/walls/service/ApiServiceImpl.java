/*
 * Implements ApiService as RxJava 1 Observables that each run a blocking HttpURLConnection GET
 * when subscribed, on whatever thread the subscription happens. URLs are baseUrl, or
 * AppConfig.API_URL for the start data, followed by a query string built with Uri.Builder. Text
 * replies are read as UTF-8, passed through Coder.decode and parsed with org.json or the injected
 * Gson. Image lists go through CacheNetwork first, keyed by file name and quality, and reading a
 * vote reply clears that cache. The image download streams progress as FileSize events while
 * writing a .jpg into the given folder.
 */
package com.hd.walls.service;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.walls.R;
import com.hd.walls.activities.SettingsActivity;
import com.hd.walls.models.FileSize;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.models.WallColorsRequest;
import com.hd.walls.objects.WallColor;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.cachenetwork.CacheNetwork;
import com.hd.walls.service.responces.ImageResponce;
import com.hd.walls.service.responces.WallColorResponce;
import com.hd.walls.utils.AppConfig;
import com.hd.walls.utils.Coder;
import com.module.remote.NetworkUtil;
import com.module.remote.api.models.StartResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Properties;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Fields are set in the constructor or at declaration and only read in this class, so every
 * Observable made here shares the same context, Gson, encoding and base URL.
 */
public class ApiServiceImpl implements ApiService {
    /**
     * Tag for the Log.e calls, which log each request URL at error level.
     */
    static final String logTag = ApiServiceImpl.class.getSimpleName();
    final Context context;
    final NetworkUtil networkUtil;
    final Gson gson;
    /**
     * Charset name passed to IOUtils.toString for every response body read here.
     */
    String encoding = "UTF-8";
    /**
     * Prefix for the image, vote, download and color URLs. A Uri.Builder holding only a query
     * string builds to text starting with "?", which is appended directly, so this value must end
     * where a query may begin.
     */
    String baseUrl = AppConfig.SERVER_URL;

    public ApiServiceImpl(Context context, NetworkUtil networkUtil, Gson gson) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not held by Observables that outlive it.
        this.context = context.getApplicationContext();
        this.networkUtil = networkUtil;
        this.gson = gson;
    }

    @Override
    public Observable<FileSize> uploadImage(File dirToSave, WallImage image) {
        // Nothing is downloaded until subscription, and each subscriber starts its own download.
        // The stream emits one FileSize per chunk read, then completes. If the file already exists
        // it completes with no items. Every failure, whatever its cause, is reported as
        // UnknownHostException.
        return Observable.create(new Observable.OnSubscribe<FileSize>() {
                                @Override
                                public void call(Subscriber<? super FileSize> subscriber) {
                                    if (subscriber.isUnsubscribed())
                                        return;
                                    // Being offline is reported with the same UnknownHostException
                                    // as any download failure, so the error type alone cannot tell
                                    // the two apart.
                                    if (!isNetworkAvailable()) {
                                        subscriber.onError(new UnknownHostException());
                                        return;
                                    }
                                    downloadImage(subscriber, dirToSave, image);
                                }

                                private void downloadImage(Subscriber<? super FileSize> subscriber, File dirToSave, WallImage image) {
                                    String urlString = buildDownloadUrl(image);
                                    Log.e(logTag, "downloadWallImage query: " + urlString);

                                    URL url;
                                    // The file being written, so that a failed download deletes it
                                    // rather than leaving a part image that is never fetched again.
                                    File partFile = null;
                                    try {
                                        url = new URL(urlString);
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        urlConnection.setRequestMethod("GET");
                                        urlConnection.setDoOutput(true); //set to write to
                                        urlConnection.connect(); //this triggers your connection

                                        // getContentLength gives -1 when the server sends no
                                        // length, so size is then "-1" and every FileSize reports
                                        // -1 as the full size.
                                        String size = String.valueOf(urlConnection.getContentLength());

                                        // the Content-Disposition header carries key=value pairs, read them as properties
                                        String propString = urlConnection.getHeaderField("Content-Disposition").replace("attachment;", "").replaceAll(";", "\n");
                                        // Example: the header "attachment; full_block=abc; name=x"
                                        // becomes the lines " full_block=abc" and " name=x".
                                        // Properties.load skips the leading spaces and reads keys
                                        // full_block and name. If the header is absent,
                                        // getHeaderField returns null and the replace call throws,
                                        // which ends in the generic catch.
                                        ByteArrayInputStream bis = new ByteArrayInputStream(propString.getBytes("UTF-8"));

                                        Properties settings;
                                        settings = new Properties();
                                        settings.load(bis);

                                        // Null when the header has no full_block pair. The value
                                        // is passed on unchanged in each FileSize.
                                        String fullBlockUrl = settings.getProperty("full_block");

                                        Log.e(logTag, "downloadWallImage: " + dirToSave + " " + image.id + " size:" + size);
                                        String outputFileName = image.id + ".jpg";
                                        File outFile = new File(dirToSave, outputFileName);
                                        // A file already named after the image id skips the read
                                        // entirely, and the stream completes with no FileSize. A
                                        // subscriber that learns the file path from onNext gets
                                        // nothing in that case.
                                        if (!outFile.exists()) {
                                            FileOutputStream fileOutput = new FileOutputStream(outFile);
                                            // Set only after the output stream has opened, so a
                                            // failure before this point deletes nothing.
                                            partFile = outFile;
                                            InputStream inputStream = urlConnection.getInputStream();
                                            int downloadedSize = 0;
                                            int bufferLength = 0;
                                            byte[] buffer = new byte[1024];
                                            // The loop ends when read returns -1 at end of stream.
                                            // downloadedSize is cumulative: with a 1024-byte
                                            // buffer and a 3000-byte image, the events carry about
                                            // 1024, 2048 and 3000, though a read may return fewer
                                            // bytes than the buffer holds.
                                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                                downloadedSize += bufferLength;
                                                fileOutput.write(buffer, 0, bufferLength);
                                                // A fresh FileSize is made per chunk, so a
                                                // subscriber that keeps earlier events sees their
                                                // own counts rather than the latest one.
                                                FileSize fileSize = new FileSize();
                                                fileSize.setFullFileSize(Integer.parseInt(size));
                                                fileSize.setFileSize(downloadedSize);
                                                fileSize.setFullblock(fullBlockUrl);
                                                fileSize.setFile(outFile);
                                                subscriber.onNext(fileSize);
                                            }
                                            fileOutput.close();
                                            inputStream.close();
                                            // Cleared once both streams are closed, so a later
                                            // failure leaves the finished file in place.
                                            partFile = null;
                                        }
                                        subscriber.onCompleted();
                                        return;


                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        // A bad URL fails before any file is created, so there is
                                        // nothing to delete.
                                        subscriber.onError(new UnknownHostException());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        if (partFile != null) partFile.delete();
                                        subscriber.onError(new UnknownHostException());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Runtime errors end here too, such as the
                                        // NullPointerException from a missing Content-Disposition
                                        // header.
                                        if (partFile != null) partFile.delete();
                                        subscriber.onError(new UnknownHostException());
                                    }

                                }


                                private String buildDownloadUrl(WallImage image) {
                                    return baseUrl + buildDownloadParams(image).build().toString();
                                }

                                // Builds the query for block=download from image_id, the device's
                                // display resolution from AppConfig and the quality setting. For
                                // example, it gives
                                // "?image_id=42&block=download&display=...&quality=...", with
                                // values encoded by Uri.Builder.
                                private Uri.Builder buildDownloadParams(WallImage image) {
                                    Uri.Builder builder = new Uri.Builder();
                                    //add image id
                                    builder.appendQueryParameter("image_id", image.getId());
                                    builder.appendQueryParameter("block", "download");
                                    //real resolution
                                    builder.appendQueryParameter("display", AppConfig.getDisplayResolution(context));
                                    // getQuality is static and is read when the URL is built,
                                    // which happens at subscription, not when uploadImage is
                                    // called.
                                    builder.appendQueryParameter("quality", String.valueOf(SettingsActivity.getQuality()));
                                    return builder;
                                }
                            }
        );
    }

    @Override
    public Observable<WallImage> updateImage(WallImage image) {
        // Sends a vote for the image and maps the JSON reply onto the same WallImage, which is
        // changed in place and emitted. Network and parse errors are only printed, and then the
        // stream completes with no item. Only being offline produces onError.
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                if (subscriber.isUnsubscribed())
                    return;
                if (!isNetworkAvailable()) {
                    subscriber.onError(new UnknownHostException());
                    return;
                }
                String urlString = buildLikeUrl(image);
                Log.e(logTag, "setLike query: " + urlString);
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urlString);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // 5000 ms bounds only connecting. Reading uses the connection's default read
                    // timeout.
                    httpURLConnection.setConnectTimeout(5000);

                    // getResponseCode sends the request and reads the status line, so the connect
                    // call further down has no further effect.
                    int responceCode = httpURLConnection.getResponseCode();
                    boolean redirect = false;
                    if (responceCode != HttpURLConnection.HTTP_OK)
                        if (responceCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responceCode == HttpURLConnection.HTTP_MOVED_PERM
                                || responceCode == HttpURLConnection.HTTP_SEE_OTHER)
                            redirect = true;
                    Log.e(logTag, "===> HTTP STATUS CODE: " + responceCode + ", redirect=" + redirect);
                    httpURLConnection.connect();


                    //get responce from server
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // If the status was 4xx or 5xx, the getInputStream call just above has already
                    // thrown IOException. The catches below take it, and the stream then completes
                    // with no item.
                    final String response_temp = IOUtils.toString(inputStream, encoding);
                    // The body goes through Coder.decode before parsing. A reply that does not
                    // parse as a JSON object throws JSONException, which is caught below.
                    JSONObject jo = new JSONObject(Coder.decode(response_temp));
                    Log.e(logTag, "setLike response: " + jo.toString());
                    // With no scheduler in between, the map step below runs inside this onNext on
                    // the same thread, before the stream is closed.
                    subscriber.onNext(jo);


                    inputStream.close();
                    httpURLConnection.disconnect();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success and after any caught error alike.
                subscriber.onCompleted();
            }


            private String buildLikeUrl(WallImage image) {
                return baseUrl + buildLikeParams(image).build().toString();
            }

            // Vote query: image_id, block=vote, check=0 and the device's ANDROID_ID, which is read
            // each time a vote URL is built.
            private Uri.Builder buildLikeParams(WallImage image) {
                Uri.Builder builder = new Uri.Builder();
                builder.appendQueryParameter("image_id", image.getId());
                builder.appendQueryParameter("block", "vote");
                builder.appendQueryParameter("check", "0");

                builder.appendQueryParameter("androidID", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return builder;
            }
        }).map(new Func1<JSONObject, WallImage>() {
            // Reads the "vote" array. With several entries, each one adjusts views, and the last
            // one decides what voted holds.
            @Override
            public WallImage call(JSONObject jo) {
                // read the vote results
                int success = 0;
                try {
                    // A reply without a "vote" array throws JSONException here. The image is then
                    // emitted unchanged.
                    JSONArray response = jo.getJSONArray("vote");
                    //get all objects
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject j = response.getJSONObject(i);
                        // getInt throws JSONException when seccuress is missing or not a number.
                        // That ends the loop, and the entries before it stay applied.
                        success = j.getInt("seccuress");
                        String message = j.getString("message");
                        boolean error = false;
                        image.setVoted(success);
                        if (success == 0)
                            error = true;
                        // Each vote entry moves the like count by one: up when seccuress is
                        // non-zero, down when it is zero. So views "10" with seccuress 0 becomes
                        // "9". views must hold an integer; otherwise parseInt throws, and the
                        // JSONException catch does not take that.
                        image.views = String.valueOf((error ? -1 : 1) + Integer.parseInt(image.views));
                        // Cleared once per entry, so the next image list request misses the cache
                        // and fetches fresh counts from the network.
                        CacheNetwork.getInstance(context).clearCache();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The image carries the last entry's seccuress as voted, and its new count.
                return image;
            }
        });
    }

    /**
     * Asks the NetworkUtil that was handed in.
     */
    public boolean isNetworkAvailable() {
        return networkUtil.isConnected();
    }

    /**
     * Categories and sorts for the start screen: block=category in the app's language. As the old
     * start task did, a request that brings no data gives status 1 (the start screen's error
     * dialog); only a timeout goes to onError.
     */
    @Override
    public Observable<StartResponse> fetchStart() {
        return Observable.create(new Observable.OnSubscribe<StartResponse>() {
            @Override
            public void call(Subscriber<? super StartResponse> subscriber) {
                if (subscriber.isUnsubscribed())
                    return;
                // Built before the checks, so each no-data path emits this same instance as a
                // normal item rather than an error.
                StartResponse noData = new StartResponse(new ArrayList<>(), new ArrayList<>(), 1);
                if (!isNetworkAvailable()) {
                    subscriber.onNext(noData);
                    subscriber.onCompleted();
                    return;
                }
                Uri.Builder builder = new Uri.Builder();
                builder.appendQueryParameter("block", "category");
                // The language comes from the R.string.language resource, so it follows Android's
                // resource selection for the device locale, not any argument.
                builder.appendQueryParameter("lang", context.getString(R.string.language));
                // Uses AppConfig.API_URL instead of the baseUrl that the other requests use.
                String urlString = AppConfig.API_URL + builder.build().toString();
                try {
                    Log.e(logTag, "call: GET FROM NETWORK:" + urlString + "&compress=0");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(5000);
                    // No status check is made here. Any non-2xx reply throws from getInputStream
                    // and falls into the generic catch, which emits noData.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    String response_temp = IOUtils.toString(inputStream, encoding);
                    inputStream.close();
                    httpURLConnection.disconnect();
                    // Gson maps the decoded text straight into StartResponse. A body that fails to
                    // parse throws and likewise yields noData.
                    subscriber.onNext(gson.fromJson(Coder.decode(response_temp), StartResponse.class));
                    subscriber.onCompleted();
                } catch (SocketTimeoutException e) {
                    // This catch comes first because SocketTimeoutException is an IOException and
                    // the generic catch would otherwise take it. A connect or read timeout is the
                    // only case that reaches onError.
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(noData);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<ImageResponce> fetchImages(ImagesRequest request) {
        // Answers from CacheNetwork whenever a cached reply exists, and only otherwise fetches the
        // list and stores the raw reply. Both paths parse with Gson, call parseColors, attach the
        // request and mark as selected the colors named in request.getSelectedColor.
        return Observable.create(new Observable.OnSubscribe<ImageResponce>() {
            @Override
            public void call(Subscriber<? super ImageResponce> subscriber) {
                if (subscriber.isUnsubscribed())
                    return;
                String urlString = buildImagesUrl(request);
                URL url;
                HttpURLConnection httpURLConnection = null;
                try {
                    url = new URL(urlString);
                    CacheNetwork network;
                    network = CacheNetwork.getInstance(context);
                    // The cache key is the Base64 of file name plus quality, with all
                    // non-alphanumerics removed, so a quality change reads a different entry.
                    // Example: file name "top" and quality 2 give Base64 of "top2", which is
                    // "dG9wMg==" plus a newline and is stored as "dG9wMg".
                    String key = Base64.encodeToString((request.getFileName() + SettingsActivity.getQuality()).getBytes("UTF-8"), Base64.DEFAULT).replaceAll("[^A-Za-z0-9]", "");
                    Log.e(logTag, "call: " + key);
                    // readCache returns null on a miss. Any non-null text is taken as a stored raw
                    // reply and decoded just like a network reply.
                    String response_temp = network.readCache(key);
                    if (response_temp != null) {
                        JSONObject jo = new JSONObject(Coder.decode(response_temp));
                        Log.e(logTag, "call: GET FROM __CACHE:" + urlString + "&compress=0");
                        // A TypeToken for a non-generic class yields the same Type as
                        // ImageResponce.class.
                        Type type = new TypeToken<ImageResponce>() {
                        }.getType();
                        ImageResponce imageGroup = gson.fromJson(jo.toString(), type);
                        // In both branches this runs before the selection loop reads getColors.
                        imageGroup.parseColors();
                        imageGroup.setRequest(request);
                        if (request.getSelectedColor() != null && request.getSelectedColor().length() > 0) {
                            // Splits on "-": "red-blue" gives ["red","blue"]. Each part is wrapped
                            // in a WallColor and compared with equals against every parsed color.
                            // A color can only be set selected here, never cleared.
                            String[] colorsStr = request.getSelectedColor().split("-");
                            //mark selected colors
                            for (String color : colorsStr) {
                                for (WallColor selectedWallColor : imageGroup.getColors()) {
                                    if (new WallColor(color).equals(selectedWallColor)) {
                                        selectedWallColor.setSelected(true);
                                    }
                                }
                            }
                        }
                        subscriber.onNext(imageGroup);
                    } else {
                        boolean redirect;
                        // Being offline is checked only on a cache miss, so cached lists still
                        // load without a connection.
                        if (!isNetworkAvailable()) {
                            subscriber.onError(new UnknownHostException());
                            return;
                        }
                        Log.e(logTag, "call: GET FROM NETWORK:" + urlString + "&compress=0");
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setConnectTimeout(5000);

                        int responceCode = httpURLConnection.getResponseCode();
                        redirect = false;
                        if (responceCode != HttpURLConnection.HTTP_OK)
                            if (responceCode == HttpURLConnection.HTTP_MOVED_TEMP
                                    || responceCode == HttpURLConnection.HTTP_MOVED_PERM
                                    || responceCode == HttpURLConnection.HTTP_SEE_OTHER)
                                redirect = true;
                        Log.e(logTag, "===> HTTP STATUS CODE: " + responceCode + ", redirect=" + redirect);
                        httpURLConnection.connect();

                        //get responce from server
                        InputStream inputStream;
                        inputStream = httpURLConnection.getInputStream();
                        response_temp = IOUtils.toString(inputStream, encoding);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        httpURLConnection.disconnect();

                        Log.e(logTag, "call: responce from server:" + Coder.decode(response_temp));
                        JSONObject jo = new JSONObject(Coder.decode(response_temp));
                        Log.e(logTag, "getItemsFromService response: " + jo.toString());

                        Type type = new TypeToken<ImageResponce>() {
                        }.getType();
                        ImageResponce imageGroup = gson.fromJson(jo.toString(), type);
                        imageGroup.parseColors();
                        // cache the raw server response
                        network.writeCache(key, response_temp);
                        imageGroup.setRequest(request);
                        if (request.getSelectedColor() != null && request.getSelectedColor().length() > 0) {
                            // Appending "-" does not change the split result, because split drops
                            // trailing empty strings: "red-blue-" still gives ["red","blue"].
                            String[] colorsStr = (request.getSelectedColor() + "-").split("-");
                            //mark selected colors
                            for (String color : colorsStr) {
                                if (imageGroup.getColors() != null) {
                                    for (WallColor selectedColor : imageGroup.getColors()) {
                                        if (new WallColor(color).equals(selectedColor)) {
                                            selectedColor.setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                        subscriber.onNext(imageGroup);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Each error type goes to onError with the original exception. The download,
                    // by contrast, maps every failure to UnknownHostException.
                    subscriber.onError(e);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

    }

    private String buildImagesUrl(ImagesRequest request) {
        return baseUrl + buildImagesParams(request).build().toString();
    }

    /**
     * Optional parameters are left out when null or empty. The category "favorites" sends
     * favorites=1 instead of cat. Example: block "list", sort 1, category "nature", offset 20, and
     * no color or search give
     * "?block=list&quality=Q&sort=1&lang=L&androidID=A&cat=nature&offset=20".
     */
    private Uri.Builder buildImagesParams(ImagesRequest request) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("block", request.getBlock());
        // Quality is read at subscription, and the same value feeds the cache key, so the URL and
        // the key agree.
        builder.appendQueryParameter("quality", String.valueOf(SettingsActivity.getQuality()));
        builder.appendQueryParameter("sort", String.valueOf(request.getSort()));
        //add current language
        builder.appendQueryParameter("lang", request.getLanguage());
        //add android_id
        builder.appendQueryParameter("androidID", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        //check for select colors
        if (request.getSelectedColor() != null)
            if (!request.getSelectedColor().equals(""))
                builder.appendQueryParameter("color", request.getSelectedColor());
        //add image category
        if (request.getCategory() != null) {
            // The comparison is case-sensitive, so only the exact string "favorites" switches to
            // the favorites flag.
            if (!request.getCategory().equals("favorites")) {
                builder.appendQueryParameter("cat", request.getCategory());
            } else {
                builder.appendQueryParameter("favorites", String.valueOf(1));
            }
        }
        // Offset is sent on every request, including when it is zero.
        builder.appendQueryParameter("offset", String.valueOf(request.getOffset()));
        //check for search string
        if (request.getSearchText() != null)
            if (!request.getSearchText().equals(""))
                builder.appendQueryParameter("search", request.getSearchText());

        return builder;

    }

    @Override
    public Observable<WallColorResponce> fetchWallColors(WallColorsRequest colorsRequest) {
        // Follows the same request and parse steps as the network branch of fetchImages, but with
        // no cache. The offline check comes first, and any exception goes to onError with its own
        // type. The colors named in colorsRequest.getColors are marked as selected.
        return Observable.create(new Observable.OnSubscribe<WallColorResponce>() {
            @Override
            public void call(Subscriber<? super WallColorResponce> subscriber) {
                if (subscriber.isUnsubscribed())
                    return;
                if (!isNetworkAvailable()) {
                    subscriber.onError(new UnknownHostException());
                    return;
                }

                String urlString = buildWallColorsUrl(colorsRequest);

                URL url;
                HttpURLConnection httpURLConnection = null;
                try {
                    url = new URL(urlString);

                    Log.e(logTag, "call: GET FROM NETWORK:" + urlString + "&compress=0");
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(5000);

                    int responceCode = httpURLConnection.getResponseCode();
                    boolean redirect = false;
                    if (responceCode != HttpURLConnection.HTTP_OK)
                        if (responceCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responceCode == HttpURLConnection.HTTP_MOVED_PERM
                                || responceCode == HttpURLConnection.HTTP_SEE_OTHER)
                            redirect = true;
                    Log.e(logTag, "===> HTTP STATUS CODE: " + responceCode + ", redirect=" + redirect);
                    httpURLConnection.connect();


                    //get responce from server
                    InputStream inputStream = httpURLConnection.getInputStream();
                    final String response_temp = IOUtils.toString(inputStream, encoding);

                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.e(logTag, "call: responce from server:" + Coder.decode(response_temp));
                    // Decoded and parsed the same way as image lists. A JSON or Gson failure goes
                    // to the catch below.
                    JSONObject jo = new JSONObject(Coder.decode(response_temp));
                    Log.e(logTag, "getItemsFromService response: " + jo.toString());

                    Type type = new TypeToken<WallColorResponce>() {
                    }.getType();
                    WallColorResponce colorResponce = gson.fromJson(jo.toString(), type);
                    colorResponce.parseColors();
                    colorResponce.setRequest(colorsRequest);
                    // getColors is the same string that is sent as getpalit, so the colors asked
                    // for are also the ones marked selected.
                    if (colorsRequest.getColors() != null && colorsRequest.getColors().length() > 0) {
                        String[] colorsStr = (colorsRequest.getColors() + "-").split("-");
                        //mark selected colors
                        for (String color : colorsStr) {
                            if (colorResponce.getColors() != null) {
                                for (WallColor selectedColor : colorResponce.getColors()) {
                                    if (new WallColor(color).equals(selectedColor)) {
                                        selectedColor.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    subscriber.onNext(colorResponce);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }

        });
    }

    private String buildWallColorsUrl(WallColorsRequest colorsRequest) {
        return baseUrl + buildWallColorsParams(colorsRequest).build().toString();
    }

    /**
     * The block, cat and getpalit values are appended without the null-or-empty checks that
     * buildImagesParams makes.
     */
    private Uri.Builder buildWallColorsParams(WallColorsRequest colorsRequest) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("block", colorsRequest.getBlock());
        builder.appendQueryParameter("cat", colorsRequest.getCategories());
        builder.appendQueryParameter("getpalit", colorsRequest.getColors());
        return builder;
    }

}
