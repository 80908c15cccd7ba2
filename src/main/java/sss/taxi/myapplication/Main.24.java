package sss.taxi.myapplication;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Main screen of the client: map, order form, status panels and the handlers that timer threads
 * send to. Most state is static, so it belongs to the process and outlives a recreated activity.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {
    /**
     * GPS state flags. A cancelled order resets them to not found, started and visible.
     */
    public static boolean GPS_Find;
    public static boolean GPS_Start;
    public static boolean GPS_Visible = true;
    public static RelativeLayout Map_Form;
    public static PATH_END_TIMER PATH_END_TIMER_FUNC;
    public static PATH_START_TIMER PATH_START_TIMER_FUNC;
    public static PATH_TIMER PATH_TIMER_FUNC;
    public static RelativeLayout Zakaz_Form;
    public static LinearLayout action_call_fon;
    public static ImageView action_call_image;
    public static TextView action_call_info;
    public static LinearLayout action_car_fon;
    public static ImageView action_car_image;
    public static TextView action_car_info;
    public static LinearLayout action_driver_fon;
    public static ImageView action_driver_image;
    public static TextView action_driver_info;
    public static TableLayout action_table;
    public static TableLayout action_table2;
    public static TableLayout address_from_table;
    public static ListView address_list;
    public static TableLayout address_to_table;
    public static Vector ars_list;
    public static ImageView b_address_add;
    public static Button b_address_from;
    public static ImageView b_address_from_image;
    public static ImageView b_address_home;
    public static Button b_address_to;
    public static ImageView b_address_to_image;
    public static ImageView b_address_work;
    public static ImageView b_car_image;
    public static Button b_car_info;
    public static Button b_car_number;
    public static ImageView b_car_number_image;
    public static Button b_car_rating;
    public static ImageView b_car_rating_image;
    public static Button b_car_time;
    public static ImageView b_car_time_image;
    public static Button b_city;
    public static Button b_line;
    public static Button b_line2;
    public static ImageView b_menu;
    public static ImageView b_menu2;
    public static ImageView b_pay_back;
    public static ImageView b_pay_back2;
    public static Button b_pay_title;
    public static Button b_podezd;
    public static ProgressBar b_prog;
    public static ImageView b_status_image;
    public static Button b_status_info;
    public static Button b_summa;
    public static Button b_zakaz;
    public static Bitmap bitmap_user;
    /**
     * Starting alpha for each circle pulse. A pulse returns to 200 when its alpha reaches 0.
     */
    public static int car_circle_color = 200;
    public static int car_circle_color2 = 200;
    public static int car_circle_color3 = 200;
    public static Handler car_circle_handler;
    public static Handler car_circle_handler2;
    public static Handler car_circle_handler3;
    /**
     * Starting alpha for the "leaving" blink. A finished blink resets it to 0.
     */
    public static int car_entry_color = 239;
    public static int car_entry_color_count;
    public static int car_entry_color_level;
    public static LinearLayout car_entry_fon;
    public static Handler car_entry_handler;
    public static ImageView car_entry_image;
    public static TextView car_entry_info;
    public static Handler car_handler;
    public static LinearLayout car_otzuv_fon;
    public static ImageView car_otzuv_image;
    public static TextView car_otzuv_info;
    /**
     * Alpha of the route's back line. It pulses between 0 and 255 and ends at 255.
     */
    public static int car_path_color = 255;
    public static int car_path_color_count;
    public static int car_path_color_level;
    public static Handler car_path_handler;
    public static LinearLayout car_pay_fon;
    public static ImageView car_pay_image;
    public static TextView car_pay_info;
    public static Bitmap car_photo;
    public static TableLayout car_table;
    public static LinearLayout cars_class_fon1;
    public static LinearLayout cars_class_fon2;
    public static LinearLayout cars_class_fon3;
    public static LinearLayout cars_class_fon4;
    public static LinearLayout cars_class_fon5;
    public static LinearLayout cars_class_fon6;
    public static LinearLayout cars_class_fon7;
    public static LinearLayout cars_class_fon8;
    public static LinearLayout cars_class_fon9;
    public static ImageView cars_class_image1;
    public static ImageView cars_class_image2;
    public static ImageView cars_class_image3;
    public static ImageView cars_class_image4;
    public static ImageView cars_class_image5;
    public static ImageView cars_class_image6;
    public static ImageView cars_class_image7;
    public static ImageView cars_class_image8;
    public static ImageView cars_class_image9;
    public static TextView cars_class_name1;
    public static TextView cars_class_name2;
    public static TextView cars_class_name3;
    public static TextView cars_class_name4;
    public static TextView cars_class_name5;
    public static TextView cars_class_name6;
    public static TextView cars_class_name7;
    public static TextView cars_class_name8;
    public static TextView cars_class_name9;
    public static TextView cars_class_summa1;
    public static TextView cars_class_summa2;
    public static TextView cars_class_summa3;
    public static TextView cars_class_summa4;
    public static TextView cars_class_summa5;
    public static TextView cars_class_summa6;
    public static TextView cars_class_summa7;
    public static TextView cars_class_summa8;
    public static TextView cars_class_summa9;
    public static ArrayList<Marker> cars_list;
    public static int circle_color = 200;
    public static int circle_color2 = 200;
    public static int circle_color3 = 200;
    public static Handler circle_handler;
    public static Handler circle_handler2;
    public static Handler circle_handler3;
    public static Vector city_gps_list;
    public static Vector city_name_list;
    public static Handler class_image_handler;
    public static HorizontalScrollView class_list;
    public static LinearLayout class_list_horiz;
    public static Vector data_otzuv_list;
    public static Button diag_title;
    public static String my_city = "";
    public static int my_theme = 1;
    public static int theme_name_yellow = 1;
    public static int logo_count = 0;
    public static int logo_period = 0;
    public static String logo_name = "";
    public static int logo_background = 0;
    public static String my_notif_name = "";
    public static String my_notif_text = "";
    public static int my_notif_icon = 0;
    public static String my_server = "";
    public static String server_ip1 = "";
    public static String server_ip2 = "";

    /*** Start Setting ***/

    public void load_setting() {
        // Values fixed for this build. onCreate calls this first, so stored preferences read
        // afterwards replace my_theme unless my_theme_lock is set.
        server_ip1 = "taxi-service.example";
        server_ip2 = "203.0.113.10";
        my_server = "";

        my_theme = theme_name_yellow;

        my_notif_name = "City Cab";
        my_notif_text = "City Cab";
        my_notif_icon = R.drawable.icon_9192;

        logo_count = 13;
        logo_period = 75;
        logo_name = "9192";
        logo_background = Color.rgb(255, 249, 198);
    }

    /**
     * Reads settings, creates the lists, builds the views and handlers, then starts the program,
     * the GPS request, the optional service and the map. Each step is wrapped so that one failure
     * does not stop the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        load_setting();

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception Ex) {

        }

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception Ex) {

        }

        // Orientation and keep-screen-on are applied before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);

        // Removes every StrictMode check for this thread, so blocking work on the UI thread is not
        // reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_main);

        try {
            web = findViewById(R.id.web);
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new MyWebViewClient());
            web.setVisibility(View.GONE);
        } catch (Exception Ex) {

        }

        try {
            // Every stored key below comes from this file. If it cannot be opened, settings stays
            // null, each read throws into its own catch, and the field keeps its earlier value.
            settings = getSharedPreferences("RegSat_Setting", MODE_PRIVATE);
        } catch (Exception Ex) {

        }

        /* Language */
        try {
            // my_lang 0, 1 or 2 picks the texts below, and 1 is used when nothing is stored. Any
            // other value keeps the layout's own texts.
            my_lang = settings.getInt("my_lang", 1);
        } catch (Exception Ex) {

        }

        /* Taxi Theme */
        if (!my_theme_lock) {
            try {
                // When my_theme_lock is set, the theme from load_setting is kept and the stored
                // one is ignored.
                my_theme = settings.getInt("my_theme", 1);
            } catch (Exception Ex) {

            }
        }

        /* Taxi Service */
        try {
            my_service = settings.getInt("my_service", 1);
            my_service = 0;

        } catch (Exception Ex) {

        }

        /* Taxi Sound */
        try {
            my_sound = settings.getInt("my_sound", 1);
        } catch (Exception Ex) {

        }

        /* Taxi Theme */
        try {
            // Runs after my_theme is read, so the loaded theme matches the stored choice.
            load_theme();
        } catch (Exception Ex) {

        }

        try {
            load_theme_map();
        } catch (Exception Ex) {

        }

        /* Taxi Reklama */
        try {
            my_reklama = settings.getInt("my_reklama", 1);
        } catch (Exception Ex) {

        }

        /* Taxi Favorite */
        try {
            my_favorite = settings.getInt("my_favorite", 1);
        } catch (Exception Ex) {

        }

        /* Taxi Param */
        try {
            my_city = settings.getString("my_city", "");
        } catch (Exception Ex) {

        }

        try {
            my_mobil = settings.getString("my_mobil", "");
        } catch (Exception Ex) {

        }

        /* Taxi Cars Class ID */
        try {
            cars_class_id = settings.getInt("cars_class_id", 1);
        } catch (Exception Ex) {

        }

        try {
            my_context = getApplicationContext();
        } catch (Exception Ex) {

        }

        try {
            task = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        } catch (Exception Ex) {

        }

        try {
            cars_list = new ArrayList<Marker>();
        } catch (Exception Ex) {

        }

        try {
            house_list = new ArrayList<>();
        } catch (Exception Ex) {

        }

        try {
            // The value from read_param replaces the my_city loaded from preferences above.
            my_city = read_param("my_city");

            city_name_list = new Vector();
            city_gps_list = new Vector();

        } catch (Exception Ex) {

        }

        try {
            zakaz_cancel_name_list = new Vector();
            // -1 is the starting value and lies outside any list index.
            zakaz_cancel_active = -1;
            zakaz_cancel_info = "";

        } catch (Exception Ex) {

        }

        try {
            zakaz_time_id = 1;
            zakaz_time_name_list = new Vector();
            zakaz_time_type_list = new Vector();

        } catch (Exception Ex) {

        }

        try {
            pay_type_id = 1;
            pay_name_list = new Vector();
            pay_card_list = new Vector();
            pay_type_list = new Vector();

        } catch (Exception Ex) {

        }

        try {
            zakaz_oplata_name_list = new Vector();
            zakaz_oplata_type_list = new Vector();
            zakaz_oplata_image_list = new Vector();

        } catch (Exception Ex) {

        }

        try {
            zakaz_class_name_list = new Vector();
            zakaz_class_id_list = new Vector();
            zakaz_class_image_list = new Vector();
            zakaz_class_summa_list = new Vector();
            zakaz_class_beznal_list = new Vector();
            zakaz_class_time_list = new Vector();
            zakaz_class_count_list = new Vector();

            zakaz_class_name_list.clear();
            zakaz_class_id_list.clear();
            zakaz_class_image_list.clear();
            zakaz_class_summa_list.clear();
            zakaz_class_beznal_list.clear();
            zakaz_class_time_list.clear();
            zakaz_class_count_list.clear();

        } catch (Exception Ex) {

        }

        try {

            zakaz_param_active_list = new Vector();
            zakaz_param_name_list = new Vector();
            zakaz_param_image_list = new Vector();
            zakaz_param_summa_list = new Vector();

            zakaz_param_active_list.clear();
            zakaz_param_name_list.clear();
            zakaz_param_image_list.clear();
            zakaz_param_summa_list.clear();

        } catch (Exception Ex) {

        }

        try {
            id_otzuv_list = new Vector();
            type_otzuv_list = new Vector();
            data_otzuv_list = new Vector();

        } catch (Exception Ex) {

        }

        try {
            ars_list = new Vector();
            ars_list.clear();

            xy_list = new Vector();
            xy_list.clear();

            type_list = new Vector();
            type_list.clear();

            route_list = new Vector();
            route_list.clear();

        } catch (Exception Ex) {

        }

        try {
            favorite_city_list = new Vector();
            favorite_address_list = new Vector();
            favorite_gps_list = new Vector();
            favorite_name_list = new Vector();
            favorite_podezd_list = new Vector();
            favorite_comment_list = new Vector();

            favorite_city_list.clear();
            favorite_address_list.clear();
            favorite_gps_list.clear();
            favorite_name_list.clear();
            favorite_podezd_list.clear();
            favorite_comment_list.clear();

        } catch (Exception Ex) {

        }

        try {
            load_favorite();
        } catch (Exception Ex) {

        }

        // Index into list_ars for the car animation. It restarts at 0 for every onCreate.
        path_position = 0;
        play_list = new Vector();

        // A timer left from an earlier onCreate is cancelled, so only one 100 ms poller feeds the
        // send queue.
        if (play_timer != null) {
            play_timer.cancel();
            play_timer = null;
        }

        play_timer = new Timer();
        play_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The head of play_list is resent every 100 ms until msg_handler removes it on a
                // "play" message. Nothing is sent while the queue is empty.
                if (play_list.size() != 0) {
                    send_cmd_progress(play_list.get(0).toString());
                }
            }
        }, 0L, 100L);

        try {
            ast_msg = Toast.makeText(my_context, "", Toast.LENGTH_SHORT);
        } catch (Exception Ex) {
        }

        try {
            // Toast.getView() can return null on newer platform versions. The catch then leaves
            // the default toast text.
            TextView textView = (TextView) ((ViewGroup) ast_msg.getView()).getChildAt(0);
            textView.setTextSize(22);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } catch (Exception Ex) {

        }

        // Fixed to day here, so every Theme_Day test in this method takes the day branch.
        Theme_Day = true;

        try {
            list_back = new ArrayList<LatLng>();
            list_path = new ArrayList<LatLng>();
            list_all = new ArrayList<LatLng>();

            list_now = new ArrayList<LatLng>();
        } catch (Exception Ex) {

        }

        try {
            list_ars = new ArrayList<LatLng>();
            list_angle = new ArrayList<Float>();

        } catch (Exception Ex) {

        }

        // Marker icons are built once here and reused for every marker added later, such as the
        // taxi in car_handler.
        map_car_small = BitmapDescriptorFactory.fromBitmap(get_marker2(R.drawable.image_car_small, 72));
        map_nav = BitmapDescriptorFactory.fromBitmap(get_marker2(R.drawable.image_nav, 72));
        map_car_big = BitmapDescriptorFactory.fromBitmap(get_marker2(R.drawable.image_car_big, 128));
        map_location = BitmapDescriptorFactory.fromBitmap(get_marker2(theme_image_location_start_new, 128));
        map_nav = BitmapDescriptorFactory.fromResource(R.drawable.image_nav);

        theme_fon_color_day = Color.rgb(239, 239, 239);
        theme_fon_color_night = Color.rgb(30, 30, 30);

        theme_text_color_day = Color.rgb(5, 5, 5);
        theme_text_color_night = Color.rgb(177, 177, 177);

        theme_text_hint_color_day = Color.rgb(77, 77, 77);
        theme_text_hint_color_night = Color.rgb(177, 177, 177);

        theme_text_time_color_day = Color.rgb(255, 255, 255);
        theme_text_time_color_night = Color.rgb(239, 239, 239);

        theme_text_zakaz_color_day = Color.rgb(255, 255, 255);
        theme_text_zakaz_color_night = Color.rgb(239, 239, 239);

        theme_text_order_color_day = Color.rgb(0, 0, 0);
        theme_text_order_color_night = Color.rgb(0, 0, 0);

        theme_text_when_color_day = Color.rgb(0, 0, 0);
        theme_text_when_color_night = Color.rgb(177, 177, 177);

        // setStatusBarColor needs API 21. A failure is ignored.
        try {
            if (Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception Ex) {

        }

        /* Form */

        Zakaz_Form = findViewById(R.id.Zakaz_Form);
        Map_Form = findViewById(R.id.Map_Form);

        /* Button & ProgressBar */

        b_line = findViewById(R.id.b_line);
        b_line2 = findViewById(R.id.b_line2);

        b_line2.setVisibility(View.GONE);

        b_prog = (ProgressBar)findViewById(R.id.b_prog);
        b_prog.setVisibility(View.GONE);

        /** Theme **/

        try {
            // Exactly one theme is expected to match. With none, the progress bar keeps its
            // default colour.
            if (my_theme == theme_name_yellow) {
                set_prog_color(theme_prog_yellow);
            }

            if (my_theme == theme_name_blue) {
                set_prog_color(theme_prog_blue);
            }

            if (my_theme == theme_name_green) {
                set_prog_color(theme_prog_green);
            }

            if (my_theme == theme_name_black) {
                set_prog_color(theme_prog_black);
            }

            if (my_theme == theme_name_aqua) {
                set_prog_color(theme_prog_aqua);
            }

            if (my_theme == theme_name_navy) {
                set_prog_color(theme_prog_navy);
            }

            if (my_theme == theme_name_fiolet) {
                set_prog_color(theme_prog_fiolet);
            }

            if (my_theme == theme_name_salmon) {
                set_prog_color(theme_prog_salmon);
            }

            if (my_theme == theme_name_coral) {
                set_prog_color(theme_prog_coral);
            }
        } catch (Exception Ex) {

        }

        diag_title = findViewById(R.id.diag_title);
        b_zakaz = findViewById(R.id.b_zakaz);
        b_city = findViewById(R.id.b_city);

        b_menu = findViewById(R.id.b_menu);
        b_menu2 = findViewById(R.id.b_menu2);
        // INVISIBLE keeps the button's layout space, unlike the GONE views around it.
        b_menu2.setVisibility(View.INVISIBLE);
        b_summa = findViewById(R.id.b_summa);
        b_address_from_image = findViewById(R.id.b_address_from_image);
        b_address_to_image = findViewById(R.id.b_address_to_image);
        b_address_work = findViewById(R.id.b_address_work);
        b_address_home = findViewById(R.id.b_address_home);
        b_address_add = findViewById(R.id.b_address_add);

        b_address_from = findViewById(R.id.b_address_from);
        b_address_to = findViewById(R.id.b_address_to);
        b_podezd = findViewById(R.id.b_podezd);
        address_list = findViewById(R.id.address_list);
        address_list.setVisibility(View.GONE);

        title_table = findViewById(R.id.title_table);
        address_from_table = findViewById(R.id.address_from_table);
        address_to_table = findViewById(R.id.address_to_table);

        class_list = findViewById(R.id.class_list);
        class_list_horiz = findViewById(R.id.class_list_horiz);

        cars_class_fon1 = findViewById(R.id.cars_class_fon1);
        cars_class_fon2 = findViewById(R.id.cars_class_fon2);
        cars_class_fon3 = findViewById(R.id.cars_class_fon3);
        cars_class_fon4 = findViewById(R.id.cars_class_fon4);
        cars_class_fon5 = findViewById(R.id.cars_class_fon5);
        cars_class_fon6 = findViewById(R.id.cars_class_fon6);
        cars_class_fon7 = findViewById(R.id.cars_class_fon7);
        cars_class_fon8 = findViewById(R.id.cars_class_fon8);
        cars_class_fon9 = findViewById(R.id.cars_class_fon9);

        cars_class_image1 = findViewById(R.id.cars_class_image1);
        cars_class_image2 = findViewById(R.id.cars_class_image2);
        cars_class_image3 = findViewById(R.id.cars_class_image3);
        cars_class_image4 = findViewById(R.id.cars_class_image4);
        cars_class_image5 = findViewById(R.id.cars_class_image5);
        cars_class_image6 = findViewById(R.id.cars_class_image6);
        cars_class_image7 = findViewById(R.id.cars_class_image7);
        cars_class_image8 = findViewById(R.id.cars_class_image8);
        cars_class_image9 = findViewById(R.id.cars_class_image9);

        cars_class_name1 = findViewById(R.id.cars_class_name1);
        cars_class_name2 = findViewById(R.id.cars_class_name2);
        cars_class_name3 = findViewById(R.id.cars_class_name3);
        cars_class_name4 = findViewById(R.id.cars_class_name4);
        cars_class_name5 = findViewById(R.id.cars_class_name5);
        cars_class_name6 = findViewById(R.id.cars_class_name6);
        cars_class_name7 = findViewById(R.id.cars_class_name7);
        cars_class_name8 = findViewById(R.id.cars_class_name8);
        cars_class_name9 = findViewById(R.id.cars_class_name9);

        cars_class_summa1 = findViewById(R.id.cars_class_summa1);
        cars_class_summa2 = findViewById(R.id.cars_class_summa2);
        cars_class_summa3 = findViewById(R.id.cars_class_summa3);
        cars_class_summa4 = findViewById(R.id.cars_class_summa4);
        cars_class_summa5 = findViewById(R.id.cars_class_summa5);
        cars_class_summa6 = findViewById(R.id.cars_class_summa6);
        cars_class_summa7 = findViewById(R.id.cars_class_summa7);
        cars_class_summa8 = findViewById(R.id.cars_class_summa8);
        cars_class_summa9 = findViewById(R.id.cars_class_summa9);

        status_table = findViewById(R.id.status_table);
        b_status_image = findViewById(R.id.b_status_image);
        b_status_info = findViewById(R.id.b_status_info);

        b_car_time_image = findViewById(R.id.b_car_time_image);
        b_car_time = findViewById(R.id.b_car_time);
        b_car_time_image.setVisibility(View.GONE);
        b_car_time.setVisibility(View.GONE);

        b_car_rating_image = findViewById(R.id.b_car_rating_image);
        b_car_rating = findViewById(R.id.b_car_rating);
        b_car_rating_image.setVisibility(View.GONE);
        b_car_rating.setVisibility(View.GONE);

        status_table.setVisibility(View.GONE);

        car_table = findViewById(R.id.car_table);
        b_car_image = findViewById(R.id.b_car_image);
        b_car_info = findViewById(R.id.b_car_info);
        b_car_number = findViewById(R.id.b_car_number);
        b_car_number_image = findViewById(R.id.b_car_number_image);

        car_table.setVisibility(View.GONE);

        pay_table = findViewById(R.id.pay_table);
        pay_table.setVisibility(View.GONE);

        b_pay_back = findViewById(R.id.b_pay_back);
        b_pay_title = findViewById(R.id.b_pay_title);
        b_pay_back2 = findViewById(R.id.b_pay_back2);

        zakaz_table = findViewById(R.id.zakaz_table);

        action_table = findViewById(R.id.action_table);
        action_table.setVisibility(View.GONE);

        action_driver_fon = findViewById(R.id.action_driver_fon);
        action_driver_image = findViewById(R.id.action_driver_image);
        action_driver_info = findViewById(R.id.action_driver_info);
        action_car_fon = findViewById(R.id.action_car_fon);
        action_car_image = findViewById(R.id.action_car_image);
        action_car_info = findViewById(R.id.action_car_info);
        action_call_fon = findViewById(R.id.action_call_fon);
        action_call_image = findViewById(R.id.action_call_image);
        action_call_info = findViewById(R.id.action_call_info);

        action_table2 = findViewById(R.id.action_table2);
        action_table2.setVisibility(View.GONE);

        car_otzuv_fon = findViewById(R.id.car_otzuv_fon);
        car_otzuv_image = findViewById(R.id.car_otzuv_image);
        car_otzuv_info = findViewById(R.id.car_otzuv_info);
        car_entry_fon = findViewById(R.id.car_entry_fon);
        car_entry_image = findViewById(R.id.car_entry_image);
        car_entry_info = findViewById(R.id.car_entry_info);
        car_pay_fon = findViewById(R.id.car_pay_fon);
        car_pay_image = findViewById(R.id.car_pay_image);
        car_pay_info = findViewById(R.id.car_pay_info);

        param_table = findViewById(R.id.param_table);
        param_fon = findViewById(R.id.param_fon);
        param_image = findViewById(R.id.param_image);
        param_info = findViewById(R.id.param_info);

        time_fon = findViewById(R.id.time_fon);
        time_image = findViewById(R.id.time_image);
        time_info = findViewById(R.id.time_info);

        summa_fon = findViewById(R.id.summa_fon);
        summa_image = findViewById(R.id.summa_image);
        summa_info = findViewById(R.id.summa_info);

        image_location = findViewById(R.id.image_location);
        image_location.setImageResource(theme_image_location_up);

        /** Shadow **/

        try {
            b_zakaz.setElevation(theme_elevation);
            b_summa.setElevation(theme_elevation);
            // Clearing the state list animator stops the default press animation from overriding
            // the elevation set just above.
            b_zakaz.setStateListAnimator(null);
            b_summa.setStateListAnimator(null);
            b_address_from.setStateListAnimator(null);
            b_address_to.setStateListAnimator(null);
        } catch (Exception Ex) {

        }

        /** LOGO **/

        try {
            // With the logo disabled the view is hidden and no logo timer starts.
            if (my_theme_logo) {
                try {
                    img_logo = findViewById(R.id.img_logo);

                    // Example: logo_name "9192" with logo_index 1 asks for drawable logo_9192_1. A
                    // missing name gives id 0 and no image.
                    int resID = getResources().getIdentifier("logo_" + logo_name + "_" + String.valueOf(logo_index), "drawable", getPackageName());
                    img_logo.setImageResource(resID);
                    img_logo.setBackgroundColor(logo_background);
                } catch (Exception ex) {

                }

                show_logo_visible(true);
                // logo_index restarts at 1 before the timer starts. logo_handler then shows the
                // frame for each index.
                logo_index = 1;
                start_logo_timer();
            } else {
                img_logo = findViewById(R.id.img_logo);
                img_logo.setVisibility(View.GONE);
            }
        } catch (Exception Ex) {

        }

        /* Event Button & Form */

        param_image.setOnTouchListener(new View.OnTouchListener() {
            // Panel rule: pressing one of param, time or summa highlights it and clears the other
            // two. Release clears all three and then runs the click.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_color);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_color);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    // Returning true on ACTION_DOWN is what makes the view receive ACTION_UP.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    // The click fires on any release, even one that ends outside the view.
                    param_click();
                    return true;
                } else {
                    // Other actions, ACTION_CANCEL included, return false and leave the
                    // backgrounds as they are.
                    return false;
                }
            }
        });

        // Each image and its label carry the same listener body, so a change has to be made to
        // both.
        param_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_color);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_color);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    param_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        time_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_color);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_color);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    time_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        time_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_color);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_color);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    time_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        summa_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_color);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_color);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    summa_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        summa_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_color);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_color);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    } else {
                        param_fon.setBackgroundResource(theme_param_fon_deactive);
                        time_fon.setBackgroundResource(theme_param_fon_deactive);
                        summa_fon.setBackgroundResource(theme_param_fon_deactive);
                    }
                    summa_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Second panel group: driver, car and call follow the same press and release rule as the
        // param panel.
        action_driver_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_color);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        // The pressed placeholder is shown only while no driver photo is loaded,
                        // so a loaded photo is never replaced.
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_down_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_color);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_down_day);
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                        }
                    }
                    action_driver_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        action_driver_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_color);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_down_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_color);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_down_day);
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (driver_photo == null) {
                            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                        }
                    }
                    action_driver_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        action_car_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        // Same rule as the driver image: a loaded car photo is kept.
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_down_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_down_day);
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_day);
                        }
                    }
                    action_car_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        action_car_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_down_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_down_day);
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_day);
                        }
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        if (car_photo == null) {
                            action_car_image.setImageResource(R.drawable.image_car_photo_day);
                        }
                    }
                    action_car_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        action_call_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_color);
                        // The call image has no photo, so its pressed and normal icons are always
                        // swapped.
                        action_call_image.setImageResource(R.drawable.image_car_network_down_day);
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_image.setImageResource(R.drawable.image_car_network_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_image.setImageResource(R.drawable.image_car_network_day);
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_image.setImageResource(R.drawable.image_car_network_day);
                    }
                    action_call_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        action_call_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_image.setImageResource(R.drawable.image_car_network_down_day);
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_color);
                        action_call_image.setImageResource(R.drawable.image_car_network_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_image.setImageResource(R.drawable.image_car_network_day);
                    } else {
                        action_driver_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_car_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_fon.setBackgroundResource(theme_param_fon_deactive);
                        action_call_image.setImageResource(R.drawable.image_car_network_day);
                    }
                    action_call_image_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Third panel group: review, leaving and pay, with the same press and release rule.
        car_otzuv_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_color);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_color);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                    }
                    car_otzuv_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        car_otzuv_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_color);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_color);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                    }
                    car_otzuv_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        car_entry_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_day);
                    }
                    car_entry_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        car_entry_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_image.setImageResource(R.drawable.image_car_entry_day);
                    }
                    car_entry_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        car_pay_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_day);
                    }
                    car_pay_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        car_pay_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_down_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_color);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_down_day);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Theme_Day) {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_day);
                    } else {
                        car_otzuv_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_fon.setBackgroundResource(theme_param_fon_deactive);
                        car_pay_image.setImageResource(R.drawable.image_car_pay_day);
                    }
                    car_pay_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Class slots 1 to 9 have no pressed look. The image, name and price of a slot all run the
        // same bN click.
        cars_class_image1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class1_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class1_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class1_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class2_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class2_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class2_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class3_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class3_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class3_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class4_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class4_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class4_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class5_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class5_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class5_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class6_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class6_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class6_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class7_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class7_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class7_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class8_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class8_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class8_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_image9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class9_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_name9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class9_click();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cars_class_summa9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    b_class9_click();
                    return true;
                } else {
                    return false;
                }
            }
        });

        /* Theme */

        if (Theme_Day) {
            Zakaz_Form.setBackgroundColor(theme_fon_color_day);

            // Divider colour and the one-pixel height are set together. Night mode uses a lighter
            // grey.
            ColorDrawable sage = new ColorDrawable(Color.rgb(50, 50, 50));
            address_list.setDivider(sage);
            address_list.setDividerHeight(1);
            address_list.setSelector(R.drawable.list_zakaz_style_day);

            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);

            b_menu2.setBackgroundResource(R.drawable.button_empty_day);
            b_menu2.setImageResource(R.drawable.image_clear2_day);

            b_address_from.setBackgroundResource(R.drawable.button_empty_day);
            b_address_from.setTextColor(theme_text_color_day);
            b_address_from.setHintTextColor(theme_text_hint_color_day);

            b_address_to.setBackgroundResource(R.drawable.button_empty_day);
            b_address_to.setTextColor(theme_text_color_day);
            b_address_to.setHintTextColor(theme_text_hint_color_day);

            b_address_from_image.setImageResource(R.drawable.image_gps_day);
            b_address_to_image.setImageResource(R.drawable.image_next2_day);

            b_address_home.setBackgroundResource(R.drawable.button_empty_day);
            b_address_home.setImageResource(R.drawable.image_home_day);

            b_address_work.setBackgroundResource(R.drawable.button_empty_day);
            b_address_work.setImageResource(R.drawable.image_work_day);

            b_address_add.setBackgroundResource(R.drawable.button_empty_day);
            b_address_add.setImageResource(R.drawable.image_add_day);

            // The order and sum buttons take the theme colours in both day and night mode.
            b_zakaz.setBackgroundResource(theme_button_active_color);
            b_zakaz.setTextColor(theme_button_active_text);

            b_summa.setBackgroundResource(theme_button_active_color);
            b_summa.setTextColor(theme_button_active_text);

            param_image.setImageResource(R.drawable.image_param_day);
            time_image.setImageResource(R.drawable.image_time_day);
            summa_image.setImageResource(R.drawable.image_nal_day);

            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
            action_car_image.setImageResource(R.drawable.image_car_photo_day);
            action_call_image.setImageResource(R.drawable.image_car_network_day);

            car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
            car_entry_image.setImageResource(R.drawable.image_car_entry_day);
            car_pay_image.setImageResource(R.drawable.image_car_pay_day);

            b_pay_back.setImageResource(R.drawable.image_back2_day);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_day);

        } else {
            Zakaz_Form.setBackgroundColor(theme_fon_color_night);

            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));
            address_list.setDivider(sage);
            address_list.setDividerHeight(1);
            address_list.setSelector(R.drawable.list_zakaz_style_night);

            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);

            b_menu2.setBackgroundResource(R.drawable.button_empty_night);
            b_menu2.setImageResource(R.drawable.image_clear2_day);

            b_address_from.setBackgroundResource(R.drawable.button_empty_night);
            b_address_from.setTextColor(theme_text_color_night);
            b_address_from.setHintTextColor(theme_text_hint_color_night);

            b_address_to.setBackgroundResource(R.drawable.button_empty_night);
            b_address_to.setTextColor(theme_text_color_night);
            b_address_to.setHintTextColor(theme_text_hint_color_night);

            b_address_from_image.setImageResource(R.drawable.image_gps_night);
            b_address_to_image.setImageResource(R.drawable.image_next2_night);

            b_address_home.setBackgroundResource(R.drawable.button_empty_night);
            b_address_home.setImageResource(R.drawable.image_home_night);

            b_address_work.setBackgroundResource(R.drawable.button_empty_night);
            b_address_work.setImageResource(R.drawable.image_work_night);

            b_address_add.setBackgroundResource(R.drawable.button_empty_night);
            b_address_add.setImageResource(R.drawable.image_add_night);

            b_zakaz.setBackgroundResource(theme_button_active_color);
            b_zakaz.setTextColor(theme_button_active_text);

            b_summa.setBackgroundResource(theme_button_active_color);
            b_summa.setTextColor(theme_button_active_text);

            param_image.setImageResource(R.drawable.image_param_night);
            time_image.setImageResource(R.drawable.image_time_night);
            summa_image.setImageResource(R.drawable.image_nal_night);

            action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
            action_car_image.setImageResource(R.drawable.image_car_photo_day);
            action_call_image.setImageResource(R.drawable.image_car_network_day);

            car_otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
            car_entry_image.setImageResource(R.drawable.image_car_entry_day);
            car_pay_image.setImageResource(R.drawable.image_car_pay_day);

            b_pay_back.setImageResource(R.drawable.image_back2_night);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_night);
        }

        // Only 0, 1 and 2 set texts. Any other my_lang keeps the layout's own strings.
        if (my_lang == 0) {
            b_address_from.setHint("Откуда");
            b_address_to.setHint("Куда");
            b_podezd.setText("Подъезд");
            param_info.setText("Пожелания");
            time_info.setText("На когда");
            summa_info.setText("Наличные");
            action_driver_info.setText("Водитель");
            action_car_info.setText("Авто");
            action_call_info.setText("Связь");
            car_otzuv_info.setText("Отзыв");
            car_entry_info.setText("Выхожу");
            car_pay_info.setText("Оплатить");

            b_zakaz.setText("Заказать");
        }

        if (my_lang == 1) {
            b_address_from.setHint("Звідки");
            b_address_to.setHint("Куди");
            b_podezd.setText("Під'їзд");
            param_info.setText("Побажання");
            time_info.setText("На коли");
            summa_info.setText("Готівка");
            action_driver_info.setText("Водій");
            action_car_info.setText("Авто");
            action_call_info.setText("Зв'язок");
            car_otzuv_info.setText("Відгук");
            car_entry_info.setText("Виходжу");
            car_pay_info.setText("Оплатити");

            b_zakaz.setText("Замовити");
        }

        if (my_lang == 2) {
            b_address_from.setHint("From");
            b_address_to.setHint("Where");
            b_podezd.setText("Entrance");
            param_info.setText("Wishes");
            time_info.setText("On when");
            summa_info.setText("Cash");
            action_driver_info.setText("Driver");
            action_car_info.setText("Car");
            action_call_info.setText("Call");
            car_otzuv_info.setText("Review");
            car_entry_info.setText("Leaving");
            car_pay_info.setText("Pay");

            b_zakaz.setText("Order");
        }

        try {
            // Payment type defaults to 1 when nothing is stored.
            zakaz_oplata = read_param_int("zakaz_oplata", 1);
            zakaz_card_name = read_param("zakaz_card_name");
            zakaz_card_image = read_param("zakaz_card_image");

        } catch (Exception Ex) {

        }

        // A stored type 2 is turned back into 1 and the card data is cleared on every start.
        if (zakaz_oplata == 2) {
            zakaz_oplata = 1;
            zakaz_card_name = "";
            zakaz_card_image = "";
        }

        /*** Оплата ***/

        try {
            // Type 1 shows the cash icon and label. Types 3, 4 and 5 show the card icon and label.
            if (zakaz_oplata == 1) {
                if (Theme_Day) {
                    summa_image.setImageResource(R.drawable.image_nal_day);
                } else {
                    summa_image.setImageResource(R.drawable.image_nal_night);
                }

                if (my_lang == 0) {
                    summa_info.setText(Html.fromHtml("Наличные"));
                }

                if (my_lang == 1) {
                    summa_info.setText(Html.fromHtml("Готівка"));
                }

                if (my_lang == 2) {
                    summa_info.setText(Html.fromHtml("Cash"));
                }
            }

            if ((zakaz_oplata == 3) || (zakaz_oplata == 4) || (zakaz_oplata == 5)) {
                if (Theme_Day) {
                    summa_image.setImageResource(R.drawable.image_card2_day);
                } else {
                    summa_image.setImageResource(R.drawable.image_card_night);
                }

                if (my_lang == 0) {
                    summa_info.setText(Html.fromHtml("Карта"));
                }

                if (my_lang == 1) {
                    summa_info.setText(Html.fromHtml("Карта"));
                }

                if (my_lang == 2) {
                    summa_info.setText(Html.fromHtml("Card"));
                }

                // A non-empty card name replaces the generic label. It goes through Html.fromHtml,
                // so tags in it are interpreted.
                if (zakaz_card_name.length() > 0) {
                    summa_info.setText(Html.fromHtml(zakaz_card_name));
                }

                // The icon is picked from the first character of zakaz_card_image. Any other first
                // character keeps the generic card icon.
                if (zakaz_card_image.length() > 0) {
                    if (zakaz_card_image.indexOf("4") == 0) {
                        if (Theme_Day) {
                            summa_image.setImageResource(R.drawable.image_mastercard);
                        } else {
                            summa_image.setImageResource(R.drawable.image_mastercard);
                        }
                    }
                    if (zakaz_card_image.indexOf("5") == 0) {
                        if (Theme_Day) {
                            summa_image.setImageResource(R.drawable.image_visa);
                        } else {
                            summa_image.setImageResource(R.drawable.image_visa);
                        }
                    }
                }
            }
        } catch (Exception Ex) {

        }

        // Handler() with no argument binds to the looper of the thread that creates it. That is
        // the main thread here, so every handler below may touch views even when timer threads
        // send its messages. Each handler treats a message with a non-empty obj string as one tick
        // or command. A null obj throws inside the handler's own try and is ignored, except in
        // msg_handler, which has no try.
        prog_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.obj.toString().length() != 0) {
                        // The progress cycles 1..prog_timer_max. Example: with a maximum of 10,
                        // the ticks show 9 and 10, and the next shows 1.
                        prog_timer_count++;
                        if (prog_timer_count <= prog_timer_max) {
                            b_prog.setProgress(prog_timer_count);
                        } else {
                            prog_timer_count = 1;
                            b_prog.setProgress(prog_timer_count);
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        circle_handler = new Handler() {
            @Override
            public void handleMessage(Message msg1) {
                try {
                    String xx = msg1.obj.toString();

                    if ((xx.length() != 0) && (my_circle != null)) {
                        // Each tick grows the circle by one unit of radius (metres for a map
                        // Circle) and lowers the alpha by one from 200. After 200 ticks the alpha
                        // reaches 0, and the circle collapses to radius 0 at alpha 200, so it
                        // pulses outward.
                        my_circle.setRadius(my_circle.getRadius() + 1);

                        // Fill uses the theme colour and the stroke is black, both at the same
                        // fading alpha.
                        my_circle.setFillColor(Color.argb(circle_color, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_circle.setStrokeColor(Color.argb(circle_color, 0, 0, 0));
                        circle_color = circle_color - 1;

                        if (circle_color <= 0) {
                            my_circle.setRadius(0);
                            circle_color = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        // Same pulse as circle_handler, with its own circle and counter, so each circle fades
        // independently.
        circle_handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg2) {
                try {
                    String xx = msg2.obj.toString();

                    if ((xx.length() != 0) && (my_circle2 != null)) {
                        my_circle2.setRadius(my_circle2.getRadius() + 1);

                        my_circle2.setFillColor(Color.argb(circle_color2, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_circle2.setStrokeColor(Color.argb(circle_color2, 0, 0, 0));
                        circle_color2 = circle_color2 - 1;

                        if (circle_color2 <= 0) {
                            my_circle2.setRadius(0);
                            circle_color2 = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        circle_handler3 = new Handler() {
            @Override
            public void handleMessage(Message msg3) {
                try {
                    String xx = msg3.obj.toString();

                    if ((xx.length() != 0) && (my_circle3 != null)) {
                        my_circle3.setRadius(my_circle3.getRadius() + 1);

                        my_circle3.setFillColor(Color.argb(circle_color3, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_circle3.setStrokeColor(Color.argb(circle_color3, 0, 0, 0));
                        circle_color3 = circle_color3 - 1;

                        if (circle_color3 <= 0) {
                            my_circle3.setRadius(0);
                            circle_color3 = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        load_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        // While load_timer_lock is set, ticks return before advancing, so the
                        // spinner resumes from the same frame.
                        if (load_timer_lock) {
                            return;
                        }

                        // Loading spinner in the "from" field cycles frames 1 to 8. Example: 8
                        // becomes 9, then wraps to 1.
                        image_load_index++;
                        if (image_load_index > 8) {
                            image_load_index = 1;
                        }

                        if (Theme_Day) {
                            if (image_load_index == 1) {
                                b_address_from_image.setImageResource(R.drawable.image_load1_day);
                            }
                            if (image_load_index == 2) {
                                b_address_from_image.setImageResource(R.drawable.image_load2_day);
                            }
                            if (image_load_index == 3) {
                                b_address_from_image.setImageResource(R.drawable.image_load3_day);
                            }
                            if (image_load_index == 4) {
                                b_address_from_image.setImageResource(R.drawable.image_load4_day);
                            }
                            if (image_load_index == 5) {
                                b_address_from_image.setImageResource(R.drawable.image_load5_day);
                            }
                            if (image_load_index == 6) {
                                b_address_from_image.setImageResource(R.drawable.image_load6_day);
                            }
                            if (image_load_index == 7) {
                                b_address_from_image.setImageResource(R.drawable.image_load7_day);
                            }
                            if (image_load_index == 8) {
                                b_address_from_image.setImageResource(R.drawable.image_load8_day);
                            }
                        } else {
                            if (image_load_index == 1) {
                                b_address_from_image.setImageResource(R.drawable.image_load1_day);
                            }
                            if (image_load_index == 2) {
                                b_address_from_image.setImageResource(R.drawable.image_load2_day);
                            }
                            if (image_load_index == 3) {
                                b_address_from_image.setImageResource(R.drawable.image_load3_day);
                            }
                            if (image_load_index == 4) {
                                b_address_from_image.setImageResource(R.drawable.image_load4_day);
                            }
                            if (image_load_index == 5) {
                                b_address_from_image.setImageResource(R.drawable.image_load5_day);
                            }
                            if (image_load_index == 6) {
                                b_address_from_image.setImageResource(R.drawable.image_load6_day);
                            }
                            if (image_load_index == 7) {
                                b_address_from_image.setImageResource(R.drawable.image_load7_day);
                            }
                            if (image_load_index == 8) {
                                b_address_from_image.setImageResource(R.drawable.image_load8_day);
                            }
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        // Same pulse rules as circle_handler, applied to the circles around the car. car_handler
        // moves their centres.
        car_circle_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if ((xx.length() != 0) && (my_car_circle != null)) {
                        my_car_circle.setRadius(my_car_circle.getRadius() + 1);

                        my_car_circle.setFillColor(Color.argb(car_circle_color, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_car_circle.setStrokeColor(Color.argb(car_circle_color, 0, 0, 0));

                        car_circle_color = car_circle_color - 1;

                        if (car_circle_color <= 0) {
                            my_car_circle.setRadius(0);
                            car_circle_color = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        car_circle_handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if ((xx.length() != 0) && (my_car_circle2 != null)) {
                        my_car_circle2.setRadius(my_car_circle2.getRadius() + 1);

                        my_car_circle2.setFillColor(Color.argb(car_circle_color2, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_car_circle2.setStrokeColor(Color.argb(car_circle_color2, 0, 0, 0));

                        car_circle_color2 = car_circle_color2 - 1;

                        if (car_circle_color2 <= 0) {
                            my_car_circle2.setRadius(0);
                            car_circle_color2 = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        car_circle_handler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if ((xx.length() != 0) && (my_car_circle3 != null)) {
                        my_car_circle3.setRadius(my_car_circle3.getRadius() + 1);

                        my_car_circle3.setFillColor(Color.argb(car_circle_color3, theme_circle_color_r, theme_circle_color_g, theme_circle_color_b));
                        my_car_circle3.setStrokeColor(Color.argb(car_circle_color3, 0, 0, 0));

                        car_circle_color3 = car_circle_color3 - 1;

                        if (car_circle_color3 <= 0) {
                            my_car_circle3.setRadius(0);
                            car_circle_color3 = 200;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        load_car_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {

                        // Same 1 to 8 cycle as load_handler, shown in the status image. There is
                        // no lock here.
                        image_load_car_index++;
                        if (image_load_car_index > 8) {
                            image_load_car_index = 1;
                        }

                        if (Theme_Day) {
                            if (image_load_car_index == 1) {
                                b_status_image.setImageResource(R.drawable.image_load1_day);
                            }
                            if (image_load_car_index == 2) {
                                b_status_image.setImageResource(R.drawable.image_load2_day);
                            }
                            if (image_load_car_index == 3) {
                                b_status_image.setImageResource(R.drawable.image_load3_day);
                            }
                            if (image_load_car_index == 4) {
                                b_status_image.setImageResource(R.drawable.image_load4_day);
                            }
                            if (image_load_car_index == 5) {
                                b_status_image.setImageResource(R.drawable.image_load5_day);
                            }
                            if (image_load_car_index == 6) {
                                b_status_image.setImageResource(R.drawable.image_load6_day);
                            }
                            if (image_load_car_index == 7) {
                                b_status_image.setImageResource(R.drawable.image_load7_day);
                            }
                            if (image_load_car_index == 8) {
                                b_status_image.setImageResource(R.drawable.image_load8_day);
                            }
                        } else {
                            if (image_load_car_index == 1) {
                                b_status_image.setImageResource(R.drawable.image_load1_day);
                            }
                            if (image_load_car_index == 2) {
                                b_status_image.setImageResource(R.drawable.image_load2_day);
                            }
                            if (image_load_car_index == 3) {
                                b_status_image.setImageResource(R.drawable.image_load3_day);
                            }
                            if (image_load_car_index == 4) {
                                b_status_image.setImageResource(R.drawable.image_load4_day);
                            }
                            if (image_load_car_index == 5) {
                                b_status_image.setImageResource(R.drawable.image_load5_day);
                            }
                            if (image_load_car_index == 6) {
                                b_status_image.setImageResource(R.drawable.image_load6_day);
                            }
                            if (image_load_car_index == 7) {
                                b_status_image.setImageResource(R.drawable.image_load7_day);
                            }
                            if (image_load_car_index == 8) {
                                b_status_image.setImageResource(R.drawable.image_load8_day);
                            }
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        zakaz_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        String cmd = get_xml(xx, "cmd");
                        // The time tag is read and its value is not used.
                        get_xml(xx, "time");

                        // Only a cmd starting with "status" triggers a request. The text after the
                        // pipe carries the client id and order id as tags.
                        if (cmd.indexOf("status") == 0) {
                            send_cmd("sys_client_zakaz_status|" + "<id>" + my_id + "</id><zakaz_id>" + zakaz_id + "</zakaz_id>");
                        }

                    }
                } catch (Exception Ex) {

                }

            }
        };

        zakaz_time_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        get_xml(xx, "cmd");

                        // Counts the minutes down once per tick and never below 0. The text is
                        // rebuilt every tick, so it shows 0 when the count is used up.
                        if (zakaz_car_min > 0) {
                            zakaz_car_min--;
                        }

                        String expectation = inttotime(zakaz_car_min);

                        String like_error = "";
                        if (my_lang == 0) {
                            like_error = "Будет через <big>" + expectation + "</big>";
                        }

                        if (my_lang == 1) {
                            like_error = "Буде через <big>" + expectation + "</big>";
                        }

                        if (my_lang == 2) {
                            like_error = "Will be through <big>" + expectation + "</big>";
                        }
                        b_status_info.setText(Html.fromHtml(like_error));

                    }
                } catch (Exception Ex) {

                }
            }
        };

        wait_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        if (xx.indexOf("finish_wait") == 0) {
                            return;
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        car_entry_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {

                        // Blink of the "leaving" button: the alpha rises by 5 per tick until it
                        // reaches at least 150, then falls by 5 until it reaches 0 or less. Each
                        // turn adds one to car_entry_color_level.
                        if (car_entry_color_count == 0) {
                            car_entry_color = car_entry_color + 5;

                            if (car_entry_color >= 150) {
                                car_entry_color_count = 1;
                                car_entry_color_level = car_entry_color_level + 1;
                            }
                        } else {
                            car_entry_color = car_entry_color - 5;

                            if (car_entry_color <= 0) {
                                car_entry_color_count = 0;
                                car_entry_color_level = car_entry_color_level + 1;
                            }
                        }

                        try {
                            // The colour components come from theme_fon_select_color and are
                            // multiplied into the background with the current alpha.
                            int yy1 = Color.red(theme_fon_select_color);
                            int yy2 = Color.blue(theme_fon_select_color);
                            int yy3 = Color.green(theme_fon_select_color);

                            car_entry_fon.getBackground().setColorFilter(Color.argb(car_entry_color, yy1, yy3, yy2), PorterDuff.Mode.MULTIPLY);

                        } catch (Exception Ex) {

                        }

                        // Six turns, three full blinks, end the animation. From the reset state 0
                        // that is 30 ticks up plus 30 down per blink, 180 ticks in all. The
                        // counters return to 0 and the button to its normal look.
                        if (car_entry_color_level >= 6) {
                            try {
                                stop_car_entry_timer();
                            } catch (Exception Ex) {

                            }

                            car_entry_color = 0;
                            car_entry_color_count = 0;
                            car_entry_color_level = 0;

                            car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                            car_entry_image.setImageResource(R.drawable.image_car_entry_day);

                        }

                    }
                } catch (Exception Ex) {

                }
            }
        };

        class_image_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        if (xx.indexOf("class_image_load") == 0) {
                            int resID = 0;

                            // Frames exist only for my_theme_car_class 1 and class images 1 to 4.
                            // In every other case resID stays 0, and setImageResource(0) leaves
                            // the slot without an image.
                            if (my_theme_car_class == 1) {
                                if (select_cars_class_image == 1) {
                                    if (class_timer_count == 1) {
                                        resID = R.drawable.img_white_car_class1_1;
                                    }
                                    if (class_timer_count == 2) {
                                        resID = R.drawable.img_white_car_class1_2;
                                    }
                                    if (class_timer_count == 3) {
                                        resID = R.drawable.img_white_car_class1_3;
                                    }
                                    if (class_timer_count == 4) {
                                        resID = R.drawable.img_white_car_class1_4;
                                    }
                                    if (class_timer_count == 5) {
                                        resID = R.drawable.img_white_car_class1_5;
                                    }
                                    if (class_timer_count == 6) {
                                        resID = R.drawable.img_white_car_class1_6;
                                    }
                                    if (class_timer_count == 7) {
                                        resID = R.drawable.img_white_car_class1_7;
                                    }
                                    if (class_timer_count == 8) {
                                        resID = R.drawable.img_white_car_class1_8;
                                    }
                                    if (class_timer_count == 9) {
                                        resID = R.drawable.img_white_car_class1_9;
                                    }
                                    if (class_timer_count == 10) {
                                        resID = R.drawable.img_white_car_class1_10;
                                    }
                                    if (class_timer_count == 11) {
                                        resID = R.drawable.img_white_car_class1_11;
                                    }
                                    if (class_timer_count == 12) {
                                        resID = R.drawable.img_white_car_class1_12;
                                    }
                                    if (class_timer_count == 13) {
                                        resID = R.drawable.img_white_car_class1_13;
                                    }
                                    if (class_timer_count == 14) {
                                        resID = R.drawable.img_white_car_class1_14;
                                    }
                                    if (class_timer_count == 15) {
                                        resID = R.drawable.img_white_car_class1_15;
                                    }
                                    if (class_timer_count == 16) {
                                        resID = R.drawable.img_white_car_class1_16;
                                    }
                                    if (class_timer_count == 17) {
                                        resID = R.drawable.img_white_car_class1_17;
                                    }
                                    if (class_timer_count == 18) {
                                        resID = R.drawable.img_white_car_class1_18;
                                    }
                                    if (class_timer_count == 19) {
                                        resID = R.drawable.img_white_car_class1_19;
                                    }
                                    if (class_timer_count == 20) {
                                        resID = R.drawable.img_white_car_class1_20;
                                    }
                                    if (class_timer_count == 21) {
                                        resID = R.drawable.img_white_car_class1_21;
                                    }
                                    if (class_timer_count == 22) {
                                        resID = R.drawable.img_white_car_class1_22;
                                    }
                                    if (class_timer_count == 23) {
                                        resID = R.drawable.img_white_car_class1_23;
                                    }
                                    if (class_timer_count == 24) {
                                        resID = R.drawable.img_white_car_class1_24;
                                    }
                                    if (class_timer_count == 25) {
                                        resID = R.drawable.img_white_car_class1_25;
                                    }
                                    if (class_timer_count == 26) {
                                        resID = R.drawable.img_white_car_class1_26;
                                    }
                                    if (class_timer_count == 27) {
                                        resID = R.drawable.img_white_car_class1_27;
                                    }
                                    if (class_timer_count == 28) {
                                        resID = R.drawable.img_white_car_class1_28;
                                    }
                                    if (class_timer_count == 29) {
                                        resID = R.drawable.img_white_car_class1_29;
                                    }
                                    if (class_timer_count == 30) {
                                        resID = R.drawable.img_white_car_class1_30;
                                    }
                                    if (class_timer_count == 31) {
                                        resID = R.drawable.img_white_car_class1_31;
                                    }
                                    if (class_timer_count == 32) {
                                        resID = R.drawable.img_white_car_class1_32;
                                    }
                                    if (class_timer_count == 33) {
                                        resID = R.drawable.img_white_car_class1_33;
                                    }
                                    if (class_timer_count == 34) {
                                        resID = R.drawable.img_white_car_class1_34;
                                    }
                                    if (class_timer_count == 35) {
                                        resID = R.drawable.img_white_car_class1_35;
                                    }
                                    if (class_timer_count == 36) {
                                        resID = R.drawable.img_white_car_class1_36;
                                    }
                                    if (class_timer_count == 37) {
                                        resID = R.drawable.img_white_car_class1_37;
                                    }
                                    // Counts 38 to 44 replay frames 2 to 8, so the sequence is 44
                                    // ticks long. A count outside 1..44 leaves resID 0.
                                    if (class_timer_count == 38) {
                                        resID = R.drawable.img_white_car_class1_2;
                                    }
                                    if (class_timer_count == 39) {
                                        resID = R.drawable.img_white_car_class1_3;
                                    }
                                    if (class_timer_count == 40) {
                                        resID = R.drawable.img_white_car_class1_4;
                                    }
                                    if (class_timer_count == 41) {
                                        resID = R.drawable.img_white_car_class1_5;
                                    }
                                    if (class_timer_count == 42) {
                                        resID = R.drawable.img_white_car_class1_6;
                                    }
                                    if (class_timer_count == 43) {
                                        resID = R.drawable.img_white_car_class1_7;
                                    }
                                    if (class_timer_count == 44) {
                                        resID = R.drawable.img_white_car_class1_8;
                                    }
                                }

                                if (select_cars_class_image == 2) {
                                    if (class_timer_count == 1) {
                                        resID = R.drawable.img_white_car_class2_1;
                                    }
                                    if (class_timer_count == 2) {
                                        resID = R.drawable.img_white_car_class2_2;
                                    }
                                    if (class_timer_count == 3) {
                                        resID = R.drawable.img_white_car_class2_3;
                                    }
                                    if (class_timer_count == 4) {
                                        resID = R.drawable.img_white_car_class2_4;
                                    }
                                    if (class_timer_count == 5) {
                                        resID = R.drawable.img_white_car_class2_5;
                                    }
                                    if (class_timer_count == 6) {
                                        resID = R.drawable.img_white_car_class2_6;
                                    }
                                    if (class_timer_count == 7) {
                                        resID = R.drawable.img_white_car_class2_7;
                                    }
                                    if (class_timer_count == 8) {
                                        resID = R.drawable.img_white_car_class2_8;
                                    }
                                    if (class_timer_count == 9) {
                                        resID = R.drawable.img_white_car_class2_9;
                                    }
                                    if (class_timer_count == 10) {
                                        resID = R.drawable.img_white_car_class2_10;
                                    }
                                    if (class_timer_count == 11) {
                                        resID = R.drawable.img_white_car_class2_11;
                                    }
                                    if (class_timer_count == 12) {
                                        resID = R.drawable.img_white_car_class2_12;
                                    }
                                    if (class_timer_count == 13) {
                                        resID = R.drawable.img_white_car_class2_13;
                                    }
                                    if (class_timer_count == 14) {
                                        resID = R.drawable.img_white_car_class2_14;
                                    }
                                    if (class_timer_count == 15) {
                                        resID = R.drawable.img_white_car_class2_15;
                                    }
                                    if (class_timer_count == 16) {
                                        resID = R.drawable.img_white_car_class2_16;
                                    }
                                    if (class_timer_count == 17) {
                                        resID = R.drawable.img_white_car_class2_17;
                                    }
                                    if (class_timer_count == 18) {
                                        resID = R.drawable.img_white_car_class2_18;
                                    }
                                    if (class_timer_count == 19) {
                                        resID = R.drawable.img_white_car_class2_19;
                                    }
                                    if (class_timer_count == 20) {
                                        resID = R.drawable.img_white_car_class2_20;
                                    }
                                    if (class_timer_count == 21) {
                                        resID = R.drawable.img_white_car_class2_21;
                                    }
                                    if (class_timer_count == 22) {
                                        resID = R.drawable.img_white_car_class2_22;
                                    }
                                    if (class_timer_count == 23) {
                                        resID = R.drawable.img_white_car_class2_23;
                                    }
                                    if (class_timer_count == 24) {
                                        resID = R.drawable.img_white_car_class2_24;
                                    }
                                    if (class_timer_count == 25) {
                                        resID = R.drawable.img_white_car_class2_25;
                                    }
                                    if (class_timer_count == 26) {
                                        resID = R.drawable.img_white_car_class2_26;
                                    }
                                    if (class_timer_count == 27) {
                                        resID = R.drawable.img_white_car_class2_27;
                                    }
                                    if (class_timer_count == 28) {
                                        resID = R.drawable.img_white_car_class2_28;
                                    }
                                    if (class_timer_count == 29) {
                                        resID = R.drawable.img_white_car_class2_29;
                                    }
                                    if (class_timer_count == 30) {
                                        resID = R.drawable.img_white_car_class2_30;
                                    }
                                    if (class_timer_count == 31) {
                                        resID = R.drawable.img_white_car_class2_31;
                                    }
                                    if (class_timer_count == 32) {
                                        resID = R.drawable.img_white_car_class2_32;
                                    }
                                    if (class_timer_count == 33) {
                                        resID = R.drawable.img_white_car_class2_33;
                                    }
                                    if (class_timer_count == 34) {
                                        resID = R.drawable.img_white_car_class2_34;
                                    }
                                    if (class_timer_count == 35) {
                                        resID = R.drawable.img_white_car_class2_35;
                                    }
                                    if (class_timer_count == 36) {
                                        resID = R.drawable.img_white_car_class2_36;
                                    }
                                    if (class_timer_count == 37) {
                                        resID = R.drawable.img_white_car_class2_37;
                                    }
                                    if (class_timer_count == 38) {
                                        resID = R.drawable.img_white_car_class2_2;
                                    }
                                    if (class_timer_count == 39) {
                                        resID = R.drawable.img_white_car_class2_3;
                                    }
                                    if (class_timer_count == 40) {
                                        resID = R.drawable.img_white_car_class2_4;
                                    }
                                    if (class_timer_count == 41) {
                                        resID = R.drawable.img_white_car_class2_5;
                                    }
                                    if (class_timer_count == 42) {
                                        resID = R.drawable.img_white_car_class2_6;
                                    }
                                    if (class_timer_count == 43) {
                                        resID = R.drawable.img_white_car_class2_7;
                                    }
                                    if (class_timer_count == 44) {
                                        resID = R.drawable.img_white_car_class2_8;
                                    }
                                }

                                if (select_cars_class_image == 3) {
                                    if (class_timer_count == 1) {
                                        resID = R.drawable.img_white_car_class3_1;
                                    }
                                    if (class_timer_count == 2) {
                                        resID = R.drawable.img_white_car_class3_2;
                                    }
                                    if (class_timer_count == 3) {
                                        resID = R.drawable.img_white_car_class3_3;
                                    }
                                    if (class_timer_count == 4) {
                                        resID = R.drawable.img_white_car_class3_4;
                                    }
                                    if (class_timer_count == 5) {
                                        resID = R.drawable.img_white_car_class3_5;
                                    }
                                    if (class_timer_count == 6) {
                                        resID = R.drawable.img_white_car_class3_6;
                                    }
                                    if (class_timer_count == 7) {
                                        resID = R.drawable.img_white_car_class3_7;
                                    }
                                    if (class_timer_count == 8) {
                                        resID = R.drawable.img_white_car_class3_8;
                                    }
                                    if (class_timer_count == 9) {
                                        resID = R.drawable.img_white_car_class3_9;
                                    }
                                    if (class_timer_count == 10) {
                                        resID = R.drawable.img_white_car_class3_10;
                                    }
                                    if (class_timer_count == 11) {
                                        resID = R.drawable.img_white_car_class3_11;
                                    }
                                    if (class_timer_count == 12) {
                                        resID = R.drawable.img_white_car_class3_12;
                                    }
                                    if (class_timer_count == 13) {
                                        resID = R.drawable.img_white_car_class3_13;
                                    }
                                    if (class_timer_count == 14) {
                                        resID = R.drawable.img_white_car_class3_14;
                                    }
                                    if (class_timer_count == 15) {
                                        resID = R.drawable.img_white_car_class3_15;
                                    }
                                    if (class_timer_count == 16) {
                                        resID = R.drawable.img_white_car_class3_16;
                                    }
                                    if (class_timer_count == 17) {
                                        resID = R.drawable.img_white_car_class3_17;
                                    }
                                    if (class_timer_count == 18) {
                                        resID = R.drawable.img_white_car_class3_18;
                                    }
                                    if (class_timer_count == 19) {
                                        resID = R.drawable.img_white_car_class3_19;
                                    }
                                    if (class_timer_count == 20) {
                                        resID = R.drawable.img_white_car_class3_20;
                                    }
                                    if (class_timer_count == 21) {
                                        resID = R.drawable.img_white_car_class3_21;
                                    }
                                    if (class_timer_count == 22) {
                                        resID = R.drawable.img_white_car_class3_22;
                                    }
                                    if (class_timer_count == 23) {
                                        resID = R.drawable.img_white_car_class3_23;
                                    }
                                    if (class_timer_count == 24) {
                                        resID = R.drawable.img_white_car_class3_24;
                                    }
                                    if (class_timer_count == 25) {
                                        resID = R.drawable.img_white_car_class3_25;
                                    }
                                    if (class_timer_count == 26) {
                                        resID = R.drawable.img_white_car_class3_26;
                                    }
                                    if (class_timer_count == 27) {
                                        resID = R.drawable.img_white_car_class3_27;
                                    }
                                    if (class_timer_count == 28) {
                                        resID = R.drawable.img_white_car_class3_28;
                                    }
                                    if (class_timer_count == 29) {
                                        resID = R.drawable.img_white_car_class3_29;
                                    }
                                    if (class_timer_count == 30) {
                                        resID = R.drawable.img_white_car_class3_30;
                                    }
                                    if (class_timer_count == 31) {
                                        resID = R.drawable.img_white_car_class3_31;
                                    }
                                    if (class_timer_count == 32) {
                                        resID = R.drawable.img_white_car_class3_32;
                                    }
                                    if (class_timer_count == 33) {
                                        resID = R.drawable.img_white_car_class3_33;
                                    }
                                    if (class_timer_count == 34) {
                                        resID = R.drawable.img_white_car_class3_34;
                                    }
                                    if (class_timer_count == 35) {
                                        resID = R.drawable.img_white_car_class3_35;
                                    }
                                    if (class_timer_count == 36) {
                                        resID = R.drawable.img_white_car_class3_36;
                                    }
                                    if (class_timer_count == 37) {
                                        resID = R.drawable.img_white_car_class3_37;
                                    }
                                    if (class_timer_count == 38) {
                                        resID = R.drawable.img_white_car_class3_2;
                                    }
                                    if (class_timer_count == 39) {
                                        resID = R.drawable.img_white_car_class3_3;
                                    }
                                    if (class_timer_count == 40) {
                                        resID = R.drawable.img_white_car_class3_4;
                                    }
                                    if (class_timer_count == 41) {
                                        resID = R.drawable.img_white_car_class3_5;
                                    }
                                    if (class_timer_count == 42) {
                                        resID = R.drawable.img_white_car_class3_6;
                                    }
                                    if (class_timer_count == 43) {
                                        resID = R.drawable.img_white_car_class3_7;
                                    }
                                    if (class_timer_count == 44) {
                                        resID = R.drawable.img_white_car_class3_8;
                                    }
                                }

                                if (select_cars_class_image == 4) {
                                    if (class_timer_count == 1) {
                                        resID = R.drawable.img_white_car_class4_1;
                                    }
                                    if (class_timer_count == 2) {
                                        resID = R.drawable.img_white_car_class4_2;
                                    }
                                    if (class_timer_count == 3) {
                                        resID = R.drawable.img_white_car_class4_3;
                                    }
                                    if (class_timer_count == 4) {
                                        resID = R.drawable.img_white_car_class4_4;
                                    }
                                    if (class_timer_count == 5) {
                                        resID = R.drawable.img_white_car_class4_5;
                                    }
                                    if (class_timer_count == 6) {
                                        resID = R.drawable.img_white_car_class4_6;
                                    }
                                    if (class_timer_count == 7) {
                                        resID = R.drawable.img_white_car_class4_7;
                                    }
                                    if (class_timer_count == 8) {
                                        resID = R.drawable.img_white_car_class4_8;
                                    }
                                    if (class_timer_count == 9) {
                                        resID = R.drawable.img_white_car_class4_9;
                                    }
                                    if (class_timer_count == 10) {
                                        resID = R.drawable.img_white_car_class4_10;
                                    }
                                    if (class_timer_count == 11) {
                                        resID = R.drawable.img_white_car_class4_11;
                                    }
                                    if (class_timer_count == 12) {
                                        resID = R.drawable.img_white_car_class4_12;
                                    }
                                    if (class_timer_count == 13) {
                                        resID = R.drawable.img_white_car_class4_13;
                                    }
                                    if (class_timer_count == 14) {
                                        resID = R.drawable.img_white_car_class4_14;
                                    }
                                    if (class_timer_count == 15) {
                                        resID = R.drawable.img_white_car_class4_15;
                                    }
                                    if (class_timer_count == 16) {
                                        resID = R.drawable.img_white_car_class4_16;
                                    }
                                    if (class_timer_count == 17) {
                                        resID = R.drawable.img_white_car_class4_17;
                                    }
                                    if (class_timer_count == 18) {
                                        resID = R.drawable.img_white_car_class4_18;
                                    }
                                    if (class_timer_count == 19) {
                                        resID = R.drawable.img_white_car_class4_19;
                                    }
                                    if (class_timer_count == 20) {
                                        resID = R.drawable.img_white_car_class4_20;
                                    }
                                    if (class_timer_count == 21) {
                                        resID = R.drawable.img_white_car_class4_21;
                                    }
                                    if (class_timer_count == 22) {
                                        resID = R.drawable.img_white_car_class4_22;
                                    }
                                    if (class_timer_count == 23) {
                                        resID = R.drawable.img_white_car_class4_23;
                                    }
                                    if (class_timer_count == 24) {
                                        resID = R.drawable.img_white_car_class4_24;
                                    }
                                    if (class_timer_count == 25) {
                                        resID = R.drawable.img_white_car_class4_25;
                                    }
                                    if (class_timer_count == 26) {
                                        resID = R.drawable.img_white_car_class4_26;
                                    }
                                    if (class_timer_count == 27) {
                                        resID = R.drawable.img_white_car_class4_27;
                                    }
                                    if (class_timer_count == 28) {
                                        resID = R.drawable.img_white_car_class4_28;
                                    }
                                    if (class_timer_count == 29) {
                                        resID = R.drawable.img_white_car_class4_29;
                                    }
                                    if (class_timer_count == 30) {
                                        resID = R.drawable.img_white_car_class4_30;
                                    }
                                    if (class_timer_count == 31) {
                                        resID = R.drawable.img_white_car_class4_31;
                                    }
                                    if (class_timer_count == 32) {
                                        resID = R.drawable.img_white_car_class4_32;
                                    }
                                    if (class_timer_count == 33) {
                                        resID = R.drawable.img_white_car_class4_33;
                                    }
                                    if (class_timer_count == 34) {
                                        resID = R.drawable.img_white_car_class4_34;
                                    }
                                    if (class_timer_count == 35) {
                                        resID = R.drawable.img_white_car_class4_35;
                                    }
                                    if (class_timer_count == 36) {
                                        resID = R.drawable.img_white_car_class4_36;
                                    }
                                    if (class_timer_count == 37) {
                                        resID = R.drawable.img_white_car_class4_37;
                                    }
                                    if (class_timer_count == 38) {
                                        resID = R.drawable.img_white_car_class4_2;
                                    }
                                    if (class_timer_count == 39) {
                                        resID = R.drawable.img_white_car_class4_3;
                                    }
                                    if (class_timer_count == 40) {
                                        resID = R.drawable.img_white_car_class4_4;
                                    }
                                    if (class_timer_count == 41) {
                                        resID = R.drawable.img_white_car_class4_5;
                                    }
                                    if (class_timer_count == 42) {
                                        resID = R.drawable.img_white_car_class4_6;
                                    }
                                    if (class_timer_count == 43) {
                                        resID = R.drawable.img_white_car_class4_7;
                                    }
                                    if (class_timer_count == 44) {
                                        resID = R.drawable.img_white_car_class4_8;
                                    }
                                }
                            }

                            // The frame goes only to the slot whose number equals
                            // select_cars_class_id (1 to 9). Any other id changes no slot.
                            if (select_cars_class_id == 1) {
                                cars_class_image1.setImageResource(resID);
                            }
                            if (select_cars_class_id == 2) {
                                cars_class_image2.setImageResource(resID);
                            }
                            if (select_cars_class_id == 3) {
                                cars_class_image3.setImageResource(resID);
                            }
                            if (select_cars_class_id == 4) {
                                cars_class_image4.setImageResource(resID);
                            }
                            if (select_cars_class_id == 5) {
                                cars_class_image5.setImageResource(resID);
                            }
                            if (select_cars_class_id == 6) {
                                cars_class_image6.setImageResource(resID);
                            }
                            if (select_cars_class_id == 7) {
                                cars_class_image7.setImageResource(resID);
                            }
                            if (select_cars_class_id == 8) {
                                cars_class_image8.setImageResource(resID);
                            }
                            if (select_cars_class_id == 9) {
                                cars_class_image9.setImageResource(resID);
                            }
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        logo_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        // Finish stops both logo timers and hides the logo. Load shows the
                        // drawable named from logo_name and the current logo_index.
                        if (xx.indexOf("logo_image_finish") == 0) {
                            stop_logo_timer();
                            stop_logo_timer_exit();
                            show_logo_visible(false);

                        }

                        if (xx.indexOf("logo_image_load") == 0) {
                            // Example: logo_name "9192" with logo_index 5 asks for drawable
                            // logo_9192_5. An unknown name gives id 0 and an empty image.
                            int resID = getResources().getIdentifier("logo_" + logo_name + "_" + String.valueOf(logo_index), "drawable", getPackageName());
                            img_logo.setImageResource(resID);

                        }

                    }
                } catch (Exception Ex) {

                }
            }
        };

        /* Image Load */

        image_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() != 0) {
                        // Delete animation has 15 frames. The stop message pins the last frame
                        // after stopping its timer.
                        if (xx.indexOf("delete_image_stop") == 0) {
                            stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                        if (xx.indexOf("delete_image_load") == 0) {
                            if (delete_timer_count == 1) {
                                dialog_image.setImageResource(R.drawable.www_image_delete1);
                            }
                            if (delete_timer_count == 2) {
                                dialog_image.setImageResource(R.drawable.www_image_delete2);
                            }
                            if (delete_timer_count == 3) {
                                dialog_image.setImageResource(R.drawable.www_image_delete3);
                            }
                            if (delete_timer_count == 4) {
                                dialog_image.setImageResource(R.drawable.www_image_delete4);
                            }
                            if (delete_timer_count == 5) {
                                dialog_image.setImageResource(R.drawable.www_image_delete5);
                            }
                            if (delete_timer_count == 6) {
                                dialog_image.setImageResource(R.drawable.www_image_delete6);
                            }
                            if (delete_timer_count == 7) {
                                dialog_image.setImageResource(R.drawable.www_image_delete7);
                            }
                            if (delete_timer_count == 8) {
                                dialog_image.setImageResource(R.drawable.www_image_delete8);
                            }
                            if (delete_timer_count == 9) {
                                dialog_image.setImageResource(R.drawable.www_image_delete9);
                            }
                            if (delete_timer_count == 10) {
                                dialog_image.setImageResource(R.drawable.www_image_delete10);
                            }
                            if (delete_timer_count == 11) {
                                dialog_image.setImageResource(R.drawable.www_image_delete11);
                            }
                            if (delete_timer_count == 12) {
                                dialog_image.setImageResource(R.drawable.www_image_delete12);
                            }
                            if (delete_timer_count == 13) {
                                dialog_image.setImageResource(R.drawable.www_image_delete13);
                            }
                            if (delete_timer_count == 14) {
                                dialog_image.setImageResource(R.drawable.www_image_delete14);
                            }
                            if (delete_timer_count == 15) {
                                dialog_image.setImageResource(R.drawable.www_image_delete15);
                            }
                        }

                        // The check animation's last frame is 65 and is chosen from the same theme
                        // set as the running frames.
                        if (xx.indexOf("check_image_stop") == 0) {
                            stop_check_timer();

                            boolean img = false;
                            // Blue and navy share the blue frame set, aqua has its own, and every
                            // other theme uses the default set.
                            if ((my_theme == theme_name_blue) || (my_theme == theme_name_navy)) {
                                dialog_image.setImageResource(R.drawable.www_image_check_blue65);
                                img = true;
                            }

                            if (my_theme == theme_name_aqua) {
                                dialog_image.setImageResource(R.drawable.www_image_check_aqua65);
                                img = true;
                            }

                            if (img == false) {
                                dialog_image.setImageResource(R.drawable.www_image_check65);
                            }
                        }

                        if (xx.indexOf("check_image_load") == 0) {
                            boolean img = false;
                            if ((my_theme == theme_name_blue) || (my_theme == theme_name_navy)) {
                                img = true;

                                if (check_timer_count == 1) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue1);
                                }
                                if (check_timer_count == 2) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue2);
                                }
                                if (check_timer_count == 3) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue3);
                                }
                                if (check_timer_count == 4) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue4);
                                }
                                if (check_timer_count == 5) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue5);
                                }
                                if (check_timer_count == 6) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue6);
                                }
                                if (check_timer_count == 7) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue7);
                                }
                                if (check_timer_count == 8) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue8);
                                }
                                if (check_timer_count == 9) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue9);
                                }
                                if (check_timer_count == 10) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue10);
                                }
                                if (check_timer_count == 11) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue11);
                                }
                                if (check_timer_count == 12) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue12);
                                }
                                if (check_timer_count == 13) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue13);
                                }
                                if (check_timer_count == 14) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue14);
                                }
                                if (check_timer_count == 15) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue15);
                                }
                                if (check_timer_count == 16) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue16);
                                }
                                if (check_timer_count == 17) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue17);
                                }
                                if (check_timer_count == 18) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue18);
                                }
                                if (check_timer_count == 19) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue19);
                                }
                                if (check_timer_count == 20) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue20);
                                }
                                if (check_timer_count == 21) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue21);
                                }
                                if (check_timer_count == 22) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue22);
                                }
                                if (check_timer_count == 23) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue23);
                                }
                                if (check_timer_count == 24) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue24);
                                }
                                if (check_timer_count == 25) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue25);
                                }
                                if (check_timer_count == 26) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue26);
                                }
                                if (check_timer_count == 27) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue27);
                                }
                                if (check_timer_count == 28) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue28);
                                }
                                if (check_timer_count == 29) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue29);
                                }
                                if (check_timer_count == 30) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue30);
                                }
                                if (check_timer_count == 31) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue31);
                                }
                                if (check_timer_count == 32) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue32);
                                }
                                if (check_timer_count == 33) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue33);
                                }
                                if (check_timer_count == 34) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue34);
                                }
                                if (check_timer_count == 35) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue35);
                                }
                                if (check_timer_count == 36) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue36);
                                }
                                if (check_timer_count == 37) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue37);
                                }
                                if (check_timer_count == 38) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue38);
                                }
                                if (check_timer_count == 39) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue39);
                                }
                                if (check_timer_count == 40) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue40);
                                }
                                if (check_timer_count == 41) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue41);
                                }
                                if (check_timer_count == 42) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue42);
                                }
                                if (check_timer_count == 43) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue43);
                                }
                                if (check_timer_count == 44) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue44);
                                }
                                if (check_timer_count == 45) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue45);
                                }
                                if (check_timer_count == 46) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue46);
                                }
                                if (check_timer_count == 47) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue47);
                                }
                                if (check_timer_count == 48) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue48);
                                }
                                if (check_timer_count == 49) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue49);
                                }
                                if (check_timer_count == 50) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue50);
                                }
                                if (check_timer_count == 51) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue51);
                                }
                                if (check_timer_count == 52) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue52);
                                }
                                if (check_timer_count == 53) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue53);
                                }
                                if (check_timer_count == 54) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue54);
                                }
                                if (check_timer_count == 55) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue55);
                                }
                                if (check_timer_count == 56) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue56);
                                }
                                if (check_timer_count == 57) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue57);
                                }
                                if (check_timer_count == 58) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue58);
                                }
                                if (check_timer_count == 59) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue59);
                                }
                                if (check_timer_count == 60) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue60);
                                }
                                if (check_timer_count == 61) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue61);
                                }
                                if (check_timer_count == 62) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue62);
                                }
                                if (check_timer_count == 63) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue63);
                                }
                                if (check_timer_count == 64) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue64);
                                }
                                if (check_timer_count == 65) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_blue65);
                                }
                            }

                            if (my_theme == theme_name_aqua) {
                                img = true;

                                if (check_timer_count == 1) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua1);
                                }
                                if (check_timer_count == 2) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua2);
                                }
                                if (check_timer_count == 3) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua3);
                                }
                                if (check_timer_count == 4) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua4);
                                }
                                if (check_timer_count == 5) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua5);
                                }
                                if (check_timer_count == 6) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua6);
                                }
                                if (check_timer_count == 7) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua7);
                                }
                                if (check_timer_count == 8) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua8);
                                }
                                if (check_timer_count == 9) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua9);
                                }
                                if (check_timer_count == 10) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua10);
                                }
                                if (check_timer_count == 11) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua11);
                                }
                                if (check_timer_count == 12) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua12);
                                }
                                if (check_timer_count == 13) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua13);
                                }
                                if (check_timer_count == 14) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua14);
                                }
                                if (check_timer_count == 15) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua15);
                                }
                                if (check_timer_count == 16) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua16);
                                }
                                if (check_timer_count == 17) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua17);
                                }
                                if (check_timer_count == 18) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua18);
                                }
                                if (check_timer_count == 19) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua19);
                                }
                                if (check_timer_count == 20) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua20);
                                }
                                if (check_timer_count == 21) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua21);
                                }
                                if (check_timer_count == 22) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua22);
                                }
                                if (check_timer_count == 23) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua23);
                                }
                                if (check_timer_count == 24) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua24);
                                }
                                if (check_timer_count == 25) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua25);
                                }
                                if (check_timer_count == 26) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua26);
                                }
                                if (check_timer_count == 27) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua27);
                                }
                                if (check_timer_count == 28) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua28);
                                }
                                if (check_timer_count == 29) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua29);
                                }
                                if (check_timer_count == 30) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua30);
                                }
                                if (check_timer_count == 31) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua31);
                                }
                                if (check_timer_count == 32) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua32);
                                }
                                if (check_timer_count == 33) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua33);
                                }
                                if (check_timer_count == 34) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua34);
                                }
                                if (check_timer_count == 35) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua35);
                                }
                                if (check_timer_count == 36) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua36);
                                }
                                if (check_timer_count == 37) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua37);
                                }
                                if (check_timer_count == 38) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua38);
                                }
                                if (check_timer_count == 39) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua39);
                                }
                                if (check_timer_count == 40) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua40);
                                }
                                if (check_timer_count == 41) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua41);
                                }
                                if (check_timer_count == 42) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua42);
                                }
                                if (check_timer_count == 43) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua43);
                                }
                                if (check_timer_count == 44) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua44);
                                }
                                if (check_timer_count == 45) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua45);
                                }
                                if (check_timer_count == 46) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua46);
                                }
                                if (check_timer_count == 47) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua47);
                                }
                                if (check_timer_count == 48) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua48);
                                }
                                if (check_timer_count == 49) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua49);
                                }
                                if (check_timer_count == 50) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua50);
                                }
                                if (check_timer_count == 51) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua51);
                                }
                                if (check_timer_count == 52) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua52);
                                }
                                if (check_timer_count == 53) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua53);
                                }
                                if (check_timer_count == 54) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua54);
                                }
                                if (check_timer_count == 55) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua55);
                                }
                                if (check_timer_count == 56) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua56);
                                }
                                if (check_timer_count == 57) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua57);
                                }
                                if (check_timer_count == 58) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua58);
                                }
                                if (check_timer_count == 59) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua59);
                                }
                                if (check_timer_count == 60) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua60);
                                }
                                if (check_timer_count == 61) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua61);
                                }
                                if (check_timer_count == 62) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua62);
                                }
                                if (check_timer_count == 63) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua63);
                                }
                                if (check_timer_count == 64) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua64);
                                }
                                if (check_timer_count == 65) {
                                    dialog_image.setImageResource(R.drawable.www_image_check_aqua65);
                                }
                            }

                            if (img == false) {
                                if (check_timer_count == 1) {
                                    dialog_image.setImageResource(R.drawable.www_image_check1);
                                }
                                if (check_timer_count == 2) {
                                    dialog_image.setImageResource(R.drawable.www_image_check2);
                                }
                                if (check_timer_count == 3) {
                                    dialog_image.setImageResource(R.drawable.www_image_check3);
                                }
                                if (check_timer_count == 4) {
                                    dialog_image.setImageResource(R.drawable.www_image_check4);
                                }
                                if (check_timer_count == 5) {
                                    dialog_image.setImageResource(R.drawable.www_image_check5);
                                }
                                if (check_timer_count == 6) {
                                    dialog_image.setImageResource(R.drawable.www_image_check6);
                                }
                                if (check_timer_count == 7) {
                                    dialog_image.setImageResource(R.drawable.www_image_check7);
                                }
                                if (check_timer_count == 8) {
                                    dialog_image.setImageResource(R.drawable.www_image_check8);
                                }
                                if (check_timer_count == 9) {
                                    dialog_image.setImageResource(R.drawable.www_image_check9);
                                }
                                if (check_timer_count == 10) {
                                    dialog_image.setImageResource(R.drawable.www_image_check10);
                                }
                                if (check_timer_count == 11) {
                                    dialog_image.setImageResource(R.drawable.www_image_check11);
                                }
                                if (check_timer_count == 12) {
                                    dialog_image.setImageResource(R.drawable.www_image_check12);
                                }
                                if (check_timer_count == 13) {
                                    dialog_image.setImageResource(R.drawable.www_image_check13);
                                }
                                if (check_timer_count == 14) {
                                    dialog_image.setImageResource(R.drawable.www_image_check14);
                                }
                                if (check_timer_count == 15) {
                                    dialog_image.setImageResource(R.drawable.www_image_check15);
                                }
                                if (check_timer_count == 16) {
                                    dialog_image.setImageResource(R.drawable.www_image_check16);
                                }
                                if (check_timer_count == 17) {
                                    dialog_image.setImageResource(R.drawable.www_image_check17);
                                }
                                if (check_timer_count == 18) {
                                    dialog_image.setImageResource(R.drawable.www_image_check18);
                                }
                                if (check_timer_count == 19) {
                                    dialog_image.setImageResource(R.drawable.www_image_check19);
                                }
                                if (check_timer_count == 20) {
                                    dialog_image.setImageResource(R.drawable.www_image_check20);
                                }
                                if (check_timer_count == 21) {
                                    dialog_image.setImageResource(R.drawable.www_image_check21);
                                }
                                if (check_timer_count == 22) {
                                    dialog_image.setImageResource(R.drawable.www_image_check22);
                                }
                                if (check_timer_count == 23) {
                                    dialog_image.setImageResource(R.drawable.www_image_check23);
                                }
                                if (check_timer_count == 24) {
                                    dialog_image.setImageResource(R.drawable.www_image_check24);
                                }
                                if (check_timer_count == 25) {
                                    dialog_image.setImageResource(R.drawable.www_image_check25);
                                }
                                if (check_timer_count == 26) {
                                    dialog_image.setImageResource(R.drawable.www_image_check26);
                                }
                                if (check_timer_count == 27) {
                                    dialog_image.setImageResource(R.drawable.www_image_check27);
                                }
                                if (check_timer_count == 28) {
                                    dialog_image.setImageResource(R.drawable.www_image_check28);
                                }
                                if (check_timer_count == 29) {
                                    dialog_image.setImageResource(R.drawable.www_image_check29);
                                }
                                if (check_timer_count == 30) {
                                    dialog_image.setImageResource(R.drawable.www_image_check30);
                                }
                                if (check_timer_count == 31) {
                                    dialog_image.setImageResource(R.drawable.www_image_check31);
                                }
                                if (check_timer_count == 32) {
                                    dialog_image.setImageResource(R.drawable.www_image_check32);
                                }
                                if (check_timer_count == 33) {
                                    dialog_image.setImageResource(R.drawable.www_image_check33);
                                }
                                if (check_timer_count == 34) {
                                    dialog_image.setImageResource(R.drawable.www_image_check34);
                                }
                                if (check_timer_count == 35) {
                                    dialog_image.setImageResource(R.drawable.www_image_check35);
                                }
                                if (check_timer_count == 36) {
                                    dialog_image.setImageResource(R.drawable.www_image_check36);
                                }
                                if (check_timer_count == 37) {
                                    dialog_image.setImageResource(R.drawable.www_image_check37);
                                }
                                if (check_timer_count == 38) {
                                    dialog_image.setImageResource(R.drawable.www_image_check38);
                                }
                                if (check_timer_count == 39) {
                                    dialog_image.setImageResource(R.drawable.www_image_check39);
                                }
                                if (check_timer_count == 40) {
                                    dialog_image.setImageResource(R.drawable.www_image_check40);
                                }
                                if (check_timer_count == 41) {
                                    dialog_image.setImageResource(R.drawable.www_image_check41);
                                }
                                if (check_timer_count == 42) {
                                    dialog_image.setImageResource(R.drawable.www_image_check42);
                                }
                                if (check_timer_count == 43) {
                                    dialog_image.setImageResource(R.drawable.www_image_check43);
                                }
                                if (check_timer_count == 44) {
                                    dialog_image.setImageResource(R.drawable.www_image_check44);
                                }
                                if (check_timer_count == 45) {
                                    dialog_image.setImageResource(R.drawable.www_image_check45);
                                }
                                if (check_timer_count == 46) {
                                    dialog_image.setImageResource(R.drawable.www_image_check46);
                                }
                                if (check_timer_count == 47) {
                                    dialog_image.setImageResource(R.drawable.www_image_check47);
                                }
                                if (check_timer_count == 48) {
                                    dialog_image.setImageResource(R.drawable.www_image_check48);
                                }
                                if (check_timer_count == 49) {
                                    dialog_image.setImageResource(R.drawable.www_image_check49);
                                }
                                if (check_timer_count == 50) {
                                    dialog_image.setImageResource(R.drawable.www_image_check50);
                                }
                                if (check_timer_count == 51) {
                                    dialog_image.setImageResource(R.drawable.www_image_check51);
                                }
                                if (check_timer_count == 52) {
                                    dialog_image.setImageResource(R.drawable.www_image_check52);
                                }
                                if (check_timer_count == 53) {
                                    dialog_image.setImageResource(R.drawable.www_image_check53);
                                }
                                if (check_timer_count == 54) {
                                    dialog_image.setImageResource(R.drawable.www_image_check54);
                                }
                                if (check_timer_count == 55) {
                                    dialog_image.setImageResource(R.drawable.www_image_check55);
                                }
                                if (check_timer_count == 56) {
                                    dialog_image.setImageResource(R.drawable.www_image_check56);
                                }
                                if (check_timer_count == 57) {
                                    dialog_image.setImageResource(R.drawable.www_image_check57);
                                }
                                if (check_timer_count == 58) {
                                    dialog_image.setImageResource(R.drawable.www_image_check58);
                                }
                                if (check_timer_count == 59) {
                                    dialog_image.setImageResource(R.drawable.www_image_check59);
                                }
                                if (check_timer_count == 60) {
                                    dialog_image.setImageResource(R.drawable.www_image_check60);
                                }
                                if (check_timer_count == 61) {
                                    dialog_image.setImageResource(R.drawable.www_image_check61);
                                }
                                if (check_timer_count == 62) {
                                    dialog_image.setImageResource(R.drawable.www_image_check62);
                                }
                                if (check_timer_count == 63) {
                                    dialog_image.setImageResource(R.drawable.www_image_check63);
                                }
                                if (check_timer_count == 64) {
                                    dialog_image.setImageResource(R.drawable.www_image_check64);
                                }
                                if (check_timer_count == 65) {
                                    dialog_image.setImageResource(R.drawable.www_image_check65);
                                }
                            }
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        /* Main Handler */

        main_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String xx = msg.obj.toString();

                    if (xx.length() == 0) {
                        return;
                    }

                    // Commands are matched with indexOf(...) == 0, which is a prefix test. A new
                    // command name that begins with an existing one would trigger both blocks,
                    // since the checks are not chained with else.
                    String cmd = get_xml(xx, "cmd");

                    if (cmd.indexOf("upload_image") == 0) {
                        try {
                            (new UploadImage()).execute(bitmap_user);

                        } catch (Exception Ex) {

                        }
                    }

                    // Cancelling an order clears it, reloads the city, resets the GPS flags,
                    // restarts the address spinner and reports the camera centre.
                    if (cmd.indexOf("zakaz_cancel_now") == 0) {
                        set_zakaz_cancel_now();
                        set_zakaz_clear_now();
                        reload_city("");
                        GPS_Find = false;
                        GPS_Start = true;
                        GPS_Visible = true;

                        start_load_image();

                        if (GPS_Visible) {
                            if (image_location.getVisibility() == View.GONE) {
                                image_location.setVisibility(View.VISIBLE);
                            }

                            double lat = map.getCameraPosition().target.latitude;
                            double lon = map.getCameraPosition().target.longitude;

                            // The image is swapped only when the stored state differs, so repeated
                            // cancels do not reload the drawable.
                            if (image_location_status != theme_image_location_up) {
                                image_location_status = theme_image_location_up;
                                image_location.setImageResource(theme_image_location_up);
                            }

                            // A camera target whose coordinates are both 1 or below counts as
                            // unset and is not sent.
                            if ((lat > 1) || (lon > 1)) {
                                try {
                                    // The text before the pipe is the command and the tagged text
                                    // after it is the payload. This message form is used
                                    // throughout.
                                    send_cmd("sys_client_gps|" + "<lat>" + Double.toString(lat) + "</lat><lon>" + Double.toString(lon) + "</lon>"
                                            + "<my_lang>" + String.valueOf(my_lang) + "</my_lang>");
                                } catch (Exception Ex) {

                                }
                            }
                        }

                        get_zakaz_xml(0);

                    }

                    if (cmd.indexOf("close_keyboard") == 0) {
                        closeKeyboard();
                    }

                    if (cmd.indexOf("gps_camera") == 0) {
                        try {
                            String latt = get_xml(xx, "lat");
                            String lonn = get_xml(xx, "lon");

                            double lat = 0;
                            double lon = 0;

                            // Missing tags leave both values at 0, so the check below skips the
                            // camera. Text that does not parse as a number throws into the catch.
                            if ((latt.length() > 0) && (lonn.length() > 0)) {
                                lat = Double.parseDouble(latt);
                                lon = Double.parseDouble(lonn);
                            }

                            // Both coordinates must be above 1. Zoom level 17 is used.
                            if ((lat > 1) && (lon > 1)) {
                                initCamera_zoom(lat, lon, 17);
                            }

                        } catch (Exception Ex) {

                        }
                    }

                    if (cmd.indexOf("gps_find") == 0) {
                        // Coordinates are forwarded as received text, without parsing or the range
                        // check used by gps_camera.
                        send_cmd("sys_client_gps|" + "<lat>" + get_xml(xx, "lat") + "</lat><lon>" + get_xml(xx, "lon") + "</lon>"
                                + "<my_lang>" + String.valueOf(my_lang) + "</my_lang>");

                        if (my_lang == 0) {
                            b_address_from.setHint("Откуда");
                        }

                        if (my_lang == 1) {
                            b_address_from.setHint("Звідки");
                        }

                        if (my_lang == 2) {
                            b_address_from.setHint("From");
                        }

                        // The address was found, so the spinner stops and the hint goes back to
                        // the plain label.
                        stop_load_image();

                    }

                    if (cmd.indexOf("gps_start") == 0) {
                        String like = "";

                        if (my_lang == 0) {
                            like = "Определение адреса";
                        }

                        if (my_lang == 1) {
                            like = "Визначення адреси";
                        }

                        if (my_lang == 2) {
                            like = "Address definition";
                        }

                        b_address_from.setHint(like);
                        start_load_image();

                    }

                    // Order matters: path data is parsed, drawn, and only then does the drawing
                    // timer start.
                    if (cmd.indexOf("load_map") == 0) {
                        try {
                            get_path_data(xml_path);
                        } catch (Exception Ex) {

                        }

                        try {
                            loading_maps_path();
                        } catch (Exception Ex) {

                        }

                        try {
                            send_cmd_path("start_timer");
                        } catch (Exception Ex) {

                        }
                    }

                    if (cmd.indexOf("load_car_map") == 0) {
                        /*** Отрисовка пути ***/
                        try {
                            get_car_path_data(xml_car_path);
                        } catch (Exception Ex) {

                        }

                        try {
                            loading_maps_car_path();
                        } catch (Exception Ex) {

                        }

                    }

                    if (cmd.indexOf("load_car_camera") == 0) {
                        try {
                            // All four coordinates must be above 1. Otherwise the camera stays,
                            // but the camera timer is still stopped below.
                            if ((car_lat > 1) && (car_lon > 1) && (zakaz_lat > 1) && (zakaz_lon > 1)) {
                                LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

                                latLngBuilder.include(new LatLng(car_lat, car_lon));
                                latLngBuilder.include(new LatLng(zakaz_lat, zakaz_lon));

                                mapFragment.getView().getMeasuredWidth();
                                mapFragment.getView().getMeasuredHeight();

                                // newLatLngBounds with padding throws while the map has no size
                                // yet. The catch then skips the move, and the camera timer is
                                // still stopped below.
                                track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 128);
                                map.animateCamera(track);
                            }

                        } catch (Exception Ex) {

                        }

                        try {
                            stop_car_camera_timer();
                        } catch (Exception Ex) {

                        }
                    }

                    if (cmd.indexOf("load_car_path_camera") == 0) {
                        try {
                            // With no path arrays the fit is skipped, but start_car_path_timer
                            // below still starts the pulse.
                            if ((car_path_x != null) && (car_path_y != null)) {
                                for (int j = 0; j != car_path_x.length; j++) {
                                    LatLng KIEV = new LatLng(car_path_x2[j], car_path_y2[j]);
                                    latLngBuilder_Car.include(KIEV);

                                    // Each point goes into both the route and its back line, so
                                    // the two polylines stay the same length.
                                    line_car_path.add(KIEV);
                                    line_car_path_back.add(KIEV);
                                }

                                // Padding is 128 px, as with the car-to-order fit.
                                track = CameraUpdateFactory.newLatLngBounds(latLngBuilder_Car.build(), 128);
                                map.animateCamera(track);
                            }

                        } catch (Exception Ex) {

                        }

                        try {
                            stop_car_path_camera_timer();
                        } catch (Exception Ex) {

                        }

                        start_car_path_timer();

                    }

                } catch (Exception Ex) {

                }
            }
        };

        car_handler = new Handler() {
            @Override
            public void handleMessage(Message msg1) {
                try {
                    String xx = msg1.obj.toString();

                    if (xx.length() != 0) {
                        // Only messages starting with "update" move the car.
                        if (xx.indexOf("update") == 0) {
                            // path_position indexes list_ars and only increases here when the
                            // marker is already facing the next segment.
                            if (path_position < list_ars.size()) {
                                final LatLng position1 = new LatLng(list_ars.get(path_position).latitude, list_ars.get(path_position).longitude);

                                double lat1 = list_ars.get(path_position).latitude;
                                double lon1 = list_ars.get(path_position).longitude;

                                double lat2 = list_ars.get(path_position + 1).latitude;
                                double lon2 = list_ars.get(path_position + 1).longitude;

                                // Heading in degrees from the step between two consecutive path
                                // points, measured from north, range -180..180. Example: moving
                                // only north (dLat > 0, dLon = 0) gives 0, and moving only east
                                // (dLat = 0, dLon > 0) gives 90.
                                int angle = (int) Math.toDegrees(Math.atan2(lon2 - lon1, lat2 - lat1));

                                try {
                                    // The car circles are centred on the next path point before
                                    // the marker moves.
                                    if (my_car_circle != null) {
                                        my_car_circle.setCenter(new LatLng(lat2, lon2));
                                    }

                                    if (my_car_circle2 != null) {
                                        my_car_circle2.setCenter(new LatLng(lat2, lon2));
                                    }
                                    if (my_car_circle3 != null) {
                                        my_car_circle3.setCenter(new LatLng(lat2, lon2));
                                    }

                                } catch (Exception Ex) {

                                }

                                path_position++;

                                // The first tick creates the taxi marker with rotation 0, centred
                                // on its point. Later ticks only rotate or move the existing
                                // marker.
                                if (my_taxi == null) {
                                    MarkerOptions markerOptions = new MarkerOptions().position(position1);
                                    markerOptions.icon(map_car_big);
                                    markerOptions.rotation(0);
                                    markerOptions.anchor(0.5f, 0.5f);
                                    my_taxi = map.addMarker(markerOptions);
                                } else {
                                    // While the marker's rotation differs from the heading, each
                                    // tick turns it by one degree and undoes the path_position++
                                    // above. The car therefore holds its point until it faces the
                                    // new direction. Example: rotation 80 and heading 90 take ten
                                    // ticks before the marker moves on.
                                    int yAxis = (int)my_taxi.getRotation();

                                    if (yAxis < angle) {
                                        int cl3 = yAxis + 1;
                                        count++;
                                        my_taxi.setRotation(cl3);
                                        path_position--;
                                    }

                                    if (yAxis > angle) {
                                        int cl4 = yAxis - 1;
                                        count++;
                                        my_taxi.setRotation(cl4);
                                        path_position--;
                                    }

                                    my_taxi.setPosition(position1);
                                }
                            }
                        }
                    }
                } catch (Exception Ex) {

                }
            }
        };

        path_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    String msg2 = msg.obj.toString();

                    if (msg2.length() == 0) {
                        return;
                    }

                    // Fits the camera to every point collected in latLngBuilder with 60 px
                    // padding.
                    if (msg2.indexOf("path_reload") == 0) {
                        try {
                            // LatLngBounds.Builder.build() throws when no point was included. The
                            // catch then skips the camera move, but the reload timer below is
                            // still cancelled.
                            track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 60);
                            map.moveCamera(track);

                        } catch (Exception Ex) {

                        }

                        try {
                            if (path_reload_timer != null) {
                                path_reload_timer.cancel();
                                path_reload_timer = null;
                            }

                        } catch (Exception Ex) {

                        }
                        return;
                    }

                    // Restarts the drawing timer from the first point. Any earlier start timer is
                    // cancelled first, so only one feeds start_path.
                    if (msg2.indexOf("start_timer") == 0) {
                        ars_now = 0;

                        try {
                            // Tick period in milliseconds. Long routes draw faster. Example: 100
                            // points at 10 ms take about 1 s, and 300 points at 3 ms take about
                            // 0.9 s.
                            int delay_timer = 10;
                            if (list_all.size() >= 150) {
                                delay_timer = 3;
                            }

                            if (path_start_timer != null) {
                                path_start_timer.cancel();
                                path_start_timer = null;
                            }

                            path_start_timer = new Timer();
                            PATH_START_TIMER_FUNC = new PATH_START_TIMER();
                            path_start_timer.schedule(PATH_START_TIMER_FUNC, 0, delay_timer);

                        } catch (Exception Ex) {

                        }
                        return;
                    }

                    // Same timer rules as start_timer, driving end_path instead.
                    if (msg2.indexOf("end_timer") == 0) {
                        try {
                            int delay_timer = 10;
                            if (list_all.size() >= 150) {
                                delay_timer = 3;
                            }

                            if (path_end_timer != null) {
                                path_end_timer.cancel();
                                path_end_timer = null;
                            }

                            path_end_timer = new Timer();
                            PATH_END_TIMER_FUNC = new PATH_END_TIMER();
                            path_end_timer.schedule(PATH_END_TIMER_FUNC, 0, delay_timer);

                        } catch (Exception Ex) {

                        }
                        return;
                    }

                    // One-shot timer: PATH_TIMER runs once, 2000 ms after this message, and any
                    // pending one is cancelled first.
                    if (msg2.indexOf("reload_timer") == 0) {
                        try {
                            if (path_timer != null) {
                                path_timer.cancel();
                                path_timer = null;
                            }

                            path_timer = new Timer();
                            PATH_TIMER_FUNC = new PATH_TIMER();
                            path_timer.schedule(PATH_TIMER_FUNC, 2000);

                        } catch (Exception Ex) {

                        }
                        return;
                    }

                    /*** Action ***/

                    if (msg2.indexOf("start_path") == 0) {
                        try {
                            // Adds one point of list_all per tick. Ticks after list_now reaches
                            // the size of list_all change nothing. Example: with 3 points, the
                            // fourth tick adds nothing.
                            if (list_now.size() < list_all.size()) {
                                list_now.add(list_all.get(ars_now));

                                p_line_active.setPoints(list_now);
                                ars_now = ars_now + 1;
                            }

                        } catch (Exception Ex) {

                        }
                        return;
                    }

                    // Shrinks the drawn line from its start, one point per tick, and leaves an
                    // empty list untouched.
                    if (msg2.indexOf("end_path") == 0) {
                        if (list_now.size() > 0) {
                            list_now.remove(0);

                            p_line_active.setPoints(list_now);
                            ars_now = ars_now - 1;
                        }
                        return;
                    }

                } catch (Exception Ex) {

                }
            }
        };

        /* Обработчики для анимации таксомотра на карте */

        car_path_handler = new Handler() {
            @Override
            public void handleMessage(Message msg1) {
                try {
                    String xx = msg1.obj.toString();
                    // Both route polylines must exist. Until then ticks are ignored without
                    // changing the counters.
                    if ((xx.length() != 0) && (p_line_car_path != null) && (p_line_car_path_back != null)) {
                        // Pulse of the route's back line: the alpha falls by 5 per tick from 255
                        // to 0 or below, then rises to 255 or above. Each turn adds one to
                        // car_path_color_level.
                        if (car_path_color_count == 0) {
                            car_path_color = car_path_color - 5;

                            if (car_path_color <= 0) {
                                car_path_color_count = 1;
                                car_path_color_level = car_path_color_level + 1;
                            }
                        } else {
                            car_path_color = car_path_color + 5;
                            if (car_path_color >= 255) {
                                car_path_color_count = 0;
                                car_path_color_level = car_path_color_level + 1;
                            }
                        }

                        p_line_car_path.setColor(theme_line_path_color);
                        p_line_car_path_back.setColor(Color.argb(car_path_color, 61, 60, 60));

                        // Four turns, two full pulses of about 51 ticks per half, stop the timer.
                        // The back line is left fully opaque.
                        if (car_path_color_level >= 4) {
                            try {
                                stop_car_path_timer();
                            } catch (Exception Ex) {

                            }

                            car_path_color = 255;
                            p_line_car_path.setColor(theme_line_path_color);
                            p_line_car_path_back.setColor(Color.argb(car_path_color, 61, 60, 60));
                        }

                    }
                } catch (Exception Ex) {

                }
            }
        };

        // Status line and queue control. Several branches can fire for one message because the
        // checks are not chained with else.
        msg_handler = new Handler() {
            @Override
            public void handleMessage(Message msg1) {
                String xx = msg1.obj.toString();

                if (xx.length() != 0) {
                    int error = 1;

                    if (xx.indexOf("diag_start") == 0) {
                        if (my_lang == 0) {
                            diag_title.setText("Подключение к серверу...");
                        }

                        if (my_lang == 1) {
                            diag_title.setText("Підключення до сервера...");
                        }

                        if (my_lang == 2) {
                            diag_title.setText("Connecting...");
                        }

                        diag_title.setBackgroundResource(R.drawable.button_diag_day);
                        diag_title.setTextColor(Color.BLACK);
                        diag_title.setVisibility(View.VISIBLE);
                        error = 0;
                    }

                    if (xx.indexOf("diag_entry") == 0) {
                        if (my_lang == 0) {
                            diag_title.setText("Идентификация...");
                        }

                        if (my_lang == 1) {
                            diag_title.setText("Ідентифікація...");
                        }

                        if (my_lang == 2) {
                            diag_title.setText("Identification...");
                        }

                        diag_title.setBackgroundResource(R.drawable.button_diag_day);
                        diag_title.setTextColor(Color.BLACK);
                        diag_title.setVisibility(View.VISIBLE);
                        error = 0;
                    }

                    if (xx.indexOf("diag_login") == 0) {
                        if (my_lang == 0) {
                            diag_title.setText("Проверка пароля...");
                        }

                        if (my_lang == 1) {
                            diag_title.setText("Перевірка пароля...");
                        }

                        if (my_lang == 2) {
                            diag_title.setText("Password check...");
                        }

                        diag_title.setBackgroundResource(R.drawable.button_diag_day);
                        diag_title.setTextColor(Color.BLACK);
                        diag_title.setVisibility(View.VISIBLE);
                        error = 0;
                    }

                    if (xx.indexOf("diag_error") == 0) {
                        if (my_lang == 0) {
                            diag_title.setText("Сервер недоступен...");
                        }

                        if (my_lang == 1) {
                            diag_title.setText("Сервер недоступний...");
                        }

                        if (my_lang == 2) {
                            diag_title.setText("Server is not available...");
                        }

                        diag_title.setBackgroundResource(R.drawable.button_diag_day);
                        diag_title.setTextColor(Color.BLACK);
                        diag_title.setVisibility(View.VISIBLE);
                        error = 0;
                    }

                    // Shows recovery_count after the text. Example: a count of 3 shows
                    // "Reconnect...3". This branch keeps the current background and text colour.
                    if (xx.indexOf("diag_reconnect") == 0) {
                        if (my_lang == 0) {
                            diag_title.setText("Восстановление связи..." + Integer.toString(recovery_count));
                        }

                        if (my_lang == 1) {
                            diag_title.setText("Відновлення зв'язку..." + Integer.toString(recovery_count));
                        }

                        if (my_lang == 2) {
                            diag_title.setText("Reconnect..." + Integer.toString(recovery_count));
                        }

                        diag_title.setVisibility(View.VISIBLE);
                        error = 0;
                    }

                    // Empties and hides the status line. The next diag_ message makes it visible
                    // again.
                    if (xx.indexOf("diag_complete") == 0) {
                        diag_title.setText("");
                        diag_title.setVisibility(View.GONE);
                        error = 0;
                    }

                    // "play", "restore" and "settings" match anywhere in the text, while the diag_
                    // checks match only at the start. Any message that matches none of them falls
                    // through to show_message. A free-text message that merely contains one of
                    // these words is therefore never shown.
                    if (xx.indexOf("play") != -1) {
                        // The queue head is dropped only when no clip is playing, so play_list
                        // advances one entry after the current clip ends. The 100 ms timer in
                        // onCreate then sends the new head.
                        if (main_player != null) {
                            if (!main_player.isPlaying()) {
                                if (play_list.size() != 0) {
                                    play_list.removeElementAt(0);
                                }
                            }
                        } else {
                            if (play_list.size() != 0) {
                                play_list.removeElementAt(0);
                            }
                        }

                        error = 0;
                    }

                    if (xx.indexOf("restore") != -1) {
                        try {
                            Restore_Task();

                        } catch (Exception Ex) {

                        }
                        error = 0;
                    }

                    if (xx.indexOf("settings") != -1) {
                        error = 0;
                    }

                    if (error == 1) {
                        show_message(xx);
                    }

                }
            }
        };

        /* Вывод первого сообщения */

        try {
            if (my_lang == 0) {
                diag_title.setText("Подключение к серверу...");
            }

            if (my_lang == 1) {
                diag_title.setText("Підключення до сервера...");
            }

            if (my_lang == 2) {
                diag_title.setText("Connecting...");
            }

            diag_title.setBackgroundResource(R.drawable.button_diag_day);
            diag_title.setTextColor(Color.BLACK);
            diag_title.setVisibility(View.VISIBLE);

        } catch (Exception Ex) {

        }

        /* Start Program */

        try {
            // Every handler above is already assigned when this runs.
            start_program();
        } catch (Exception Ex) {

        }

        /* Запрос GPS */

        try {
            CheckPermissionGPS();
        } catch (Exception Ex) {
        }

        // The service starts only when my_service is 1 at this point.
        if (my_service == 1) {
            try {
                // From API 26, startForegroundService is needed to start a service from here. The
                // service then has to call startForeground itself.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(new Intent(getApplicationContext(), MyService.class));
                } else {
                    startService(new Intent(getApplicationContext(), MyService.class));
                }
            } catch (Exception Ex) {

            }
        }

        try {
            // onMapReady arrives later on the main thread. Map work in the handlers before that
            // relies on their own catch blocks.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

        } catch (Exception Ex) {
        }
    }
}
