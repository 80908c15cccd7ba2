package sss.taxi.myapplication;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import java.util.Vector;

/**
 * Activity that shows the map and the address list of an order. Other screens reach it through the
 * static handlers and send_cmd_* methods below.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static ListView address_list;
    public static Message circle_message3;
    public static Message circle_message2;
    public static Message circle_message;

    public static boolean Map_Start;
    public static boolean GPS_Visible = true;

    public static int my_lang = 1;
    public static boolean Theme_Day = true;
    public static String s_on_city = "";
    public static String xml = "";

    public static GoogleMap map;
    public static SupportMapFragment mapFragment;
    public static CameraUpdate track;
    public static LatLngBounds.Builder latLngBuilder;
    public static LatLngBounds.Builder latLngBuilder_Podacha;

    public static ImageView image_location;
    /**
     * Holds the drawable id currently shown in image_location, so the camera listeners call
     * setImageResource only when the id changes.
     */
    public static int image_location_status = 0;
    public static int theme_image_location_down = R.drawable.image_location_down;
    public static int theme_image_location_up = R.drawable.image_location_up;
    public static int theme_text_color_day;
    public static int theme_text_color_night;

    public static Vector ars_list;
    public static Vector xy_list;
    public static Vector type_list;
    public static int row_zakaz_layout;
    public static ArrayAdapter<String> main_adapter;
    public static int address_count = 0;
    public static double[] points_x2 =null;
    public static double[] points_y2 =null;

    /**
     * Rebuilds ars_list, xy_list and type_list from the fields of xml and binds a new adapter to
     * address_list. The three lists are kept index-aligned, and address_count must equal their
     * length, because getView uses it to find the last row.
     */
    public void load_address() {
        String rec_r="";
        try {
            rec_r=get_xml(xml,"id");
            String ars=get_xml(xml,"ars");
            String xy=get_xml(xml,"xy");
            String podacha=get_xml(xml,"podacha");
            String sf=get_xml(xml,"sf");
            String st=get_xml(xml,"st");
            String remark=get_xml(xml,"remark");
            String param=get_xml(xml,"param");
            String index=get_xml(xml,"index");

            ars_list = new Vector();
            ars_list.clear();

            xy_list= new Vector();
            xy_list.clear();

            type_list= new Vector();
            type_list.clear();

            // The escaped tilde matches a literal "~~". For "A~~~~B~~" the split gives ["A", "",
            // "B"], since split drops trailing empty pieces. The empty middle piece is skipped
            // below, so address_count ends at 2.
            String [] a_ars=ars.split("\\~~");
            String [] a_xy=ars.split("\\~~");

            address_count=0;
            int ars_count=a_ars.length;
            if (Theme_Day) {
                if (sf.length()==0){sf="";}
                if (st.length()==0){st="";}
            } else {
                if (sf.length()==0){sf="";}
                if (st.length()==0){st="";}
            }

            for (int i = 0; i < ars_count; i++) {
                String ars_s = a_ars[i];
                String xy_s = a_xy[i];

                if (ars_s.length() != 0) {
                    ars_list.add(ars_s);
                    xy_list.add(xy_s);
                    type_list.add("1");
                    address_count++;
                }
            }
            // A single address is padded with a second row holding s_on_city and the coordinate
            // string "0x0", so a non-empty list always has at least two rows.
            if (address_count == 1) {
                ars_list.add(s_on_city);
                xy_list.add("0x0");
                type_list.add("1");
                address_count++;
            }

        } catch (Exception er) {
        }

        if (Theme_Day) {
            row_zakaz_layout = R.layout.row_zakaz_layout_day;
        } else {
            row_zakaz_layout = R.layout.row_zakaz_layout_night;
        }
        // The adapter is built over ars_list itself, so it holds that Vector's reference. Every
        // call to load_address replaces both the lists and the adapter.
        main_adapter = new ArrayAdapter<String>(this, row_zakaz_layout, ars_list) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is never reused. Connector
                // backgrounds are therefore only ever set, never cleared, without leaking from a
                // previous row.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View adapter_row = inflater.inflate(row_zakaz_layout, parent, false);

                TextView tv_main_zakaz;
                TableLayout table = (TableLayout) adapter_row.findViewById(R.id.table);
                tv_main_zakaz = (TextView) adapter_row.findViewById(R.id.title);
                ImageView imgRow = (ImageView) adapter_row.findViewById(R.id.list_image);
                ImageView imgTop = (ImageView) adapter_row.findViewById(R.id.list_image_top);
                ImageView imgDown = (ImageView) adapter_row.findViewById(R.id.list_image_bottom);

                imgTop.setImageResource(0);
                imgDown.setImageResource(0);

                if (Theme_Day) {
                    tv_main_zakaz.setTextColor(theme_text_color_day);
                } else {
                    tv_main_zakaz.setTextColor(theme_text_color_night);
                }

                // pos is 1-based. With address_count 3, row 1 gets only the lower connector, row 2
                // gets both, and row 3 gets only the upper one, which draws a continuous line
                // through the route.
                int pos = position + 1;
                int type = 0;
                try {
                    // A missing or non-numeric entry leaves type at 0, so the row keeps only its
                    // text and colour.
                    type = Integer.valueOf(type_list.elementAt(position).toString()).intValue();
                } catch (Exception er) {
                }
                if (type == 1) {

                    if (pos == 1 && address_count > 1) {
                        if (Theme_Day) {
                            imgDown.setBackgroundResource(R.drawable.button_connect_day);
                        } else {
                            imgDown.setBackgroundResource(R.drawable.button_connect_night);
                        }
                    }
                    if (pos > 1 && pos != address_count) {
                        if (Theme_Day) {
                            imgTop.setBackgroundResource(R.drawable.button_connect_day);
                            imgDown.setBackgroundResource(R.drawable.button_connect_day);
                        } else {
                            imgTop.setBackgroundResource(R.drawable.button_connect_night);
                            imgDown.setBackgroundResource(R.drawable.button_connect_night);
                        }
                    }
                    if (pos > 1 && pos == address_count) {
                        if (Theme_Day) {
                            imgTop.setBackgroundResource(R.drawable.button_connect_day);
                        } else {
                            imgTop.setBackgroundResource(R.drawable.button_connect_night);
                        }
                    }
                    // Rows 1 to 9 get a numbered marker. Every later row shares image_address_day.
                    if (pos == 1)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address1_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address1_day);
                        }
                    if (pos == 2)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address2_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address2_day);
                        }
                    if (pos == 3)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address3_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address3_day);
                        }
                    if (pos == 4)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address4_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address4_day);
                        }
                    if (pos == 5)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address5_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address5_day);
                        }
                    if (pos == 6)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address6_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address6_day);
                        }
                    if (pos == 7)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address7_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address7_day);
                        }
                    if (pos == 8)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address8_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address8_day);
                        }
                    if (pos == 9)
                        if (Theme_Day) {
                            imgRow.setImageResource(R.drawable.image_address9_day);
                        } else {
                            imgRow.setImageResource(R.drawable.image_address9_day);
                        }
                    if (pos > 9)
                        imgRow.setImageResource(R.drawable.image_address_day);
                }

                if (type == 2) {
                    if (Theme_Day) {
                        imgRow.setImageResource(R.drawable.image_alarm_day);

                        tv_main_zakaz.setTextColor(Color.rgb(0x38, 0x66, 0x9A));
                        tv_main_zakaz.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                    } else {
                        imgRow.setImageResource(R.drawable.image_alarm_night);

                        tv_main_zakaz.setTextColor(Color.rgb(0xE2, 0x85, 0x0B));
                    }
                }

                try {
                    if (position <= ars_list.size()) {
                        // Entries are rendered as HTML, so markup inside an address is displayed
                        // formatted rather than as raw tags.
                        tv_main_zakaz.setText(Html.fromHtml(ars_list.elementAt(position).toString()));
                    }
                } catch (Exception er) {
                }

                return adapter_row;
            }
        };

        address_list.setAdapter(main_adapter);
        // A tap moves the camera according to the row's type: 0 fits the pickup bounds, 1 zooms to
        // that stop, 2 fits all points in latLngBuilder.
        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemClick, int position, long l) {
                try {
                    if (position == -1) return;
                } catch (Exception er) {
                    return;
                }

                try {
                    if (ars_list.size() <= 0) return;
                } catch (Exception er) {
                    return;
                }

                try {
                    int type = 0;

                    try {
                        // An unparsable entry falls back to type 0, which fits the pickup bounds.
                        type = Integer.valueOf(type_list.elementAt(position).toString()).intValue();
                    } catch (Exception er) {
                    }
                    if (type == 0) {
                        try {
                            int mapWidth = mapFragment.getView().getMeasuredWidth();
                            int mapHeight = mapFragment.getView().getMeasuredHeight();
                            // newLatLngBounds with only a padding of 60 px needs the map to be
                            // laid out already. build() throws when no point was included. Either
                            // exception is caught and the camera stays where it is.
                            track = CameraUpdateFactory.newLatLngBounds(latLngBuilder_Podacha.build(), 60);
                            map.moveCamera(track);
                        } catch (Exception er) {
                        }
                        try {
                            TextView txt = (TextView) itemClick.findViewById(R.id.title);

                        } catch (Exception er) {
                        }
                    }
                    if (type == 1 && position >= 0) {
                        try {
                            // points_x2 and points_y2 are indexed by list position. A row past
                            // their end, such as the padded s_on_city row, falls back to the
                            // pickup bounds. A null array throws and is caught, so nothing moves.
                            if (position < points_x2.length) {
                                double x = points_x2[position];
                                double y = points_y2[position];
                                // Zoom 16 with animation, centred on the stop's coordinates.
                                initCamera_zoom(x, y, 16);

                            } else {
                                int mapWidth = mapFragment.getView().getMeasuredWidth();
                                int mapHeight = mapFragment.getView().getMeasuredHeight();

                                track = CameraUpdateFactory.newLatLngBounds(latLngBuilder_Podacha.build(), 60);
                                map.moveCamera(track);
                            }
                        } catch (Exception er) {
                        }
                    }
                    if (type == 2) {
                        int mapWidth = mapFragment.getView().getMeasuredWidth();
                        int mapHeight = mapFragment.getView().getMeasuredHeight();

                        track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 60);
                        map.moveCamera(track);
                    }
                } catch (Exception er) {
                }
            }
        });
    }

    /**
     * x is the latitude and y the longitude. The view jumps instantly to zoom 6 with no tilt.
     */
    private void initCamera(double x, double y) {
        try {
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(x, y)).zoom(6).tilt(0).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception er) {
        }
    }

    /**
     * Same argument order as initCamera, but the camera animates to the target.
     */
    private static void initCamera_zoom(double x, double y, float zoom) {
        try {
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(x, y)).zoom(zoom).tilt(0).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
        } catch (Exception er) {
        }
    }

    /**
     * Same as initCamera_zoom, but the camera moves instantly.
     */
    private static void initCamera_move(double x, double y, float zoom) {
        try {
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(x, y)).zoom(zoom).tilt(0).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception er) {
        }
    }

    /**
     * Runs once the map is ready. It stores the map in the static field that the camera helpers
     * and the list clicks depend on, so none of them act on the map before this point.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        map = googleMap;
        try {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setRotateGesturesEnabled(false);
            // init() runs inside the same try, after the UI settings. If any setting throws,
            // init() is skipped.
            init();
        } catch (Exception er) {
        }

        try {
            if (Theme_Day) {
                // A style resource that cannot be read throws, and the map keeps its default look.
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_zakaz_day));
            } else {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_zakaz_night));
            }
        } catch (Exception er) {
        }

        try {
            // Fixed starting view at zoom 6, placed before the listeners are attached.
            initCamera(50.51512, 30.50205);
        } catch (Exception er) {
        }

        try {
            // While the camera moves, the centre pin shows its "down" image. When GPS_Visible is
            // false, the pin is hidden instead.
            googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    if (GPS_Visible) {
                        if (image_location.getVisibility() == View.GONE) {
                            image_location.setVisibility(View.VISIBLE);
                        }
                        double latitude = googleMap.getCameraPosition().target.latitude;
                        double longitude = googleMap.getCameraPosition().target.longitude;
                        if (image_location_status != theme_image_location_down) {
                            image_location_status = theme_image_location_down;
                            image_location.setImageResource(theme_image_location_down);
                        }
                    } else if (image_location.getVisibility() == View.VISIBLE) {
                        image_location.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception er) {
        }

        googleMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
            @Override
            public void onCameraMoveCanceled() {
                double latitude = googleMap.getCameraPosition().target.latitude;
                double longitude = googleMap.getCameraPosition().target.longitude;
            }
        });

        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (GPS_Visible) {
                    if (image_location.getVisibility() == View.GONE) {
                        image_location.setVisibility(View.VISIBLE);
                    }
                    double latitude = googleMap.getCameraPosition().target.latitude;
                    double longitude = googleMap.getCameraPosition().target.longitude;
                    if (image_location_status != theme_image_location_down) {
                        image_location_status = theme_image_location_down;
                        image_location.setImageResource(theme_image_location_down);
                    }
                } else if (image_location.getVisibility() == View.VISIBLE) {
                    image_location.setVisibility(View.GONE);
                }
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (GPS_Visible) {
                    if (image_location.getVisibility() == View.GONE) {
                        image_location.setVisibility(View.VISIBLE);
                    }
                    double latitude = googleMap.getCameraPosition().target.latitude;
                    double longitude = googleMap.getCameraPosition().target.longitude;
                    // When the camera stops, the pin switches back to its "up" image.
                    if (image_location_status != theme_image_location_up) {
                        image_location_status = theme_image_location_up;
                        image_location.setImageResource(theme_image_location_up);
                    }
                    // The first idle after start is skipped; later ones report the camera centre
                    if (latitude > 1.0 || longitude > 1.0) {
                        if (Map_Start) {
                            try {
                                // With latitude 50.51512, longitude 30.50205 and my_lang 1 this
                                // sends
                                // "sys_client_gps|<lat>50.51512</lat><lon>30.50205</lon><my_lang>1</my_lang>".
                                send_cmd("sys_client_gps|<lat>" + Double.toString(latitude) + "</lat><lon>"
                                        + Double.toString(longitude) + "</lon><my_lang>" + String.valueOf(my_lang)
                                        + "</my_lang>");
                            } catch (Exception er) {
                            }
                        } else {
                            Map_Start = true;
                        }
                    }
                } else if (image_location.getVisibility() == View.VISIBLE) {
                    image_location.setVisibility(View.GONE);
                }
            }
        });

        try {
            // The map keeps one click listener at a time. This empty one replaces the listener set
            // in init().
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                }
            });
        } catch (Exception er) {
        }

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so the map shows no info window and does not
                // recentre on the marker.
                return true;
            }
        });
    }

    /**
     * Registers placeholder listeners. The map click listener is replaced later in onMapReady.
     */
    private void init() {
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
            }
        });

        // OnCameraChangeListener is the older single callback. The start, move and idle listeners
        // set in onMapReady run alongside it.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {


            }
        });

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(final Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(final Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });
    }

    // Returns the text between <thing> and </thing>, or an empty string
    public static String get_xml(String xml_s, String thing) {
        String result = "";
        try {
            int start = 0;
            int finish = 0;
            String param_zero = "<" + thing + ">";
            String param_one = "</" + thing + ">";
            start = xml_s.indexOf(param_zero);
            finish = xml_s.indexOf(param_one);

            if (start != -1 && finish != -1) {
                result = xml_s.substring(start + param_zero.length(), finish);
            }
        } catch (Exception er) {
        }
        return result;
    }

    public static Handler prog_handler;
    public static Message prog_message;

    public static Handler car_entry_handler;
    public static Message car_entry_message;

    public static Handler load_car_handler;
    public static Message load_car_message;

    public static Handler car_path_handler;
    public static Message car_path_message;

    public static Handler load_handler;
    public static Message load_message;

    public static Handler zakaz_handler;
    public static Message zakaz_message;

    public static Handler zakaz_time_handler;
    public static Message zakaz_time_message;

    public static Handler wait_handler;
    public static Message wait_message;

    public static Handler circle_handler;
    public static Handler circle_handler2;
    public static Handler circle_handler3;
    public static Handler car_circle_handler;
    public static Handler car_circle_handler2;
    public static Handler car_circle_handler3;
    public static Message car_circle_message;
    public static Message car_circle_message2;
    public static Message car_circle_message3;

    /**
     * Posts cmd as the message's obj with what = 1 to zakaz_handler, to be handled on that
     * handler's thread. Before the handler is assigned, the call throws inside the try and the
     * command is dropped. The other send_cmd_* methods follow the same pattern with their own
     * handler.
     */
    public static void send_cmd_zakaz(String cmd) {
        try {
            // The static field only keeps the last message obtained for this handler.
            zakaz_message = zakaz_handler.obtainMessage(1, cmd);
            zakaz_handler.sendMessage(zakaz_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_zakaz_time(String cmd) {
        try {
            zakaz_time_message = zakaz_time_handler.obtainMessage(1, cmd);
            zakaz_time_handler.sendMessage(zakaz_time_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_load(String cmd) {
        try {
            load_message = load_handler.obtainMessage(1, cmd);
            load_handler.sendMessage(load_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_prog(String cmd) {
        try {
            prog_message = prog_handler.obtainMessage(1, cmd);
            prog_handler.sendMessage(prog_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_load_car(String cmd) {
        try {
            load_car_message = load_car_handler.obtainMessage(1, cmd);
            load_car_handler.sendMessage(load_car_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_car_path(String cmd) {
        try {
            car_path_message = car_path_handler.obtainMessage(1, cmd);
            car_path_handler.sendMessage(car_path_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_circle(String cmd) {
        try {
            circle_message = circle_handler.obtainMessage(1, cmd);
            circle_handler.sendMessage(circle_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_circle2(String cmd) {
        try {
            circle_message2 = circle_handler2.obtainMessage(1, cmd);
            circle_handler2.sendMessage(circle_message2);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_circle3(String cmd) {
        try {
            circle_message3 = circle_handler3.obtainMessage(1, cmd);
            circle_handler3.sendMessage(circle_message3);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_car_circle(String cmd) {
        try {
            car_circle_message = car_circle_handler.obtainMessage(1, cmd);
            car_circle_handler.sendMessage(car_circle_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_car_circle2(String cmd) {
        try {
            car_circle_message2 = car_circle_handler2.obtainMessage(1, cmd);
            car_circle_handler2.sendMessage(car_circle_message2);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_car_circle3(String cmd) {
        try {
            car_circle_message3 = car_circle_handler3.obtainMessage(1, cmd);
            car_circle_handler3.sendMessage(car_circle_message3);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_wait(String cmd) {
        try {
            wait_message = wait_handler.obtainMessage(1, cmd);
            wait_handler.sendMessage(wait_message);
        } catch (Exception er) {

        }
    }

    public static Handler main_handler;
    public static Message main_message;

    public static void send_cmd_main(String cmd) {
        try {
            main_message = main_handler.obtainMessage(1, cmd);
            main_handler.sendMessage(main_message);
        } catch (Exception er) {

        }
    }

    /**
     * The next methods post to main_handler fields declared on other screens' classes. If that
     * screen has not set its handler, the command is dropped.
     */
    public static Message profile_message;

    public static void send_cmd_profile(String cmd) {
        try {
            profile_message = Profile.main_handler.obtainMessage(1, cmd);
            Profile.main_handler.sendMessage(profile_message);
        } catch (Exception er) {

        }
    }

    public static Message pay_message;

    public static void send_cmd_paylist(String cmd) {
        try {
            pay_message = PayList.main_handler.obtainMessage(1, cmd);
            PayList.main_handler.sendMessage(pay_message);
        } catch (Exception er) {

        }
    }

    public static Message menu_message;

    public static void send_cmd_menulist(String cmd) {
        try {
            menu_message = MenuList.main_handler.obtainMessage(1, cmd);
            MenuList.main_handler.sendMessage(menu_message);
        } catch (Exception er) {

        }
    }

    public static Message zakazlist_message;

    public static void send_cmd_zakazlist(String cmd) {
        try {
            zakazlist_message = ZakazList.main_handler.obtainMessage(1, cmd);
            ZakazList.main_handler.sendMessage(zakazlist_message);
        } catch (Exception er) {

        }
    }

    public static Message carslist_message;

    public static void send_cmd_carslist(String cmd) {
        try {
            carslist_message = CarsList.main_handler.obtainMessage(1, cmd);
            CarsList.main_handler.sendMessage(carslist_message);
        } catch (Exception er) {

        }
    }


    public static Message address_message;

    public static void send_cmd_address(String cmd) {
        try {
            address_message = AddressList.main_handler.obtainMessage(1, cmd);
            AddressList.main_handler.sendMessage(address_message);
        } catch (Exception er) {

        }
    }

    public static void send_cmd_car_entry(String cmd) {
        try {
            car_entry_message = car_entry_handler.obtainMessage(1, cmd);
            car_entry_handler.sendMessage(car_entry_message);
        } catch (Exception er) {

        }
    }

}
