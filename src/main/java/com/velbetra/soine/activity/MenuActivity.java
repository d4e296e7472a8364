/*
 * Shows the menu screen with five buttons: one closes the activity, two open TwActivity and
 * FbActivity, one opens the app_url page, and one opens an email draft filled with device and app
 * details. onCreate binds the views, sends every button to one shared click listener and adds an
 * ADG banner to fl_ad. onStart and onStop report the activity to EasyTracker as a pair. onResume
 * forces landscape, while the review and mail buttons switch to portrait before leaving the
 * screen. onWindowFocusChanged resizes and re-margins views through ResolutionHelper once, after
 * the views have been measured.
 */
package com.velbetra.soine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetra.soine.R;
import com.velbetra.soine.common.ResolutionHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.socdm.d.adgeneration.ADG;

import java.util.Locale;

public class MenuActivity extends Activity {
    // レイアウトリソース
    private ImageButton kill, tw, fb, review, mail;
    private ImageView koyon;
    private TextView ti;
    // 画面リソース
    private ResolutionHelper rh;
    // レイアウト調整を行った回数
    private int pv_count;
    // アドジェネ
    private ADG adg;
    /**
     * Container that receives the ADG view in onCreate and gets a bottom margin in
     * onWindowFocusChanged.
     */
    private FrameLayout fl_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        //レイアウト指定オブジェクト
        rh = ResolutionHelper.getInstance();
        //タイトルテキスト
        ti = findViewById(R.id.menu_title);
        //ボタン
        kill = findViewById(R.id.btn_kill);
        kill.setOnClickListener(btnClick);
        tw = findViewById(R.id.btn_tw);
        tw.setOnClickListener(btnClick);
        fb = findViewById(R.id.btn_fb);
        fb.setOnClickListener(btnClick);
        review = findViewById(R.id.btn_review);
        review.setOnClickListener(btnClick);
        mail = findViewById(R.id.btn_mail);
        mail.setOnClickListener(btnClick);
        //ロゴ画像
        koyon = findViewById(R.id.foot_koyon_logo);
        // INVISIBLE hides the logo but keeps its space in the layout; its size is adjusted later
        // in onWindowFocusChanged.
        koyon.setVisibility(View.INVISIBLE);
        //広告
        fl_ad = findViewById(R.id.fl_ad);
        adg = new ADG(this);
        adg.setLocationId("YOUR_ADG_LOCATION_ID");
        adg.setAdFrameSize(ADG.AdFrameSize.SP);
        fl_ad.addView(adg);
    }

    // ボタン処理
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_kill) {
                finish();
            } else if (v.getId() == R.id.btn_tw) {
                startActivity(new Intent(MenuActivity.this, TwActivity.class));
            } else if (v.getId() == R.id.btn_fb) {
                startActivity(new Intent(MenuActivity.this, FbActivity.class));
            } else if (v.getId() == R.id.btn_review) {
                // Portrait is requested before leaving this screen; onResume sets landscape again
                // when the user comes back.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Uri uri = Uri.parse(getString(R.string.app_url));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } else if (v.getId() == R.id.btn_mail) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The "message/rfc822" type narrows the chooser to apps that handle email.
                intent.setType("message/rfc822");
                // メールアドレスを指定
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-support.example"});
                // 件名
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
                // アプリの情報を取得
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The body starts with a newline and wraps the device details in dashed lines, so
                // the first line of the message is left empty.
                String mail_text = "\n-------------------------------\n";
                mail_text += "Model: " + Build.PRODUCT + "\n";
                mail_text += ("Ver: " + Build.VERSION.RELEASE + "\n");
                mail_text += ("Language: " + Locale.getDefault().toString() + "\n");
                // Screen width and height come from ResolutionHelper.getDeviceSize, which is
                // called once for each value.
                mail_text += ("Device Screen: W " + rh.getDeviceSize().x + "  H " + rh.getDeviceSize().y + "\n");
                mail_text += ("App Ver: " + packageInfo.versionName + "\n");
                mail_text += ("-------------------------------\n");
                intent.putExtra(Intent.EXTRA_TEXT, mail_text);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so that EasyTracker sees both the start and the end
        // of the visit.
        EasyTracker.getInstance(getApplicationContext()).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so it also undoes the portrait request made before opening the
        // browser or the mail app.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views only have real sizes once the window has focus, so the adjustment runs here. It
        // runs only while pv_count is 0 and the title's top margin is still 0: the first focus
        // gain adjusts the views and sets pv_count to 1, and later focus changes skip this block.
        if (pv_count == 0 && rh.getLayoutParams(ti).topMargin == 0) {
            rh.reSizeImage(koyon);
            rh.reMargin(ti, 0, 10, 0, 0, "");
            rh.reMargin(kill, 0, 10, 15, 0, "");
            rh.reMargin(fl_ad, 0, 0, 0, 10, "");
            TextView txtMail = findViewById(R.id.txt_mail);
            // If the mail label is wider than its button, the text size drops to 17, which
            // setTextSize(float) reads as scaled pixels.
            if (txtMail.getWidth() > mail.getWidth())
                txtMail.setTextSize(17);
            pv_count += 1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }
}
