/*
 * Picks one advertised app that is not installed on the device and fills a given LinearLayout with
 * an "(AD)" banner for it, or launches MoreAppActivity for uninstalled items. showBanner shuffles
 * the list and asks indexOfUninstalled for the first item whose market link names a package that
 * is not installed. It then inflates the banner view into the root and wires a click on the root
 * that notifies the optional listener and opens the store link through openUri. Icons go through
 * loadIcon, whose cache signature changes once per day.
 */
package com.velvitia.face.blender.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.velvitia.base.moreapp.MoreAppItem;
import com.velvitia.base.ui.MoreAppActivity;
import com.velvitia.base.util.DensityUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.base.util.PackageUtil;
import com.velvitia.face.blender.R;
import com.velvitia.face.blender.util.MarketLinks;
import com.velvitia.face.follow.moreapp.MoreApp;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PopupBanner {
    static final String TAG = "pbapp";

    Context context;
    Activity activity;
    LayoutInflater inflater = null;

    /**
     * Optional, and read only at click time, so it can be set before or after showBanner; when
     * null, a click just opens the store link.
     */
    MoreApp.OnMoreAppClickListener listener = null;

    public PopupBanner(Context context, Activity act){
        this.context = context;
        this.activity = act;


        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setListener(MoreApp.OnMoreAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when a banner was built and false when no uninstalled candidate exists,
     * including for an empty list. The root's views are removed first, so it is left empty when
     * nothing is found. The list is shuffled in place, so the caller's order changes.
     */
    public boolean showBanner(LinearLayout root_layout, List<MoreAppItem> items, String default_str){

        root_layout.removeAllViews();

        Collections.shuffle(items); //일단 섞고

        int index = indexOfUninstalled(items);

        if(index >= 0 && index < items.size()){
            final MoreAppItem item = items.get(index);
            //layout click listener 연결.

            root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(listener != null){
                        listener.onMoreAppClick(TAG,item.title,item.marketUri);
                    }
                    openLink(PopupBanner.this, item.marketUri);
                }
            });

            // With attachToRoot true, inflate returns root_layout itself, so the lookups below
            // search the root, which now holds the freshly inflated views.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_banner_view, root_layout, true);
            TextView text_tv = (TextView) layout.findViewById(R.id.popupbanner_tv_moreapp);
            text_tv.setText("(AD) " + default_str);
            final ImageView iv = (ImageView) layout.findViewById(R.id.popupbanner_iv);


            // The icon is a 64dp square with 7dp margins on the left and right, converted to
            // pixels for the current display.
            int size = DensityUtil.dpToPx(context,64);
            int margin_val = DensityUtil.dpToPx(context,7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin_val, 0, margin_val, 0);


            iv.setLayoutParams(params);

            loadIcon(iv, item.iconPath);



            TextView tv = (TextView) layout.findViewById(R.id.popupbanner_tv);
            tv.setText(item.title);

            LogUtil.log("found index : " + index);


            return true;
        }

        return false;
    }

    /**
     * A null url leaves the image view as inflated. The signature is the current date in yyyyMMdd
     * form, so Glide treats the same url as a new cache entry each calendar day and reloads it at
     * most once a day.
     */
    private void loadIcon(final ImageView iv, final String url){

        if(url == null) return;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String curday =  simpleDateFormat.format(new Date());


        String version = curday; //하루에 한번씩 update~~

        ObjectKey sign = new ObjectKey(version);

        Glide.with(context).w().load(url).signature(sign).into(iv);

    }


    private int indexOfUninstalled(List<MoreAppItem> items){
        //설치되어있는 앱들을 제외한 첫번재 놈을 찾는다.
        for(int i=0; i<items.size(); i++){
            String marketUrl = items.get(i).marketUri;
            int idIndex = marketUrl.indexOf("id=");
            if(idIndex >= 0){
                String packageName = marketUrl.substring(idIndex + 3);
                boolean exist = PackageUtil.isInstalled(activity, packageName);
                LogUtil.log("pkg_name : "+packageName+", exist : " + exist);
                if(!exist) return i;
            }

        }
        return -1;
    }

    /**
     * Static bridge used by the anonymous click listener to reach the instance's openUri.
     */
    static void openLink(PopupBanner pb, String url) {
        pb.openUri(url);
    }



    /**
     * Does nothing for a null or empty list, and random_order 1 shuffles it in place first. Each
     * item that PackageUtil.isMarketAppInstalled reports as not installed gets its own
     * MoreAppActivity start, carrying the icon path, market uri and title as extras.
     */
    public static void showMoreApps(Activity act, Context context, List<MoreAppItem> items, int random_order) {
        //////////////////////    MORE APPS View//////////////////////////////////////

        if(items == null || items.size() == 0) return; //more apps None!!


        if(random_order == 1)
            java.util.Collections.shuffle(items);




        for(int i=0; i<items.size(); i++){
            String pname = items.get(i).marketUri;

            //////////////////////////////설치되지 않았다면~~
            boolean exist = PackageUtil.isMarketAppInstalled(act, pname); // if not exist ->not install
            if(!exist){
                MoreAppItem play = items.get(i);
                //////////////////////////////////
                Intent intent = new Intent(context, MoreAppActivity.class);
                intent.putExtra("icon_path", play.iconPath);
                intent.putExtra("market_uri", play.marketUri);
                intent.putExtra("market_title", play.title);
                act.startActivity(intent);
                //////////////////////////////////
            }


        }
    }

    /**
     * Parses the market link and passes it, together with the stored activity, to MarketLinks to
     * open the store.
     */
    private void openUri(String appName) {
        MarketLinks.instance.openStoreLink(activity, Uri.parse(appName));
    }


}
