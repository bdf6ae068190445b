/*
 * Fills adParams.deviceInfo with OS, version, locale, model, carrier name, screen size and package
 * details, then decodes the embedded background and placeholder images. MobileAdView's constructor
 * posts it to the update thread, so this work stays off the UI thread. The decoded images go back
 * through ShowImagesRunnable on mainHandler, because Android views may only be touched on the main
 * thread. buildAdHtml later copies the collected fields into the ad page.
 */
package com.melteren.mobilead.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class InitRunnable implements Runnable
{    
    InitRunnable(MobileAdView paramMobileAdView)
    {
        this.adView = paramMobileAdView;
    }

    @Override
    public final void run()
    {
        this.adView.adParams.deviceInfo.os = "Android";
        this.adView.adParams.deviceInfo.osVersion = Build.VERSION.RELEASE;
        this.adView.adParams.deviceInfo.locale = this.adView.context.getResources().getConfiguration().locale.toString();
        this.adView.adParams.deviceInfo.device = Build.MODEL;

        TelephonyManager localTelephonyManager = (TelephonyManager)this.adView.context.getSystemService("phone");
        this.adView.adParams.deviceInfo.carrier = localTelephonyManager.getNetworkOperatorName();

        Display localDisplay = ((WindowManager)this.adView.context.getSystemService("window")).getDefaultDisplay();
        // Display.getWidth and getHeight give the screen size in pixels, which buildAdHtml sends
        // as res_w and res_h.
        this.adView.adParams.deviceInfo.screenWidth = localDisplay.getWidth();
        this.adView.adParams.deviceInfo.screenHeight = localDisplay.getHeight();
        try
        {
            // If the package lookup fails, the stack trace is printed, packageName and
            // packageVersion keep their earlier values, and collection continues.
            PackageInfo localPackageInfo = this.adView.context.getPackageManager().getPackageInfo(this.adView.context.getPackageName(), 0);
            this.adView.adParams.deviceInfo.packageName = localPackageInfo.packageName;
            this.adView.adParams.deviceInfo.packageVersion = localPackageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException1)
        {
            localNameNotFoundException1.printStackTrace();
        }
        this.adView.adParams.deviceInfo.tId = "";
        try{
            ByteArrayInputStream imgin = new ByteArrayInputStream(BackgroundImage.data);
            Bitmap img = BitmapFactory.decodeStream(imgin);
            imgin.close();
            this.adView.backgroundDrawable = new BitmapDrawable(img);
            ByteArrayInputStream localLL = new ByteArrayInputStream(PlaceholderImage.data);
            this.adView.placeholderBitmap = BitmapFactory.decodeStream(localLL);
            localLL.close();
            // Posted only after both images are stored in the view's fields, so ShowImagesRunnable
            // reads finished values.
            this.adView.mainHandler.post(new ShowImagesRunnable(this.adView));
        }catch(IOException ex){
            //Close fail..
        }

    }
    
    private MobileAdView adView ;
}
