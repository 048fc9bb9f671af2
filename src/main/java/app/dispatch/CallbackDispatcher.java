/*
 * Adapts one small object to many framework callback interfaces, so each call site gets a listener
 * that forwards to an object it already holds. The constructor stores a target and an int kind.
 * Each callback casts target to the type that callback needs. Where several behaviours share one
 * interface method (apply, onActivityResult, onComplete, execute, run), a switch on kind picks the
 * branch. Execute case 8 builds a second dispatcher of kind 10 and gives it to the event store's
 * runTask. No state is shared beyond the two final fields, so an instance can be handed out
 * repeatedly.
 */
package app.dispatch;

import app.callbacks.CallbackRegistry.CallbackSubscription;
import app.callbacks.TaskListener;

import app.transport.StoreHolder;
import app.transport.TransportContextHolder;

import app.store.ResultCallback;
import app.store.SQLiteEventStore;
import app.store.SQLiteEventStore.EventRecord;

import app.firebase.TopicsSubscriber;
import app.firebase.InstanceIdClient;
import app.firebase.ServiceRequestHolder;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.dialog.ReaderStayListener;

import app.loader.NetworkCacheProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.profile.ProfileFragment;

import app.listeners.SplashStartTask;

import app.download.CornerTransformation;

import app.cursor.InsetsPaddingListener;

import app.selection.SelectionListener;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.EditDonationProfile;
import id.weldelin.kbk1011261.main.ReadingPartner;
import id.weldelin.kbk1011261.main.SignUpEx;
import id.weldelin.kbk1011261.main.Splash;
import id.weldelin.kbk1011261.main.TransactionList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared callback implementation; {@code kind} selects which behaviour applies to {@code target}.
 */
public final class CallbackDispatcher<T> implements EventListener.Factory, TaskListener, ComponentFactory, SynchronizationGuard.CriticalSection, WritableCallback, ResultCallback, InputConnectionCompat.OnCommitContentListener, Continuation, OnSuccessListener, OnFailureListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, NetworkCacheProvider, ActivityResultCallback<T>, ReaderStayListener, OnCompleteListener, ChipGroup.OnCheckedChangeListener, SelectionListener {
    /**
     * Only apply, onActivityResult, onComplete, execute and run read kind. In each of them, a
     * value matching no case falls into the default branch.
     */
    public final int kind;
    /**
     * The runtime type must match the cast in whichever callback the framework invokes for this
     * kind, or that cast throws ClassCastException.
     */
    public final Object target;

    /**
     * Target comes first and kind second, the reverse of the field order.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        final FirebaseMessaging messaging = (FirebaseMessaging) target;
        final TopicsSubscriber subscriber = (TopicsSubscriber) result;
        // A sync is scheduled only when all three hold: auto-init is enabled, a topic operation is
        // queued, and no sync is already marked as scheduled.
        if (messaging.isAutoInitEnabled()) {
            if (subscriber.topicsStore.getNextTopicOperation() != null) {
                boolean started;
                // syncScheduled is read under the subscriber's monitor. This gives a consistent read
                // with code that sets it while holding the same lock.
                synchronized (subscriber) {
                    started = subscriber.syncScheduled;
                }
                if (!started) {
                    // The delay argument is zero, so no wait is added before the pending topic
                    // operations are synced.
                    subscriber.scheduleSync(0L);
                }
            }
        }
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            default: {
                // Groups cursor rows into the target map, keyed by column 0 as a long. Columns 1
                // and 2 become an EventRecord whose third field is null. For example, rows
                // (5,a,b), (5,c,d) and (7,e,f) give {5: two records, 7: one record}.
                final Cursor cursor = (Cursor) input;
                while (cursor.moveToNext()) {
                    long contextId = cursor.getLong(0);
                    Long key = Long.valueOf(contextId);
                    HashMap hashMap = (HashMap) target;
                    Set set = (Set) hashMap.get(key);
                    // The first row for a key creates its set. Later rows with that key add to the
                    // same set, and equal records collapse because it is a set.
                    if (set == null) {
                        set = new HashSet();
                        hashMap.put(Long.valueOf(contextId), set);
                    }
                    set.add(new EventRecord(cursor.getString(1), cursor.getString(2), null));
                }
                // The result travels through the mutated target map, not through the return value.
                return null;
            }
            case 10: {
                // Used by execute case 8. It clears every dropped-event count, then stamps the
                // upload time, so the next metrics window starts empty at that moment.
                final SQLiteDatabase db = (SQLiteDatabase) input;
                SQLiteStatement statement;
                long timeMs;
                final SQLiteEventStore sqLiteEventStore;
                sqLiteEventStore = (SQLiteEventStore) target;
                statement = db.compileStatement("DELETE FROM log_event_dropped");
                statement.execute();
                timeMs = sqLiteEventStore.clock.getTime();
                // The clock value is a long, so the concatenated SQL holds only its decimal
                // digits.
                statement = db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=".concat(String.valueOf(timeMs)));
                statement.execute();
                return null;
            }
        }
    }

    @Override
    public final void onActivityResult(T value) {
        switch (kind) {
            default: {
                final Uri uri = (Uri) value;
                final SignUpEx signUpEx = (SignUpEx) target;
                // A null uri means no image came back. The form is left untouched and photoChanged
                // stays as it was.
                if (uri == null) {
                    return;
                }
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(uri);
                requestCreator.fit();
                requestCreator.centerCrop();
                CornerTransformation cornerTransformation = new CornerTransformation(12, 0);
                requestCreator.transform(cornerTransformation);
                requestCreator.into(signUpEx.photoImage, null);
                // Set as soon as the load is requested. The into call has no completion callback,
                // so this does not wait for the image to appear.
                signUpEx.photoChanged = true;
                return;
            }
            case 21: {
                final Uri uri = (Uri) value;
                final ProfileFragment profileFragment;
                profileFragment = (ProfileFragment) target;
                // The picked image is decoded, resized with a bound of 640, saved as "<uid>.jpg",
                // and uploaded, in that order. Each step feeds the next.
                if (uri != null) {
                    try {
                        ContentResolver cr = profileFragment.requireContext().getContentResolver();
                        Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        Bitmap bitmap = profileFragment.session.getResizedBitmap(sourceBitmap, 640);
                        String fileName = profileFragment.session.getUID() + ".jpg";
                        File file = profileFragment.session.saveJpegImage(bitmap, fileName);
                        profileFragment.uploadPhoto(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 23: {
                final Uri uri = (Uri) value;
                ContentResolver cr;
                final EditDonationProfile editDonationProfile;
                editDonationProfile = (EditDonationProfile) target;
                if (uri == null) {
                    return;
                } else {
                    Context context = editDonationProfile.activity;
                    try {
                        cr = context.getContentResolver();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        // The bitmap and file fields are assigned before the null check. A failed
                        // save still replaces photoBitmap and leaves photoFile null.
                        editDonationProfile.photoBitmap = bitmap;
                        File file = editDonationProfile.apiClient.saveJpegImage(bitmap, editDonationProfile.apiClient.getUID() + ".jpg");
                        editDonationProfile.photoFile = file;
                        // The request body, preview and photoChanged flag are set only when the
                        // JPEG was written.
                        if (file != null) {
                            MediaType jpegType = MediaType.parse("image/jpeg");
                            editDonationProfile.photoBody = RequestBody.create(file, jpegType);
                            Bitmap photoBitmap = editDonationProfile.photoBitmap;
                            // Disk and memory caching are both turned off, so the preview is
                            // decoded from this bitmap each time rather than reused from an
                            // earlier load.
                            Glide.with(context).load(photoBitmap).fitCenter().centerCrop()
                                    .placeholder(R.mipmap.ic_file_no_url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(editDonationProfile.photoImage);
                            editDonationProfile.photoChanged = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            case 24: {
                final Boolean result = (Boolean) value;
                final ReadingPartner readingPartner;
                readingPartner = (ReadingPartner) target;
                // The result is unboxed, so the value must be non-null. The scanner opens only on
                // true, and false does nothing.
                if (result.booleanValue()) {
                    readingPartner.openScanner();
                }
                return;

            }
        }
    }

    @Override
    public final void onComplete(Task result) {
        switch (kind) {
            default: {
                ((ScheduledFuture) target).cancel(false);
                return;
            }
            case 15: {
                ((ServiceRequestHolder.Entry) target).taskSource.setResult(null);
                return;
            }
        }
    }

    @Override
    public final EventListener create(Call call) {
        // The same listener instance is returned for every call, so any state it keeps spans all
        // calls made through this factory.
        return (EventListener) target;
    }

    @Override
    public final Object then(Task result) {
        try {
            InstanceIdClient instanceIdClient = (InstanceIdClient) target;
            // getResult rethrows an IOException held by the task as that type. Other failures
            // surface as a runtime exception.
            Bundle bundle = (Bundle) result.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // Fields are checked in order: registration_id, then unregistered, then error. The
            // first non-null of the first two is returned as the token string.
            String token = bundle.getString("registration_id");
            if (token == null) {
                token = bundle.getString("unregistered");
                if (token == null) {
                    String error = bundle.getString("error");
                    // For example, a bundle whose only entry is error "RST" yields
                    // IOException("INSTANCE_ID_RESET"). Error "X" yields IOException("X").
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    // A bundle with none of the three keys is logged with a stack trace and
                    // reported as SERVICE_NOT_AVAILABLE, the same as a null bundle.
                    Log.w("FirebaseMessaging", "Unexpected response: ".concat(bundle.toString()), new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return token;
        } catch (Throwable thrown) {
            // Every throwable, including the checked IOExceptions above, leaves unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Drops the subscription argument and passes only the exception and value on to the target
     * future callback.
     */
    @Override
    public final void onCompleted(Exception exception, Object value, CallbackSubscription subscription) {
        ((FutureCallback) target).onCompleted(exception, value);
    }

    @Override
    public final Object execute() {
        switch (kind) {
            default: {
                // The query runs inside a transaction. The schedule calls happen only after
                // endTransaction, so scheduling work is not done while the database transaction is
                // open.
                final TransportContextHolder transportContextHolder = (TransportContextHolder) target;
                SQLiteDatabase db = ((SQLiteEventStore) transportContextHolder.store).getDb();
                db.beginTransaction();
                Iterable contexts;
                try {
                    // The join keeps only contexts that still have at least one event, and
                    // distinct removes repeats caused by contexts with several events.
                    contexts = (List) SQLiteEventStore.mapCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new InsetsPaddingListener(8));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                for (TransportContext transportContext : (Iterable<TransportContext>) contexts) {
                    // Every context found is scheduled with the same second argument, 1.
                    transportContextHolder.scheduler.schedule(transportContext, 1);
                }
                return null;
            }
            case 6: {
                SQLiteEventStore eventStore = (SQLiteEventStore) target;
                ClientMetrics defaultMetrics = ClientMetrics.getDefaultInstance();
                ClientMetrics.Builder builder = ClientMetrics.newBuilder();
                HashMap hashMap = new HashMap();
                SQLiteDatabase db = eventStore.getDb();
                db.beginTransaction();
                ClientMetrics loadMetricsResult;
                try {
                    Cursor c = db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]);
                    try {
                        // The helper fills the local map and builder from the dropped-event rows
                        // and returns the metrics it builds.
                        loadMetricsResult = SQLiteEventStore.loadMetrics(eventStore, hashMap, builder, c);
                    } finally {
                        // The cursor is closed even if loading throws. In that case
                        // setTransactionSuccessful is skipped and endTransaction rolls back.
                        c.close();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return loadMetricsResult;
            }
            case 7: {
                SQLiteEventStore eventStore = (SQLiteEventStore) target;
                // Cutoff is now minus the cleanup age. For example, now 10,000,000 ms with age
                // 7,000,000 ms gives a cutoff of 3,000,000, and events stamped below it count as
                // too old.
                long now = eventStore.clock.getTime();
                long eventCleanupAgeMs = eventStore.config.getEventCleanUpAge();
                SQLiteDatabase db = eventStore.getDb();
                db.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(now - eventCleanupAgeMs)};
                    Cursor c = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        // Each group row holds a count and a transport name. Each count is
                        // recorded as dropped with reason MESSAGE_TOO_OLD before any row is
                        // removed.
                        while (c.moveToNext()) {
                            eventStore.recordDropped(c.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, c.getString(1));
                        }
                    } finally {
                        c.close();
                    }
                    // The delete reuses the same args array, so it removes exactly the cutoff
                    // range that was just counted, inside the same transaction.
                    deleted = db.delete("events", "timestamp_ms < ?", args);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Returns the number of deleted rows, boxed as an Integer.
                return deleted;
            }
            case 8: {
                SQLiteEventStore store = (SQLiteEventStore) ((StoreHolder) target).store;
                // Hands the work to the store as a kind-10 dispatcher, whose apply branch clears
                // dropped counts and stamps the metrics upload time.
                store.runTask(new CallbackDispatcher(store, 10));
                return null;
            }
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        // The container is ignored, so every request for this component receives the same target
        // instance.
        return target;
    }

    @Override
    public final void onWriteable() {
        ((BufferedDataSink) target).getDataSink().getWriteableCallback().onWriteable();
    }

    @Override
    public final File getCacheDir() {
        // Only builds the File path under the context cache directory. Nothing here creates the
        // directory.
        return new File(((Context) target).getCacheDir(), "lottie_network_cache");
    }

    @Override
    public final void onFailure(Exception exception) {
        final Splash splash;
        splash = (Splash) target;
        // The splash start task runs on a new thread whatever the exception was.
        new Thread(new SplashStartTask(splash)).start();
    }

    public final CctBackend.BackendResponse postRequest(Object request) throws IOException {
        CctBackend.BackendResponse backendResponse;
        final CctBackend.BackendRequest backendRequest = (CctBackend.BackendRequest) request;
        HttpURLConnection openConnection;
        CctBackend cctBackend = (CctBackend) target;
        Logging.d("CctTransportBackend", "Making request to: %s", backendRequest.url);
        // Opening the connection happens outside the try below, so a failure here propagates to
        // the caller as an IOException.
        openConnection = (HttpURLConnection) backendRequest.url.openConnection();
        openConnection.setConnectTimeout(30000);
        openConnection.setReadTimeout(cctBackend.readTimeout);
        openConnection.setDoOutput(true);
        // Redirects are not followed automatically. Statuses 301, 302 and 307 come back to the
        // caller with the Location URL.
        openConnection.setInstanceFollowRedirects(false);
        openConnection.setRequestMethod("POST");
        openConnection.setRequestProperty("User-Agent", "datatransport/3.1.6 android/");
        openConnection.setRequestProperty("Content-Encoding", "gzip");
        openConnection.setRequestProperty("Content-Type", "application/json");
        openConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = backendRequest.apiKey;
        if (apiKey != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The JSON body is gzip-compressed while it is encoded. Leaving this block closes the gzip
        // stream, which writes its trailer, so the request body is complete before the response
        // code is read.
        try (OutputStream outputStream = openConnection.getOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(outputStream)) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));
            cctBackend.encoderConfig.encode(backendRequest.batch, writer);
            writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new CctBackend.BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new CctBackend.BackendResponse(400, null, 0L);
        }
        // IOExceptions from reading the response are not caught here and reach the caller through
        // the throws clause.
        final int responseCode = openConnection.getResponseCode();
        Logging.d("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.i("CctTransportBackend", "Content-Type: %s", openConnection.getHeaderField("Content-Type"));
        Logging.i("CctTransportBackend", "Content-Encoding: %s", openConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            final String headerField = openConnection.getHeaderField("Location");
            backendResponse = new CctBackend.BackendResponse(responseCode, new URL(headerField), 0L);
            return backendResponse;
        }
        // Any status other than 200 or the three redirects returns just the code, with no URL and
        // zero wait.
        if (responseCode != 200) {
            backendResponse = new CctBackend.BackendResponse(responseCode, null, 0L);
            return backendResponse;
        }
        // The body is unzipped only when the response declares gzip encoding. Otherwise the raw
        // stream is read.
        try (InputStream inputStream = openConnection.getInputStream();
             InputStream responseStream = "gzip".equals(openConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
            // Only the next-request wait time is taken from the parsed response. A successful
            // response carries it, and every other path reports zero.
            final long nextRequestWaitMillis = LogResponse.fromJson(bufferedReader).getNextRequestWaitMillis();
            backendResponse = new CctBackend.BackendResponse(responseCode, null, nextRequestWaitMillis);
        }
        return backendResponse;
    }

    /**
     * On API 25 and above, when flags grant read permission, the permission is requested first. If
     * that fails, the method returns false without committing anything.
     */
    public final boolean onCommitContent(InputContentInfoCompat inputContentSource, int flags, Bundle bundle) {
        boolean committed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentSource.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return committed;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContentSource.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Copying keeps the caller's bundle free of the extra entry added below.
                bundle = new Bundle(bundle);
            }
            // The platform content info is attached under this key so the receiver can reach it.
            // Below API 25, the bundle is passed on unchanged and may be null.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // The content URI becomes the single clip item. Description and link URI are carried as
        // given.
        final ClipData clipData = new ClipData(inputContentSource.getDescription(), new ClipData.Item(inputContentSource.getContentUri()));
        final ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        final Uri linkUri = inputContentSource.getLinkUri();
        builder.setLinkUri(linkUri);
        builder.setExtras(bundle);
        ContentInfoCompat content = builder.build();
        // The call returns whatever content the view did not consume. Only a null remainder,
        // meaning everything was taken, counts as committed.
        if (ViewCompat.performReceiveContent((AppCompatEditText) target, content) == null) {
            committed = true;
        }
        return committed;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        final TransactionList activity;
        activity = (TransactionList) target;
        // Each chip id selects a fixed page from 0 to 4 with smooth scrolling. Any other id leaves
        // the current page unchanged.
        if (checkedId == R.id.cb_allFilterAdmin) {
            activity.pager.setCurrentItem(0, true);
        } else {
            if (checkedId == R.id.cb_doneFilterAdmin) {
                activity.pager.setCurrentItem(1, true);
            } else {
                if (checkedId == R.id.cb_onProgressTab) {
                    activity.pager.setCurrentItem(2, true);
                } else {
                    if (checkedId == R.id.cb_onReturningAdmin) {
                        activity.pager.setCurrentItem(3, true);
                    } else {
                        if (checkedId == R.id.cb_cancelTab) {
                            activity.pager.setCurrentItem(4, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean perform(View view, CommandArguments viewCommandInfo) {
        // The view and command arguments are ignored. The handle runs its own click accessibility
        // action, and its boolean result is returned.
        return ((BottomSheetDragHandleView) target).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLICK, null);
    }

    @Override
    public final void run(Canvas canvas) {
        // Kind 18 draws a MaskableFrameLayout target, and every other kind draws a NavigationView
        // target.
        switch (kind) {
            default:
                ((NavigationView) target).draw(canvas);
                return;
            case 18:
                ((MaskableFrameLayout) target).draw(canvas);
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, this cast performs no check and the original throwable propagates
        // unchanged. The RuntimeException return type lets call sites write throw, so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
