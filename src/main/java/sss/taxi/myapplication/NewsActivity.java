/*
 * Shows an information or rules screen whose content comes from Main.news_xml. onCreate stores its
 * views in static fields, themes them from Main.Theme_Day, and sets the title from
 * Main.my_news_type and Main.my_lang. It then reads the "link", "info" and "active" values. An
 * active link is loaded into the WebView, and otherwise the "info" HTML is rendered into a
 * scrollable TextView. While a page loads, the WebView client switches the title to a loading
 * message and then restores it. Back steps through the WebView history before closing the screen.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class NewsActivity extends Activity {

    /**
     * These static view fields are overwritten by every onCreate, so they point at the views of
     * the most recently created instance until that instance is destroyed.
     */
    public static RelativeLayout News_Form;
    public static TableLayout title_table;
    public static Button b_title;
    public static ImageView b_back;
    public static ImageView b_add;
    public static WebView web;
    public static TextView info;

    @Override
    public void onStart () {
        super.onStart();

    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still hold this instance's root view, so destroying an
        // older instance never erases the views that a newer instance has already stored.
        if (News_Form == findViewById(R.id.News_Form)) {
            News_Form = null; title_table = null; b_title = null; b_back = null;
            b_add = null; web = null; info = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first and closes the activity only when there is
        // no earlier page. Any exception here is ignored.
        try { if (web.canGoBack()) web.goBack(); else finish(); } catch (Exception e) {}
    }

    /**
     * Goes through the static web field, so it loads into the view stored by the latest onCreate.
     * Exceptions are ignored.
     */
    public void show_news_link(String url) {
        try {
            web.loadUrl(url);
        } catch (Exception ex) { }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and setContentView, so the layout is
        // inflated in that orientation.
        try { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); } catch (Exception e) { } ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        try { getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); } catch (Exception e) {};
        try {
            if (Main.Theme_Day)
                getWindow().setStatusBarColor(Color.BLACK);
            else
                getWindow().setStatusBarColor(Color.BLACK);
        } catch (Exception e) { }

        News_Form = findViewById(R.id.News_Form);
        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        b_add.setVisibility(View.INVISIBLE);
        info = findViewById(R.id.info);
        // Lets the TextView scroll on its own when the rendered text is longer than the view.
        info.setMovementMethod(new ScrollingMovementMethod());
        try {
            web = findViewById(R.id.web);
            // JavaScript is enabled, and MyWebViewClient keeps link navigation inside this view.
            // The view stays hidden until the content choice below decides to show it.
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new MyWebViewClient());
            web.setVisibility(View.GONE);
        } catch (Exception e) {  }

        if (Main.Theme_Day) {
            News_Form.setBackgroundColor(Main.theme_fon_color_day);

            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);

            b_back.setBackgroundResource(R.drawable.button_empty_day);

            b_back.setImageResource(R.drawable.image_back2_day);
            b_back.setImageResource(R.drawable.image_back2_day);

            b_title.setBackgroundResource(R.drawable.button_empty_day);
        } else {
            News_Form.setBackgroundColor(Main.theme_fon_color_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);

            b_back.setBackgroundResource(R.drawable.button_empty_night);

            b_back.setImageResource(R.drawable.image_back2_night);
            b_back.setImageResource(R.drawable.image_back2_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);
        }

        // Type 0 gives the information title and type 1 gives the rules title, with language
        // indices 0 to 2 choosing the text. Any other type or language leaves the layout's default
        // title.
        if (Main.my_news_type == 0) {if (Main.my_lang == 0) b_title.setText("Информация"); if (Main.my_lang == 1) b_title.setText("Інформація"); if (Main.my_lang == 2) b_title.setText("Information"); };
        if (Main.my_news_type == 1) {if (Main.my_lang == 0) b_title.setText("Правила"); if (Main.my_lang == 1) b_title.setText("Правила"); if (Main.my_lang == 2) b_title.setText("Rules"); };

        try {

            // For example, link "x" with active "1" or "10" shows the web page. With active "01",
            // indexOf returns 1 and the text branch runs. An empty link also takes the text
            // branch.
            String link = Main.get_xml(Main.news_xml, "link");
            String inf = Main.get_xml(Main.news_xml, "info");
            String active = Main.get_xml(Main.news_xml, "active");

            // An active link opens in the web view, otherwise the HTML text is shown
            if (link.length() > 0 && active.indexOf("1") == 0) {
                    info.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    show_news_link(link);
            } else {
                info.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
                // Html.fromHtml turns the markup in "info" into styled text rather than showing
                // the tags literally.
                info.setText(Html.fromHtml(inf));
            }

        } catch (Exception e) {

        };

    }

    /**
     * Behaves the same as onBackPressed, so the on-screen back image and the system back key act
     * alike.
     */
    public void b_back_click(View v) {
        try {
            if (web.canGoBack()) web.goBack(); else finish();
        } catch (Exception e) {}
    }

    /**
     * Closes the screen at once, ignoring any WebView history.
     */
    public void b_menu_click(View v) {
        finish();
    }

    /**
     * Routes every navigation back into the same WebView and mirrors loading progress in the title
     * button.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true after loading the URL here keeps followed links inside this WebView.
            // The string overload below does the same for the older callback form.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // The loading text stays on the title until onPageFinished puts the section title
                // back.
                if (Main.my_lang == 0) b_title.setText("Загрузка...");
                if (Main.my_lang == 1) b_title.setText("Завантаження...");
                if (Main.my_lang == 2) b_title.setText("Loading...");
            } catch (Exception e) {}
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Repeats the title choice from onCreate, so the title returns to the section name
                // after each page finishes loading.
                if (Main.my_news_type == 0) {if (Main.my_lang == 0) b_title.setText("Информация"); if (Main.my_lang == 1) b_title.setText("Інформація"); if (Main.my_lang == 2) b_title.setText("Information"); };
                if (Main.my_news_type == 1) {if (Main.my_lang == 0) b_title.setText("Правила"); if (Main.my_lang == 1) b_title.setText("Правила"); if (Main.my_lang == 2) b_title.setText("Rules"); };
            } catch (Exception e) {}
        }
    }




}
