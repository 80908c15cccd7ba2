package sss.taxi.myapplication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static GoogleMap map;

    public static String server_ip = "";
    public static String photo_port = "";

    public static String my_id = "";

    public static int my_lang = 1;

    public static boolean GPS_Visible = true;
    public static ImageView image_location;

    public static boolean Theme_Day = true;

    private Bitmap bitmap;
    public static ImageView action_car_image;
    public static ImageView action_driver_image;

    public static Bitmap car_photo;
    public static Bitmap driver_photo;

    public static Button b_pay_title;

    public static boolean pay_card_add;

    /**
     * Start value for DELETE_TIMER. Its stop condition relies on counting up from here to exactly
     * 15.
     */
    public static int delete_timer_count = 1;

    public static int logo_index = 1;
    public static int logo_count = 0;

    public static Timer wait_timer;
    public static int wait_count = 0;
    public static int wait_now = 0;
    public static int wait_proc = 0;

    //ZAKAZ
    public static String zakaz_remark = "";
    public static String zakaz_podezd = "";
    public static String zakaz_param = "";
    public static String zakaz_date = "";
    public static String zakaz_time = "";

    public static int zakaz_time_day = 1;
    public static int zakaz_time_id = 1;

    public static int zakaz_summa;
    public static int zakaz_doplata;
    public static int zakaz_bonus;

    public static int address_active = 0;

    public static int zakaz_oplata = 1;

    public static TextView time_info;
    public static ImageView time_image;

    public static TextView summa_info;
    public static ImageView summa_image;

    public static int zakaz_timer_count = 0;

    public static Button b_address_to;

    public static int theme_image_location_up = 0;

    static {
        // The location icon defaults to the "up" image. clear_zakaz compares against this id.
        theme_image_location_up = R.drawable.image_location_up;
    }

    //MAP
    public static int image_location_status = 0;
    public static boolean GPS_Start;
    public static boolean GPS_Find;

    //ROUTE
    public static Timer path_timer;
    public static Timer path_start_timer;
    public static Timer path_end_timer;
    public static Timer path_reload_timer;

    public static ArrayList<LatLng> list_all;
    public static ArrayList<LatLng> list_now;

    public static Vector favorite_address_list, favorite_city_list, favorite_gps_list;

    public static Vector type_list, xy_list, ars_list;

    final double[] test(final double x, final double y)
    {
        return new double[]{x, y};
    }

    final double[] test2(final double x, final double y)
    {
        return new double[]{x, y};
    }

    public void b_podezd_click(View v)
    {
        show_podezd();
    }

    public void b_title_click(View v)
    {

    }

    /**
     * Resets the order form. Only the first address entry is kept in the three parallel lists, so
     * the pickup point survives and every later stop is dropped.
     */
    public void clear_zakaz()
    {
        // Any exception aborts the rest of the reset without notice. Steps after the failing one
        // keep their old state.
        try
        {
            String s1 = "";
            String s2 = "";
            String s3 = "";

            // If the lists are empty, each list gets one empty string. Either way, all three lists
            // hold exactly one entry afterwards, at the same index.
            if(ars_list.size() > 0)
            {
                s1 = ars_list.get(0).toString();
                s2 = xy_list.get(0).toString();
                s3 = type_list.get(0).toString();
            }

            // ars_list, xy_list and type_list are index-aligned. They must always be cleared and
            // added to together, or the entries stop lining up.
            ars_list.clear();
            xy_list.clear();
            type_list.clear();

            ars_list.add(s1);
            xy_list.add(s2);
            type_list.add(s3);

            zakaz_remark = "";
            zakaz_param = "";
            zakaz_podezd = "";

            clear_zakaz_param();
            reload_zakaz_param();
            reload_address(false);

            zakaz_time_id = 1;
            zakaz_date = "";
            zakaz_time = "";
            zakaz_time_day = 1;

            if(Theme_Day == true) time_image.setImageResource(R.drawable.image_time_day);
            else time_image.setImageResource(R.drawable.image_time_night);

            // my_lang 0, 1 and 2 select Russian, Ukrainian and English. Any other value leaves the
            // previous text in place.
            if(my_lang == 0) time_info.setText("На когда");
            if(my_lang == 1) time_info.setText("На коли");
            if(my_lang == 2) time_info.setText("On when");

            zakaz_oplata = 1;
            zakaz_bonus = 0;
            zakaz_doplata = 0;
            zakaz_summa = 0;

            if(Theme_Day == true) summa_image.setImageResource(R.drawable.image_nal_day);
            else summa_image.setImageResource(R.drawable.image_nal_night);

            if(my_lang == 0) summa_info.setText(Html.fromHtml("Наличные"));
            if(my_lang == 1) summa_info.setText(Html.fromHtml("Готівка"));
            if(my_lang == 2) summa_info.setText(Html.fromHtml("Cash"));

            String s4 = get_xml(s2, "lat");
            String s5 = get_xml(s2, "lon");

            double d2 = 0;
            double d3 = 0;

            // A missing or unparsable coordinate stays 0, and the camera is then left where it is.
            try
            {

                if(s4.length() > 0)
                {
                    d2 = Double.parseDouble(s4);
                }

                if(s5.length() > 0)
                {
                    d3 = Double.parseDouble(s5);
                }
            }
            catch(Exception e){}

            // Both coordinates must exceed 1 before the camera moves. This rejects the 0 fallback
            // from the parse step above.
            if(d2 > 1 && d3 > 1)
            {
                initCamera_move(d2, d3, 17.0f);
            }

            GPS_Find = false;
            GPS_Start = true;
            GPS_Visible = true;

            if(image_location.getVisibility() == View.GONE) image_location.setVisibility(View.VISIBLE);

            // The position sent below is the current camera target, not the parsed pickup
            // coordinates.
            double d4 = map.getCameraPosition().target.latitude;
            double d5 = map.getCameraPosition().target.longitude;

            // Compares resource ids, so the icon is only reset when it shows something other than
            // the "up" image.
            if(image_location_status != Main.theme_image_location_up)
            {
                image_location_status = Main.theme_image_location_up;
                image_location.setImageResource(Main.theme_image_location_up);
            }

            // Unlike the camera move above, the position is sent when either coordinate exceeds 1.
            if(d4 > 1 || d5 > 1)
            {
                try
                {
                    Main.send_cmd("sys_client_gps|<lat>" + Double.toString(d4) + "</lat><lon>" + Double.toString(d5) + "</lon><my_lang>" + String.valueOf(my_lang) + "</my_lang>");
                }
                catch(Exception e){}
            }

            get_zakaz_xml(0);
        }
        catch(Exception e)
        {

        }
    }

    public void b_menu2_click(View v)
    {
    }

    /**
     * The first favorite entry is used as home. If it has no lat/lon, the favorites list opens
     * instead.
     */
    public void b_address_home_click(View v)
    {
        try
        {
            String s2 = "";

            favorite_city_list.get(0).toString();
            s2 = favorite_gps_list.get(0).toString();

            String s3 = get_xml(s2, "lat");
            String s4 = get_xml(s2, "lon");

            String s5 = favorite_address_list.get(0).toString();

            String s6 = "";

            int i1 = s5.indexOf(",");

            // The type is "1" when a comma appears after the first character. A comma at position
            // 0, or no comma at all, gives "2".
            if(i1 > 0) s6 = "1";
            else s6 = "2";

            if(s3.length() > 0 && s4.length() > 0)
            {
                int i2 = 0;

                // A pickup entry must exist before home can be added as a destination.
                if(ars_list.size() == 0)
                {
                    if(my_lang == 2) show_msg("Enter from where");
                    else if(my_lang == 1) show_msg("Введіть звідки");
                    else if(my_lang == 0) show_msg("Введите откуда");
                    else show_msg("");
                    return;
                }

                String s = b_address_to.getText().toString();

                // An empty destination button appends home as a new stop. Otherwise home
                // overwrites the last entry.
                if(s.length() == 0)
                {
                    i2 = ars_list.size();
                    ars_list.add(s5);
                    xy_list.add(s2);
                    type_list.add(s6);
                    address_active = i2;
                }
                else
                {
                    i2 = ars_list.size() - 1;
                    ars_list.set(i2, s5);
                    xy_list.set(i2, s2);
                    type_list.set(i2, s6);
                    address_active = i2;
                }

                reload_address(true);
            }
            else
            {
                show_favorite_list(0);
            }
        }
        catch(Exception e)
        {
        }
    }

    private static class ZAKAZ_TIME_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            // An exception escaping a TimerTask kills the Timer thread and all its tasks, so every
            // task body here swallows exceptions.
            try
            {
                send_cmd_zakaz_time("<cmd>zakaz_time_podacha</cmd>");
            }
            catch(Exception e){}
        }
    }

    private static class PROG_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_prog("load");
            }
            catch(Exception e){}
        }
    }

    private static class ZAKAZ_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                int minute = 0;
                int second = 0;

                // Formats the elapsed count as MM:SS, for example 125 gives "02:05". From 6000 on,
                // the minutes part has three digits.
                minute = zakaz_timer_count / 60;
                second = zakaz_timer_count % 60;

                String s1 = "00";
                String s2 = "00";

                if(minute <= 9)
                {
                    s1 = "0" + Integer.toString(minute);
                }
                else
                {
                    s1 = Integer.toString(minute);
                }

                if(second <= 9)
                {
                    s2 = "0" + Integer.toString(second);
                }
                else
                {
                    s2 = Integer.toString(second);
                }

                String s = "<cmd>status</cmd><time>" + s1 + ":" + s2 + "</time>";

                // Incremented after formatting, so each tick reports the count as it was before
                // this tick.
                zakaz_timer_count++;

                send_cmd_zakaz(s);
            }
            catch(Exception e){}
        }
    }

    private static class WAIT_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                wait_now++;

                try
                {
                    // Percent done, for example 3 of 12 ticks gives 25. The guard avoids division
                    // by zero. With wait_count 0, the first tick already finishes.
                    if(wait_count > 0)
                    {
                        wait_proc = wait_now * 100 / wait_count;
                    }
                }
                catch(Exception e){}

                if(wait_now >= wait_count)
                {
                    // Cancelling from inside the task lets this run finish and stops later runs.
                    // The field is nulled so the timer can be recreated.
                    if(wait_timer != null)
                    {
                        wait_timer.cancel();
                        wait_timer = null;
                    }

                    send_cmd_wait("finish_wait");
                }
                else
                {
                    send_cmd_wait("update_wait");
                }
            }
            catch(Exception e){}
        }
    }

    private static class PATH_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                // One-shot: the timer cancels itself after its first run.
                send_cmd_path("start_timer");

                if(path_timer != null)
                {
                    path_timer.cancel();
                    path_timer = null;
                }
            }
            catch(Exception e){}
        }
    }

    private static class PATH_START_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_path("start_path");

                // Repeats start_path until list_now has as many points as list_all. It then stops
                // and sends end_timer.
                if(list_now.size() >= list_all.size())
                {
                    if(path_start_timer != null)
                    {
                        path_start_timer.cancel();
                        path_start_timer = null;
                    }

                    send_cmd_path("end_timer");
                }
            }
            catch(Exception e){}
        }
    }

    private static class PATH_RELOAD_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_path("path_reload");

                if(path_reload_timer != null)
                {
                    path_reload_timer.cancel();
                    path_reload_timer = null;
                }
            }
            catch(Exception e){}
        }
    }

    private static class PATH_END_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_path("end_path");

                // Repeats end_path until list_now is empty. It then stops and sends reload_timer.
                if(list_now.size() <= 0)
                {
                    if(path_end_timer != null)
                    {
                        path_end_timer.cancel();
                        path_end_timer = null;
                    }

                    send_cmd_path("reload_timer");
                }
            }
            catch(Exception e){}
        }
    }

    private static class LOGO_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                // Sends one logo load per tick until logo_index reaches logo_count. Starting from
                // 1 with logo_count 5, that is four loads, then the exit timer starts.
                if(logo_index < logo_count)
                {
                    send_cmd_logo("logo_image_load");
                    logo_index++;
                }
                else
                {
                    stop_logo_timer();
                    start_logo_timer_exit();
                }
            }
            catch(Exception e){}
        }
    }

    private static class LOGO_TIMER_EXIT extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_logo("logo_image_finish");
            }
            catch(Exception e){}
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps navigation inside this WebView. This
         * overload covers newer API levels.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        /**
         * String overload for API levels that do not call the request-based one.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            try
            {

                if(my_lang == 0) b_pay_title.setText("Загрузка...");
                if(my_lang == 1) b_pay_title.setText("Завантаження...");
                if(my_lang == 2) b_pay_title.setText("Loading...");
            }
            catch(Exception e){}
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try
            {

                // Once loading ends, the title shows either the pay action or the add-card action,
                // depending on pay_card_add.
                if(pay_card_add == false)
                {
                    if(my_lang == 0) b_pay_title.setText("Оплатить картой");
                    if(my_lang == 1) b_pay_title.setText("Оплатити карткою");
                    if(my_lang == 2) b_pay_title.setText("Pay by card");
                }
                else
                {
                    if(my_lang == 0) b_pay_title.setText("Добавить карту");
                    if(my_lang == 1) b_pay_title.setText("Додати карту");
                    if(my_lang == 2) b_pay_title.setText("Add a card");
                }
            }
            catch(Exception e){}
        }
    }

    private class DownloadCarImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String imageURL = strings[0];
            // Stays null if the download or decode fails.
            Bitmap bitmap = null;
            try
            {
                InputStream inputStream = new URL(imageURL).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // car_photo is overwritten even with null. The image view keeps its previous picture
            // in that case.
            car_photo = bitmap;

            if(bitmap != null)
            {
                action_car_image.setImageDrawable(createRoundImageWithBorder(bitmap, 0));
            }
        }
    }

    private class DownloadDriverImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String imageURL = strings[0];
            Bitmap bitmap = null;
            try
            {
                InputStream inputStream = new URL(imageURL).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Same rule as the car photo: driver_photo may become null while the view keeps the
            // old image.
            driver_photo = bitmap;

            if(bitmap != null)
            {
                action_driver_image.setImageDrawable(createRoundImageWithBorder(bitmap, 0));
            }
        }
    }

    private static class DELETE_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                // Starting from 1, this gives 14 loads. Stop is sent in the same tick that brings
                // the count to 15. Both checks use exact equality, so stop only happens when the
                // count passes through 15.
                if(delete_timer_count != 15)
                {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }

                if(delete_timer_count == 15)
                {
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            }
            catch(Exception e){}
        }
    }

    private static class LOAD_CAR_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_load_car("load");
            }
            catch(Exception e){}
        }
    }

    private static class LOAD_TIMER extends TimerTask
    {
        @Override
        public final void run()
        {
            try
            {
                send_cmd_load("load");
            }
            catch(Exception e){}
        }
    }

    private class UploadImage extends AsyncTask<Bitmap, Void, Integer>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Bitmap... bitmap) {
            // Stays 0 if anything fails before a response arrives. 0 is not HTTP_OK, so the
            // failure is reported as upload_error.
            int upload_code = 0;

            try
            {
                // Host and port are joined directly. photo_port must therefore be empty or start
                // with ":".
                URL url = new URL("https://" + server_ip + Main.photo_port + "/upload.php");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // A random boundary is unlikely to occur inside the image bytes or user data.
                String boundary = UUID.randomUUID().toString();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                DataOutputStream data_stream = new DataOutputStream(connection.getOutputStream());

                String user_id = my_id;
                String user_type = "client";
                String user_device = "android";

                String user_data = "";
                // writeBytes keeps only the low byte of each char, so my_id must consist of
                // single-byte characters.
                user_data += "<user_key>" + user_id + "</user_key>";
                user_data += "<user_type>" + user_type + "</user_type>";
                user_data += "<user_device>" + user_device + "</user_device>";

                // Multipart body: a user_data part, then a file part. Each part opens with
                // "--boundary", and the body closes with "--boundary--".
                data_stream.writeBytes("--" + boundary + "\r\n");
                data_stream.writeBytes("Content-Disposition: form-data; name=\"user_data\"\r\n");
                data_stream.writeBytes("\r\n");
                data_stream.writeBytes(user_data + "\r\n");

                data_stream.writeBytes("--" + boundary + "\r\n");
                data_stream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n");
                data_stream.writeBytes("\r\n");
                data_stream.write(get_image_resize_bitmap(bitmap[0]));
                data_stream.writeBytes("\r\n");

                data_stream.writeBytes("--" + boundary + "--\r\n");
                data_stream.flush();

                upload_code = connection.getResponseCode();

                // The response body is only read and logged on 200.
                if(upload_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String next_line;
                    StringBuilder builder = new StringBuilder();

                    while((next_line = bufferReader.readLine()) != null) {
                        builder.append(next_line);
                    }

                    Log.d("read=", builder.toString());
                }
            }
            catch (Exception e)
            {
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }

            return upload_code;
        }

        @Override
        protected void onPostExecute(Integer s) {
            try {
                // Runs on the UI thread and reports success only for 200. Any other code,
                // including 0, counts as an error.
                if(s == HttpURLConnection.HTTP_OK) send_cmd_main("<cmd>upload_complete</cmd>");
                else send_cmd_main("<cmd>upload_error</cmd>");
                Log.d("upload_code", String.valueOf(s));
            }
            catch (Exception e)
            {
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
        }
    }

}
