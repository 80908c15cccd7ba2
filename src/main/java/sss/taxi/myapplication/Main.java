package sss.taxi.myapplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Application-wide state is kept in static fields, so the timer tasks below can read and change it
 * without holding an instance. Each java.util.Timer runs its tasks on its own background thread,
 * not on the main thread, so these fields are touched from several threads.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static final String UPLOAD_URL = "https://upload.example/upload.php";
    public static final String UPLOAD_KEY = "image";

    public static final String SETTING_NAME = "RegSat_Setting";

    public static SharedPreferences settings;

    public static GoogleMap map;
    public static SupportMapFragment mapFragment;
    public static MediaPlayer player;

    /**
     * The socket, reader and writer belong together. PrintWriter methods never throw IOException;
     * a failed write shows up only through checkError(), so a broken connection is not reported by
     * buf_out itself.
     */
    public static Socket socket;
    public static BufferedReader buf_in;
    public static PrintWriter buf_out;

    /**
     * A Timer that has been cancelled cannot schedule anything again, so starting one of these
     * again needs a new Timer. Each Timer also owns one background thread until it is cancelled.
     */
    public static Timer prog_timer;
    public static Timer load_timer;
    public static Timer load_car_timer;
    public static Timer circle_timer;
    public static Timer circle_timer2;
    public static Timer circle_timer3;
    public static Timer car_circle_timer;
    public static Timer car_circle_timer2;
    public static Timer car_circle_timer3;
    public static Timer car_timer;
    public static Timer car_entry_timer;
    public static Timer car_path_timer;
    public static Timer car_path_camera_timer;
    public static Timer car_camera_timer;
    public static Timer check_timer;
    public static Timer path_timer;
    public static Timer path_start_timer;
    public static Timer path_end_timer;
    public static Timer path_reload_timer;
    public static Timer delete_timer;
    public static Timer class_timer;
    public static Timer command_timer;
    public static Timer logo_timer;
    public static Timer logo_timer_exit;
    public static Timer play_timer;

    public static Thread start_prog;

    public static Handler main_handler;
    public static Handler msg_handler;
    public static Handler prog_handler;
    public static Handler image_handler;
    public static Handler load_handler;
    public static Handler load_car_handler;
    public static Handler circle_handler;
    public static Handler circle_handler2;
    public static Handler circle_handler3;
    public static Handler car_circle_handler;
    public static Handler car_circle_handler2;
    public static Handler car_circle_handler3;
    public static Handler car_handler;
    public static Handler car_entry_handler;
    public static Handler car_path_handler;
    public static Handler path_handler;
    public static Handler class_image_handler;
    public static Handler logo_handler;

    /**
     * An android.os.Message may be sent only once. After it is handed to a Handler, it belongs to
     * the message queue and must not be sent again, so each send needs a fresh Message rather than
     * a reused one from these fields.
     */
    public static Message main_message;
    public static Message msg_message;
    public static Message prog_message;
    public static Message image_message;
    public static Message load_message;
    public static Message load_car_message;
    public static Message circle_message;
    public static Message circle_message2;
    public static Message circle_message3;
    public static Message car_circle_message;
    public static Message car_circle_message2;
    public static Message car_circle_message3;
    public static Message car_message;
    public static Message car_entry_message;
    public static Message car_path_message;
    public static Message path_message;
    public static Message service_message;
    public static Message menu_message;
    public static Message pay_message;
    public static Message profile_message;
    public static Message carslist_message;
    public static Message class_image_message;
    public static Message logo_message;
    public static Message address_message;

    public static CircleOptions circle;
    public static CircleOptions circle2;
    public static CircleOptions circle3;
    public static CircleOptions car_circle;
    public static CircleOptions car_circle2;
    public static CircleOptions car_circle3;

    public static Circle my_circle;
    public static Circle my_circle2;
    public static Circle my_circle3;
    public static Circle my_car_circle;
    public static Circle my_car_circle2;
    public static Circle my_car_circle3;

    public static BitmapDescriptor map_location;

    public static BitmapDescriptor map_car_small;
    public static BitmapDescriptor map_car_big;
    public static Marker my_location;
    public static ArrayList<Marker> cars_list;
    public static Vector ars_list;
    public static int car_entry_color = 239;
    public static int car_entry_color_level;
    public static int car_entry_color_count;
    public static int car_path_color = 255;
    public static int car_path_color_level;
    public static int car_path_color_count;
    public static int circle_color = 200;
    public static int circle_color2 = 200;
    public static int circle_color3 = 200;
    public static int car_circle_color = 200;
    public static int car_circle_color2 = 200;
    public static int car_circle_color3 = 200;

    public static int old_zakaz_doplata;
    public static int my_balance;
    public static int my_status;
    public static int my_news_type;
    public static int my_theme = 1;
    public static int my_theme_car_class = 1;
    public static int row_zakaz_layout;
    public static int row_favorite_layout;
    public static int row_theme;
    public static double lat1;
    public static double lon1;
    public static double lat2;
    public static double lon2;
    public static double lat_pos;
    public static double lon_pos;

    public static int alert_size = 20;
    public static double old_lat;
    public static double old_lon;
    public static double gps_speed;
    public static int gps_direction;
    public static int socket_timeout = 20000;
    public static int index_summa;
    public static int index_type;
    public static int index_back;
    public static int car_favorite_add;
    public static int car_lock_add;
    public static int car_rating_level;
    public static int car_rating_lock;
    public static String car_rating_z_id = "";
    public static int pay_type = 1;

    public static String my_id = "";
    public static String my_device = "android";
    public static String my_login = "";
    public static String my_pass = "";
    public static String my_link = "";
    public static String my_phone = "";
    public static String my_email = "";
    public static String my_mobil = "";
    public static String my_firma = "";
    public static String my_personal = "";
    public static String photo_port = "";
    public static String server_ip = "";
    public static String my_city = "";
    public static String my_version = "1.0";
    public static String cmd;
    public static String card_xml = "";
    public static Bitmap car_photo;
    public static Bitmap driver_photo;
    public static Bitmap bitmap_user;
    public static int server_port;
    public static int promo_summa;
    public static String promo_key = "";
    public static boolean my_theme_lock = true;
    public static boolean my_theme_logo = true;
    public static int skidka_procent;
    public static int skidka_count;
    public static int procent_limit;
    public static boolean bonus_limit;

    public static Vector route_list;
    public static ArrayList<LatLng> list_now;
    public static ArrayList<LatLng> list_ars;
    public static ArrayList<LatLng> list_all;
    public static ArrayList<Integer> list_angle;
    public static ArrayList<PolylineOptions> list_back;
    public static ArrayList<PolylineOptions> list_path;

    public static int path_position;

    public static LatLngBounds.Builder latLngBuilder;
    public static LatLngBounds.Builder latLngBuilder_Car;
    public static LatLngBounds.Builder latLngBuilder_Podacha;

    public static PolylineOptions line_test;
    public static PolylineOptions line_path;
    public static PolylineOptions line_path_back;
    public static PolylineOptions line_car_path;
    public static PolylineOptions line_car_path_back;
    public static PolylineOptions line_client;
    public static PolylineOptions line_client_back;
    public static PolylineOptions line_active;
    public static PolylineOptions line_ars;

    public static Polyline p_line_path;
    public static Polyline p_line_path_back;
    public static Polyline p_line_client;
    public static Polyline p_line_client_back;
    public static Polyline p_line_active;

    public static Vector city_name_list;
    public static Vector city_gps_list;
    public static Vector data_otzuv_list;
    public static Vector id_otzuv_list;
    public static String city_name_xml = "";
    public static String city_gps_xml = "";
    public static String pay_xml = "";
    public static String pay_list_xml = "";
    public static String news_xml = "";
    public static String system_xml = "";
    public static String profile_xml = "";

    public static ArrayList<Marker> house_list;
    public static Vector favorite_name_list;
    public static Vector favorite_city_list;
    public static Vector favorite_gps_list;
    public static Vector favorite_address_list;
    public static Vector favorite_podezd_list;
    public static Vector favorite_comment_list;
    public static Vector pay_name_list;
    public static Vector pay_card_list;
    public static Vector pay_type_list;
    public static Vector play_list;
    public static ArrayAdapter<String> main_adapter;
    public static ArrayAdapter<String> otzuv_adapter;

    public static String favorite_name = "";
    public static String favorite_city = "";
    public static String favorite_gps = "";
    public static String favorite_address = "";
    public static String favorite_podezd = "";
    public static String favorite_comment = "";
    public static int favorite_id;
    public static int old_zakaz_time_id = 1;
    public static int pay_type_id = 1;
    public static LinearLayout class_list_horiz;
    public static LinearLayout summa_fon;
    public static LinearLayout param_fon;
    public static LinearLayout action_call_fon;
    public static LinearLayout action_driver_fon;
    public static LinearLayout action_car_fon;
    public static LinearLayout car_otzuv_fon;
    public static LinearLayout car_pay_fon;
    public static LinearLayout car_entry_fon;
    public static Button b_podezd;
    public static ImageView b_car_image;
    public static ImageView b_address_from_image;
    public static ImageView b_address_to_image;
    public static Button b_address_from;
    public static Button b_address_to;
    public static Button b_zakaz;
    public static Button b_car_time;
    public static Button b_car_number;
    public static ImageView b_car_number_image;
    public static ImageView b_car_time_image;
    public static Button b_summa;
    public static Button b_car_rating;
    public static ImageView b_car_rating_image;
    public static ImageView b_address_work;
    public static ImageView b_address_home;
    public static ImageView b_address_add;
    public static TextView summa_info;
    public static TextView param_info;
    public static ImageView summa_image;
    public static ImageView param_image;
    public static HorizontalScrollView class_list;
    public static Button b_car_info;
    public static Button b_pay_title;
    public static Button b_line;
    public static Button b_line2;
    public static ProgressBar b_prog;
    public static ImageView img_logo;
    public static ImageView b_menu;
    public static ImageView b_menu2;
    public static ImageView b_pay_back;
    public static ImageView b_pay_back2;
    public static ImageView image_location;
    public static ImageView car_entry_image;
    public static ImageView car_otzuv_image;
    public static ImageView car_pay_image;
    public static TextView car_entry_info;
    public static TextView car_otzuv_info;
    public static TextView car_pay_info;
    public static ListView address_list;
    public static TableLayout address_from_table;
    public static TableLayout address_to_table;
    public static TableLayout status_table;
    public static TableLayout action_table;
    public static TableLayout action_table2;
    public static TableLayout car_table;
    public static TableLayout param_table;
    public static TableLayout pay_table;
    public static boolean action_table_v;
    public static boolean action_table2_v;
    public static boolean address_from_table_v;
    public static boolean address_to_table_v;
    public static boolean status_table_v;
    public static boolean map_form_v;
    public static boolean param_table_v;
    public static boolean b_line_v;
    public static boolean b_prog_v;
    public static boolean b_line2_v;
    public static boolean class_list_v;
    public static boolean CarsListActive;
    public static boolean ZakazListActive;
    public static boolean MenuListActive;
    public static boolean PayListActive;
    public static boolean ProfileActive;
    public static boolean Map_Start;
    public static boolean GPS_Start;
    public static boolean GPS_Find;
    public static boolean GPS_Visible = true;
    public static boolean recovery_cancel;
    public static int recovery_count;
    public static boolean connected;
    public static boolean sota;
    public static boolean my_lang_change;
    public static boolean my_theme_change;
    public static boolean other_summa;
    public static boolean favorite_active;
    public static boolean start_class_focus;
    public static boolean pay_view;
    public static boolean pay_card_add;
    public static String summa_msg = "";

    public static boolean Permission_Phone;
    public static boolean Permission_GPS;
    public static LocationManager LM;

    public static RelativeLayout Map_Form;
    public static RelativeLayout Zakaz_Form;
    public static int theme_car_online = R.drawable.car_online;

    public static Context my_context;

    public static ImageView action_call_image;
    public static ImageView action_car_image;
    public static ImageView action_driver_image;
    public static TextView action_call_info;
    public static TextView action_car_info;
    public static TextView action_driver_info;
    public static Button diag_title;
    public static ImageView dialog_image;
    public static ImageView dialog_image_small;
    public static ImageView b_status_image;
    public static Button b_status_info;
    public static Button b_city;

    public static float theme_elevation = 13.0F;
    public static int theme_fon_color_day;
    public static int theme_fon_color_night;
    public static int theme_image_location_start_new = R.drawable.image_location_start_new;
    public static int theme_image_location_up = R.drawable.image_location_up;
    public static int theme_image_location_down = R.drawable.image_location_down;

    public static BitmapDescriptor map_point1;
    public static BitmapDescriptor map_point2;
    public static BitmapDescriptor map_point3;
    public static BitmapDescriptor map_point4;
    public static BitmapDescriptor map_point5;
    public static BitmapDescriptor map_point6;
    public static BitmapDescriptor map_point7;
    public static BitmapDescriptor map_point8;
    public static BitmapDescriptor map_point9;
    public static MediaPlayer main_player;
    public static AudioManager audioManager;
    public static int theme_name_aqua = 5;
    public static int theme_name_black = 4;
    public static int theme_car_online_aqua = R.drawable.car_online_aqua;
    public static int theme_car_online_black = R.drawable.car_online_black;
    public static int theme_car_online_blue = R.drawable.car_online_blue;
    public static int theme_car_online_navy = R.drawable.car_online_navy;
    public static int theme_car_online_salmon = R.drawable.car_online_salmon;
    public static int theme_car_online_yellow = R.drawable.car_online_yellow;
    public static int theme_car_online_fiolet = R.drawable.car_online_fiolet;
    public static int theme_car_online_green = R.drawable.car_online_green;
    public static int theme_car_online_coral = R.drawable.car_online_coral;
    public static Message entry_message;
    public static BitmapDescriptor map_nav;

    public static LinearLayout cars_class_fon1;
    public static LinearLayout cars_class_fon2;
    public static LinearLayout cars_class_fon3;
    public static LinearLayout cars_class_fon4;
    public static LinearLayout cars_class_fon5;
    public static LinearLayout cars_class_fon6;
    public static LinearLayout cars_class_fon7;
    public static LinearLayout cars_class_fon8;
    public static LinearLayout cars_class_fon9;
    public static TextView cars_class_summa1;
    public static TextView cars_class_summa2;
    public static TextView cars_class_summa3;
    public static TextView cars_class_summa4;
    public static TextView cars_class_summa5;
    public static TextView cars_class_summa6;
    public static TextView cars_class_summa7;
    public static TextView cars_class_summa8;
    public static TextView cars_class_summa9;
    public static TextView cars_class_name1;
    public static TextView cars_class_name2;
    public static TextView cars_class_name3;
    public static TextView cars_class_name4;
    public static TextView cars_class_name5;
    public static TextView cars_class_name6;
    public static TextView cars_class_name7;
    public static TextView cars_class_name8;
    public static TextView cars_class_name9;
    public static ImageView cars_class_image1;
    public static ImageView cars_class_image2;
    public static ImageView cars_class_image3;
    public static ImageView cars_class_image4;
    public static ImageView cars_class_image5;
    public static ImageView cars_class_image6;
    public static ImageView cars_class_image7;
    public static ImageView cars_class_image8;
    public static ImageView cars_class_image9;

    /**
     * Runs once after the logo sequence ends and sends the finishing command. Every task here
     * catches all exceptions, because an exception escaping a TimerTask kills the Timer's thread
     * and cancels the whole Timer. Later schedule calls on that Timer then throw
     * IllegalStateException.
     */
    private static class LOGO_TIMER_EXIT extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_logo("logo_image_finish");
            }catch (Exception ex) {
            }
        }
    }

    /**
     * Sends one logo_image_load per tick while logo_index is below logo_count. On the first tick
     * where it is not below, it hands over to the exit timer instead of loading. For example, with
     * logo_index 0 and logo_count 3, ticks 1 to 3 load and tick 4 switches over.
     */
    private static class LOGO_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                if (logo_index < logo_count) {
                    send_cmd_logo("logo_image_load");
                    // The index moves only after the send returns, so a send that throws leaves it
                    // unchanged and the same step is tried again on the next tick.
                    logo_index++;
                }else {
                    stop_logo_timer();
                    start_logo_timer_exit();
                }

            }catch (Exception ex) {
            }
        }
    }

    /**
     * Sends class_image_load until class_timer_count reaches 44, then stops on the following tick.
     * Starting from 0, that is 44 loads, with the 45th tick only stopping the timer. As in the
     * logo task, a send that throws does not advance the count.
     */
    private static class CLASS_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                if (class_timer_count < 44) {
                    send_cmd_class_image("class_image_load");
                    class_timer_count++;
                }else {
                    stop_class_timer();
                }

            }catch (Exception ex) {
            }
        }
    }

    // One-shot task: sends the command and cancels its own timer
    private static class COMMAND_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_path("start_timer");
                // The field may already be null if the timer was stopped from elsewhere.
                // Cancelling a Timer from inside its own task is allowed: the running task
                // finishes and nothing else runs on it. If send_cmd_path throws, this cancel is
                // skipped.
                if (command_timer != null) {
                    command_timer.cancel();
                    command_timer = null;
                }
            }catch (Exception ex) {
            }
        }
    }

    /**
     * The two checks are separate, not if/else, so the tick that brings the count to 15 also sends
     * delete_image_stop and stops the timer in the same run. For example, a count of 14 sends a
     * load, becomes 15, and stops at once. A count that is already 15 when a tick runs only stops.
     * The count must start at or below 15, since the != test lets a larger value keep rising
     * without ever matching.
     */
    private static class DELETE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                if (delete_timer_count != 15) {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }
                if (delete_timer_count == 15) {
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            }catch (Exception ex) {
            }
        }
    }

    /**
     * Same pattern as DELETE_TIMER with a limit of 65. The tick that reaches 65 sends both
     * check_image_load and check_image_stop, and the count must start at or below 65.
     */
    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                if (check_timer_count != 65) {
                    send_cmd_image("check_image_load");
                    check_timer_count++;
                }
                if (check_timer_count == 65) {
                    send_cmd_image("check_image_stop");
                    stop_check_timer();
                }
            }catch (Exception ex) {
            }
        }
    }

    /**
     * Sends the same load command on every tick. It stops only when its timer is cancelled.
     */
    private static class LOAD_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_load("load");

            }catch (Exception ex) {
            }
        }
    }

    private static class LOAD_CAR_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_load_car("load");

            }catch (Exception ex) {
            }
        }
    }

    /**
     * Each of the six circle tasks calls only its own send_cmd_* method, and each has its own
     * Timer, Handler, Message and colour field. That lets each ring be started, stopped and faded
     * on its own.
     */
    private static class CIRCLE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CIRCLE_TIMER2 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle2("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CIRCLE_TIMER3 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle3("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_CIRCLE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_CIRCLE_TIMER2 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle2("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_CIRCLE_TIMER3 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle3("circle");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_ENTRY_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_car_entry("update");

            }catch (Exception ex) {
            }
        }
    }

    /**
     * This command is passed already wrapped in <cmd> tags, unlike the bare words given to most of
     * the other send_cmd_* methods. The same holds for CAR_PATH_TIMER and CAR_CAMERA_TIMER, so
     * keep the wrapping when changing these calls.
     */
    private static class CAR_PATH_CAMERA_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_main("<cmd>load_car_path_camera</cmd>");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_PATH_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_car_path("<cmd>car_path_animate</cmd>");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_car("update");

            }catch (Exception ex) {
            }
        }
    }

    private static class CAR_CAMERA_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {

                send_cmd_main("<cmd>load_car_camera</cmd>");

            }catch (Exception ex) {
            }
        }
    }

    /**
     * A TimerTask can be scheduled only once. Scheduling it again, even after cancel(), throws
     * IllegalStateException, so each start needs a new task instance stored in these fields.
     */
    public static Main.LOGO_TIMER LOGO_TIMER_FUNC;
    public static Main.LOGO_TIMER_EXIT LOGO_TIMER_EXIT_FUNC;
    public static Main.CLASS_TIMER CLASS_TIMER_FUNC;

    public static Main.PATH_END_TIMER PATH_END_TIMER_FUNC;
    public static Main.PATH_START_TIMER PATH_START_TIMER_FUNC;
    public static Main.PATH_RELOAD_TIMER PATH_RELOAD_TIMER_FUNC;
    public static Main.PATH_TIMER PATH_TIMER_FUNC;
    public static Main.LOAD_TIMER LOAD_TIMER_FUNC;
    public static Main.LOAD_CAR_TIMER LOAD_CAR_TIMER_FUNC;

    public static  Main.PROG_TIMER PROG_TIMER_FUNC;

    public static  Main.CIRCLE_TIMER CIRCLE_TIMER_FUNC;
    public static  Main.CIRCLE_TIMER2 CIRCLE_TIMER_FUNC2;
    public static  Main.CIRCLE_TIMER3 CIRCLE_TIMER_FUNC3;
    public static  Main.CAR_CIRCLE_TIMER CAR_CIRCLE_TIMER_FUNC;
    public static  Main.CAR_CIRCLE_TIMER2 CAR_CIRCLE_TIMER_FUNC2;
    public static  Main.CAR_CIRCLE_TIMER3 CAR_CIRCLE_TIMER_FUNC3;
    public static  Main.CAR_ENTRY_TIMER CAR_ENTRY_TIMER_FUNC;
    public static  Main.CAR_TIMER CAR_TIMER_FUNC;

    public static  Main.CAR_CAMERA_TIMER CAR_CAMERA_TIMER_FUNC;
    public static  Main.CAR_PATH_TIMER CAR_PATH_TIMER_FUNC;
    public static  Main.CAR_PATH_CAMERA_TIMER CAR_PATH_CAMERA_TIMER_FUNC;

    public static  Main.CHECK_TIMER CHECK_TIMER_FUNC;
    public static  Main.DELETE_TIMER DELETE_TIMER_FUNC;
    public static  Main.COMMAND_TIMER COMMAND_TIMER_FUNC;

    public static  Main.WAIT_TIMER WAIT_TIMER_FUNC;
    public static  Main.ZAKAZ_TIMER ZAKAZ_TIMER_FUNC;
    public static  Main.ZAKAZ_TIME_TIMER ZAKAZ_TIME_TIMER_FUNC;
}
