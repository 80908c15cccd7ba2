package sss.taxi.myapplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Main screen activity; as an OnMapReadyCallback it is called back once the map can be used.
 * Nearly all state lives in public static fields, so it is shared by every instance and outlives a
 * recreated activity for as long as the process lives. Any code may read or change it without
 * synchronization.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static Toast ast_msg = null;

    public static boolean my_register = false;
    public static boolean my_entry = false;
    public static boolean my_entry_call = false;
    public static boolean active = false;

    public static String zakaz_list="";
    public static String auto_list="";

    public static int my_service=0;
    public static int my_sound=1;
    public static int my_service_id=131313;
    public static int my_service_icon=R.drawable.my_service_icon;
    public static String my_notif_name="";
    public static String my_notif_text="";
    public static int my_notif_id=181818;
    public static int my_notif_icon=0;

    public static String my_server = "";
    public static String server_ip1 ="";
    public static String server_ip2 ="";

    public static SharedPreferences settings;

    private Bitmap bitmap;
    private Uri filePath;

    public static boolean load_timer_lock=false;

    public static int prog_color_blue_night=Color.rgb(60,129,246);
    public static int prog_color_red_night=Color.rgb(219,0,0);
    public static int prog_color_blue_day=Color.rgb(60,129,246);
    public static int prog_color_red_day=Color.rgb(201,0,0);

    /**
     * Chooses between day and night backgrounds and text colours, as in the promocode field
     * styling.
     */
    public static boolean Theme_Day=true;

    public static float theme_elevation=13.0F;

    public static int theme_text_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_day;
    public static int theme_text_hint_color_night;

    // image
    public static int theme_image_rating_check_fiolet=R.drawable.image_rating_check_fiolet;
    public static int theme_image_rating_check_salmon=R.drawable.image_rating_check_salmon;
    public static int theme_image_rating_check_coral=R.drawable.image_rating_check_coral;
    public static int theme_image_check_default=R.drawable.image_check_default;
    public static int theme_image_check_yellow=R.drawable.image_check_yellow;
    public static int theme_image_check_green=R.drawable.image_check_green;
    public static int theme_image_check_blue=R.drawable.image_check_blue;
    public static int theme_image_check_black=R.drawable.image_check_black;
    public static int theme_image_check_aqua=R.drawable.image_check_aqua;
    public static int theme_image_check_navy=R.drawable.image_check_navy;
    public static int theme_image_check_fiolet=R.drawable.image_check_fiolet;
    public static int theme_image_check_salmon=R.drawable.image_check_salmon;
    public static int theme_image_check_coral=R.drawable.image_check_coral;
    public static int theme_image_check_red=R.drawable.image_check_red;
    public static int theme_image_check=R.drawable.image_check_default;
    public static int theme_image_uncheck=R.drawable.image_uncheck;
    public static int theme_image_add_default=R.drawable.image_add_default;
    public static int theme_image_add_yellow=R.drawable.image_add_yellow;
    public static int theme_image_add_green=R.drawable.image_add_green;
    public static int theme_image_add_blue=R.drawable.image_add_blue;
    public static int theme_image_add_black=R.drawable.image_add_black;
    public static int theme_image_add_aqua=R.drawable.image_add_aqua;
    public static int theme_image_add_navy=R.drawable.image_add_navy;
    public static int theme_image_add_fiolet=R.drawable.image_add_fiolet;
    public static int theme_image_add_salmon=R.drawable.image_add_salmon;
    public static int theme_image_add_coral=R.drawable.image_add_coral;
    public static int theme_image_add=R.drawable.image_add_default;

    // button
    public static int theme_button_select_color=R.drawable.button_color_sky;
    public static int theme_button_select_text=Color.BLACK;
    public static int theme_button_cancel_color=R.drawable.button_color_gray;
    public static int theme_button_cancel_text=Color.BLACK;
    public static int theme_button_delete_color=R.drawable.button_color_red;
    public static int theme_button_delete_text=Color.WHITE;

    // cars class
    public static int theme_cars_class_fon_deactive=R.drawable.cars_class_fon_deactive;
    public static int theme_cars_class_button_deactive=R.drawable.cars_class_button_deactive;
    public static int theme_button_active_color=R.drawable.button_color_yellow;
    public static int theme_button_active_text=Color.BLACK;

    public static int theme_cars_class_fon_color=R.drawable.cars_class_fon_sky;
    public static int theme_cars_class_button_color=R.drawable.cars_class_button_sky;

    public static int theme_param_fon_color= R.drawable.param_fon_sky;
    public static int theme_param_fon_deactive= R.drawable.param_fon_deactive;

    public static  int cars_class_image1_id=0;
    public static  int cars_class_image2_id=0;
    public static  int cars_class_image3_id=0;
    public static  int cars_class_image4_id=0;
    public static  int cars_class_image5_id=0;
    public static  int cars_class_image6_id=0;
    public static  int cars_class_image7_id=0;
    public static  int cars_class_image8_id=0;
    public static  int cars_class_image9_id=0;

    public static int cars_class_id=1;
    public static int select_cars_class_id=0;
    public static int select_cars_class_image=0;

    public static int my_reklama=1;
    public static int my_favorite=1;
    public static int my_lang=1;

    /**
     * lat1/lon1 and lat2/lon2 hold the fixes kept by the location listener. A value of 0 means not
     * set yet, because the listener treats only values greater than 0 as present.
     */
    public static double lat2=0;
    public static double lon2=0;
    public static double lat_pos=0;
    public static double lon_pos=0;
    public static double lat1=0;
    public static double lon1=0;

    public static LocationManager LM;

    /**
     * Set once by the location listener when all four stored coordinates are positive. After that
     * the gps_find command and the camera zoom are not repeated.
     */
    public static boolean GPS_Find=false;

    public static ImageView dialog_image;

    public static String hour_now="";
    public static String minute_now="";

    public static String day1_now="";
    public static String day2_now="";
    public static String day3_now="";
    public static String day4_now="";
    public static String day5_now="";
    public static String day6_now="";
    public static String day7_now="";

    public static int prog_timer_count=1;
    public static int prog_timer_max=120;
    public static int image_load_index=0;
    public static int image_load_car_index=0;

    public static int address_count=0;
    public static int address_active=0;
    public static int address_id=0;
    public static int card_id=0;

    public static int count=0;

    public static int image_location_status=0;

    /**
     * Request codes returned with permission results. Each must stay distinct so a result can be
     * matched to its request.
     */
    public static int LOCATION_PERMISSION_CODE = 1;
    public static int BACKGROUND_LOCATION_PERMISSION_CODE = 2;
    public static int CALL_PERMISSION_CODE=3;
    public static int IMAGE_PERMISSION_CODE = 4;
    public static int CAMERA_PERMISSION_CODE=5;

    public static int wait_count=0;
    public static int wait_now=0;
    public static int wait_proc=0;

    public static int zakaz_wait_time=5;
    public static int zakaz_timer_count=0;
    public static int gps_zakaz_status=0;
    public static String zakaz_status="";
    public static int zakaz_car_close_count=0;

    public static int zakaz_status_id=0;
    public static  String zakaz_id="";
    public static  int zakaz_count=0;
    public static  int message_count=0;
    public static  boolean zakaz_car_photo=false;
    public static  int zakaz_car_min=0;
    public static  String zakaz_car_rating="";
    public static  String zakaz_car_count="";
    public static  String zakaz_car_date="";
    public static  String zakaz_car_code="";
    public static  String zakaz_car_fio="";
    public static  String zakaz_car_ip="";
    public static  String zakaz_car_partner="";
    public static  String zakaz_car_model="";
    public static  String zakaz_car_mobil="";
    public static  boolean zakaz_car_path=false;
    public static  String zakaz_car_path_xml="";

    public static  String zakaz_id_now="";
    public static  String zakaz_car_mobil_now="";
    public static  String zakaz_car_code_now="";

    public static  double zakaz_lat=0;
    public static  double zakaz_lon=0;
    public static  double car_lat=0;
    public static  double car_lon=0;
    public static  float car_rotate=0;

    public static int check_timer_count=1;

    public static int delete_timer_count=1;

    public static int class_timer_count=1;

    public static int logo_index=1;
    public static int logo_count=0;
    public static int logo_period=0;
    public static String logo_name="";
    public static int logo_background=0;

    public static  String my_id = "";

    public static String s_time_str="";
    public static String s_zakaz_start_str="";
    public static String s_zakaz_podacha_str="";
    public static String s_zakaz_wait_str="";
    public static String s_zakaz_finish_str="";
    public static String s_title_podacha_str="";
    public static String s_title_wait_str="";
    public static String s_title_finish_str="";

    public static String s_nal_str="";
    public static String s_beznal_str="";

    public static String s_nal_str_big="";
    public static String s_beznal_str_big="";

    public static String s_nal_str_small="";
    public static String s_beznal_str_small="";

    public static String s_pred_str="";
    public static String s_index_str="";

    public static String s_sector_from="";
    public static String s_sector_to="";

    public static String s_summa="";
    public static String s_bonus="";

    public static String s_km="";
    public static String s_one="";
    public static String s_id="";
    public static String s_ars="";
    public static String s_xy="";

    public static String s_class="";
    public static String s_remark="";
    public static String s_param="";
    public static String s_beznal="";
    public static String s_partner="";
    public static String s_online="";
    public static String s_time="";
    public static String s_podacha="";
    public static String s_sota="";
    public static String s_pred="";

    public static String s_time_bonus="";

    public static String s_wait="";
    public static String s_on_city="";

    public static int route_count_start=0;
    public static int route_count=0;

    public static int route_edit=0;
    public static  int route_change=0;

    public static String xml="";
    public static String xml_path="";
    public static String xml_car_path="";

    public static int[] car_path_x = null;
    public static int[] car_path_y = null;

    public static double[] car_path_x2 = null;
    public static double[] car_path_y2 = null;

    public static  int[] path_x = null;
    public static  int[] path_y = null;

    public static int[] high_x = null;
    public static int[] high_y = null;

    public static int[] points_x = null;
    public static int[] points_y = null;
    public static String[] points_address=null;

    public static double[] path_x2 = null;
    public static double[] path_y2 = null;

    public static double[] high_x2 = null;
    public static double[] high_y2 = null;
    public static double[] points_x2 = null;
    public static double[] points_y2 = null;

    public static int gps_x=0;
    public static int gps_y=0;

    public static double main_lat=0;
    public static double main_lon=0;

    public static double my_lat=0;
    public static double my_lon=0;
    public static double lat_old=0;
    public static double lon_old=0;

    public static Polyline p_line_car_path=null;
    public static Polyline p_line_car_path_back=null;
    public static int ars_now=0;
    public static Marker my_taxi=null;

    Button button;

    ImageView image;

    ProgressDialog mProgressDialog;
    ProgressDialog mProgressDialog2;
    public ActivityManager task;

    String driver_url = "https://taxi-photos.example:1818/drivers_photo/10000.jpg";
    String car_url = "https://taxi-photos.example:1818/cars_photo/10000.jpg";

    public static MediaPlayer main_player;


    /**
     * Shows a dialog offering the given promocode for summa_id (shown in grn) and sends it to the
     * server on confirm. The texts depend on my_lang: 0, 1 and 2 each set the title and buttons,
     * and any other value leaves the layout's own texts in place.
     */
    public void show_promocode_now(int summa_id, String promocode){
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.promocode_layout, null);
        final RelativeLayout diag_form = (RelativeLayout) layout.findViewById(R.id.diag_form);
        dialog_image= (ImageView) layout.findViewById(R.id.image_promocode);
        dialog_image.setImageResource(0);
        dialog_image.setImageResource(R.drawable.image_promocode_day);
        dialog_image.setVisibility(View.VISIBLE);

        final Button button_send = (Button) layout.findViewById(R.id.button_send);
        final Button button_cancel = (Button) layout.findViewById(R.id.button_cancel);
        button_send.setBackgroundResource(theme_button_active_color);
        button_send.setTextColor(theme_button_active_text);
        button_cancel.setBackgroundResource(theme_button_cancel_color);
        button_cancel.setTextColor(theme_button_cancel_text);

        // setElevation and setStateListAnimator come from newer API levels; any exception here is
        // ignored so the dialog still opens, just without the shadow. Clearing the state list
        // animator stops the default button press animation from replacing the elevation set just
        // above.
        try {
            button_send.setElevation(theme_elevation);
            button_cancel.setElevation(theme_elevation);
            button_send.setStateListAnimator(null);
            button_cancel.setStateListAnimator(null);
        } catch (Exception s) {

        }

        final TextView title = (TextView) layout.findViewById(R.id.title);
        final TextView error = (TextView) layout.findViewById(R.id.error);
        error.setVisibility(View.GONE);
        final EditText promocode_code = (EditText) layout.findViewById(R.id.promocode);
        if (Theme_Day) {
            promocode_code.setBackgroundResource(R.drawable.button_bottom_day);
            promocode_code.setTextColor(theme_text_color_day);
            promocode_code.setHintTextColor(theme_text_hint_color_day);
        } else {
            promocode_code.setBackgroundResource(R.drawable.button_bottom_night);
            promocode_code.setTextColor(theme_text_color_night);
            promocode_code.setHintTextColor(theme_text_hint_color_night);
        }
        // The field stays hidden, so the value sent is the promocode passed in rather than typed
        // input. An empty promocode leads to the error branch on send.
        promocode_code.setVisibility(View.GONE);
        if (my_lang == 0) {
            title.setText(Html.fromHtml("<br>Поздравляем!<br>Вы получили промокод на сумму "+String.valueOf(summa_id)+" грн."));
            promocode_code.setText(promocode);
            promocode_code.setHint("Промокод");

            button_send.setText("Активировать");
            button_cancel.setText("Нет");
        }
        if (my_lang == 1) {
            title.setText(Html.fromHtml("<br>Вітаємо!<br>Ви отримали промокод на суму "+String.valueOf(summa_id)+" грн."));
            promocode_code.setText(promocode);
            promocode_code.setHint("Промокод");

            button_send.setText("Активувати");
            button_cancel.setText("Ні");
        }
        if (my_lang == 2) {
            title.setText(Html.fromHtml("<br>Congratulations!<br>You have received a promotional code for the amount "+String.valueOf(summa_id)+" uah"));
            promocode_code.setText(promocode);
            promocode_code.setHint("Promocode");

            button_send.setText("Activate");
            button_cancel.setText("No");
        }



        // действия
        promocode_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Hides the error again as soon as the field holds any text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (promocode_code.getText().toString().length()>0){
                        error.setVisibility(View.GONE);
                    }
                } catch (Exception ex3) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty code nothing is sent and the dialog stays open. The error text
                // appears only for my_lang 0 to 2.
                if (promocode_code.getText().toString().length()==0){
                    if (my_lang == 0) {
                        error.setText(Html.fromHtml("<font color='red'>Введите промокод</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                    if (my_lang == 1) {
                        error.setText(Html.fromHtml("<font color='red'>Введіть промокод</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                    if (my_lang == 2) {
                        error.setText(Html.fromHtml("<font color='red'>Enter the promocode</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The command name comes first, then a bar, then tagged fields: my_id goes in
                    // the imei tag and the code text is inserted as it is.
                    send_cmd("promocode_android_client|<imei>"+my_id+"</imei><code>"+promocode_code.getText().toString()+"</code>");
                    InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(promocode_code.getWindowToken(), 0);


                    // Dismissing here also triggers the dismiss listener below.
                    builder.dismiss();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(promocode_code.getWindowToken(), 0);

                builder.dismiss();
            }
        });



        // Fires only for back press or a touch outside the dialog, and is followed by the dismiss
        // listener.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface diag) {
                InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(promocode_code.getWindowToken(), 0);
            }
        });

        // Runs on every close path (send, cancel, back press, outside touch), so the keyboard
        // never outlives the dialog.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface diag) {
                InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(promocode_code.getWindowToken(), 0);
            }
        });
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(layout);
        // Opens the keyboard together with the dialog.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.show();

        vibrate_now();
    }


    /**
     * Stops and releases any player already running, so only one sound plays at a time. sound_name
     * must match a file in res/raw. The lookup is by name at run time, so renaming the file is not
     * caught at compile time.
     */
    public void play_sound(String sound_name){
        if (main_player != null) {
            main_player.stop();
            main_player.release();
            main_player = null;
        }
        int Music = this.getResources().getIdentifier(sound_name, "raw", this.getPackageName());
        main_player = MediaPlayer.create(this, Music);
        main_player.start();
    }

    /**
     * release frees the native player. Setting the field to null keeps play_sound and later calls
     * from using a released instance.
     */
    public static void player_stop(){
        if (main_player != null) {
            main_player.stop();
            main_player.release();
            main_player = null;
        }
    }


  //*************************************************** Запись параметров *****************************************************************//

    public static void save_my_theme(int error) {
        // Each save_my_* method stores its argument under a fixed key with commit(), which writes
        // to storage before returning. If settings has not been assigned yet, the exception is
        // swallowed and nothing is stored. Renaming a key leaves values saved earlier under the
        // old key behind.
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_theme", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

    public static void save_my_lang(int error) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_lang", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

    public static void save_my_reklama(int error) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_reklama", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

    public static void save_my_favorite(int error) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_favorite", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

    public static void save_my_service(int error) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_service", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

    public static void save_my_sound(int error) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("my_sound", error);
            editor.commit();
        } catch (Exception ex2) {
        }
    }

  //*************************************************** Запись параметров *****************************************************************//

    private LocationListener locationListener = new LocationListener() {
        // Worked sequence, with all four stored coordinates starting at 0. Fix A takes the else
        // branch, so lat1/lon1 = A, and the method returns because lat2 is still 0. Fix B takes
        // the first branch: it copies lat2/lon2 (still 0) into lat1/lon1 and puts B into
        // lat2/lon2, so it returns again. Fix C takes the else branch, giving lat1/lon1 = C and
        // lat2/lon2 = B. All four are now positive, so GPS_Find is set and gps_find is sent with
        // C. A coordinate of 0 or below counts as not set.
        @Override
        public void onLocationChanged(Location location) {

            try {

                Log.d("START_GPS>", "onLocationChanged");

                double directi = 0;
                if (location.getBearing() > 0) {
                    directi = location.getBearing();
                }

                // lat_pos/lon_pos and my_lat/my_lon always take the newest fix, even on calls that
                // return early.
                lat_pos = location.getLatitude();
                lon_pos = location.getLongitude();

                // the first fix sets the start point, later fixes shift the last two points
                if (lat1 > 0.0 && lon1 > 0.0) {
                    lat1 = lat2;
                    lon1 = lon2;
                    lat2 = lat_pos;
                    lon2 = lon_pos;
                } else {
                    lat1 = lat_pos;
                    lon1 = lon_pos;
                }

                my_lat = lat_pos;
                my_lon = lon_pos;

                // Once GPS_Find is set, every call returns here, so the gps_find command and the
                // camera move happen only once.
                if (!(lat1 > 0.0) || !(lon1 > 0.0) || !(lat2 > 0.0) || !(lon2 > 0.0) || GPS_Find) {
                    return;
                }

                GPS_Find = true;
                send_cmd_main("<cmd>gps_find</cmd><lat>" + Double.toString(lat_pos) + "</lat><lon>" + Double.toString(lon_pos) + "</lon>");
            } catch (Exception als){
                Log.d("===START_GPS>ERROR", als.getMessage().toString());
                return;
            }

            // A failure moving the camera is ignored; the fix and the flag are already stored by
            // this point.
            try {
                initCamera_zoom(lat_pos, lon_pos, 17.0F);
            } catch (Exception e) {
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("START_GPS>", "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            // LocationManager throws SecurityException when location permission has not been
            // granted; here it is only logged.
            try {
                LM.getLastKnownLocation(provider);
                Log.d("START_GPS>", "provider");
            } catch (SecurityException e) {
                Log.d("START_GPS>", e.getMessage().toString());
                e.printStackTrace();

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("START_GPS>", "onStatusChanged");

        }


    };

}
