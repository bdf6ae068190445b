/*
 * Displays ads in a RelativeLayout through two WebViews that take turns, one current and one
 * receiving the next page, with an image view and error text as the fallback overlay. Requests and
 * their timers run on a private HandlerThread via updateHandler, and most UI changes are posted to
 * mainHandler as small runnables. requestAd starts a load plus a 30 s timeout; handleAction then
 * parses url and actionName, which this class never assigns, and dispatchAction reacts to CHECK,
 * CLICK or REFRESH. State, delays and result codes sit in fields shared by both threads and the
 * helper runnables.
 */
package com.melteren.mobilead.sdk;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class MobileAdView extends RelativeLayout
{
	/**
	 * setExtraParam rejects keys outside this list; buildAdHtml writes accepted keys unquoted as
	 * property names of the ad config object.
	 */
	private static String[] allowedExtraKeys = {"query", "gender", "birth", "category", "geo", "location"};
	
	private boolean started = false;

	Context context = null; //SDK Context

	AdParams adParams = new AdParams();

	/**
	 * Milliseconds before the next request: REFRESH sets it to refreshInterval after result 0 and
	 * to 20000 otherwise, and requestAd and autoStop subtract the time elapsed since
	 * lastRequestTime, never going below 0.
	 */
	int remainingDelay;
	int resultCode;
	boolean animateFade;
	private WebSettings.RenderPriority renderPriority; //WebView render priority
	private int threadPriority;
	private HandlerThread updateThread;  //Ad update thread
	Handler mainHandler;
	Handler updateHandler; //Handler on the ad update thread
	/**
	 * Time of the last REFRESH response or deferral; while it is 0, requestAd skips the deferral
	 * step and goes straight to the network check.
	 */
	private long lastRequestTime;
	/**
	 * The one delayed runnable tracked on updateHandler, either a scheduled request or the 30 s
	 * timeout; it is always cancelled before being replaced, so at most one of them waits.
	 */
	private Runnable pendingRunnable;
	WebView currentWebView;
	WebView nextWebView;
	ImageView imageView;
	TextView errorTextView;
	AdListener listener;
	/**
	 * INIT at construction; requestAd sets REQUEST, a good REFRESH turns REQUEST into RUNNING, and
	 * autoStop sets STOP or USERSTOP.
	 */
	private AdState state;
	private boolean autoStartPending;
	private int refreshInterval;	//Regular interval in ms
	/**
	 * True means the next offline check notifies the listener; it becomes false after one notice
	 * and true again when a load is posted, so each offline spell is reported once.
	 */
	private boolean offlineNotified = true;
	/**
	 * While false, requestAd returns without loading or rescheduling.
	 */
	private boolean regionValid = true;
	private String adScriptUrl = "http://cdn.example/mobilejs/mobilead_sdk_min.js";

	private WebView webViewA = null;
	private WebView webViewB = null;
	private AdWebViewClient webViewClient;
	private AdChromeClient chromeClient;

	//Response params
	AdType adType = AdType.WEB;
	String reportUrl = "";
	String reportDnUrl = "";
	String downloadUrl = "";
	String landingUrl = "";
	String url;
	String lastMessage;
	String actionName;
	Drawable backgroundDrawable;
	Bitmap placeholderBitmap;

	public MobileAdView(Context context) 
	{
		super(context, null, 0);

		this.context = context;

		listener = null;
		regionValid = true;
		//Parameters
		adParams.extraParams = new HashMap<String, String>();
		animateFade = false;
		renderPriority = WebSettings.RenderPriority.LOW;
		threadPriority = 4;
		//Update management
		updateThread = new HandlerThread("Ad Update Handler Thread");
		updateThread.setPriority(threadPriority);
		updateThread.start();
		// Handler() binds to the calling thread's Looper, so the view must be built on a Looper
		// thread such as the UI thread; getLooper below works because start() already ran.
		mainHandler = new Handler();
		updateHandler = new Handler(updateThread.getLooper());        
		//Data management 
		imageView = new ImageView(context);
		imageView.setVisibility(8);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		errorTextView = new TextView(context);                                    
		errorTextView.setTextSize(2, 10.0F);
		errorTextView.setGravity(3);
		errorTextView.setTextColor(-5197648);
		errorTextView.setVisibility(8);
		webViewClient = new AdWebViewClient(this);
		chromeClient = new AdChromeClient(this);               
		webViewA = new WebView(context);
		configureWebView(webViewA);
		webViewB = new WebView(context);
		configureWebView(webViewB);
		addView(imageView);
		addView(errorTextView);
		// ViewGroup draws children in the order added, so the WebViews sit above the image and
		// error text.
		addView(webViewA);
		addView(webViewB);
		currentWebView = webViewA;
		nextWebView = webViewB;                        
		//Collect device info and load images on the update thread
		updateHandler.post(new InitRunnable(this));
		state = AdState.INIT;
	}

	/**
	 * Both WebViews get identical settings, JavaScript included since the ad page runs on script,
	 * and share one long-click listener, WebViewClient and WebChromeClient.
	 */
	private void configureWebView(WebView webView)
	{
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setFocusable(false);               
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(renderPriority);
		webView.getSettings().setAppCacheMaxSize(2097152L);
		webView.setVisibility(8);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
	}

	void resetRemainingDelay(int delay)
	{
		remainingDelay = 0;
	}

	/**
	 * Starts MobileAdBrowserActivity with url in the "URL" extra; if that activity is missing,
	 * openUnmatchedUrl hands url to any viewer instead.
	 */
	void openInAppBrowser(String url)
	{
		try
		{
			Intent intent = new Intent(context, MobileAdBrowserActivity.class);
			intent.addFlags(872415232);
			intent.putExtra("URL", url);
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			openUnmatchedUrl(url);
		}
	}

	/**
	 * Splits the raw, still percent-encoded query on & and then on =, keeping only the text
	 * between the first and second =; a pair without = maps to "" and a repeated key keeps its
	 * last value. For "ret=0&interval=60000&x" the map is ret=0, interval=60000, x="". A null
	 * query becomes "", giving one empty key.
	 */
	private void dispatchAction(AdAction next, URI uri) 
	{
    	String query = uri.getRawQuery();
    	if (query == null) query = "";
    	
    	String []queries = query.split("&");
    	
    	Map<String, String> map = new HashMap<String, String>();
    	for(String item : queries){
    		String vals[] = item.split("=");
    		String val = "";
    		
    		if(vals.length > 1){
    			val = vals[1];
    		}
    		map.put(vals[0], val);
    	}
    	
		switch (next)
		{
		// A non-numeric or missing type stops before any field changes; an invalid % escape in a
		// later value leaves the earlier fields updated and skips posting LoadLandingRunnable.
		case CHECK:
			try
			{
				adType = AdType.fromValue(new Integer((String)map.get("type")));
				reportUrl = URLDecoder.decode((String)map.get("report"), "UTF-8");
				reportDnUrl = URLDecoder.decode((String)map.get("report_dn"), "UTF-8");
				landingUrl = URLDecoder.decode((String)map.get("landing"), "UTF-8");
				downloadUrl = URLDecoder.decode((String)map.get("download"), "UTF-8");
				mainHandler.post(new LoadLandingRunnable(this));
			} 
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
			} 
			catch (IllegalArgumentException iae)
			{
				iae.printStackTrace();
			} 
			catch (UnsupportedEncodingException uee)
			{
				uee.printStackTrace();
			} 
			catch (ActivityNotFoundException anfe)
			{
				anfe.printStackTrace();
			}
			break;
		case CLICK:
			try
			{
				adType = AdType.fromValue(new Integer((String)map.get("type")));
				landingUrl = URLDecoder.decode((String)map.get("landing"), "UTF-8");
				mainHandler.post(new ClickLandingRunnable(this));
			} 
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
			}
			catch (IllegalArgumentException iae)
			{
				iae.printStackTrace();
			}
			catch (UnsupportedEncodingException uee)
			{
				uee.printStackTrace();
			}			
			break;
		case REFRESH:
			try 
			{
				// Cookies are flushed and the pending runnable, normally requestAd's 30 s timeout,
				// is cancelled before parsing, so that timeout no longer fires for this response.
				CookieSyncManager.getInstance().sync();
				cancelPendingRequest();
				resultCode = new Integer((String)map.get("ret"));
				refreshInterval = new Integer((String)map.get("interval"));
				
				// Intervals below 30000 ms are raised: "interval=10000" gives 30000, while
				// "interval=60000" stays 60000.
				if (refreshInterval < 30000) refreshInterval = 30000;
				
				// A zero result waits the full interval; any other result retries after 20000 ms.
				if (resultCode == 0) remainingDelay = refreshInterval;
				else remainingDelay = 20000;
				
				lastRequestTime = System.currentTimeMillis();
				// Codes 0, 103 and 104 swap in the new page, but the next request is scheduled
				// here only in state REQUEST; in other states the views swap without rescheduling.
				if ((resultCode == 0) || (resultCode == 103) || (resultCode == 104))
				{
					mainHandler.post(new SwitchViewsRunnable(this));
					if (state == AdState.REQUEST) 
					{
						state = AdState.RUNNING;
						scheduleRequest(remainingDelay);
					}
					else if (state != AdState.STOP && state == AdState.USERSTOP)
					{
					}
				}
				else
				{
					// Any other code is shown in the error overlay and a retry is always scheduled
					// after remainingDelay.
					mainHandler.post(new ShowErrorRunnable(this));
					scheduleRequest(remainingDelay);
				}
				
				Log.d("NBPMOBILEAD", "onReceive(" + resultCode + ")");
				mainHandler.post(new NotifyListenerRunnable(this));
			} 
			catch (NumberFormatException localNumberFormatException) 
			{
				// A missing or non-numeric ret or interval lands here; resultCode already holds
				// the new ret if only interval failed.
				handleRequestFailure();
			}			
		}
		return;
	}

	boolean isStarted()
	{
		return started;
	}
	
	/**
	 * Sends url to any activity that handles VIEW; if none exists, autoStart(true) is called,
	 * which posts a request only when state is STOP.
	 */
	void openInBrowser(String url) 
	{
		Uri uri = Uri.parse(url);
		Intent localIntent = new Intent("android.intent.action.VIEW", uri);
		try 
		{
			localIntent.addFlags(268435456);
			context.startActivity(localIntent);
		} 
		catch (ActivityNotFoundException localActivityNotFoundException) 
		{
			autoStart(true);
		}
	}

	/**
	 * number goes to Uri.parse unchanged, so callers pass a complete URI string; without a dialer,
	 * an alert with a dismiss button appears before autoStart(true).
	 */
	void dial(String number)
	{
		Uri uri = Uri.parse(number);
		Intent localIntent = new Intent("android.intent.action.DIAL", uri);
		try
		{
			localIntent.addFlags(268435456);
			context.startActivity(localIntent);
		}
		catch (ActivityNotFoundException localActivityNotFoundException)
		{
			new AlertDialog.Builder(context).setMessage("TEL ERROR").setPositiveButton("OK", new DismissClickListener(this)).show();
			autoStart(true);
		}
	}

	void openUnmatchedUrl(String url) 
	{
		if(AdLog.debug) Log.d("NBPMOBILEAD", "ERROR:Url Type is not Matching(" + adType + ")(" + url + ")");
		
		Uri uri = Uri.parse(url);
		Intent localIntent = new Intent("android.intent.action.VIEW", uri);
		try 
		{
			localIntent.addFlags(268435456);
			context.startActivity(localIntent);
		} 
		catch (ActivityNotFoundException localActivityNotFoundException) 
		{
			autoStart(true);
		}
	}

	/**
	 * The old pending runnable is removed before a new ScheduledRequestRunnable is posted to the
	 * update thread delay ms later.
	 */
	private void scheduleRequest(int delay) 
	{
		cancelPendingRequest();
		pendingRunnable = new ScheduledRequestRunnable(this);               
		updateHandler.postDelayed(pendingRunnable, delay);
		return;
	}

	/**
	 * Parses url into a java.net.URI and dispatches the action named by actionName; the caught
	 * exceptions are only logged, and then nothing is dispatched.
	 */
	void handleAction()
	{
		try
		{
			dispatchAction(AdAction.fromName(actionName), new URI(url));
		}
		catch (IllegalArgumentException iae)
		{
			Log.d("NBPMOBILEAD", iae.getMessage());
		}
		catch (URISyntaxException use)
		{
			Log.d("NBPMOBILEAD", use.getMessage());
		}
	}

	/**
	 * The overlay switch and optional 1 s fade run only when imageView visibility is not already
	 * 0, so repeated errors only replace the text; showErrorCode(3) shows "3".
	 */
	void showErrorCode(int resultCode) 
	{
		if (imageView.getVisibility() != 0) 
		{
			if (animateFade) 
			{
				AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
				aa.setDuration(1000L);
				imageView.startAnimation(aa); 
			}
			imageView.setVisibility(0);
			errorTextView.setVisibility(0);
			currentWebView.setVisibility(8);
			nextWebView.setVisibility(8);
		}

		errorTextView.setText(new Integer(resultCode).toString());
		return;
	}

	/**
	 * Each report URL is escaped with escapeJsString for the single-quoted JavaScript call, and
	 * the report is sent before the activity or browser is started.
	 */
	void openDownload(String url)
	{
		Uri uri = Uri.parse(url);
		Intent localIntent = new Intent("android.intent.action.VIEW", uri);
		try
		{
			// Open the URL if an activity can handle it, otherwise go to the download page; report either way
			if (context.getPackageManager().queryIntentActivities(localIntent, 65536).size() > 0)
			{
				currentWebView.loadUrl("javascript:window.__nbp_mobilead_callback.nbp_ad_1234.report('" + escapeJsString(reportUrl) + "');");
				localIntent.addFlags(268435456);
				context.startActivity(localIntent);
			}
			else
			{
				currentWebView.loadUrl("javascript:window.__nbp_mobilead_callback.nbp_ad_1234.report('" + escapeJsString(reportDnUrl) + "');");
				openInBrowser(downloadUrl);
			}
		}
		catch (ActivityNotFoundException anfe)
		{
			autoStart(true);
			anfe.printStackTrace();
		}
	}

	private static String escapeJsString(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
			{
				sb.append(c);
			}
			else
			{
				sb.append(String.format("\\u%04x", (int)c));
			}
		}
		return sb.toString();
	}

	/**
	 * Assembles the page: it loads adScriptUrl, adds a div whose id matches the nbp_ad_1234
	 * callback path used by openDownload, and constructs NBP_MOBILEAD with SDK settings, device
	 * info and extra params.
	 */
	final String buildAdHtml() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ko\" lang=\"ko\"><head>");
		sb.append("<meta name=\"viewport\" content=\"user-scalable=no, target-densitydpi=medium-dpi\" />");
		sb.append("<meta name=\"format-detection\" content=\"telephone=no, address=no, email=no\" />");
		sb.append("<meta http-equiv=\"Pragma\" content=\"no-cache\" /> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");

		sb.append("<style>*{-webkit-touch-callout:none;user-select:none;-webkit-user-select:none;-webkit-user-drag:none;} body{margin:0;padding:0;}</style>");
		sb.append("<script type=\"text/javascript\" src=\"").append(adScriptUrl).append("\" charset=\"UTF-8\"></script>");
		sb.append("</head> <body>");
		sb.append("<div id=\"").append("nbp_ad_1234").append("\"></div>");
		sb.append("<script type=\"text/javascript\" charset=\"UTF-8\">");
		sb.append("new NBP_MOBILEAD({");
		sb.append("sdk_ver:\"").append("1.2.2").append("\",");
		sb.append("div_id:\"").append("nbp_ad_1234").append("\",");
		// cid, os, locale, device and carrier are URL-encoded; every Java platform must support
		// UTF-8, so these catches are not reached.
		try 
		{
			sb.append("cid:\"").append(URLEncoder.encode(adParams.cid, "UTF-8")).append("\",");
		} 
		catch (UnsupportedEncodingException e1) 
		{				
		}
		sb.append("test:").append(adParams.testMode).append(",");
		sb.append("sendToApp: function(key, value) { prompt(key, value); },");
		try 
		{ 
			sb.append("os:\"").append(URLEncoder.encode(adParams.deviceInfo.os, "UTF-8")).append("\",");;
		}
		catch (UnsupportedEncodingException e) 
		{				
		} 
		sb.append("os_ver:\"").append(adParams.deviceInfo.osVersion).append("\",");
		try 
		{ 
			sb.append("locale:\"").append(URLEncoder.encode(adParams.deviceInfo.locale, "UTF-8")).append("\",");
		}
		catch (UnsupportedEncodingException e1)
		{				
		} 
		try 
		{ 
			sb.append("device:\"").append(URLEncoder.encode(adParams.deviceInfo.device, "UTF-8")).append("\",");
		}
		catch (UnsupportedEncodingException e1) 
		{				
		}
		try 
		{
			sb.append("carrier:\"").append(URLEncoder.encode(adParams.deviceInfo.carrier, "UTF-8")).append("\",");
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException3) 
		{				
		}
		sb.append("res_w:").append(adParams.deviceInfo.screenWidth).append(",");
		sb.append("res_h:").append(adParams.deviceInfo.screenHeight).append(",");
		sb.append("pkg:\"").append(adParams.deviceInfo.packageName).append("\",");
		sb.append("pkg_ver:\"").append(adParams.deviceInfo.packageVersion).append("\",");
		sb.append("t_id:\"").append(adParams.deviceInfo.tId).append("\",");
		for (String key : adParams.extraParams.keySet()) 
		{
			String value = adParams.extraParams.get(key);
			// Escape the value so it stays inside the JavaScript string literal
			if (value != null)
			{
				// Backslashes are doubled first so the escapes added after them are not doubled
				// again; say "hi"</b> becomes say \"hi\"<\/b>, and a null value is written as the
				// text null.
				value = value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
			}
			sb.append(key).append(":\"").append(value).append("\",");
		}
		// ie comes last without a trailing comma, since every earlier entry ends with one.
		sb.append("ie:\"utf-8\"");
		sb.append("});");
		sb.append("</script>");
		sb.append("</body> </html>");

		return sb.toString();
	}

	/**
	 * AutoStartRunnable and AutoRefreshRunnable call this on the update thread. With a valid
	 * region and the screen on, it sets REQUEST, ages the wait after a failed result, then defers,
	 * loads or reports offline. For resultCode 5, remainingDelay 20000 and 8000 ms since
	 * lastRequestTime, remainingDelay becomes 12000 and the request is rescheduled 12000 ms out;
	 * after 19500 ms it drops to 500 and a load starts.
	 */
	final synchronized void requestAd()
	{
		if (regionValid)
		{
			if (((PowerManager)context.getSystemService("power")).isScreenOn())
			{
				state = AdState.REQUEST;

				if (resultCode != 0 && remainingDelay - 1000 >= 0)
				{
					int elapsed = (int)(System.currentTimeMillis() - lastRequestTime);
					remainingDelay -= elapsed;
					if (remainingDelay < 0) remainingDelay = 0;
				}

				// Deferral needs at least 1000 ms left and an earlier response; lastRequestTime is
				// reset so the next aging counts from now.
				if (lastRequestTime != 0 && remainingDelay - 1000 >= 0)
				{
					lastRequestTime = System.currentTimeMillis();
					scheduleRequest(remainingDelay);
					return;
				}
				
				NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
				boolean flag = false;
				// getActiveNetworkInfo returns null when no network is active, which counts as
				// offline, as does a network neither connected nor connecting.
				if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) flag = true;
				if (flag)
				{
					if(AdLog.debug) Log.d("NBPMOBILEAD", "Request Ad.");
					mainHandler.post(new LoadAdRunnable(this));
					cancelPendingRequest();
					pendingRunnable = new RequestTimeoutRunnable(this);               
					updateHandler.postDelayed(pendingRunnable, 30000);
					offlineNotified = true;
				}
				else 
				{
					mainHandler.post(new ShowNetworkErrorRunnable(this));
					// Offline checks repeat every 60000 ms, but the listener hears only the first
					// miss.
					scheduleRequest(60000);
					if (offlineNotified)
					{
						Log.d("NBPMOBILEAD", "onReceive(ERROR_NETWORK)-OFFLINE");
						mainHandler.post(new NotifyNetworkErrorRunnable(this));
						offlineNotified = false;
					}
				}
			}
			else 
			{
				scheduleRequest(30000);
				return;
			}
			
		}
	}

	private void cancelPendingRequest()
	{
		if (pendingRunnable != null) 
		{
			updateHandler.removeCallbacks(pendingRunnable);
		}

		return;
	}

	void handleRequestFailure()
	{
		mainHandler.post(new RequestFailureRunnable(this));
		scheduleRequest(60000);
	}

	public final String getCid()
	{
		return adParams.cid;
	}

	public final void setWidth(int width)
	{
		adParams.width = width;
	}

	/**
	 * A null priority falls back to LOW; if applying it throws, both WebViews get the previous
	 * priority back.
	 */
	public final void setRenderPriority2(WebSettings.RenderPriority renderPriority)
	{
		WebSettings.RenderPriority oldPriority = this.renderPriority;
		if (renderPriority != null)
		{
			this.renderPriority = renderPriority;
		}
		else this.renderPriority = WebSettings.RenderPriority.LOW;
		
		try
		{
			webViewA.getSettings().setRenderPriority(this.renderPriority);
			webViewB.getSettings().setRenderPriority(this.renderPriority);
			return;
		} catch (Exception e) {
			webViewA.getSettings().setRenderPriority(oldPriority);
			webViewB.getSettings().setRenderPriority(oldPriority);
			
			e.printStackTrace();
		}
	}

	public final void setListener(AdListener listener)
	{
		this.listener = listener;
	}

	public final void setCid(String cid)
	{
		adParams.cid = cid;
	}

	/**
	 * Matching is exact and case-sensitive; a null or unknown key throws IllegalArgumentException,
	 * a repeated key replaces the old value, and a null value is stored and later written as null.
	 */
	public final void setExtraParam(String key, String value)
	{
		boolean isValidKey = false;
		for (String allowed : allowedExtraKeys)
		{
			if (allowed.equals(key))
			{
				isValidKey = true;
				break;
			}
		}

		if (!isValidKey) throw new IllegalArgumentException();
		else adParams.extraParams.put(key, value);
		return;
	}

	public final void setTestMode(boolean testMode)
	{
		adParams.testMode = testMode;
	}

	public final void setHeight(int height)
	{
		adParams.height = height;
	}

	/**
	 * Every call sets autoStartPending. With true, a request is posted only from STOP; with false,
	 * only from INIT, STOP or USERSTOP. Both runnables call requestAd on the update thread.
	 */
	public final void autoStart(boolean start)
	{
		autoStartPending = true;

		if (start)
		{
			if (state == AdState.STOP)
			{
				if(AdLog.debug) Log.d("NBPMOBILEAD", "Autostart Called");
				updateHandler.post(new AutoStartRunnable(this, start));
			}
		}
		else if ((state == AdState.INIT) || (state == AdState.STOP) || (state == AdState.USERSTOP))
		{
			Log.d("NBPMOBILEAD", "MobileAd AutoRefresh Start.");
			updateHandler.post(new AutoRefreshRunnable(this, start));
		}
	}

	public final boolean isTestMode()
	{
		return adParams.testMode;
	}

	/**
	 * Thread.setPriority throws IllegalArgumentException outside 1 to 10; the old priority is then
	 * reapplied and threadPriority keeps its previous value.
	 */
	public final void setThreadPriority(int priority)
	{
		int oldPriority = updateThread.getPriority();

		try
		{
			updateThread.setPriority(priority);
			threadPriority = priority;
		} 
		catch (Exception e)
		{
			updateThread.setPriority(oldPriority);
			
			e.printStackTrace();
		}
	}

	/**
	 * false cancels in any state and sets USERSTOP; true stops only a RUNNING or REQUEST view. If
	 * autoStart ran since the last autoStop, the elapsed time comes off remainingDelay: 30000 with
	 * 10000 ms gone leaves 20000.
	 */
	public final void autoStop(boolean stop)
	{
		if (!stop)
		{
			Log.d("NBPMOBILEAD", "MobileAd AutoRefresh Stop.");
			cancelPendingRequest();
			state = AdState.USERSTOP;
		} 
		else if (state == AdState.RUNNING || state == AdState.REQUEST){
					if(AdLog.debug) Log.d("NBPMOBILEAD", "AutoStop Called");
					state = AdState.STOP;
					cancelPendingRequest();
		}

		if (autoStartPending) 
		{
			int elapsed = (int)(System.currentTimeMillis() - lastRequestTime);
			remainingDelay -= elapsed;
			if (remainingDelay < 0) remainingDelay = 0;
		}
		autoStartPending = false;
	}

	public final boolean isSuccess()
	{
		return (resultCode == 0) || (resultCode == 104);
	}

	public final void setAnimateFade(boolean animateFade)
	{
		this.animateFade = animateFade;
	}

	public final boolean isRunning()
	{
		return (state != AdState.USERSTOP) && (state != AdState.INIT);
	}

	public final int getAdWidth()
	{
		return adParams.width;
	}

	/**
	 * false shows error 4 and calls the listener directly on the calling thread; true only
	 * re-enables requestAd and schedules nothing.
	 */
	public final void setRegionValid(boolean regionValid)
	{
		this.regionValid = regionValid;
		if (!regionValid)
		{
			showErrorCode(4);
			Log.d("NBPMOBILEAD", "onReceive(ERROR_INVALID_REGION)");
			if (listener != null) listener.onReceive(4);
		}
	}

	public final int getAdHeight()
	{
		return adParams.height;
	}

	public final int getThreadPriority()
	{
		return threadPriority;
	}

	public final WebSettings.RenderPriority getRenderPriority()
	{
		return renderPriority;
	}

	/**
	 * Ignores the given bounds and sizes every child from adParams width and height, so setWidth
	 * and setHeight decide the ad area. The error text is a bottom strip: with height 50 and a 14
	 * px text size, it spans 31 to 50.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		int textSize = (int)errorTextView.getTextSize();
		imageView.layout(0, 0, adParams.width, adParams.height);
		errorTextView.layout(0, adParams.height - textSize - 5, adParams.width, adParams.height);
		webViewA.layout(0, 0, adParams.width, adParams.height);
		webViewB.layout(0, 0, adParams.width, adParams.height);
		return;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Posts to updateHandler after quit are dropped, and the thread is not recreated on
		// re-attach, so scheduled requests stop for good.
		super.onDetachedFromWindow();
		//The update thread started in the constructor ends with the view
		updateThread.quit();
	}
}
