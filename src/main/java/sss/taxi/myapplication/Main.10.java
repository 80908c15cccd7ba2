package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

/**
 * Shared order, map and view state lives in static fields so that any code holding the class can
 * read or reset it; set_zakaz_cancel_now returns all of it to the no-order state.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback{
    public static ImageView b_menu2, action_driver_image, action_car_image, action_call_image, dialog_image, dialog_image_small;
    public static Polyline p_line_car_path = null, p_line_car_path_back = null;
    public static Marker my_location = null, my_taxi = null;
    public static Button b_zakaz, b_summa, b_address_from, b_address_to, b_podezd, b_line, b_line2, b_car_time, b_car_rating;
    public static HorizontalScrollView class_list;
    public static TableLayout address_from_table, address_to_table, action_table, action_table2, car_table, param_table, status_table;
    public static ProgressBar b_prog;
    public static ImageView b_car_time_image, b_car_rating_image, b_address_from_image, b_address_to_image;
    public static Vector ars_list;
    public static ArrayList<LatLng> list_ars;
    public static boolean zakaz_car_photo = false, zakaz_car_path=false, Theme_Day=true;
    public static String zakaz_car_ip="",zakaz_car_path_xml="";
    public static double car_lat=0, car_lon=0;
    public static int prog_timer_count = 1, theme_button_active_color = R.drawable.button_color_yellow, theme_button_active_text = Color.BLACK, my_lang=1, zakaz_status_id=0, car_path_color = 255, car_path_color_count, car_path_color_level, path_position;
    public static float theme_elevation = 13;
    public static String zakaz_podezd = "", zakaz_id = "", zakaz_car_code = "", zakaz_car_fio = "", zakaz_car_model = "", zakaz_car_mobil = "";
    public static int[] car_path_x=null,car_path_y = null;
    public static double[] car_path_x2=null,car_path_y2 = null;
    public static Timer car_timer;
    public static Bitmap car_photo,driver_photo;

    /**
     * Clears the current order and restores the pre-order screen. Most steps sit in their own try
     * so that one failing step does not stop the rest. A throw outside those inner blocks, such as
     * from a null view field, ends the reset at that point and is swallowed by the outer catch.
     */
    public void set_zakaz_cancel_now() {
        try {stop_zakaz_time_timer();} catch (Exception ignored) {}
        try {            zakaz_id = "";            zakaz_status_id = 0;            zakaz_car_mobil = "";            zakaz_car_model = "";            zakaz_car_fio = "";            zakaz_car_code = "";            zakaz_car_ip="";             zakaz_car_path=false; zakaz_car_path_xml=""; zakaz_car_photo = false; b_menu2.setVisibility(View.INVISIBLE);
            try {
                if (Main.Theme_Day) { action_driver_image.setImageResource(R.drawable.image_driver_photo_day);  action_car_image.setImageResource(R.drawable.image_car_photo_day);   action_call_image.setImageResource(R.drawable.image_car_network_day);}
                else {  action_driver_image.setImageResource(R.drawable.image_driver_photo_day);   action_car_image.setImageResource(R.drawable.image_car_photo_day);   action_call_image.setImageResource(R.drawable.image_car_network_day);
                }
                Main.car_photo=null;   Main.driver_photo=null;
            } catch (Exception ignored) {}
            // The timer is cancelled and then set to null, so later null checks see that no car
            // timer is running.
            b_car_rating_image.setVisibility(View.GONE);     b_car_rating.setVisibility(View.GONE);      try {          if (Main.car_timer != null) {              Main.car_timer.cancel();              Main.car_timer = null;          }      } catch (Exception ignored) {}          try {              Main.list_ars.clear();          } catch (Exception ignored) {}

            // Each polyline is removed from the map and its field set to null, so a later remove
            // is never called on a stale line. car_path_color goes back to 255, its starting
            // value. The button label is set only for my_lang 0, 1 or 2; any other value leaves
            // the current text.
            path_position = 0; try {            stop_car_path_timer();        } catch (Exception ignored) {}      try {            stop_circle();        } catch (Exception ignored) {}      try {            stop_car_circle();        } catch (Exception ignored) {}            Main.car_path_color=255;Main.car_path_color_level=0;Main.car_path_color_count=0;  try {            if (Main.p_line_car_path_back != null) {                Main.p_line_car_path_back.remove();                Main.p_line_car_path_back = null;            }        } catch (Exception ignored) {}          try {            if (Main.p_line_car_path != null) {                Main.p_line_car_path.remove();                Main.p_line_car_path = null;            }        } catch (Exception ignored) {}             try {            Main.car_path_x = null;            Main.car_path_y = null;            Main.car_path_x2 = null;            Main.car_path_y2 = null;        } catch (Exception ignored) {}     car_lat=0;car_lon=0;                                        Main.action_table.setVisibility(View.GONE);  Main.action_table2.setVisibility(View.GONE);  Main.status_table.setVisibility(View.GONE);   Main.car_table.setVisibility(View.GONE);   Main.b_prog.setVisibility(View.GONE);   Main.b_car_time_image.setVisibility(View.GONE);   Main.b_car_time.setVisibility(View.GONE);        Main.address_from_table.setVisibility(View.VISIBLE);   Main.address_to_table.setVisibility(View.VISIBLE);   Main.class_list.setVisibility(View.VISIBLE);  Main.param_table.setVisibility(View.VISIBLE);   Main.b_line.setVisibility(View.VISIBLE);   Main.b_line2.setVisibility(View.GONE);    if (Main.Theme_Day) {   Main.b_zakaz.setBackgroundResource( Main.theme_button_active_color);  Main.b_zakaz.setTextColor( Main.theme_button_active_text);  Main.b_summa.setBackgroundResource( Main.theme_button_active_color);  Main.b_summa.setTextColor( Main.theme_button_active_text); } else {             Main.b_zakaz.setBackgroundResource( Main.theme_button_active_color);  Main.b_zakaz.setTextColor( Main.theme_button_active_text);  Main.b_summa.setBackgroundResource( Main.theme_button_active_color);  Main.b_summa.setTextColor( Main.theme_button_active_text); }     if (my_lang == 0) {Main.b_zakaz.setText("Заказать");}   if (my_lang == 1) {Main.b_zakaz.setText("Замовити");}   if (my_lang == 2) {Main.b_zakaz.setText("Order");}
        // my_taxi is removed last and outside its own try, so an exception there is caught only by
        // the outer catch.
        try {            stop_circle();        } catch (Exception ignored) {}        try {            Main.stop_load_car_image();        } catch (Exception ignored) {}        try {            Main.prog_timer_count=1;            Main.stop_prog_timer();        } catch (Exception ignored) {}        try {            Main.stop_zakaz_timer();        } catch (Exception ignored) {}        try {            if (Main.my_location != null) {                Main.my_location.remove();                Main.my_location=null;            }        } catch (Exception ignored) {}                if (my_taxi!=null) {            my_taxi.remove();            my_taxi=null;        }
        } catch (Exception ignored) {}
    }

    /**
     * With xml true, get_zakaz_xml(0) runs first so the labels below reflect its result; a failure
     * there is ignored and the labels are filled from whatever ars_list already holds.
     */
    public static void reload_address(Boolean xml) {
        try {
            if (xml) {
                get_zakaz_xml(0);
            }
        } catch (Exception ignored) {
        }
        try {
            stop_load_image();
        } catch (Exception ignored) {
        }

        try {
            // Both labels are cleared before the size checks so no text from an earlier list
            // remains. If ars_list is null, the size check throws after this point, so the labels
            // end up empty and the icons keep their previous images.
            Main.b_address_from.setText("");
            Main.b_address_to.setText("");
            if (Main.ars_list.size() == 0) {
                Main.b_address_from.setText("");
                if (Theme_Day) {                    Main.b_address_from_image.setImageResource(R.drawable.image_pin_day);                    Main.b_address_to_image.setImageResource(R.drawable.image_next2_day);
                } else {                    Main.b_address_from_image.setImageResource(R.drawable.image_pin_night);                    Main.b_address_to_image.setImageResource(R.drawable.image_next2_night);
                }
            }
            if (Main.ars_list.size() == 1) {
                Main.b_address_from.setText(Main.ars_list.get(0).toString());
                if (Theme_Day) {                    Main.b_address_from_image.setImageResource(R.drawable.image_pin_day);                    Main.b_address_to_image.setImageResource(R.drawable.image_next2_day);
                } else {                    Main.b_address_from_image.setImageResource(R.drawable.image_pin_night);                    Main.b_address_to_image.setImageResource(R.drawable.image_next2_night);
                }
            }
            if (Main.ars_list.size() == 2) {
                Main.b_address_from.setText(Main.ars_list.get(0).toString());
                Main.b_address_to.setText(Main.ars_list.get(1).toString());
                if (Theme_Day) {                    Main.b_address_from_image.setImageResource(R.drawable.image_road1_day);                    Main.b_address_to_image.setImageResource(R.drawable.image_road2_day);
                } else {                    Main.b_address_from_image.setImageResource(R.drawable.image_road1_night);                    Main.b_address_to_image.setImageResource(R.drawable.image_road2_night);
                }
            }
            // With more than two entries, the labels show only the first and the last entry. The
            // "to" icon follows the entry count: for example, 5 entries show entry 0 and entry 4
            // with image_road5. Counts of 9 or more all use image_road9.
            if (Main.ars_list.size() > 2) {
                Main.b_address_from.setText(Main.ars_list.get(0).toString());
                Main.b_address_to.setText(Main.ars_list.get(Main.ars_list.size() - 1).toString());

                if (Theme_Day) {                    Main.b_address_from_image.setImageResource(R.drawable.image_road1_day);
                } else {                    Main.b_address_from_image.setImageResource(R.drawable.image_road1_night);
                }

                if (Main.ars_list.size() == 3) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road3_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road3_night);
                    }
                }
                if (Main.ars_list.size() == 4) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road4_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road4_night);
                    }
                }
                if (Main.ars_list.size() == 5) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road5_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road5_night);
                    }
                }
                if (Main.ars_list.size() == 6) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road6_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road6_night);
                    }
                }
                if (Main.ars_list.size() == 7) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road7_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road7_night);
                    }
                }
                if (Main.ars_list.size() == 8) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road8_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road8_night);
                    }
                }
                if (Main.ars_list.size() >= 9) {
                    if (Theme_Day) {                        Main.b_address_to_image.setImageResource(R.drawable.image_road9_day);
                    } else {                        Main.b_address_to_image.setImageResource(R.drawable.image_road9_night);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        try {
            // An empty zakaz_podezd gives the plain label. Otherwise the label is a short prefix
            // plus the value; for example, "3" gives "П. 3" for my_lang 0 or 1 and "E. 3" for 2. A
            // null zakaz_podezd throws here and leaves the label unchanged.
            if (zakaz_podezd.length() == 0) {

                if (my_lang == 0) {Main.b_podezd.setText("Подъезд");}
                if (my_lang == 1) {Main.b_podezd.setText("Під'їзд");}
                if (my_lang == 2) {Main.b_podezd.setText("Entrance");}
            } else {

                if (my_lang == 0) {Main.b_podezd.setText("П. " + zakaz_podezd);}
                if (my_lang == 1) {Main.b_podezd.setText("П. " + zakaz_podezd );}
                if (my_lang == 2) {Main.b_podezd.setText("E. " + zakaz_podezd);}
            }
        } catch (Exception ignored) {}
    }


    /**
     * Shows txt, parsed as HTML, in a one-button dialog with both images hidden. dialog_image and
     * dialog_image_small are overwritten on each call, so they always point to the views of the
     * most recent dialog.
     */
    public void show_msg(String txt) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View cv = inflater.inflate(R.layout.customview_layout, null);
        Button Positive = (Button) cv.findViewById(R.id.button1);
        Positive.setBackgroundResource(Main.theme_button_active_color);
        Positive.setTextColor(Main.theme_button_active_text);
        // A failure here only loses the elevation styling; the dialog is still shown.
        try {
            Positive.setElevation(Main.theme_elevation);
            // Removing the state list animator stops the button's default press animation from
            // changing the elevation set above.
            Positive.setStateListAnimator(null);
        } catch (Exception ignored) {
        }
        TextView msg = (TextView) cv.findViewById(R.id.message);
        TextView title = (TextView) cv.findViewById(R.id.title);
        Main.dialog_image = (ImageView) cv.findViewById(R.id.image);
        // Resource id 0 clears any image left in the view.
        Main.dialog_image.setImageResource(0);
        Main.dialog_image.setVisibility(View.GONE);
        Main.dialog_image_small = (ImageView) cv.findViewById(R.id.image_small);
        Main.dialog_image_small.setImageResource(0);
        Main.dialog_image_small.setVisibility(View.GONE);
        title.setVisibility(View.GONE);        msg.setText(Html.fromHtml(txt));
        Positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        // Only the transparent window background is drawn here, so the inflated layout's own
        // background is the visible frame. getWindow() is called after create(), when the dialog's
        // window already exists.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog closes on a tap outside it as well as on the button.
        builder.setCanceledOnTouchOutside(true);
        builder.setView(cv);
        builder.show();
    }

    /**
     * Same as show_msg, except that image_id is shown in the small image view. The large image
     * always stays hidden.
     */
    public void show_msg_img(String txt, int image_id) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View cv = inflater.inflate(R.layout.customview_layout, null);
        Button Positive = (Button) cv.findViewById(R.id.button1);
        Positive.setBackgroundResource(Main.theme_button_active_color);
        Positive.setTextColor(Main.theme_button_active_text);
        try {
            Positive.setElevation(Main.theme_elevation);
            Positive.setStateListAnimator(null);
        } catch (Exception ignored) {
        }
        TextView msg = (TextView) cv.findViewById(R.id.message);
        TextView title = (TextView) cv.findViewById(R.id.title);
        Main.dialog_image = (ImageView) cv.findViewById(R.id.image);
        Main.dialog_image.setImageResource(0);
        Main.dialog_image.setVisibility(View.GONE);
        Main.dialog_image_small = (ImageView) cv.findViewById(R.id.image_small);
        Main.dialog_image_small.setImageResource(image_id);
        Main.dialog_image_small.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);        msg.setText(Html.fromHtml(txt));
        Positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(cv);
        builder.show();
    }


}
