package sss.taxi.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import java.util.TimerTask;

public class ZakazList extends Activity {
    public static ArrayAdapter<String> main_adapter;
    public static Button b_zakaz_active, b_zakaz_archive, b_pay_title;
    public static boolean view_archive = false;
    /**
     * These counts are static because the static timer tasks read and increment them directly.
     * They are shared by every instance of this activity.
     */
    public static int delete_timer_count = 1;
    public static int check_timer_count = 1;

    /**
     * The keyboard is requested only when the view actually takes focus.
     */
    public void showSoftKeyboard(View view)
    {if (view.requestFocus()){InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);}}

    public void exit_address (){finish();}

    public void b_back_click(View v) {finish();}

    public void b_pay_back_click(View v) {show_pay_visible(false);}

    public void b_pay_title_click(View v){}

    public void b_title_click(View v){}

    public void b_zakaz_active_click(View v)
    {
        if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text); b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);} else
            {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color); b_zakaz_active.setTextColor(Main.theme_button_select_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
        // Failures in loading or refreshing are swallowed, so the button colours can change even
        // when the list does not.
        try {load_data(false);main_adapter.notifyDataSetChanged();} catch (Exception e){}
    }

    public void b_zakaz_archive_click(View v) {
        if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text); }
            else {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
        try {load_data(true);main_adapter.notifyDataSetChanged();} catch (Exception e){}
    }

    public void b_zakaz_center_click(View v) {
        // Toggles the list: the active view switches to archive (load_data(true)), and the archive
        // view switches back to active.
        if (!view_archive)
        {if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
                else
                {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
                try {load_data(true);main_adapter.notifyDataSetChanged();} catch (Exception e){}}
        else {if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                b_zakaz_active.setTextColor(Main.theme_button_select_text); b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
                else {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color); b_zakaz_active.setTextColor(Main.theme_button_select_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
                try {load_data(false);main_adapter.notifyDataSetChanged();} catch (Exception e){}}
    }

    public void b_menu_click(View v) {closeKeyboard();}

    private static class DELETE_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try{
            // Each run sends one load command while the count is below 15; the run that raises it
            // to 15 also sends the stop command. Starting from 1 that gives 14 loads and then one
            // stop. Nothing here resets the count, so a rescheduled timer that starts at 15 stops
            // on its first run.
            if (delete_timer_count != 15){send_cmd_image("delete_image_load");delete_timer_count++;}
            if (delete_timer_count==15){send_cmd_image("delete_image_stop");stop_delete_timer();}
            } catch (Exception ignored){}
        }
    }

    private static class CHECK_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try{
            // Same pattern as DELETE_TIMER with a limit of 65: starting from 1, 64
            // "check_image_load" commands, and the 64th run also sends "check_image_stop".
            if (check_timer_count != 65){send_cmd_image("check_image_load");check_timer_count++;}
            if (check_timer_count == 65){send_cmd_image("check_image_stop");stop_check_timer();}
            } catch (Exception ignored){}
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {view.loadUrl(request.getUrl().toString());return true;}

        /**
         * This String overload is the one older Android versions call, so both overrides must
         * behave the same.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){view.loadUrl(url);return true;}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon)
        {
            super.onPageStarted(view, url, facIcon);
            try{
                // Only language codes 0, 1 and 2 have text; any other value leaves the title
                // unchanged.
                if(Main.my_lang==0) b_pay_title.setText("Загрузка...");
                if(Main.my_lang==1) b_pay_title.setText("Завантаження...");
                if(Main.my_lang==2) b_pay_title.setText("Loading...");} catch (Exception e){}
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            try {if(Main.my_lang==0) b_pay_title.setText("Оплатить картой");
                if(Main.my_lang==1) b_pay_title.setText("Оплатити карткою");
                if(Main.my_lang==2) b_pay_title.setText("Pay by card");
            } catch (Exception e){}
        }
    }
}
