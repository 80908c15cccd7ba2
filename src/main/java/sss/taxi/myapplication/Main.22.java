package sss.taxi.myapplication;

import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * All state here is static, so it is shared by every instance of this activity and outlives any
 * one of them. The three circles each have their own colour, timer and stop method and are handled
 * independently.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback
{

    public static Circle my_car_circle;
    public static Circle my_car_circle2;
    public static Circle my_car_circle3;
    public static int car_circle_color = 200;
    public static int car_circle_color2 = 200;
    public static int car_circle_color3 = 200;
    public static Timer car_circle_timer;

    // снимает таймер и убирает круг с карты
    public static void stop_load_car_circle(){
        // The timer is stopped before the circle is touched, so no later scheduled run starts
        // after removal. A run already in progress may still finish. Each step sits in its own
        // try, so a failure in one step does not skip the ones after it.
        try {if (car_circle_timer!=null) {car_circle_timer.cancel(); car_circle_timer = null;}} catch (Exception e) {}
        try {
            if (my_car_circle!=null) {
                my_car_circle.setRadius(0);
                // The colour goes back to its starting value of 200 only when a circle existed, so
                // the next circle starts from the same value.
                car_circle_color = 200;
                my_car_circle.remove();
            }
        } catch (Exception e) {};
        // The reference is cleared even if remove() threw, so the next circle is always created
        // anew.
        try {my_car_circle = null;} catch (Exception e) {};
    }

    // периодически запрашивает обновление круга
    private static class CAR_CIRCLE_TIMER2 extends TimerTask{
        @Override
        public void run(){
            // This runs on the Timer's own background thread, not the UI thread. An exception
            // escaping run() would end that thread and cancel the whole timer. The catch keeps the
            // periodic requests going after one failure.
            try {
                send_cmd_car_circle2("circle");
            } catch (Exception e){};
        }
    }

    public static CAR_CIRCLE_TIMER2 CAR_CIRCLE_TIMER_FUNC2;
    public static Timer car_circle_timer2;
    public static void stop_load_car_circle2(){
        // Same order as stop_load_car_circle: cancel the timer, then shrink, reset the colour,
        // remove the circle and clear the reference.
        try {if (car_circle_timer2!=null) {car_circle_timer2.cancel(); car_circle_timer2 = null;}} catch (Exception e) {}
        try {
            if (my_car_circle2!=null) {
                my_car_circle2.setRadius(0);
                car_circle_color2 = 200;
                my_car_circle2.remove();
            }
        } catch (Exception e) {};
        try {my_car_circle2 = null;} catch (Exception e) {};
    }

    public static void start_load_car_circle2(int period, int delay){
        // Any earlier timer is cancelled first, so calling start twice never leaves two timers
        // sending requests at once.
        try {if (car_circle_timer2!=null) {car_circle_timer2.cancel(); car_circle_timer2 =null;}} catch (Exception e) {};
        try {car_circle_timer2 = new Timer();
            // A TimerTask can be scheduled only once, so every start needs a fresh task object.
            // CAR_CIRCLE_TIMER_FUNC2 always points to the latest one.
            CAR_CIRCLE_TIMER_FUNC2 = new CAR_CIRCLE_TIMER2();
            // The delay before the first run and the period are in milliseconds. This form of
            // schedule is fixed-delay: each run is timed from the actual start of the previous
            // one, so late runs push later ones back. A negative delay or a period of zero or less
            // makes schedule throw. The catch then leaves car_circle_timer2 holding a new Timer
            // with nothing scheduled.
            car_circle_timer2.schedule(CAR_CIRCLE_TIMER_FUNC2, delay, period);
        } catch (Exception e){}
    }



    // периодически запрашивает обновление круга
    private static class CAR_CIRCLE_TIMER3 extends TimerTask{
        @Override
        public void run()
        {
            // Same rule as CAR_CIRCLE_TIMER2: swallowing the exception keeps car_circle_timer3
            // alive for later runs.
            try {send_cmd_car_circle3("circle");} catch (Exception e){};
        }
    }

    public static CAR_CIRCLE_TIMER3 CAR_CIRCLE_TIMER_FUNC3;
    public static Timer car_circle_timer3;
    public static void stop_load_car_circle3(){
        // Same order as stop_load_car_circle, for circle 3 and its timer.
        try {if (car_circle_timer3!=null) {car_circle_timer3.cancel(); car_circle_timer3 = null;}} catch (Exception e) {}
        try {
            if (my_car_circle3!=null) {
                my_car_circle3.setRadius(0);
                car_circle_color3 = 200;
                my_car_circle3.remove();
            }
        } catch (Exception e) {};
        try {my_car_circle3 = null;} catch (Exception e) {};
    }

    public static void start_load_car_circle3(int period, int delay){
        try {if (car_circle_timer3!=null) {car_circle_timer3.cancel(); car_circle_timer3 =null;}} catch (Exception e) {};
        try {car_circle_timer3 = new Timer();
            CAR_CIRCLE_TIMER_FUNC3 = new CAR_CIRCLE_TIMER3();
            // Same single-use rule as in start_load_car_circle2: a fresh CAR_CIRCLE_TIMER3 is
            // scheduled on a fresh Timer.
            car_circle_timer3.schedule(CAR_CIRCLE_TIMER_FUNC3, delay, period);
        } catch (Exception e){}
    }

    /**
     * The six lists are parallel: index i in each one describes the same favourite.
     */
    public static Vector favorite_city_list;
    public static Vector favorite_address_list;
    public static Vector favorite_gps_list;
    public static Vector favorite_podezd_list;
    public static Vector favorite_comment_list;
    public static Vector favorite_name_list;


    /**
     * Entry i is built from index i of each of the six lists, so the lists must be kept in step
     * when entries are added or removed.
     */
    public static void save_favorite(){

        String xml = "";

        // Example with two entries: <count>2</count><0><city>…</city>…<name>…</name></0><1>…</1>.
        // With empty lists the result is just <count>0</count>.
        xml = xml + "<count>"+String.valueOf(favorite_city_list.size())+"</count>";
        // The loop length comes from favorite_city_list alone. The other five lists must hold at
        // least as many entries, or get(i) throws. Every entry must be non-null, because
        // toString() is called on each one.
        for (int i = 0; i < favorite_city_list.size(); i++) {
            xml =  xml + "<"+String.valueOf(i)+">";
            xml =  xml + "<city>"+favorite_city_list.get(i).toString()+"</city>";
            xml =  xml + "<address>"+favorite_address_list.get(i).toString()+"</address>";
            xml =  xml + "<gps>"+favorite_gps_list.get(i).toString()+"</gps>";
            xml =  xml + "<podezd>"+favorite_podezd_list.get(i).toString()+"</podezd>";
            xml =  xml + "<comment>"+favorite_comment_list.get(i).toString()+"</comment>";
            xml =  xml + "<name>"+favorite_name_list.get(i).toString()+"</name>";
            xml =  xml + "</"+String.valueOf(i)+">";
        }
        // The whole favourites set is rebuilt from the six lists on every call and passed as one
        // string under the key "favorite_xml".
        save_param("favorite_xml", xml);

    }


    /**
     * The default 1 equals theme_name_yellow.
     */
    public static int my_theme = 1;
    public static int theme_name_yellow = 1; //желтый
    public static int theme_name_blue   = 2; //синий
    public static int theme_name_green  = 3; //зеленый
    public static int theme_name_black  = 4; //черный
    public static int theme_name_aqua   = 5; //бирюзовый
    public static int theme_name_navy   = 6; //т синий
    public static int theme_name_fiolet = 7; //фиолетовый
    public static int theme_name_salmon = 8; //оранжевый
    public static int theme_name_coral  = 9; //красный


    /**
     * This starting value equals the yellow path colour and stays in effect until load_theme runs.
     * The per-theme pairs below are copied into theme_line_path_color and theme_line_active_color
     * by load_theme.
     */
    public static int theme_line_path_color = Color.rgb(60, 129, 246);
    public static int theme_line_active_color = Color.rgb(255, 102, 0);
    public static int theme_line_path_yellow = Color.rgb(60, 129, 246);
    public static int theme_line_active_yellow = Color.rgb(255, 102, 0);
    public static int theme_line_path_blue = Color.rgb(0, 134, 229);
    public static int theme_line_active_blue = Color.rgb(174, 214, 241);
    public static int theme_line_path_green = Color.rgb(109, 197, 52);
    public static int theme_line_active_green = Color.rgb(169, 223, 191);
    public static int theme_line_path_black = Color.rgb(15, 15, 15);
    public static int theme_line_active_black = Color.rgb(213, 216, 220);
    public static int theme_line_path_aqua = Color.rgb(26, 188, 156);
    public static int theme_line_active_aqua = Color.rgb(163, 228, 215);
    public static int theme_line_path_navy = Color.rgb(41, 128, 185);
    public static int theme_line_active_navy = Color.rgb(169, 204, 227);
    public static int theme_line_path_fiolet = Color.rgb(181, 128, 226);
    public static int theme_line_active_fiolet = Color.rgb(235, 222, 240);
    public static int theme_line_path_salmon = Color.rgb(237, 159, 32); //оранжевый
    public static int theme_line_active_salmon = Color.rgb(245, 203, 167);
    public static int theme_line_path_coral = Color.rgb(250, 128, 114);
    public static int theme_line_active_coral = Color.rgb(245, 183, 177);


    /**
     * These starting values differ from every theme's circle colour. They stay in effect until
     * load_theme runs with a matching my_theme.
     */
    public static int theme_circle_color_r = 66;
    public static int theme_circle_color_g = 144;
    public static int theme_circle_color_b = 232;
    public static int theme_circle_yellow_r = 60;
    public static int theme_circle_yellow_g = 129;
    public static int theme_circle_yellow_b = 246;
    public static int theme_circle_blue_r = 0;
    public static int theme_circle_blue_g = 134;
    public static int theme_circle_blue_b = 229;
    public static int theme_circle_green_r = 109;
    public static int theme_circle_green_g = 197;
    public static int theme_circle_green_b = 52;
    public static int theme_circle_aqua_r = 26;
    public static int theme_circle_aqua_g = 188;
    public static int theme_circle_aqua_b = 156;
    public static int theme_circle_navy_r = 41;
    public static int theme_circle_navy_g = 128;
    public static int theme_circle_navy_b = 185;
    public static int theme_circle_fiolet_r = 181;
    public static int theme_circle_fiolet_g = 128;
    public static int theme_circle_fiolet_b = 226;
    public static int theme_circle_salmon_r = 237;
    public static int theme_circle_salmon_g = 159;
    public static int theme_circle_salmon_b = 32;
    public static int theme_circle_coral_r = 250;
    public static int theme_circle_coral_g = 128;
    public static int theme_circle_coral_b = 114;

    /**
     * This starting value differs from the yellow branch, which sets button_color_sky_select, so
     * the select drawable changes once load_theme runs.
     */
    public static int theme_button_select_color = R.drawable.button_color_sky;
    public static int theme_button_select_text = Color.BLACK;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;
    public static int theme_param_fon_color    = R.drawable.param_fon_sky;
    public static int theme_cars_class_fon_color = R.drawable.cars_class_fon_sky;
    public static int theme_cars_class_button_color = R.drawable.cars_class_button_sky;

    /**
     * my_theme is compared with the nine theme_name_ values, 1 to 9. If it matches none of them,
     * every theme field keeps its current value. Each branch sets the same fields, so a new theme
     * needs a branch that assigns all of them, including the three circle components.
     */
    public static void load_theme(){
        if (my_theme==theme_name_yellow){
            theme_button_active_color =  R.drawable.button_color_yellow;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_sky_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_sky;
            theme_cars_class_button_color =  R.drawable.cars_class_button_sky;

            theme_param_fon_color =  R.drawable.param_fon_sky;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_yellow;
            theme_line_active_color = theme_line_active_yellow;

            theme_circle_color_r = theme_circle_yellow_r;
            theme_circle_color_g = theme_circle_yellow_g;
            theme_circle_color_b = theme_circle_yellow_b;
        }

        if (my_theme==theme_name_blue){
            theme_button_active_color =  R.drawable.button_color_blue;
            theme_button_active_text =  Color.WHITE;

            theme_button_select_color =  R.drawable.button_color_blue_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_blue;
            theme_cars_class_button_color =  R.drawable.cars_class_button_blue;

            theme_param_fon_color =  R.drawable.param_fon_blue;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_blue;
            theme_line_active_color = theme_line_active_blue;

            theme_circle_color_r = theme_circle_blue_r;
            theme_circle_color_g = theme_circle_blue_g;
            theme_circle_color_b = theme_circle_blue_b;
        }

        if (my_theme==theme_name_green){
            theme_button_active_color =  R.drawable.button_color_green;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_green_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_green;
            theme_cars_class_button_color =  R.drawable.cars_class_button_green;

            theme_param_fon_color =  R.drawable.param_fon_green;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_green;
            theme_line_active_color = theme_line_active_green;

            theme_circle_color_r = theme_circle_green_r;
            theme_circle_color_g = theme_circle_green_g;
            theme_circle_color_b = theme_circle_green_b;
        }

        if (my_theme==theme_name_black){
            theme_button_active_color = R.drawable.button_color_black;
            theme_button_active_text = Color.WHITE;

            theme_button_select_color = R.drawable.button_color_black_select;
            theme_button_select_text = Color.BLACK;

            theme_cars_class_fon_color = R.drawable.cars_class_fon_black;
            theme_cars_class_button_color = R.drawable.cars_class_button_black;

            theme_param_fon_color = R.drawable.param_fon_black;
            theme_param_fon_deactive = R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_black;
            theme_line_active_color = theme_line_active_black;

            theme_circle_color_r = theme_circle_yellow_r;
            theme_circle_color_g = theme_circle_yellow_g;
            theme_circle_color_b = theme_circle_yellow_b;
        }

        if (my_theme==theme_name_aqua){
            theme_button_active_color =  R.drawable.button_color_aqua;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_aqua_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_aqua;
            theme_cars_class_button_color =  R.drawable.cars_class_button_aqua;

            theme_param_fon_color =  R.drawable.param_fon_aqua;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_aqua;
            theme_line_active_color = theme_line_active_aqua;

            theme_circle_color_r = theme_circle_aqua_r;
            theme_circle_color_g = theme_circle_aqua_g;
            theme_circle_color_b = theme_circle_aqua_b;
        }

        if (my_theme==theme_name_navy){
            theme_button_active_color =  R.drawable.button_color_navy;
            theme_button_active_text =  Color.WHITE;

            theme_button_select_color =  R.drawable.button_color_navy_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_navy;
            theme_cars_class_button_color =  R.drawable.cars_class_button_navy;

            theme_param_fon_color =  R.drawable.param_fon_navy;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_navy;
            theme_line_active_color = theme_line_active_navy;

            theme_circle_color_r = theme_circle_navy_r;
            theme_circle_color_g = theme_circle_navy_g;
            theme_circle_color_b = theme_circle_navy_b;
        }

        if (my_theme==theme_name_fiolet){
            theme_button_active_color =  R.drawable.button_color_fiolet;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_fiolet_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_fiolet;
            theme_cars_class_button_color =  R.drawable.cars_class_button_fiolet;

            theme_param_fon_color =  R.drawable.param_fon_fiolet;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_fiolet;
            theme_line_active_color = theme_line_active_fiolet;

            theme_circle_color_r = theme_circle_fiolet_r;
            theme_circle_color_g = theme_circle_fiolet_g;
            theme_circle_color_b = theme_circle_fiolet_b;
        }

        if (my_theme==theme_name_salmon){
            theme_button_active_color =  R.drawable.button_color_salmon;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_salmon_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_salmon;
            theme_cars_class_button_color =  R.drawable.cars_class_button_salmon;

            theme_param_fon_color =  R.drawable.param_fon_salmon;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_salmon;
            theme_line_active_color = theme_line_active_salmon;

            theme_circle_color_r = theme_circle_salmon_r;
            theme_circle_color_g = theme_circle_salmon_g;
            theme_circle_color_b = theme_circle_salmon_b;
        }

        if (my_theme==theme_name_coral){
            theme_button_active_color =  R.drawable.button_color_coral;
            theme_button_active_text =  Color.BLACK;

            theme_button_select_color =  R.drawable.button_color_coral_select;
            theme_button_select_text =  Color.BLACK;

            theme_cars_class_fon_color =  R.drawable.cars_class_fon_coral;
            theme_cars_class_button_color =  R.drawable.cars_class_button_coral;

            theme_param_fon_color =  R.drawable.param_fon_coral;
            theme_param_fon_deactive =  R.drawable.param_fon_deactive;

            theme_line_path_color = theme_line_path_coral;
            theme_line_active_color = theme_line_active_coral;

            theme_circle_color_r = theme_circle_coral_r;
            theme_circle_color_g = theme_circle_coral_g;
            theme_circle_color_b = theme_circle_coral_b;
        }

    }

    
}
