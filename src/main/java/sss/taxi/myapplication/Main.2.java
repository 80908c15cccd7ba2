package sss.taxi.myapplication;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Timer;
import java.util.Vector;

/**
 * Activity for the main screen, and also a holder of process-wide static state for the theme and
 * the current order. Every field is static, so it is shared by all instances and outlives an
 * activity being recreated. It is lost when the process is killed, so it can't be the only copy of
 * anything the user must keep. As an OnMapReadyCallback it receives the Google Map through
 * onMapReady once the map is ready.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback
{	
	public static boolean title_table_v=false;
	/**
	 * Theme ids. This file declares 1, 2, 3, 6, 7, 8 and 9, with no constant for 4 or 5. The black
	 * and aqua sets below have no id here, so check other code before reusing 4 or 5.
	 */
	public static int theme_name_yellow=1;
	public static int theme_name_blue=2;
	public static int theme_name_green=3;
	public static int theme_name_navy=6;
	public static int theme_name_fiolet=7;
	public static int theme_name_salmon=8;
	public static int theme_name_coral=9;	
	/**
	 * Active route colours. They start equal to the yellow pair (60,129,246 and 255,102,0), so the
	 * yellow theme is what shows before any other theme is applied. Color.rgb gives fully opaque
	 * values.
	 */
	public static int theme_line_path_color=Color.rgb(60,129,246);
	public static int theme_line_active_color=Color.rgb(255,102,0);
	/**
	 * For each theme the path colour, the theme_prog_ colour and the theme_circle_ triple hold the
	 * same RGB, e.g. green is 109,197,52 in all three. Change all three together or the theme's
	 * pieces will not match.
	 */
	public static int theme_line_path_yellow=Color.rgb(60,129,246);
	public static int theme_line_active_yellow=Color.rgb(255,102,0);
	public static int theme_line_path_blue=Color.rgb(0,134,229);
	public static int theme_line_active_blue=Color.rgb(174,214,241);
	public static int theme_line_path_green=Color.rgb(109,197,52);
	public static int theme_line_active_green=Color.rgb(169,223,191);
	public static int theme_line_path_black=Color.rgb(15,15,15);
	public static int theme_line_active_black=Color.rgb(213,216,220);
	public static int theme_line_path_aqua=Color.rgb(26,188,156);
	public static int theme_line_active_aqua=Color.rgb(163,228,215);
	public static int theme_line_path_navy=Color.rgb(41,128,185);
	public static int theme_line_active_navy=Color.rgb(169,204,227);
	public static int theme_line_path_fiolet=Color.rgb(181,128,226);
	public static int theme_line_active_fiolet=Color.rgb(235,222,240);
	public static int theme_line_path_salmon=Color.rgb(237,159,32);
	public static int theme_line_active_salmon=Color.rgb(245,203,167);
	public static int theme_line_path_coral=Color.rgb(250,128,114);
	public static int theme_line_active_coral=Color.rgb(245,183,177);
	/**
	 * These day/night text colours have no initializer, so they are 0 until assigned. A colour int
	 * of 0 is fully transparent, so text set from them before assignment will not show.
	 */
	public static int theme_text_color_day;
	public static int theme_text_color_night;
	public static int theme_text_hint_color_day;
	public static int theme_text_hint_color_night;
	//время data
	public static int theme_text_time_color_day;
	public static int theme_text_time_color_night;	
	public static int theme_text_order_color_day;//номер заказа
	public static int theme_text_order_color_night;
	public static int theme_text_when_color_day;
	public static int theme_text_when_color_night;
	public static int theme_text_zakaz_color_day;
	public static int theme_text_zakaz_color_night;
	/**
	 * One progress colour per theme, matching that theme's path colour and circle triple.
	 */
	public static int theme_prog_yellow=Color.rgb(60,129,246);
	public static int theme_prog_blue=Color.rgb(0,134,229);
	public static int theme_prog_green=Color.rgb(109,197,52);
	public static int theme_prog_black=Color.rgb(15,15,15);
	public static int theme_prog_aqua=Color.rgb(26,188,156);
	public static int theme_prog_navy=Color.rgb(41,128,185);
	public static int theme_prog_fiolet=Color.rgb(181,128,226);
	public static int theme_prog_salmon=Color.rgb(237,159,32);
	public static int theme_prog_coral=Color.rgb(250,128,114);
	/**
	 * Active connect-button drawable. It starts as the day drawable, the same resource as the
	 * yellow variant.
	 */
	public static int theme_button_connect=R.drawable.button_connect_day;
	public static int theme_button_connect_yellow=R.drawable.button_connect_day;
	public static int theme_button_connect_blue=R.drawable.button_connect_blue;
	public static int theme_button_connect_green=R.drawable.button_connect_green;
	public static int theme_button_connect_black=R.drawable.button_connect_black;
	public static int theme_button_connect_aqua=R.drawable.button_connect_aqua;
	public static int theme_button_connect_navy=R.drawable.button_connect_navy;
	public static int theme_button_connect_fiolet=R.drawable.button_connect_fiolet;
	public static int theme_button_connect_salmon=R.drawable.button_connect_salmon;
	public static int theme_button_connect_coral=R.drawable.button_connect_coral;
	/**
	 * Starts at 0. Its meaning depends on code that reads it.
	 */
	public static int theme_fon_select_color=0;
	/**
	 * The active circle colour is kept as three separate 0..255 channels, not one colour int. The
	 * default 66,144,232 is a value of its own and is not equal to the yellow triple below.
	 */
	public static int theme_circle_color_r=66;
	public static int theme_circle_color_g=144;
	public static int theme_circle_color_b=232;
	/**
	 * Per-theme circle channels. Copy all three of a theme at once, or the circle will mix
	 * channels from two themes.
	 */
	public static int theme_circle_yellow_r=60;
	public static int theme_circle_yellow_g=129;
	public static int theme_circle_yellow_b=246;
	public static int theme_circle_blue_r=0;
	public static int theme_circle_blue_g=134;
	public static int theme_circle_blue_b=229;
	public static int theme_circle_green_r=109;
	public static int theme_circle_green_g=197;
	public static int theme_circle_green_b=52;
	public static int theme_circle_black_r=15;
	public static int theme_circle_black_g=15;
	public static int theme_circle_black_b=15;
	public static int theme_circle_aqua_r=26;
	public static int theme_circle_aqua_g=188;
	public static int theme_circle_aqua_b=156;
	public static int theme_circle_navy_r=41;
	public static int theme_circle_navy_g=128;
	public static int theme_circle_navy_b=185;
	public static int theme_circle_fiolet_r=181;
	public static int theme_circle_fiolet_g=128;
	public static int theme_circle_fiolet_b=226;
	public static int theme_circle_salmon_r=237;
	public static int theme_circle_salmon_g=159;
	public static int theme_circle_salmon_b=32;
	public static int theme_circle_coral_r=250;
	public static int theme_circle_coral_g=128;
	public static int theme_circle_coral_b=114;
	//маленькие кнопки image view того дня и все что надо менять
	public static int theme_image_param1=R.drawable.image_param1_day;
	public static int theme_image_param2=R.drawable.image_param2_day;
	public static int theme_image_param3=R.drawable.image_param3_day;
	public static int theme_image_param4=R.drawable.image_param4_day;
	public static int theme_image_param5=R.drawable.image_param5_day;
	public static int theme_image_param6=R.drawable.image_param6_day;
	public static int theme_image_param7=R.drawable.image_param7_day;
	public static int theme_image_param8=R.drawable.image_param8_day;
	public static int theme_image_param9=R.drawable.image_param9_day;
	/**
	 * The yellow param icons point at the same _day resources as the active defaults. Switching to
	 * yellow therefore shows no change from the start state.
	 */
	public static int theme_image_param1_yellow=R.drawable.image_param1_day;
	public static int theme_image_param2_yellow=R.drawable.image_param2_day;
	public static int theme_image_param3_yellow=R.drawable.image_param3_day;
	public static int theme_image_param4_yellow=R.drawable.image_param4_day;
	public static int theme_image_param5_yellow=R.drawable.image_param5_day;
	public static int theme_image_param6_yellow=R.drawable.image_param6_day;
	public static int theme_image_param7_yellow=R.drawable.image_param7_day;
	public static int theme_image_param8_yellow=R.drawable.image_param8_day;
	public static int theme_image_param9_yellow=R.drawable.image_param9_day;
	public static int theme_image_param1_green=R.drawable.image_param1_green;
	public static int theme_image_param2_green=R.drawable.image_param2_green;
	public static int theme_image_param3_green=R.drawable.image_param3_green;
	public static int theme_image_param4_green=R.drawable.image_param4_green;
	public static int theme_image_param5_green=R.drawable.image_param5_green;
	public static int theme_image_param6_green=R.drawable.image_param6_green;
	public static int theme_image_param7_green=R.drawable.image_param7_green;
	public static int theme_image_param8_green=R.drawable.image_param8_green;
	public static int theme_image_param9_green=R.drawable.image_param9_green;
	public static int theme_image_param1_blue=R.drawable.image_param1_blue;
	public static int theme_image_param2_blue=R.drawable.image_param2_blue;
	public static int theme_image_param3_blue=R.drawable.image_param3_blue;
	public static int theme_image_param4_blue=R.drawable.image_param4_blue;
	public static int theme_image_param5_blue=R.drawable.image_param5_blue;
	public static int theme_image_param6_blue=R.drawable.image_param6_blue;
	public static int theme_image_param7_blue=R.drawable.image_param7_blue;
	public static int theme_image_param8_blue=R.drawable.image_param8_blue;
	public static int theme_image_param9_blue=R.drawable.image_param9_blue;
	public static int theme_image_param1_black=R.drawable.image_param1_black;
	public static int theme_image_param2_black=R.drawable.image_param2_black;
	public static int theme_image_param3_black=R.drawable.image_param3_black;
	public static int theme_image_param4_black=R.drawable.image_param4_black;
	public static int theme_image_param5_black=R.drawable.image_param5_black;
	public static int theme_image_param6_black=R.drawable.image_param6_black;
	public static int theme_image_param7_black=R.drawable.image_param7_black;
	public static int theme_image_param8_black=R.drawable.image_param8_black;
	public static int theme_image_param9_black=R.drawable.image_param9_black;
	public static int theme_image_param1_aqua=R.drawable.image_param1_aqua;
	public static int theme_image_param2_aqua=R.drawable.image_param2_aqua;
	public static int theme_image_param3_aqua=R.drawable.image_param3_aqua;
	public static int theme_image_param4_aqua=R.drawable.image_param4_aqua;
	public static int theme_image_param5_aqua=R.drawable.image_param5_aqua;
	public static int theme_image_param6_aqua=R.drawable.image_param6_aqua;
	public static int theme_image_param7_aqua=R.drawable.image_param7_aqua;
	public static int theme_image_param8_aqua=R.drawable.image_param8_aqua;
	public static int theme_image_param9_aqua=R.drawable.image_param9_aqua;
	public static int theme_image_param1_navy=R.drawable.image_param1_navy;
	public static int theme_image_param2_navy=R.drawable.image_param2_navy;
	public static int theme_image_param3_navy=R.drawable.image_param3_navy;
	public static int theme_image_param4_navy=R.drawable.image_param4_navy;
	public static int theme_image_param5_navy=R.drawable.image_param5_navy;
	public static int theme_image_param6_navy=R.drawable.image_param6_navy;
	public static int theme_image_param7_navy=R.drawable.image_param7_navy;
	public static int theme_image_param8_navy=R.drawable.image_param8_navy;
	public static int theme_image_param9_navy=R.drawable.image_param9_navy;
	public static int theme_image_param1_fiolet=R.drawable.image_param1_fiolet;
	public static int theme_image_param2_fiolet=R.drawable.image_param2_fiolet;
	public static int theme_image_param3_fiolet=R.drawable.image_param3_fiolet;
	public static int theme_image_param4_fiolet=R.drawable.image_param4_fiolet;
	public static int theme_image_param5_fiolet=R.drawable.image_param5_fiolet;
	public static int theme_image_param6_fiolet=R.drawable.image_param6_fiolet;
	public static int theme_image_param7_fiolet=R.drawable.image_param7_fiolet;
	public static int theme_image_param8_fiolet=R.drawable.image_param8_fiolet;
	public static int theme_image_param9_fiolet=R.drawable.image_param9_fiolet;
	public static int theme_image_param1_salmon=R.drawable.image_param1_salmon;
	public static int theme_image_param2_salmon=R.drawable.image_param2_salmon;
	public static int theme_image_param3_salmon=R.drawable.image_param3_salmon;
	public static int theme_image_param4_salmon=R.drawable.image_param4_salmon;
	public static int theme_image_param5_salmon=R.drawable.image_param5_salmon;
	public static int theme_image_param6_salmon=R.drawable.image_param6_salmon;
	public static int theme_image_param7_salmon=R.drawable.image_param7_salmon;
	public static int theme_image_param8_salmon=R.drawable.image_param8_salmon;
	public static int theme_image_param9_salmon=R.drawable.image_param9_salmon;
	public static int theme_image_param1_coral=R.drawable.image_param1_coral;
	public static int theme_image_param2_coral=R.drawable.image_param2_coral;
	public static int theme_image_param3_coral=R.drawable.image_param3_coral;
	public static int theme_image_param4_coral=R.drawable.image_param4_coral;
	public static int theme_image_param5_coral=R.drawable.image_param5_coral;
	public static int theme_image_param6_coral=R.drawable.image_param6_coral;
	public static int theme_image_param7_coral=R.drawable.image_param7_coral;
	public static int theme_image_param8_coral=R.drawable.image_param8_coral;
	public static int theme_image_param9_coral=R.drawable.image_param9_coral;
	/**
	 * Sky exists only for the param icons. There is no sky address, rating, line or button
	 * resource in this file, so a sky theme must take those from another set.
	 */
	public static int theme_image_param1_sky=R.drawable.image_param1_sky;
	public static int theme_image_param2_sky=R.drawable.image_param2_sky;
	public static int theme_image_param3_sky=R.drawable.image_param3_sky;
	public static int theme_image_param4_sky=R.drawable.image_param4_sky;
	public static int theme_image_param5_sky=R.drawable.image_param5_sky;
	public static int theme_image_param6_sky=R.drawable.image_param6_sky;
	public static int theme_image_param7_sky=R.drawable.image_param7_sky;
	public static int theme_image_param8_sky=R.drawable.image_param8_sky;
	public static int theme_image_param9_sky=R.drawable.image_param9_sky;
	
	/**
	 * Active address icons, one field per slot 1..9. They hold resource ids, not drawables, so a
	 * theme change has to reassign the ids and set them on the views again.
	 */
	public static int theme_image_address1=R.drawable.image_address1_day;
	public static int theme_image_address2=R.drawable.image_address2_day;
	public static int theme_image_address3=R.drawable.image_address3_day;
	public static int theme_image_address4=R.drawable.image_address4_day;
	public static int theme_image_address5=R.drawable.image_address5_day;
	public static int theme_image_address6=R.drawable.image_address6_day;
	public static int theme_image_address7=R.drawable.image_address7_day;
	public static int theme_image_address8=R.drawable.image_address8_day;
	public static int theme_image_address9=R.drawable.image_address9_day;
	/**
	 * As with the param icons, yellow address icons reuse the _day resources.
	 */
	public static int theme_image_address1_yellow=R.drawable.image_address1_day;
	public static int theme_image_address2_yellow=R.drawable.image_address2_day;
	public static int theme_image_address3_yellow=R.drawable.image_address3_day;
	public static int theme_image_address4_yellow=R.drawable.image_address4_day;
	public static int theme_image_address5_yellow=R.drawable.image_address5_day;
	public static int theme_image_address6_yellow=R.drawable.image_address6_day;
	public static int theme_image_address7_yellow=R.drawable.image_address7_day;
	public static int theme_image_address8_yellow=R.drawable.image_address8_day;
	public static int theme_image_address9_yellow=R.drawable.image_address9_day;
	public static int theme_image_address1_green=R.drawable.image_address1_green;
	public static int theme_image_address2_green=R.drawable.image_address2_green;
	public static int theme_image_address3_green=R.drawable.image_address3_green;
	public static int theme_image_address4_green=R.drawable.image_address4_green;
	public static int theme_image_address5_green=R.drawable.image_address5_green;
	public static int theme_image_address6_green=R.drawable.image_address6_green;
	public static int theme_image_address7_green=R.drawable.image_address7_green;
	public static int theme_image_address8_green=R.drawable.image_address8_green;
	public static int theme_image_address9_green=R.drawable.image_address9_green;
	public static int theme_image_address1_blue=R.drawable.image_address1_blue;
	public static int theme_image_address2_blue=R.drawable.image_address2_blue;
	public static int theme_image_address3_blue=R.drawable.image_address3_blue;
	public static int theme_image_address4_blue=R.drawable.image_address4_blue;
	public static int theme_image_address5_blue=R.drawable.image_address5_blue;
	public static int theme_image_address6_blue=R.drawable.image_address6_blue;
	public static int theme_image_address7_blue=R.drawable.image_address7_blue;
	public static int theme_image_address8_blue=R.drawable.image_address8_blue;
	public static int theme_image_address9_blue=R.drawable.image_address9_blue;
	public static int theme_image_address1_black=R.drawable.image_address1_black;
	public static int theme_image_address2_black=R.drawable.image_address2_black;
	public static int theme_image_address3_black=R.drawable.image_address3_black;
	public static int theme_image_address4_black=R.drawable.image_address4_black;
	public static int theme_image_address5_black=R.drawable.image_address5_black;
	public static int theme_image_address6_black=R.drawable.image_address6_black;
	public static int theme_image_address7_black=R.drawable.image_address7_black;
	public static int theme_image_address8_black=R.drawable.image_address8_black;
	public static int theme_image_address9_black=R.drawable.image_address9_black;
	public static int theme_image_address1_aqua=R.drawable.image_address1_aqua;
	public static int theme_image_address2_aqua=R.drawable.image_address2_aqua;
	public static int theme_image_address3_aqua=R.drawable.image_address3_aqua;
	public static int theme_image_address4_aqua=R.drawable.image_address4_aqua;
	public static int theme_image_address5_aqua=R.drawable.image_address5_aqua;
	public static int theme_image_address6_aqua=R.drawable.image_address6_aqua;
	public static int theme_image_address7_aqua=R.drawable.image_address7_aqua;
	public static int theme_image_address8_aqua=R.drawable.image_address8_aqua;
	public static int theme_image_address9_aqua=R.drawable.image_address9_aqua;
	public static int theme_image_address1_navy=R.drawable.image_address1_navy;
	public static int theme_image_address2_navy=R.drawable.image_address2_navy;
	public static int theme_image_address3_navy=R.drawable.image_address3_navy;
	public static int theme_image_address4_navy=R.drawable.image_address4_navy;
	public static int theme_image_address5_navy=R.drawable.image_address5_navy;
	public static int theme_image_address6_navy=R.drawable.image_address6_navy;
	public static int theme_image_address7_navy=R.drawable.image_address7_navy;
	public static int theme_image_address8_navy=R.drawable.image_address8_navy;
	public static int theme_image_address9_navy=R.drawable.image_address9_navy;
	public static int theme_image_address1_fiolet=R.drawable.image_address1_fiolet;
	public static int theme_image_address2_fiolet=R.drawable.image_address2_fiolet;
	public static int theme_image_address3_fiolet=R.drawable.image_address3_fiolet;
	public static int theme_image_address4_fiolet=R.drawable.image_address4_fiolet;
	public static int theme_image_address5_fiolet=R.drawable.image_address5_fiolet;
	public static int theme_image_address6_fiolet=R.drawable.image_address6_fiolet;
	public static int theme_image_address7_fiolet=R.drawable.image_address7_fiolet;
	public static int theme_image_address8_fiolet=R.drawable.image_address8_fiolet;
	public static int theme_image_address9_fiolet=R.drawable.image_address9_fiolet;
	public static int theme_image_address1_salmon=R.drawable.image_address1_salmon;
	public static int theme_image_address2_salmon=R.drawable.image_address2_salmon;
	public static int theme_image_address3_salmon=R.drawable.image_address3_salmon;
	public static int theme_image_address4_salmon=R.drawable.image_address4_salmon;
	public static int theme_image_address5_salmon=R.drawable.image_address5_salmon;
	public static int theme_image_address6_salmon=R.drawable.image_address6_salmon;
	public static int theme_image_address7_salmon=R.drawable.image_address7_salmon;
	public static int theme_image_address8_salmon=R.drawable.image_address8_salmon;
	public static int theme_image_address9_salmon=R.drawable.image_address9_salmon;
	public static int theme_image_address1_coral=R.drawable.image_address1_coral;
	public static int theme_image_address2_coral=R.drawable.image_address2_coral;
	public static int theme_image_address3_coral=R.drawable.image_address3_coral;
	public static int theme_image_address4_coral=R.drawable.image_address4_coral;
	public static int theme_image_address5_coral=R.drawable.image_address5_coral;
	public static int theme_image_address6_coral=R.drawable.image_address6_coral;
	public static int theme_image_address7_coral=R.drawable.image_address7_coral;
	public static int theme_image_address8_coral=R.drawable.image_address8_coral;
	public static int theme_image_address9_coral=R.drawable.image_address9_coral;
	
	
	/**
	 * Unchecked rating star, shared by all themes. Only the checked star has per-theme variants.
	 */
	public static int theme_image_rating_uncheck=R.drawable.image_rating_uncheck;
	public static int theme_image_rating_check=R.drawable.image_rating_check;
	//различаеться только цветом звездочки
	public static int theme_image_rating_check_yellow=R.drawable.image_rating_check;
	/**
	 * Checked stars exist for yellow, green, blue, black, aqua and navy only. Fiolet, salmon and
	 * coral have no variant here, so those themes must use one of these.
	 */
	public static int theme_image_rating_check_green=R.drawable.image_rating_check_green;
	public static int theme_image_rating_check_blue=R.drawable.image_rating_check_blue;
	public static int theme_image_rating_check_black=R.drawable.image_rating_check_black;
	public static int theme_image_rating_check_aqua=R.drawable.image_rating_check_aqua;
	public static int theme_image_rating_check_navy=R.drawable.image_rating_check_navy;
	
	
	/**
	 * View references stay null until the activity assigns them. Because they are static, they
	 * stay set after the views they point to are gone.
	 */
	public static TableLayout title_table;
	public static ImageView time_image;
	public static TextView time_info;
	public static LinearLayout time_fon;	
	public static WebView web;
	/**
	 * Camera updates kept for later use on the map. Both are null until built.
	 */
	public static CameraUpdate track;
	public static CameraUpdate track_podacha;
	/**
	 * Handler and Message pair for the wait state. Both are null until created.
	 */
	public static Message wait_message;
	public static Handler wait_handler;
	/**
	 * A java.util.Timer cannot be scheduled again after cancel(), so a new Timer must be stored
	 * here before rescheduling.
	 */
	public static Timer wait_timer;
	public static Vibrator vibr;
	
	/**
	 * Untyped Vectors. Elements come out as Object and need a cast when read. All of them are null
	 * until assigned, so callers must create them before adding.
	 */
	public static Vector xy_list;
	public static Vector type_list;
	public static Vector type_otzuv_list;
	// переменные для заказа
	public static TableLayout zakaz_table;
	/**
	 * Order state defaults. The strings start as "" rather than null, so length checks and
	 * concatenation work before any order is filled in.
	 */
	public static boolean zakaz_table2_v=false;
	public static int zakaz_pay_id=0;
	public static String zakaz_date="";
	/**
	 * The date and time ids and the time day all start at 1, not 0. Code that treats them as
	 * 0-based list positions would be one off.
	 */
	public static int zakaz_date_id=1;
	public static String zakaz_time="";
	public static int zakaz_time_day=1;
	public static int zakaz_bonus=0;
	/**
	 * Amounts are plain ints, so any fractional part has to be dropped or scaled before it is
	 * stored.
	 */
	public static int zakaz_summa=0;
	public static int zakaz_you_summa=0;
	public static int zakaz_doplata=0;
	public static int zakaz_time_id=1;
	public static boolean zakaz_time_change=false;
	public static String zakaz_class="";
	/**
	 * Payment defaults to 1 while zakaz_pay_id starts at 0. They are separate fields, so updating
	 * one does not change the other.
	 */
	public static int zakaz_oplata=1;
	public static boolean zakaz_oplata_change=false;
	public static boolean zakaz_param_change=false;
	public static int zakaz_param_count=0;//количество выбранных параметров
	/**
	 * Null until created. zakaz_param_count is held separately, so code that changes this list
	 * must also update the count.
	 */
	public static Vector zakaz_param_active_list;//хранение информации о выбранных опциях
	public static int zakaz_card_active=0;
	public static String zakaz_card_image="";
	public static String zakaz_card_name="";
	/**
	 * -1 is not a valid Vector index, so it can't be mistaken for a choice from
	 * zakaz_cancel_name_list.
	 */
	public static int zakaz_cancel_active=-1;
	public static String zakaz_cancel_info="";
	public static String zakaz_cancel_remark="";
	public static Vector zakaz_cancel_name_list;
	public static boolean zakaz_repeat=false;//это для повторения заказа

	/**
	 * Time options as two lists of names and types. If both are read with one shared index, adding
	 * to one without the other shifts every later entry.
	 */
	public static Vector  zakaz_time_name_list;
	public static Vector  zakaz_time_type_list;
	/**
	 * Per-class data split across seven lists. An entry added, removed or reordered in one of them
	 * must be changed the same way in all the others, or an id will be shown with another class's
	 * price, image or time.
	 */
	public static Vector  zakaz_class_id_list;
	public static Vector  zakaz_class_name_list;
	public static Vector  zakaz_class_image_list;
	public static Vector  zakaz_class_summa_list;
	public static Vector  zakaz_class_time_list;
	public static Vector  zakaz_class_beznal_list;
	public static Vector  zakaz_class_count_list;
	/**
	 * Payment options as name, image and type lists, with the same same-index rule as the class
	 * lists.
	 */
	public static Vector  zakaz_oplata_name_list;
	public static Vector  zakaz_oplata_image_list;
	public static Vector  zakaz_oplata_type_list;
	/**
	 * Option name, image and price lists, with the same same-index rule.
	 */
	public static Vector  zakaz_param_name_list;
	public static Vector  zakaz_param_image_list;
	public static Vector  zakaz_param_summa_list;
	
	/**
	 * Handlers and Messages for the order screen and its time picker, all null until set.
	 */
	public static Handler zakaz_handler;
	public static Message zakaz_message;
	public static Handler zakaz_time_handler;
	public static Message zakaz_time_message;
	/**
	 * Order timers. As with wait_timer, each one needs a fresh Timer after cancel() before it can
	 * run tasks again.
	 */
	public static Timer zakaz_time_timer;
	public static Timer zakaz_timer;
	public static Message zakazlist_message;
	/**
	 * Free-text order fields start as "" so they can be sent or concatenated without a null check.
	 */
	public static String zakaz_param="";
    public static String zakaz_remark="";
	public static String zakaz_podezd="";
}
