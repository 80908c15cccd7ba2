package sss.taxi.myapplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static boolean Permission_GPS;
    public static Vector ars_list;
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
    public static LatLngBounds.Builder latLngBuilder;
    public static LatLngBounds.Builder latLngBuilder_Podacha;
    public static ArrayList<LatLng> list_now;
    public static GoogleMap map;
    public static SupportMapFragment mapFragment;
    public static Polyline p_line_active;
    public static Timer path_end_timer;
    public static Timer path_start_timer;
    public static Timer path_timer;
    public static CameraUpdate track;
    public static Timer wait_timer;
    public static WebView web;
    public static int cars_class_image1_id = 0;
    public static int cars_class_image2_id = 0;
    public static int cars_class_image3_id = 0;
    public static int cars_class_image4_id = 0;
    public static int cars_class_image5_id = 0;
    public static int cars_class_image6_id = 0;
    public static int cars_class_image7_id = 0;
    public static int cars_class_image8_id = 0;
    public static int cars_class_image9_id = 0;
    /**
     * The request codes tell apart the two permission results in onRequestPermissionsResult.
     */
    public static int LOCATION_PERMISSION_CODE = 1;
    public static int CALL_PERMISSION_CODE = 3;
    public static String zakaz_id_now = "";
    public static String zakaz_car_mobil_now = "";
    public static String zakaz_car_code_now = "";
    /**
     * Last point added by get_ars_list, kept across calls to drop duplicate joints between
     * consecutive segments.
     */
    public static double lat_old = 0.0;
    public static double lon_old = 0.0;
    public static int ars_now = 0;
    public static boolean my_register = false;

    public double roundUp(double d, int e) {
        try {
            BigDecimal bd = new BigDecimal("" + d);
            // This rounds half up to e decimals, not toward positive infinity. A value that cannot
            // be parsed yields 0.0.
            return bd.setScale(e, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception err) {
            BigDecimal bd = new BigDecimal(0);
            return bd.doubleValue();
        }
    }

    public static double correct_gps(double d) {
        try {
            // The string form of the double is rounded, not its binary expansion, so 50.123455
            // becomes 50.12346. NaN or infinity make the constructor throw, and 0.0 is returned
            // instead.
            BigDecimal bd = new BigDecimal("" + d);
            return bd.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception err) {
            BigDecimal bd = new BigDecimal(0);
            return bd.doubleValue();
        }
    }

    public static double correct_gps2(double d) {
        try {
            BigDecimal bd = new BigDecimal("" + d);
            // The same as correct_gps, but with six decimals.
            return bd.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception err) {
            BigDecimal bd = new BigDecimal(0);
            return bd.doubleValue();
        }
    }

    // Adds points on the straight line between two coordinates, one per millionth of a degree,
    // skipping any point equal to the last one added.
    public static void get_ars_list(double lat, double lon, double lat_to, double lon_to, ArrayList<LatLng> list_all) {

        double numberOfItems;
        try {
            // One step per millionth of a degree along the larger axis. For example, a lat
            // difference of 0.000003 and a lon difference of 0.000001 give 3, so i runs 0..3 and
            // adds up to four points, both ends included.
            numberOfItems = Math.max(Math.round(Math.abs(lat - lat_to) * 1000000), Math.round(Math.abs(lon - lon_to) * 1000000));
        } catch (Exception e) {
            return;
        }

        for (int i = 0; i <= numberOfItems; i++) {

            // i is an int but numberOfItems is a double, so this is floating division. When both
            // coordinate differences round to zero, it is 0/0.0, which gives NaN for the single
            // pass.
            double step = i / numberOfItems;
            double to_lat = (lat_to - lat) * step + lat;
            double to_lon = step * (lon_to - lon) + lon;

            try {
                // The four comparisons are false for NaN, so a NaN point is never added. They also
                // skip a point equal to the last one stored. lat_old and lon_old are static, so a
                // segment whose start equals the previous segment's end does not repeat that
                // joint.
                if (to_lat < lat_old || to_lat > lat_old || to_lon < lon_old || to_lon > lon_old) {
                    list_all.add(new LatLng(to_lat, to_lon));
                    lat_old = to_lat;
                    lon_old = to_lon;
                }

            } catch (Exception e) {

            }
        }
    }

    public static void cars_class_visible(int Num, boolean visibly, int class_icon_id) {

        // Ids 5 to 9 reuse the class 2 image. Any other id leaves img at 0.
        int img = 0;
        if (class_icon_id == 1) { img = R.drawable.img_white_car_class1_1; }
        if (class_icon_id == 2) { img = R.drawable.img_white_car_class2_1; }
        if (class_icon_id == 3) { img = R.drawable.img_white_car_class3_1; }
        if (class_icon_id == 4) { img = R.drawable.img_white_car_class4_1; }
        if (class_icon_id == 5) { img = R.drawable.img_white_car_class2_1; }
        if (class_icon_id == 6) { img = R.drawable.img_white_car_class2_1; }
        if (class_icon_id == 7) { img = R.drawable.img_white_car_class2_1; }
        if (class_icon_id == 8) { img = R.drawable.img_white_car_class2_1; }
        if (class_icon_id == 9) { img = R.drawable.img_white_car_class2_1; }

        // Slots outside 1..9 are ignored. Hiding a slot keeps its stored class id, and the views
        // must be assigned before this is called.
        if(Num == 1) {
            if(visibly) { cars_class_image1_id = class_icon_id; cars_class_image1.setImageResource(img); cars_class_fon1.setVisibility(View.VISIBLE); } else { cars_class_fon1.setVisibility(View.GONE); } }
        if(Num == 2) {
            if(visibly) { cars_class_image2_id = class_icon_id; cars_class_image2.setImageResource(img); cars_class_fon2.setVisibility(View.VISIBLE); } else { cars_class_fon2.setVisibility(View.GONE); } }
        if(Num == 3) {
            if(visibly) { cars_class_image3_id = class_icon_id; cars_class_image3.setImageResource(img); cars_class_fon3.setVisibility(View.VISIBLE); } else { cars_class_fon3.setVisibility(View.GONE); } }
        if(Num == 4) {
            if(visibly) { cars_class_image4_id = class_icon_id; cars_class_image4.setImageResource(img); cars_class_fon4.setVisibility(View.VISIBLE); } else { cars_class_fon4.setVisibility(View.GONE); } }
        if(Num == 5) {
            if(visibly) { cars_class_image5_id = class_icon_id; cars_class_image5.setImageResource(img); cars_class_fon5.setVisibility(View.VISIBLE); } else { cars_class_fon5.setVisibility(View.GONE); } }
        if(Num == 6) {
            if(visibly) { cars_class_image6_id = class_icon_id; cars_class_image6.setImageResource(img); cars_class_fon6.setVisibility(View.VISIBLE); } else { cars_class_fon6.setVisibility(View.GONE); } }
        if(Num == 7) {
            if(visibly) { cars_class_image7_id = class_icon_id; cars_class_image7.setImageResource(img); cars_class_fon7.setVisibility(View.VISIBLE); } else { cars_class_fon7.setVisibility(View.GONE); } }
        if(Num == 8) {
            if(visibly) { cars_class_image8_id = class_icon_id; cars_class_image8.setImageResource(img); cars_class_fon8.setVisibility(View.VISIBLE); } else { cars_class_fon8.setVisibility(View.GONE); } }
        if(Num == 9) {
            if(visibly) { cars_class_image9_id = class_icon_id; cars_class_image9.setImageResource(img); cars_class_fon9.setVisibility(View.VISIBLE); } else { cars_class_fon9.setVisibility(View.GONE); } }
    }

    public static String my_id = "";
    public static String zakaz_id = "";
    public static String zakaz_car_mobil = "";
    public static int my_lang = 1;

    public static int zakaz_status_id = 0;
    public static int zakaz_doplata;
    public static int zakaz_bonus;
    public static int zakaz_summa;

    public void CheckPermissionGPS() {
        // Below API 23, location permission is granted at install, so GPS starts without a runtime
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Permission_GPS = true;
                start_gps();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
            }
        } else {
            Permission_GPS = true;
            start_gps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == LOCATION_PERMISSION_CODE)
        {
            // An empty result array comes from an interrupted request and is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Permission_GPS = true;
                start_gps();

            } else {
                Permission_GPS = false;
                Log.d("START_GPS", "CANCEL");
            }
        }

        if (requestCode == CALL_PERMISSION_CODE)
        {
            // ACTION_CALL needs the call permission, so the call is started only after it is
            // granted. If starting the call throws, the server is not told about it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {

                    Intent i = new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + zakaz_car_mobil)); startActivity(i);

                    send_cmd("sys_client_car_call|<id>"+my_id+"</id><zakaz_id>"+zakaz_id_now+"</zakaz_id><mobil>"+zakaz_car_mobil_now+"</mobil><car>"+zakaz_car_code_now+"</car>");

                } catch (Exception e) {

                }
            }
        }

    }

    /////////////////////////////////////////////// PAY / MENU / SECTOR / BACK  ////////////////////////////

    public void b_zakaz_click(View view) {

        // The bonus limit is checked before the status, so it blocks every action of this button.
        if(zakaz_bonus > 0 && zakaz_bonus > (zakaz_summa + zakaz_doplata)) {
            String str = "";
            if (my_lang==2) {str = "Exceeded the number of bonuses for the order";} else
            if (my_lang==1) {str = "Перевищено кількість бонусів для замовлення.";} else
            if (my_lang==0) {str = "Превышено количество бонусов для заказа.";}
            show_msg(str); return;
        }

        // Status 0 means no order yet, 1 to 4 an order that can still be cancelled, and 5 or more
        // a finished one. Negative values do nothing.
        if(zakaz_status_id == 0) {


            if(ars_list.size() == 0) { String str = "";
                if (my_lang==2) {str = "An address is required to order.<br>Enter from where or point on the map";} else
                if (my_lang==1) {str = "Для замовлення потрібна адреса.<br>Введіть звідки або вкажіть на карті";} else
                if (my_lang==0) {str = "Для заказа нужен адрес.<br>Введите откуда или укажите на карте";}

                show_msg(str); return;
            }


            // Unregistered users must sign in before the order confirmation is shown.
            if (!my_register) {
                show_entry_query();
            } else {
                show_zakaz_confirm();
            }
        } else if(zakaz_status_id >= 1 && zakaz_status_id < 5) {
            show_zakaz_cancel(zakaz_id);

        } else if(zakaz_status_id >= 5) {
            show_exit();
        }
    }

    public void b_pay_back_click(View view) { show_pay_visible(false); }

    public void b_pay_title_click(View view) { show_pay_visible(false);

        String url = "https://secure.wayforpay.com/pay";
        try {
            String postData = "";
            postData += "serviceUrl=" + URLEncoder.encode("test", "UTF-8");
            postData += "&clientCity=" + URLEncoder.encode("test", "UTF-8");

            web.postUrl(url, postData.getBytes());
        }catch (Exception e){ }
    }



    public void b_menu_click(View view) {
        show_menu_list();
    }

    /////////////////////////////////////////////////////////  ZOOM /////

    public void b_km_click(View view) { try {
        int width  = mapFragment.getView().getMeasuredWidth();
        int height = mapFragment.getView().getMeasuredHeight();

        // The 60 px padding keeps edge points off the screen border. If the builder has no points,
        // or the map is not laid out yet, this throws and the camera stays where it is.
        track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 60); map.moveCamera(track); } catch (Exception e) { } }

    public void b_sector_click(View view) { try {

        int width  = mapFragment.getView().getMeasuredWidth();
        int height = mapFragment.getView().getMeasuredHeight();

        track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 60); map.moveCamera(track); } catch (Exception e) { } }

    public void b_podacha_click(View view) { try {

        int width  = mapFragment.getView().getMeasuredWidth();
        int height = mapFragment.getView().getMeasuredHeight();

        // This frames latLngBuilder_Podacha rather than the main route bounds.
        track = CameraUpdateFactory.newLatLngBounds(latLngBuilder_Podacha.build(), 60); map.moveCamera(track); } catch (Exception e) { } }

    public void b_back_click(View view) {

        // The route timers are cancelled first, so none of them fires while the process is
        // shutting down.
        if(path_timer  != null) { path_timer .cancel(); path_timer  = null; }
        if(path_start_timer  != null) { path_start_timer .cancel(); path_start_timer  = null; }
        // Clearing list_now and resetting ars_now empties the drawn route line. This fails
        // silently if no line exists yet.
        if(path_end_timer  != null) { path_end_timer .cancel(); path_end_timer  = null; } try { list_now.clear(); p_line_active.setPoints(list_now); ars_now = 0; } catch (Exception e) { }

        if(wait_timer  != null) { wait_timer .cancel(); wait_timer  = null; }

        try {
            Main.this.moveTaskToBack(true);
            finish();
            System.runFinalizersOnExit(true);
            // Exiting ends the process, so no static field here survives into the next launch.
            System.exit(0); } catch (Exception e) { }

    }

}
