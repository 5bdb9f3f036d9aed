/*
 * A base set of browser-chrome callbacks whose public hooks mostly do nothing or return defaults,
 * so that subclasses can override them, with built-in handling for geolocation, device
 * orientation, pickers and native bus events. Geolocation fixes flow from LocationManager through
 * a PendingIntent broadcast to a receiver that hands each Location to the caller's callback, and
 * start and stop share the gpsIntent and gpsReceiver fields. Orientation readings pass through one
 * process-wide sensor dispatcher to a DeviceOrientationNotifier, which turns accelerometer and
 * magnetic readings into angles and posts them to the WebViewCore handler. Static and per-instance
 * JNIBus observers answer native requests for logging, connection type and vibration, and open
 * date/time and colour pickers for HTML inputs.
 */
package com.tencent.smtt.webkit;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.html5.sdk.SDKConnection;
import com.tencent.smtt.html5.sdk.SDKNotification;
import com.tencent.smtt.impl.geolocation.LocationListenerWrapper;
import com.tencent.smtt.impl.sensor.SensorEventListenerDispatcher;
import com.tencent.smtt.ui.dialog.ColorPickerDialog;
import com.tencent.smtt.ui.dialog.DateTimePicker;
import com.tencent.smtt.util.tbus.JNIBundle;
import com.tencent.smtt.util.tbus.JNIBus;
import com.tencent.smtt.util.tbus.JNIObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WebChromeClient {

    /**
     * 开始播放media
     */
    public final static int AUDIO_BUFFERING_END = -1;

    /**
     * media播放完成
     */
    public final static int AUDIO_BUFFERING_START = -2;

    /**
     * 禁用media
     */
    public final static int AUDIO_BUFFERING_DISABLE = -3;

    /** Obtain the default poster for video */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /**
     * PrepareX5ReadPageData是否完成
     */
    public void onPrepareX5ReadPageDataFinished(WebView webview, HashMap<String, String> data) {
    }

    public void onHitTestResultForPluginFinished(WebView tebView, WebView.HitTestResult hitTestResult, final Bundle bundle) {
    }

    public void onHitTestResultFinished(WebView tebView, WebView.HitTestResult hitTestResult) {
    }

    public void onLongClick(WebView webView, WebView.HitTestResult result) {
    }

    public void onAllMetaDataFinished(WebView view, HashMap<String, String> hmMeta) {
    }

    public void onAudioBufferingProgressChanged(WebView view, int newProgress) {
    }

    public void onPromptScaleSaved(WebView view) {
    }

    public void onPromptNotScalable(WebView view) {
    }

    /** Obtain the view to show while the video is loading */
    public View getVideoLoadingProgressView() {
        return null;
    }

    public void onReadModeOpenUrl(WebView view, String url) {
    }

    /**
     * Tell the client to show a file chooser.
     *
     * @param uploadMsg
     *            A ValueCallback to set the URI of the file to upload. onReceiveValue must be called to wake up the
     *            thread.
     * @param acceptType
     *            A String specifying a MIME type for the file to be uploaded.
     * @param captureType
     *            A String specifying a capture tyep for the file to be uploaded.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
        // The default answer is null, which cancels the upload while still calling onReceiveValue
        // so the waiting thread wakes up; an override must also call it exactly once.
        uploadMsg.onReceiveValue(null);
    }

    public void openDateTimeChooser(ValueCallback<String> uploadDateTime, int chooseType){
        DateTimePicker dtPicker = new DateTimePicker();
        // chooseType picks the picker mode by enum ordinal, so a value outside DateTimeType's
        // range throws here. Reordering the enum changes which picker each input event from
        // initObservers opens.
        dtPicker.seteDateTimeType(DateTimePicker.DateTimeType.values()[chooseType]);
        dtPicker.setUploadMessage(uploadDateTime);
        // The context comes from ContextHolder, not from the view that raised the event, so the
        // picker shows on whatever context is currently held.
        dtPicker.show(ContextHolder.getInstance().getContext());
    }

    public void openColorChooser(final ValueCallback<Integer> cb, int currentValue){
        // Every colour change the dialog reports is boxed and forwarded to cb, so the page may get
        // several values for one dialog; currentValue only sets the starting colour.
        ColorPickerDialog diag = new ColorPickerDialog(getContext(), new ColorPickerDialog.OnColorChangedListener(){
            @Override
            public void colorChanged(int color) {
                cb.onReceiveValue(Integer.valueOf(color));
            }
        }, currentValue);
        diag.show();
    }

    /**
     * @param origin
     *            The origin of the content attempting to access the Geolocation API.
     * @param callback
     *            The callback to be invoked to notify the content if origin should be allowed to use the Geolocation
     *            API.
     */
    public void onGeolocationPermissionsRequest(final String origin, final GeolocationPermissions.Callback callback) {
    	final SmttPermission geopermission = new SmttPermission("geolocation");
    	// Both lookups use the same per-origin store, so a stored decision is replayed without any
    	// UI and with retain set to true.
    	boolean allow = geopermission.checkPermission(origin);
    	boolean hasPermissioned = geopermission.isPermissionDecided(origin);
    	if(hasPermissioned){
    		callback.invoke(origin, allow, true);
                return;
    	}
    	
        // The base prompt hook is empty, so unless a subclass overrides
        // onGeolocationPermissionsShowPrompt and invokes the callback, an undecided request never
        // completes.
        onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                // Only answers marked retain are written to the store, so a one-off answer reaches
                // the page but the next request for that origin prompts again.
                if(retain){
                    geopermission.providePermission(origin, allow, retain);
                }
                callback.invoke(origin, allow, retain);
            }
            
        });
        
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback cb) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    /**
     * Keeps a single wrapper for the client's lifetime and only swaps the inner listener, so
     * repeated calls return the same object.
     */
    private LocationListenerWrapper getLocationListener(LocationListener listener) {
        if (locationListener == null) {
            locationListener = new LocationListenerWrapper(listener);
        }else{
            locationListener.setLocationListener(listener);
        }
        return locationListener;
    }

    public void onGeolocationStartUpdating(final ValueCallback<Location> onLocationChangedCallback,final ValueCallback<JNIBundle> err) {

        // The receiver is created once and captures this call's callback, so later start calls
        // keep delivering to the first callback until onGeolocationStopUpdating clears the field.
        if(gpsReceiver == null){
            gpsReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Location loca = intent.getParcelableExtra("location");
                    if(loca != null){
                        onLocationChangedCallback.onReceiveValue(loca);
                    }
                }
            };

            IntentFilter filter = new IntentFilter(GPS_SINGLE);
            getContext().registerReceiver(gpsReceiver, filter);
        }

        if(gpsIntent == null){
            Intent gpsSingleIntent = new Intent(GPS_SINGLE);
            // Limiting the intent to this package keeps the location broadcast inside the app, and
            // it matches the filter registered above.
            gpsSingleIntent.setPackage(getContext().getPackageName());
            // FLAG_UPDATE_CURRENT reuses any matching pending intent, so both providers below
            // report through the same broadcast.
            gpsIntent = PendingIntent.getBroadcast(getContext(), 0, gpsSingleIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        int gpsProviderNum = 0;

        try{
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                // Asks for fixes at most every 2000 ms and only after moving at least 5 metres,
                // from each provider that is currently enabled.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER
                        , 2 * 1000, 5, gpsIntent);
                gpsProviderNum++;
            }

            if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER
                        , 2 * 1000, 5, gpsIntent);
                gpsProviderNum++;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // With no enabled provider, for example when GPS and network location are both off, the
        // page gets errCode 2 and a localized message looked up by resource name.
        if(gpsProviderNum == 0){
            JNIBundle bundle = new JNIBundle();
            bundle.putInteger("errCode", 2);
            bundle.putString("message", getContext().getString(ResID.getIdentifier(getContext(), "geo_provider_not_found", "string")));
            err.onReceiveValue(bundle);
        }

    }



    public void onGeolocationStopUpdating() {


        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Updates are removed and the fields are nulled, so the next start call builds a fresh
        // pending intent and receiver instead of reusing stale ones.
        if(locationManager != null) {
            if (gpsIntent != null){
                locationManager.removeUpdates(gpsIntent);
                gpsIntent = null;
            }
        }

        if (gpsReceiver != null){
            // Unregistering a receiver that was never registered throws, and the null check
            // together with nulling the field keeps a second stop call from doing that.
            getContext().unregisterReceiver(gpsReceiver);
            gpsReceiver = null;
        }
    }

    private static final String GPS_SINGLE = "com.tencent.geolocation.GPS_SINGLE";
    private LocationListenerWrapper locationListener;
    private PendingIntent gpsIntent = null;

    private BroadcastReceiver gpsReceiver = null;


    /**
     * The cached last fix is returned without waiting for a new reading; it is null when no
     * provider has one.
     */
    public Location lastPosition() {
        return getLastKnownLocation();
    }

    private Location getLastKnownLocation() {

        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // The best enabled provider is tried first, and if it has no cached fix every enabled
        // provider is tried in list order.
        String provider = getBestProvider(locationManager);
        Location lastKnownLocation = null;
        if (provider != null) lastKnownLocation = locationManager
                .getLastKnownLocation(provider);
        if (lastKnownLocation == null) lastKnownLocation = tryGetLastKnownLocationByAllProviders(locationManager);

        return lastKnownLocation;
    }

     public void onDeviceOrientationStartUpdating(ValueCallback<JNIBundle> deviceOrientationValueCallback){
         // The previous notifier is stopped before it is replaced, so its listener is taken out of
         // the shared dispatcher instead of firing into a dropped callback.
         if (deviceOrientationNotifier!=null){
             deviceOrientationNotifier.stop();
         }
         deviceOrientationNotifier = new DeviceOrientationNotifier(getContext(), deviceOrientationValueCallback);
         deviceOrientationNotifier.start();
     }

     public void onDeviceOrientationStopUpdating(){
         if (deviceOrientationNotifier!=null){
             deviceOrientationNotifier.stop();
         }
         deviceOrientationNotifier = null;
     }

     public void onDeviceMotionStartUpdating(){
   		
     }
     
     public void onDeviceMotionStopUpdating(){
   		
     }
     
    /**
     * Turns raw accelerometer and magnetic-field events into alpha, beta and gamma angles in
     * degrees and delivers them through callback on the WebViewCore handler, with at most one
     * delivery pending at a time.
     */
    private static class DeviceOrientationNotifier implements SensorEventListener{
        private ValueCallback<JNIBundle> callback;
        private SensorManager sensorManager;

        public void start(){
            // Clearing the accelerometer reading means no angles are computed until a fresh
            // accelerometer event arrives after this start.
            lastAccels = null;
            // All notifiers share one dispatcher, so registration goes through it, and this
            // notifier is then appended as one more listener.
            WebChromeClientMeta.getInstance().getSensorEvents().register(sensorManager, 2, 1);
            WebChromeClientMeta.getInstance().getSensorEvents().append(this);
        }
        public void stop(){
            SensorEventListenerDispatcher disp = WebChromeClientMeta.getInstance().getSensorEvents();
            disp.remove(this);
            // The sensors are released only once the last listener is gone, so stopping one client
            // does not cut off another client that is still listening.
            if (disp.getListeners()!=null && disp.getListeners().isEmpty()){
                disp.unregister(sensorManager);
            }
        }

        private float[] lastAccels = null;
        /**
         * Allocated up front because a magnetic event always writes it; lastAccels stays null as a
         * marker until the first accelerometer event.
         */
        private float[] lastMagFields = new float[3];

        private DeviceOrientationNotifier(Context context, ValueCallback<JNIBundle> callback){
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.callback = callback;
        }

        private static class DeviceOrientationEventPostRunnable implements Runnable{
            private float[] orientation;
            private DeviceOrientationNotifier notifier;

            private DeviceOrientationEventPostRunnable(DeviceOrientationNotifier notifier, float[] orientation){
                this.orientation = orientation;
                this.notifier = notifier;
            }

            @Override
            public void run() {
                // Runs on the handler thread and locks the notifier while it builds and delivers
                // the bundle and then clears posting.
                synchronized (this.notifier) {
                    JNIBundle bundle = new JNIBundle();
                    // Azimuth is negated and wrapped into 0..360. For example, an azimuth of 0.5
                    // rad gives -28.65, which becomes 331.35.
                    double degAlpha = Math.toDegrees(-this.orientation[0]);
                    while (degAlpha < 0) {
                        degAlpha += 360.0;
                    }
                    // Pitch is negated, and only values below -180 are wrapped up by 360.
                    double degBeta = Math.toDegrees(-this.orientation[1]);
                    while (degBeta < -180) {
                        degBeta += 360.0;
                    }
                    // Roll keeps its sign and values below -90 are shifted up by 360. For example,
                    // -2 rad is -114.59, which becomes 245.41.
                    double degGamma = Math.toDegrees(this.orientation[2]);
                    while (degGamma < -90) {
                        degGamma += 360.0;
                    }


                    bundle.putDouble("alpha", degAlpha);
                    bundle.putDouble("beta", degBeta);
                    bundle.putDouble("gamma", degGamma);
                    this.notifier.callback.onReceiveValue(bundle);
                    // Clearing the flag after delivery lets onSensorChanged post the next reading;
                    // readings that arrive while one is pending are dropped, not queued.
                    this.notifier.posting = false;
                }



            }
        }

        /**
         * True while a runnable is queued or running, which throttles delivery to the pace of the
         * handler.
         */
        private boolean posting ;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Only the first three values are copied, and the array is created lazily so that
                // a non-null value means an accelerometer reading exists since start.
                if(lastAccels == null) lastAccels = new float[3];
                System.arraycopy(sensorEvent.values, 0, lastAccels, 0, 3);
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(sensorEvent.values, 0, lastMagFields, 0, 3);
                // Angles are computed only on magnetic events and only once an accelerometer
                // reading exists, so the output rate follows the magnetic sensor.
                if (this.lastAccels!=null){
                    float[] rotationMatrix = new float[9];
                    // getOrientation fills indexes 0 to 2 with azimuth, pitch and roll in radians,
                    // and the runnable reads only those.
                    float[] orientations = new float[4];
                    if(SensorManager.getRotationMatrix(rotationMatrix, null,
                            lastAccels, lastMagFields)) {
                        SensorManager.getOrientation(rotationMatrix, orientations);
                    }else{
                        // getRotationMatrix returns false when it cannot build a matrix, for
                        // example in free fall, and that reading is dropped.
                        return;
                    }
                    if (!posting){
                        posting = true;
                        // A new array is built for each event, so the queued runnable keeps its
                        // own copy of the angles.
                        WebViewCore.handlerPost(new DeviceOrientationEventPostRunnable(this, orientations));
                    }
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
    
    protected String getBestProvider(LocationManager locationManager) {
        // Asks for a fine-accuracy, low-power provider that may cost money and needs no altitude
        // or bearing; passing true limits the answer to enabled providers, and null means none
        // fits.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(criteria, true);
    }

    protected Location tryGetLastKnownLocationByAllProviders(LocationManager locationManager) {
        List<String> matchingProviders = locationManager.getProviders(true);
        // Lists only enabled providers and returns the first non-null cached fix, or null if none
        // has one.
        if (matchingProviders == null) return null;
        Iterator<String> iterator = matchingProviders.iterator();
        while (iterator.hasNext()) {
            String provider = iterator.next();
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) return lastKnownLocation;
        }
        return null;
    }


    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(WebView view) {
    }

    public void onCloseWindow(WebView window) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants exactly the estimated database size, so the page is not refused when the quota is
        // exceeded.
        quotaUpdater.updateQuota(estimatedDatabaseSize);
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Answers with a quota of 0 instead of granting requiredStorage.
        quotaUpdater.updateQuota(0);
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedURL(WebView view, String url) {
    }

    public void onEnableReadMode(WebView view) {
    }

    public void onDisableReadMode(WebView view) {
    }

    public void onReadModeWebViewCompleted(WebView view) {

    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public interface CustomViewCallback {
        /**
         * Invoked when the host application dismisses the custom view.
         */
        public void onCustomViewHidden();
    }

    public boolean onJsTimeout() {
        return true;
    }

    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Forwards to the older three-argument overload, so subclasses that override only that
        // overload still get console output. Returning false leaves the message not handled.
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public boolean onSavePassword(String schemePlusHost, String username, String password, Message resumeMsg) {
        return false;
    }

    // -------------------------------------------------------------------------

    /**
     * 构造函数
     */
    public WebChromeClient() {
    	// Each new instance adds seven observers to the shared bus; they hold the client weakly,
    	// so the bus does not keep it alive.
    	initObservers();
    }

    private DeviceOrientationNotifier deviceOrientationNotifier;

	/**
	 * Runs once per class load from the static block, so these observers are shared by all
	 * instances and are never added twice.
	 */
	private static void initStaticObservers(){

        {
            JNIBus.getInstance().on("wk.core.debug.log", new JNIObserver() {
                @Override
                public void notify(JNIBus jniBus, String s, Object o) {
                    if (o != null) {
                        JNIBundle bundle = (JNIBundle) o;
                        String value = bundle.getString("value");
                        String tag = bundle.getString("tag");
                        // Lets native code write to the Android log with the tag and text it
                        // supplies; a null event object is ignored.
                        Log.d(tag, value);
                    }
                }
            });
        }
        {
            JNIBus.getInstance().on("wk.core.debug.blackhole", new JNIObserver() {
                @Override
                public void notify(JNIBus jniBus, String s, Object o) {

                }
            });
        }
        {
            JNIBus.getInstance().on("wk.html5.sdk.networkinfo.connection.type", new JNIObserver() {
                @Override
                public void notify(JNIBus jniBus, String s, Object o) {
                    Context context = ContextHolder.getInstance().getContext();
                    if (context!=null){
                        JNIBundle jniBundle = (JNIBundle) o;
                        String connType = SDKConnection.getConnectionType(context, "");
                        // The answer goes back by writing value into the event's own bundle, so
                        // the native caller reads it after the notify returns; with no context the
                        // bundle is left unchanged.
                        jniBundle.putString("value",connType);
                    }
                }
            });
        }

        {
            JNIBus.getInstance().on("wk.html5.sdk.vibrate", new JNIObserver() {
                @Override
                public void notify(JNIBus jniBus, String s, Object o) {
                    Context context = ContextHolder.getInstance().getContext();
                    if (context!=null){
                        JNIBundle jniBundle = (JNIBundle) o;
                        long[] pattern = (long[]) jniBundle.getObject("pattern");
                        if (pattern!=null) {
                            // leading zero delay so the pattern starts vibrating immediately
                            long[] newPattern = new long[pattern.length + 1];
                            newPattern[0] = 0;
                            for (int i = 0; i < pattern.length; i++) {
                                newPattern[i + 1] = pattern[i];
                            }
                            SDKNotification.vibrateImpl(context, newPattern);
                        }else{
                            // Without a pattern a single duration is used, and a negative time is
                            // ignored.
                            int time = jniBundle.getInteger("time");
                            if (time >= 0) {
                                SDKNotification.vibrateImpl(context, time);
                            }
                        }
                    }
                }
            });
        }

    }

    static{
        initStaticObservers();
    }
    /**
     * A lazily created, synchronized singleton that owns the one sensor dispatcher all orientation
     * notifiers register with.
     */
    private static class WebChromeClientMeta{
        private static WebChromeClientMeta instance = null;
        static synchronized WebChromeClientMeta getInstance(){
            if (instance ==null) instance = new WebChromeClientMeta();
            return instance;
        }

        public SensorEventListenerDispatcher getSensorEvents() {
            return sensorEvents;
        }

        private SensorEventListenerDispatcher sensorEvents = new SensorEventListenerDispatcher();

    }

    private static class OpenDateTimeChooserNotifyObserver implements JNIObserver {
        private WeakReference<WebChromeClient> mWebChromeClient;
        private int chooserType;
        private OpenDateTimeChooserNotifyObserver(WebChromeClient webChromeClient,int type){
            chooserType = type;
            // A weak reference lets the client be collected while the bus still holds this
            // observer; after that, events are ignored.
            mWebChromeClient = new WeakReference<WebChromeClient>(webChromeClient);

        }

        @Override
        public void notify(JNIBus jniBus, String s, Object o) {
            JNIBundle jniBundle = (JNIBundle) o;
            // The bundle must carry the page's result callback under valueCallback; the chooser
            // type was fixed when this observer was registered.
            ValueCallback<String> uploadDateTime =  (ValueCallback<String>)jniBundle.getObject("valueCallback");
            WebChromeClient webChromeClient = mWebChromeClient.get();
            if(webChromeClient != null){
                webChromeClient.openDateTimeChooser(uploadDateTime,chooserType);
            }
        }
    }

    private static class OpenColorChooserNotifyObserver implements JNIObserver {
        private WeakReference<WebChromeClient> mWebChromeClient;
        public OpenColorChooserNotifyObserver(WebChromeClient webChromeClient){
            mWebChromeClient = new WeakReference<WebChromeClient>(webChromeClient);
        }

        @Override
        public void notify(JNIBus jniBus, String s, Object o) {
            JNIBundle jniBundle = (JNIBundle) o;
            // Reads the starting colour and the result callback from the event bundle, then opens
            // the dialog only if the client still exists.
            int currentValue = jniBundle.getInteger("currentValue");
            ValueCallback<Integer> cb = (ValueCallback<Integer>)jniBundle.getObject("valueCallback");
            WebChromeClient webChromeClient = mWebChromeClient.get();
            if(webChromeClient != null){
                webChromeClient.openColorChooser(cb, currentValue);
            }
        }
    }

    private void initObservers() {
        // The numbers 0 to 5 are ordinals into DateTimeType and select the picker for date, time,
        // week, datetime, datetime-local and month inputs.
        JNIBus.getInstance().on(
                "wk.html5.input.date.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,0));

        JNIBus.getInstance().on(
                "wk.html5.input.time.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,1));

        JNIBus.getInstance().on(
                "wk.html5.input.week.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,2));

        JNIBus.getInstance().on(
                "wk.html5.input.datetime.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,3));

        JNIBus.getInstance().on(
                "wk.html5.input.datetimelocal.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,4));

        JNIBus.getInstance().on(
                "wk.html5.input.month.onCustomButtonClicked",
                new OpenDateTimeChooserNotifyObserver(this,5));

        JNIBus.getInstance().on(
                "wk.html5.input.color.onCustomButtonClicked",
                new OpenColorChooserNotifyObserver(this));
    }

    public void onBackforwardFinished(int dataVersion) {
    	
    }

    private Context getContext() {
        // This may be null if nothing has been stored in ContextHolder, and the location and
        // sensor methods that call it assume it is not.
        return ContextHolder.getInstance().getContext();
    }

    /**
     * onX5ReadModeAvailableChecked check if the page supports X5 read mode
     * @param available
     */
	public void onX5ReadModeAvailableChecked(boolean available) {
		
	}
}
