package sss.taxi.myapplication;

import android.graphics.Color;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/*
 * Map marker and colour theme fields, and the method that applies the
 * selected theme's images, colours and markers.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    static public ImageView image_location;

    /**
     * Defaults to 1, the value of theme_name_yellow. load_theme_map changes theme fields only when
     * this equals one of the theme_name_* ids. Any other value, such as 0 or 10, skips every
     * branch, so all theme fields keep their current values.
     */
    public static int my_theme = 1;

    //theme_name
    public static int theme_name_yellow = 1;
    /**
     * The ids are distinct but not final. load_theme_map tests each with ==, in separate if
     * statements. If two ids were ever given the same value, both branches would run and the later
     * one in the method would win.
     */
    public static int theme_name_blue = 2;
    public static int theme_name_green = 3;
    public static int theme_name_black = 4;
    public static int theme_name_aqua = 5;
    public static int theme_name_navy = 6;
    public static int theme_name_fiolet = 7;
    public static int theme_name_salmon = 8;
    public static int theme_name_coral = 9;


    /**
     * 0 read as an ARGB colour int is fully transparent. Every branch in load_theme_map replaces
     * it with an opaque Color.rgb value.
     */
    public static int theme_fon_select_color = 0;

    /**
     * These day images are the active values only until load_theme_map matches a theme. Every
     * branch overwrites all nine param fields.
     */
    public static int theme_image_param1 = R.drawable.image_param1_day;
    public static int theme_image_param2 = R.drawable.image_param2_day;
    public static int theme_image_param3 = R.drawable.image_param3_day;
    public static int theme_image_param4 = R.drawable.image_param4_day;
    public static int theme_image_param5 = R.drawable.image_param5_day;
    public static int theme_image_param6 = R.drawable.image_param6_day;
    public static int theme_image_param7 = R.drawable.image_param7_day;
    public static int theme_image_param8 = R.drawable.image_param8_day;
    public static int theme_image_param9 = R.drawable.image_param9_day;

    /**
     * The per-theme variant fields are only read, never written, in load_theme_map. A branch
     * copies them into the active theme_image_param*, theme_button_connect and theme_car_online
     * fields.
     */
    public static int theme_image_param1_green = R.drawable.image_param1_green;
    public static int theme_image_param2_green = R.drawable.image_param2_green;
    public static int theme_image_param3_green = R.drawable.image_param3_green;
    public static int theme_image_param4_green = R.drawable.image_param4_green;
    public static int theme_image_param5_green = R.drawable.image_param5_green;
    public static int theme_image_param6_green = R.drawable.image_param6_green;
    public static int theme_image_param7_green = R.drawable.image_param7_green;
    public static int theme_image_param8_green = R.drawable.image_param8_green;
    public static int theme_image_param9_green = R.drawable.image_param9_green;
    public static int theme_image_param1_blue = R.drawable.image_param1_blue;
    public static int theme_image_param2_blue = R.drawable.image_param2_blue;
    public static int theme_image_param3_blue = R.drawable.image_param3_blue;
    public static int theme_image_param4_blue = R.drawable.image_param4_blue;
    public static int theme_image_param5_blue = R.drawable.image_param5_blue;
    public static int theme_image_param6_blue = R.drawable.image_param6_blue;
    public static int theme_image_param7_blue = R.drawable.image_param7_blue;
    public static int theme_image_param8_blue = R.drawable.image_param8_blue;
    public static int theme_image_param9_blue = R.drawable.image_param9_blue;
    public static int theme_image_param1_black = R.drawable.image_param1_black;
    public static int theme_image_param2_black = R.drawable.image_param2_black;
    public static int theme_image_param3_black = R.drawable.image_param3_black;
    public static int theme_image_param4_black = R.drawable.image_param4_black;
    public static int theme_image_param5_black = R.drawable.image_param5_black;
    public static int theme_image_param6_black = R.drawable.image_param6_black;
    public static int theme_image_param7_black = R.drawable.image_param7_black;
    public static int theme_image_param8_black = R.drawable.image_param8_black;


    public static int theme_car_online_black = R.drawable.car_online_black;
    public static int theme_car_online_blue = R.drawable.car_online_blue;
    public static int theme_car_online_green = R.drawable.car_online_green;
    public static int theme_car_online_aqua = R.drawable.car_online_aqua;
    public static int theme_car_online_navy = R.drawable.car_online_navy;
    public static int theme_car_online_fiolet = R.drawable.car_online_fiolet;
    public static int theme_car_online_salmon = R.drawable.car_online_salmon;
    public static int theme_car_online_coral = R.drawable.car_online_coral;

    /**
     * This is the active car icon, and every theme branch overwrites it. The default stays in
     * effect only while no branch has run.
     */
    public static int theme_car_online = R.drawable.car_online;

    public static int theme_button_connect = R.drawable.button_connect_day;
    /**
     * This is the same drawable as the initial theme_button_connect. Choosing yellow therefore
     * leaves the connect button looking as it did before any theme was loaded.
     */
    public static int theme_button_connect_yellow = R.drawable.button_connect_day;
    public static int theme_button_connect_blue = R.drawable.button_connect_blue;
    public static int theme_button_connect_green = R.drawable.button_connect_green;
    public static int theme_button_connect_black = R.drawable.button_connect_black;
    public static int theme_button_connect_aqua = R.drawable.button_connect_aqua;
    public static int theme_button_connect_navy = R.drawable.button_connect_navy;
    public static int theme_button_connect_fiolet = R.drawable.button_connect_fiolet;
    public static int theme_button_connect_salmon = R.drawable.button_connect_salmon;
    public static int theme_button_connect_coral = R.drawable.button_connect_coral;

    /**
     * These are the active location images, replaced per theme. start_new feeds map_location and
     * up is shown in image_location, both after the branches run. down is set here but not read in
     * this method.
     */
    public static int theme_image_location_start_new = R.drawable.image_location_start_new;
    public static int theme_image_location_up = R.drawable.image_location_up;
    public static int theme_image_location_down = R.drawable.image_location_down;


    /**
     * These start as null, and load_theme_map is what fills them here. They remain null if it is
     * never called, if my_theme matches no theme id, or if an exception stops it before a given
     * marker is built.
     */
    static public BitmapDescriptor map_location = null;
    static public BitmapDescriptor map_point1 = null;
    static public BitmapDescriptor map_point2 = null;
    static public BitmapDescriptor map_point3 = null;
    static public BitmapDescriptor map_point4 = null;
    static public BitmapDescriptor map_point5 = null;
    static public BitmapDescriptor map_point6 = null;
    static public BitmapDescriptor map_point7 = null;
    static public BitmapDescriptor map_point8 = null;
    static public BitmapDescriptor map_point9 = null;

    /**
     * Applies the theme chosen by my_theme. It rebuilds the nine address markers and points each
     * active resource-id field at that theme's variant. It then builds the location marker from
     * the new start image and shows the new up image in image_location. It must run after the Maps
     * SDK is initialized, because BitmapDescriptorFactory throws before that. It must also run on
     * the UI thread after a layout holding R.id.image_location has been set. Calling it again with
     * the same my_theme rebuilds the same markers.
     */
    public void load_theme_map() {

        // Every exception ends the method silently. Fields assigned before the failure keep their
        // new values and the rest keep the old ones, so a partial failure can leave a mix of two
        // themes. The caller gets no sign that anything went wrong.
        try {

            // These are independent if statements, not an else-if chain. At most one branch runs
            // only because the theme ids hold distinct values.
            if(my_theme == theme_name_yellow) {
                // Each branch creates nine new bitmap descriptors on every call. The old
                // descriptors are replaced, not reused. Markers already on the map keep whatever
                // icon they were given, and only markers created later use these fields.
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_day));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_day));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_day));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_day));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_day));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_day));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_day));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_day));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_day));

                // From here on, each branch only reassigns int resource ids. These steps create no
                // objects and cannot fail on their own.
                theme_image_param1 = theme_image_param1_sky;
                theme_image_param2 = theme_image_param2_sky;
                theme_image_param3 = theme_image_param3_sky;
                theme_image_param4 = theme_image_param4_sky;
                theme_image_param5 = theme_image_param5_sky;
                theme_image_param6 = theme_image_param6_sky;
                theme_image_param7 = theme_image_param7_sky;
                theme_image_param8 = theme_image_param8_sky;
                theme_image_param9 = theme_image_param9_sky;

                theme_image_address1 = theme_image_address1_yellow;
                theme_image_address2 = theme_image_address2_yellow;
                theme_image_address3 = theme_image_address3_yellow;
                theme_image_address4 = theme_image_address4_yellow;
                theme_image_address5 = theme_image_address5_yellow;
                theme_image_address6 = theme_image_address6_yellow;
                theme_image_address7 = theme_image_address7_yellow;
                theme_image_address8 = theme_image_address8_yellow;
                theme_image_address9 = theme_image_address9_yellow;

                theme_button_connect = theme_button_connect_yellow;
                theme_image_check = theme_image_check_default;

                theme_image_add = theme_image_add_default;
                theme_image_rating_check = theme_image_rating_check_yellow;

                theme_car_online = theme_car_online_green;

                // Color.rgb sets alpha to 255. For example, rgb(200, 215, 234) is 0xFFC8D7EA, an
                // opaque light blue-grey used as the selection background.
                theme_fon_select_color = Color.rgb(200, 215, 234);


                // The three location images are assigned straight from R.drawable, not from
                // variant fields like the other images.
                theme_image_location_start_new = R.drawable.image_location_start_new_yellow;
                theme_image_location_up = R.drawable.image_location_up_yellow;
                theme_image_location_down= R.drawable.image_location_down_yellow;
            }

            // This branch has the same layout as the yellow one, and so do all the others. Markers
            // come first, then params, addresses, buttons and check images, then the car icon, the
            // background colour and the location images. A new theme needs every one of these
            // assignments, or it inherits the previous theme's value for that slot.
            if(my_theme == theme_name_black) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_black));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_black));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_black));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_black));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_black));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_black));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_black));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_black));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_black));

                theme_image_param1 = theme_image_param1_black;
                theme_image_param2 = theme_image_param2_black;
                theme_image_param3 = theme_image_param3_black;
                theme_image_param4 = theme_image_param4_black;
                theme_image_param5 = theme_image_param5_black;
                theme_image_param6 = theme_image_param6_black;
                theme_image_param7 = theme_image_param7_black;
                theme_image_param8 = theme_image_param8_black;
                theme_image_param9 = theme_image_param9_black;


                theme_image_address1 = theme_image_address1_black;
                theme_image_address2 = theme_image_address2_black;
                theme_image_address3 = theme_image_address3_black;
                theme_image_address4 = theme_image_address4_black;
                theme_image_address5 = theme_image_address5_black;
                theme_image_address6 = theme_image_address6_black;
                theme_image_address7 = theme_image_address7_black;
                theme_image_address8 = theme_image_address8_black;
                theme_image_address9 = theme_image_address9_black;

                theme_button_connect = theme_button_connect_black;
                theme_image_check = theme_image_check_black;

                theme_image_add = theme_image_add_black;
                theme_image_rating_check = theme_image_rating_check_black;

                theme_car_online = theme_car_online_black;

                // This is opaque, like every theme background. Here alpha is 255 and R, G and B
                // are 213, 216 and 220, a light grey.
                theme_fon_select_color = Color.rgb(213, 216, 220);


                theme_image_location_start_new = R.drawable.image_location_start_new_black;
                theme_image_location_up = R.drawable.image_location_up_black;
                theme_image_location_down= R.drawable.image_location_down_black;

            }

            if(my_theme == theme_name_blue) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_blue));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_blue));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_blue));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_blue));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_blue));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_blue));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_blue));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_blue));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_blue));

                theme_image_param1 = theme_image_param1_blue;
                theme_image_param2 = theme_image_param2_blue;
                theme_image_param3 = theme_image_param3_blue;
                theme_image_param4 = theme_image_param4_blue;
                theme_image_param5 = theme_image_param5_blue;
                theme_image_param6 = theme_image_param6_blue;
                theme_image_param7 = theme_image_param7_blue;
                theme_image_param8 = theme_image_param8_blue;
                theme_image_param9 = theme_image_param9_blue;


                theme_image_address1 = theme_image_address1_blue;
                theme_image_address2 = theme_image_address2_blue;
                theme_image_address3 = theme_image_address3_blue;
                theme_image_address4 = theme_image_address4_blue;
                theme_image_address5 = theme_image_address5_blue;
                theme_image_address6 = theme_image_address6_blue;
                theme_image_address7 = theme_image_address7_blue;
                theme_image_address8 = theme_image_address8_blue;
                theme_image_address9 = theme_image_address9_blue;

                theme_button_connect = theme_button_connect_blue;
                theme_image_check = theme_image_check_blue;

                theme_image_add = theme_image_add_blue;
                theme_image_rating_check = theme_image_rating_check_blue;

                theme_car_online = theme_car_online_blue;

                theme_fon_select_color = Color.rgb(174, 214, 241);


                theme_image_location_start_new = R.drawable.image_location_start_new_blue;
                theme_image_location_up = R.drawable.image_location_up_blue;
                theme_image_location_down= R.drawable.image_location_down_blue;
            }

            if(my_theme == theme_name_green) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_green));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_green));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_green));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_green));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_green));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_green));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_green));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_green));
                map_point9 = BitmapDescriptorFactory.fromBitmap( get_marker(R.drawable.image_address9_green));

                theme_image_param1 = theme_image_param1_green;
                theme_image_param2 = theme_image_param2_green;
                theme_image_param3 = theme_image_param3_green;
                theme_image_param4 = theme_image_param4_green;
                theme_image_param5 = theme_image_param5_green;
                theme_image_param6 = theme_image_param6_green;
                theme_image_param7 = theme_image_param7_green;
                theme_image_param8 = theme_image_param8_green;
                theme_image_param9 = theme_image_param9_green;


                theme_image_address1 = theme_image_address1_green;
                theme_image_address2 = theme_image_address2_green;
                theme_image_address3 = theme_image_address3_green;
                theme_image_address4 = theme_image_address4_green;
                theme_image_address5 = theme_image_address5_green;
                theme_image_address6 = theme_image_address6_green;
                theme_image_address7 = theme_image_address7_green;
                theme_image_address8 = theme_image_address8_green;
                theme_image_address9 = theme_image_address9_green;

                theme_button_connect = theme_button_connect_green;
                theme_image_check = theme_image_check_green;

                theme_image_add = theme_image_add_green;
                theme_image_rating_check = theme_image_rating_check_green;

                theme_car_online = theme_car_online_green;

                theme_fon_select_color = Color.rgb(169, 223, 191);

                theme_image_location_start_new = R.drawable.image_location_start_new_green;
                theme_image_location_up = R.drawable.image_location_up_green;
                theme_image_location_down= R.drawable.image_location_down_green;

            }

            if(my_theme == theme_name_aqua) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_aqua));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_aqua));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_aqua));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_aqua));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_aqua));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_aqua));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_aqua));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_aqua));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_aqua));

                theme_image_param1 = theme_image_param1_aqua;
                theme_image_param2 = theme_image_param2_aqua;
                theme_image_param3 = theme_image_param3_aqua;
                theme_image_param4 = theme_image_param4_aqua;
                theme_image_param5 = theme_image_param5_aqua;
                theme_image_param6 = theme_image_param6_aqua;
                theme_image_param7 = theme_image_param7_aqua;
                theme_image_param8 = theme_image_param8_aqua;
                theme_image_param9 = theme_image_param9_aqua;


                theme_image_address1 = theme_image_address1_aqua;
                theme_image_address2 = theme_image_address2_aqua;
                theme_image_address3 = theme_image_address3_aqua;
                theme_image_address4 = theme_image_address4_aqua;
                theme_image_address5 = theme_image_address5_aqua;
                theme_image_address6 = theme_image_address6_aqua;
                theme_image_address7 = theme_image_address7_aqua;
                theme_image_address8 = theme_image_address8_aqua;
                theme_image_address9 = theme_image_address9_aqua;

                theme_button_connect = theme_button_connect_aqua;
                theme_image_check = theme_image_check_aqua;

                theme_image_add = theme_image_add_aqua;
                theme_image_rating_check = theme_image_rating_check_aqua;

                theme_car_online = theme_car_online_aqua;

                theme_fon_select_color = Color.rgb(163, 228, 215);

                theme_image_location_start_new = R.drawable.image_location_start_new_aqua;
                theme_image_location_up = R.drawable.image_location_up_aqua;
                theme_image_location_down= R.drawable.image_location_down_aqua;

            }

            if(my_theme == theme_name_navy) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_navy));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_navy));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_navy));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_navy));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_navy));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_navy));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_navy));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_navy));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_navy));

                theme_image_param1 = theme_image_param1_navy;
                theme_image_param2 = theme_image_param2_navy;
                theme_image_param3 = theme_image_param3_navy;
                theme_image_param4 = theme_image_param4_navy;
                theme_image_param5 = theme_image_param5_navy;
                theme_image_param6 = theme_image_param6_navy;
                theme_image_param7 = theme_image_param7_navy;
                theme_image_param8 = theme_image_param8_navy;
                theme_image_param9 = theme_image_param9_navy;


                theme_image_address1 = theme_image_address1_navy;
                theme_image_address2 = theme_image_address2_navy;
                theme_image_address3 = theme_image_address3_navy;
                theme_image_address4 = theme_image_address4_navy;
                theme_image_address5 = theme_image_address5_navy;
                theme_image_address6 = theme_image_address6_navy;
                theme_image_address7 = theme_image_address7_navy;
                theme_image_address8 = theme_image_address8_navy;
                theme_image_address9 = theme_image_address9_navy;

                theme_button_connect = theme_button_connect_navy;
                theme_image_check = theme_image_check_navy;

                theme_image_add = theme_image_add_navy;
                theme_image_rating_check = theme_image_rating_check_navy;

                theme_car_online = theme_car_online_navy;

                theme_fon_select_color = Color.rgb(169, 204, 227);

                theme_image_location_start_new = R.drawable.image_location_start_new_navy;
                theme_image_location_up = R.drawable.image_location_up_navy;
                theme_image_location_down= R.drawable.image_location_down_navy;

            }
            if(my_theme == theme_name_fiolet) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_fiolet));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_fiolet));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_fiolet));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_fiolet));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_fiolet));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_fiolet));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_fiolet));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_fiolet));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_fiolet));

                theme_image_param1 = theme_image_param1_fiolet;
                theme_image_param2 = theme_image_param2_fiolet;
                theme_image_param3 = theme_image_param3_fiolet;
                theme_image_param4 = theme_image_param4_fiolet;
                theme_image_param5 = theme_image_param5_fiolet;
                theme_image_param6 = theme_image_param6_fiolet;
                theme_image_param7 = theme_image_param7_fiolet;
                theme_image_param8 = theme_image_param8_fiolet;
                theme_image_param9 = theme_image_param9_fiolet;


                theme_image_address1 = theme_image_address1_fiolet;
                theme_image_address2 = theme_image_address2_fiolet;
                theme_image_address3 = theme_image_address3_fiolet;
                theme_image_address4 = theme_image_address4_fiolet;
                theme_image_address5 = theme_image_address5_fiolet;
                theme_image_address6 = theme_image_address6_fiolet;
                theme_image_address7 = theme_image_address7_fiolet;
                theme_image_address8 = theme_image_address8_fiolet;
                theme_image_address9 = theme_image_address9_fiolet;

                theme_button_connect = theme_button_connect_fiolet;
                theme_image_check = theme_image_check_fiolet;

                theme_image_add = theme_image_add_fiolet;
                theme_image_rating_check = theme_image_rating_check_fiolet;

                theme_car_online = theme_car_online_fiolet;

                theme_fon_select_color = Color.rgb(235, 222, 240);

                theme_image_location_start_new = R.drawable.image_location_start_new_fiolet;
                theme_image_location_up = R.drawable.image_location_up_fiolet;
                theme_image_location_down= R.drawable.image_location_down_fiolet;

            }

            if(my_theme == theme_name_salmon) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_salmon));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_salmon));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_salmon));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_salmon));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_salmon));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_salmon));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_salmon));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_salmon));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_salmon));

                theme_image_param1 = theme_image_param1_salmon;
                theme_image_param2 = theme_image_param2_salmon;
                theme_image_param3 = theme_image_param3_salmon;
                theme_image_param4 = theme_image_param4_salmon;
                theme_image_param5 = theme_image_param5_salmon;
                theme_image_param6 = theme_image_param6_salmon;
                theme_image_param7 = theme_image_param7_salmon;
                theme_image_param8 = theme_image_param8_salmon;
                theme_image_param9 = theme_image_param9_salmon;


                theme_image_address1 = theme_image_address1_salmon;
                theme_image_address2 = theme_image_address2_salmon;
                theme_image_address3 = theme_image_address3_salmon;
                theme_image_address4 = theme_image_address4_salmon;
                theme_image_address5 = theme_image_address5_salmon;
                theme_image_address6 = theme_image_address6_salmon;
                theme_image_address7 = theme_image_address7_salmon;
                theme_image_address8 = theme_image_address8_salmon;
                theme_image_address9 = theme_image_address9_salmon;

                theme_button_connect = theme_button_connect_salmon;
                theme_image_check = theme_image_check_salmon;

                theme_image_add = theme_image_add_salmon;
                theme_image_rating_check = theme_image_rating_check_salmon;

                theme_car_online = theme_car_online_salmon;

                theme_fon_select_color = Color.rgb(245, 203, 167);

                theme_image_location_start_new = R.drawable.image_location_start_new_salmon;
                theme_image_location_up = R.drawable.image_location_up_salmon;
                theme_image_location_down= R.drawable.image_location_down_salmon;

            }
            if(my_theme == theme_name_coral) {
                map_point1 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address1_coral));
                map_point2 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address2_coral));
                map_point3 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address3_coral));
                map_point4 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address4_coral));
                map_point5 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address5_coral));
                map_point6 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address6_coral));
                map_point7 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address7_coral));
                map_point8 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address8_coral));
                map_point9 = BitmapDescriptorFactory.fromBitmap(get_marker(R.drawable.image_address9_coral));

                theme_image_param1 = theme_image_param1_coral;
                theme_image_param2 = theme_image_param2_coral;
                theme_image_param3 = theme_image_param3_coral;
                theme_image_param4 = theme_image_param4_coral;
                theme_image_param5 = theme_image_param5_coral;
                theme_image_param6 = theme_image_param6_coral;
                theme_image_param7 = theme_image_param7_coral;
                theme_image_param8 = theme_image_param8_coral;
                theme_image_param9 = theme_image_param9_coral;


                theme_image_address1 = theme_image_address1_coral;
                theme_image_address2 = theme_image_address2_coral;
                theme_image_address3 = theme_image_address3_coral;
                theme_image_address4 = theme_image_address4_coral;
                theme_image_address5 = theme_image_address5_coral;
                theme_image_address6 = theme_image_address6_coral;
                theme_image_address7 = theme_image_address7_coral;
                theme_image_address8 = theme_image_address8_coral;
                theme_image_address9 = theme_image_address9_coral;

                theme_button_connect = theme_button_connect_coral;
                theme_image_check = theme_image_check_coral;

                theme_image_add = theme_image_add_coral;
                theme_image_rating_check = theme_image_rating_check_coral;

                theme_car_online = theme_car_online_coral;

                theme_fon_select_color = Color.rgb(245, 183, 177);

                theme_image_location_start_new = R.drawable.image_location_start_new_coral;
                theme_image_location_up = R.drawable.image_location_up_coral;
                theme_image_location_down= R.drawable.image_location_down_coral;

            }

            // This must come after the branches, because it reads theme_image_location_start_new,
            // which a branch has just set. If no branch matched, it uses the initial value or the
            // previous theme's image. Only the location marker goes through get_marker2 with the
            // extra argument 128; the address markers use get_marker.
            map_location = BitmapDescriptorFactory.fromBitmap(get_marker2(theme_image_location_start_new, 128));

            // image_location is static, but the view is looked up again on every call, so it
            // always refers to the current layout. If that layout has no R.id.image_location,
            // findViewById returns null. The next line then throws, and the catch below swallows
            // the exception. By that point map_location has already been updated.
            image_location=(ImageView)findViewById(R.id.image_location);
            // The view shows the theme's up image, not the start image used for the map marker.
            // Both were chosen by the same branch, so they always come from the same theme.
            image_location.setImageResource(theme_image_location_up);

        }
        catch (Exception ex){

        }

    }

}
