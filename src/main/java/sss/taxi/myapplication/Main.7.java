package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static GoogleMap map;

    public static String my_id = "";

    public static ArrayList<Marker> house_list;
    public static ArrayList<Marker> cars_list;

    public static ImageView dialog_image;

    public static Vector zakaz_cancel_name_list;
    /**
     * The index of the chosen cancel reason in zakaz_cancel_name_list, or -1 when none is chosen.
     */
    public static int zakaz_cancel_active = -1;
    public static String zakaz_cancel_info = "";
    public static String zakaz_cancel_remark = "";

    public static float theme_elevation = 13f;
    public static int theme_text_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_day;
    public static int theme_text_hint_color_night;

    public static int theme_circle_color_r = 66;
    public static int theme_circle_color_g = 144;
    public static int theme_circle_color_b = 232;

    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;

    public static int theme_button_delete_color = R.drawable.button_color_red;
    public static int theme_button_delete_text = Color.WHITE;

    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;

    public static int my_lang = 1;

    public static boolean Theme_Day = true;

    ImageView image;

    /**
     * Draws three circles on one centre, each starting at radius 0. The second and third loaders
     * get 1000 and 2000 in addition to 20. If map is still null, addCircle throws and the rings
     * after it are not created.
     */
    public void start_car_circle(double ilat, double ilng) {
        try {
            int r = Main.theme_circle_color_r;
            int g = Main.theme_circle_color_g;
            int b = Main.theme_circle_color_b;

            Main.car_circle = null;
            Main.car_circle = new CircleOptions();
            Main.car_circle.center(new LatLng(ilat, ilng));
            // Alpha 200 out of 255 is about 78% opaque. With the theme RGB 66, 144, 232 this gives
            // a translucent blue fill with a black stroke of the same alpha.
            Main.car_circle.fillColor(Color.argb(Main.car_circle_color, r, g, b));
            Main.car_circle.radius(0);
            Main.car_circle.strokeWidth(1);
            Main.car_circle.strokeColor(Color.argb(Main.car_circle_color, 0, 0, 0));
            Main.my_car_circle = Main.map.addCircle(Main.car_circle);
            start_load_car_circle(20);

            Main.car_circle2 = null;
            Main.car_circle2 = new CircleOptions();
            Main.car_circle2.center(new LatLng(ilat, ilng));
            Main.car_circle2.fillColor(Color.argb(Main.car_circle_color2, r, g, b));
            Main.car_circle2.radius(0);
            Main.car_circle2.strokeWidth(1);
            Main.car_circle2.strokeColor(Color.argb(Main.car_circle_color2, 0, 0, 0));
            Main.my_car_circle2 = Main.map.addCircle(Main.car_circle2);
            start_load_car_circle2(20, 1000);


            Main.car_circle3 = null;
            Main.car_circle3 = new CircleOptions();
            Main.car_circle3.center(new LatLng(ilat, ilng));
            Main.car_circle3.fillColor(Color.argb(Main.car_circle_color3, r, g, b));
            Main.car_circle3.radius(0);
            Main.car_circle3.strokeWidth(1);
            Main.car_circle3.strokeColor(Color.argb(Main.car_circle_color3, 0, 0, 0));
            Main.my_car_circle3 = Main.map.addCircle(Main.car_circle3);
            start_load_car_circle3(20, 2000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops all three loaders before dropping the Circle references. The second try runs even if a
     * stop call throws.
     */
    public void stop_car_circle() {
        try {
            stop_load_car_circle();
            stop_load_car_circle2();
            stop_load_car_circle3();
        } catch (Exception ignored) {
        }
        try {
            Main.my_car_circle = null;
            Main.my_car_circle2 = null;
            Main.my_car_circle3 = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes every house marker from the map and empties the list. A marker whose remove() throws
     * is skipped and the rest are still processed. A null list is absorbed by the outer catch.
     */
    public void house_clear() {
        try {
            for (int i = 0; i <= house_list.size(); i++) {
                try {
                    Marker m = house_list.get(i);
                    m.remove();
                } catch (Exception ignored) {
                }
            }
            house_list.clear();
        } catch (Exception ignored) {
        }
    }

    public void house_load(String xml) {
        try {
            xml = get_xml(xml, "house_list");
            double ilat;
            double ilng;
            String ihouse = "";
            String xml_lat = "";
            String xml_lng = "";

            // A section of 16 characters or fewer is ignored entirely. Rows are separated by '~'.
            if (xml.length() > 16) {
                String[] xml_rows = xml.split("\\~");
                for (int i = 0; i < xml_rows.length; i++) {
                    try {
                        String xml_row = xml_rows[i];

                        // row: 8 chars latitude, 8 chars longitude, then the house label
                        if (xml_row.length() > 16) {
                            // Fixed width: "50.45010" "30.52340" "12A" gives lat 50.4501, lng
                            // 30.5234 and the label "12A".
                            xml_lat = xml_row.substring(0, 8);
                            xml_lng = xml_row.substring(8, 16);
                            ihouse = xml_row.substring(16);
                        }
                        // A row that fails to parse is skipped on its own and does not stop the
                        // remaining rows.
                        ilat = Double.parseDouble(xml_lat);
                        ilng = Double.parseDouble(xml_lng);
                        Marker m = add_marker_house(ihouse, ilat, ilng);
                        // Markers are only appended, so calling this twice without house_clear
                        // leaves the old markers on the map.
                        house_list.add(m);

                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void cars_clear() {
        try {
            for (int i = 0; i <= cars_list.size(); i++) {
                try {
                    Marker m = cars_list.get(i);
                    m.remove();
                } catch (Exception ignored) {
                }
            }
            cars_list.clear();
        } catch (Exception ignored) {
        }
    }

    public void cars_load(String xml) {
        try {
            xml = get_xml(xml, "cars_list");
            double ilat;
            double ilng;
            String iangle = "";
            String xml_lat = "";
            String xml_lng = "";

            String[] xml_rows = xml.split("\\~");
            for (int i = 0; i < xml_rows.length; i++) {
                try {
                    String xml_row = xml_rows[i];

                    // row: 7 chars of flags, 3 chars angle, 8 chars latitude, 8 chars longitude
                    if (xml_row.length() >= 26) {
                        String xml_zakaz_yellow_zone = xml_row.substring(0, 5);
                        String xml_dollar_green = xml_row.substring(5, 6);
                        String xml_online_next = xml_row.substring(6, 7);
                        // The angle must be zero-padded, because Integer.parseInt does not trim
                        // spaces. "045" gives 45, but " 45" throws and the car is skipped.
                        iangle = xml_row.substring(7, 10);
                        xml_lat = xml_row.substring(10, 18);
                        xml_lng = xml_row.substring(18, 26);
                    }

                    // An empty section splits into one empty row, and parsing "" throws, so no
                    // marker is added.
                    int iangle0 = Integer.parseInt(iangle);
                    ilat = Double.parseDouble(xml_lat);
                    ilng = Double.parseDouble(xml_lng);

                    // Markers are only appended here, so cars_clear must run first or old cars
                    // stay on the map.
                    Marker m = add_marker_car(ilat, ilng, iangle0);
                    cars_list.add(m);

                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }



    public void show_zakaz_cancel(final String z_id) {
        final AlertDialog builder = new AlertDialog.Builder(Main.this).create();
        builder.setCanceledOnTouchOutside(true);
        LayoutInflater inflater0 = getLayoutInflater();
        View view0 = inflater0.inflate(R.layout.cancel_layout, null);

        final Button button_no = view0.findViewById(R.id.button_no);
        final Button button_yes = view0.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(Main.theme_button_delete_color);
        button_yes.setTextColor(Main.theme_button_delete_text);
        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);
            // The default state list animator changes elevation when the button is pressed, so it
            // is removed to keep the fixed theme_elevation.
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception ignored) {
        }

        TextView TV1 = (TextView) view0.findViewById(R.id.title);
        TextView message = (TextView) view0.findViewById(R.id.message);
        final EditText dialog_remark = (EditText) view0.findViewById(R.id.remark);
        ListView dialog_list = (ListView) view0.findViewById(R.id.list);

        zakaz_cancel_name_list.clear();

        // zakaz_cancel_active is static and not reset here, so a reopened dialog shows the last
        // chosen reason checked, and index 5 opens the remark field straight away.
        if (zakaz_cancel_active == 5) {
            dialog_remark.setVisibility(View.VISIBLE);
        } else {
            dialog_remark.setVisibility(View.GONE);
        }

        // Each language fills exactly six reasons in the same order, and index 5 must stay the
        // free-text reason that the remark field depends on.
        if (my_lang == 0) {
            zakaz_cancel_name_list.add("Изменились планы");
            zakaz_cancel_name_list.add("Долго нет авто");
            zakaz_cancel_name_list.add("Водитель не отвечает");
            zakaz_cancel_name_list.add("Не устраивает авто");
            zakaz_cancel_name_list.add("Не устраивает водитель");
            zakaz_cancel_name_list.add("Другая причина");
        }
        if (my_lang == 1) {
            zakaz_cancel_name_list.add("Змінилися плани");
            zakaz_cancel_name_list.add("Довго немає авто");
            zakaz_cancel_name_list.add("Водій не відповідає");
            zakaz_cancel_name_list.add("Не влаштовує авто");
            zakaz_cancel_name_list.add("Не влаштовує водій");
            zakaz_cancel_name_list.add("Інша причина");
        }
        if (my_lang == 2) {
            zakaz_cancel_name_list.add("Plans have changed");
            zakaz_cancel_name_list.add("No car for a long time");
            zakaz_cancel_name_list.add("Driver not responding");
            zakaz_cancel_name_list.add("Not satisfied with the car");
            zakaz_cancel_name_list.add("Not satisfied with the driver");
            zakaz_cancel_name_list.add("Another reason");
        }
        // With my_lang outside 0 to 2 the list stays empty, the prompt is hidden, and the title,
        // hint and buttons keep their layout defaults.
        if (zakaz_cancel_name_list.size() == 0) {
            message.setVisibility(View.GONE);
        }
        if (my_lang == 0) {
            TV1.setText(Html.fromHtml("Подтверждение"));
            message.setText(Html.fromHtml("Уверены, что хотите отказаться?<br>Пожалуйста, укажите причину:"));
            dialog_remark.setHint("Пожалуйста, укажите причину");
            button_yes.setText("Да");
            button_no.setText("Нет");
        }
        if (my_lang == 1) {
            TV1.setText(Html.fromHtml("Підтвердження"));
            message.setText(Html.fromHtml("Впевнені, що хочете відмовитись?<br>Будь ласка, вкажіть причину:"));
            dialog_remark.setHint("Будь ласка, вкажіть причину");
            button_yes.setText("Так");
            button_no.setText("Ні");
        }
        if (my_lang == 2) {
            TV1.setText(Html.fromHtml("Confirmation"));
            message.setText(Html.fromHtml("Are you sure you want to cancel?<br>Please provide a reason:"));
            dialog_remark.setHint("Please provide a reason");
            button_yes.setText("Yes");
            button_no.setText("No");
        }

        if (Theme_Day) {
            dialog_list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            dialog_list.setDividerHeight(1);
            dialog_list.setSelector(R.drawable.list_zakaz_style_day);
            dialog_remark.setBackgroundResource(R.drawable.button_bottom_day);
            dialog_remark.setTextColor(Main.theme_text_color_day);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_day);
        } else {
            dialog_list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            dialog_list.setDividerHeight(1);
            dialog_list.setSelector(R.drawable.list_zakaz_style_night);
            dialog_remark.setBackgroundResource(R.drawable.button_bottom_night);
            dialog_remark.setTextColor(Main.theme_text_color_night);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_night);
        }

        // The adapter constructor and getView both read row_theme, so it must be set before the
        // adapter is created.
        if (Theme_Day) {
            Main.row_theme = R.layout.row_param_layout_day;
        } else {
            Main.row_theme = R.layout.row_param_layout_night;
        }

        final ArrayAdapter dialog_adapter = new ArrayAdapter<String>(this, Main.row_theme, zakaz_cancel_name_list) {
            @Override
            public View getView(int row_pos, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(Main.row_theme, parent, false);
                TextView TV1 = (TextView) rowView.findViewById(R.id.title);

                ImageView dialog_image = (ImageView) rowView.findViewById(R.id.list_image);
                ImageView check_image = (ImageView) rowView.findViewById(R.id.list_image2);

                dialog_image.setVisibility(View.GONE);

                if (Theme_Day) {
                    TV1.setTextColor(Main.theme_text_color_day);
                } else {
                    TV1.setTextColor(Main.theme_text_color_night);
                }


                try {
                    // The value -1 means no reason has been picked, so no row gets the check mark.
                    // Resource 0 clears the mark from rows that are not selected.
                    if (row_pos == Main.zakaz_cancel_active && zakaz_cancel_active != -1) {
                        if (Theme_Day) {
                            check_image.setImageResource(R.drawable.image_check_day);
                        } else {
                            check_image.setImageResource(R.drawable.image_check_night);
                        }
                    } else {
                        check_image.setImageResource(0);
                    }


                    if (row_pos <= zakaz_cancel_name_list.size()) {
                        String name = zakaz_cancel_name_list.elementAt(row_pos).toString();
                        TV1.setText(Html.fromHtml(name));
                    }
                } catch (Exception ignored) {
                }
                return rowView;
            }
        };

        dialog_list.setAdapter(dialog_adapter);
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != -1) {
                    try {
                        // Storing the position and calling notifyDataSetChanged redraws every row,
                        // which moves the check mark to the new choice.
                        zakaz_cancel_active = pos;
                        zakaz_cancel_info = zakaz_cancel_name_list.elementAt(pos).toString();
                        dialog_adapter.notifyDataSetChanged();

                        if (zakaz_cancel_active == 5) {
                            dialog_remark.setVisibility(View.VISIBLE);
                            dialog_remark.requestFocus();
                            showSoftKeyboard(dialog_remark);
                            dialog_list.smoothScrollToPosition(dialog_adapter.getCount() - 1);
                        } else {
                            dialog_remark.setVisibility(View.GONE);
                            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is sent only with reason 5; any other choice sends an empty remark
                // even if text was typed earlier.
                if (zakaz_cancel_active == 5) {
                    zakaz_cancel_remark = dialog_remark.getText().toString();
                } else {
                    zakaz_cancel_remark = "";
                }
                try {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                } catch (Exception e) {
                }
                try {
                    String cmd_str = "sys_client_zakaz_cancel";

                    // With my_id "7" and z_id "15" this gives
                    // "sys_client_zakaz_cancel|<id>7</id><zakaz_id>15</zakaz_id>…".
                    // zakaz_cancel_info is whatever reason was last picked, or "" if none ever
                    // was.
                    String params = "<id>" + my_id + "</id>" +
                            "<zakaz_id>" + z_id + "</zakaz_id>" +
                            "<zakaz_cancel_info>" + zakaz_cancel_info + "</zakaz_cancel_info>" +
                            "<zakaz_cancel_remark>" + zakaz_cancel_remark + "</zakaz_cancel_remark>";

                    cmd_str = cmd_str + "|" + params;

                    send_cmd(cmd_str);
                } catch (Exception ignored) {
                }
                // Runs even when building or sending the command threw, so Yes always closes the
                // dialog.
                builder.dismiss();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                } catch (Exception e) {
                }
                builder.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        // Dismiss fires on every way of closing, including Yes, No and cancel, so the keyboard is
        // hidden here as well.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });

        // A transparent window leaves only the layout's own background visible behind the dialog.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setView(view0);
        builder.show();
    }

    public void show_zakaz_confirm() {
        final AlertDialog builder = new AlertDialog.Builder(Main.this).create();
        builder.setCanceledOnTouchOutside(true);
        LayoutInflater inflater0 = getLayoutInflater();
        View view0 = inflater0.inflate(R.layout.dialog_layout, null);

        final Button button_no = view0.findViewById(R.id.button_no);
        final Button button_yes = view0.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(Main.theme_button_active_color);
        button_yes.setTextColor(Main.theme_button_active_text);
        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception ignored) {
        }

        // The static field is overwritten by every confirm dialog, so only the newest dialog's
        // image is reachable through it.
        Main.dialog_image = (ImageView) view0.findViewById(R.id.image);
        Main.dialog_image.setImageResource(0);
        Main.dialog_image.setVisibility(View.GONE);

        String yes = "";
        String no = "";
        String title = "";
        String msg = "";

        if (my_lang == 0) {
            yes = "Да";
            no = "Нет";
            title = "Подтверждение";
            msg = "Уверены, что хотите заказать такси?";
        }
        if (my_lang == 1) {
            yes = "Так";
            no = "Ні";
            title = "Підтвердження";
            msg = "Впевнені, що хочете замовити таксі?";
        }
        if (my_lang == 2) {
            yes = "Yes";
            no = "No";
            title = "Confirmation";
            msg = "Are you sure you want to order a taxi?";
        }

        TextView TV2 = (TextView) view0.findViewById(R.id.title);
        TextView TV1 = (TextView) view0.findViewById(R.id.message);
        TV2.setText(Html.fromHtml(title));
        TV1.setText(Html.fromHtml(msg));

        button_yes.setText(yes);
        button_no.setText(no);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the order, then stops the path timer, then closes the dialog.
                get_zakaz_xml(1);
                stop_path_timer();
                builder.dismiss();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setView(view0);
        builder.show();

        // The image stays hidden with no resource until show() has run, and only then becomes
        // visible and start_check_timer is called.
        Main.dialog_image.setVisibility(View.VISIBLE);
        start_check_timer();
    }


    public static int row_theme;

    public static Circle my_car_circle;
    public static CircleOptions car_circle;
    /**
     * The alpha value for each ring's fill and stroke, in the range 0 to 255.
     */
    public static int car_circle_color = 200;
    public static Circle my_car_circle2;
    public static CircleOptions car_circle2;
    public static int car_circle_color2 = 200;
    public static Circle my_car_circle3;
    public static CircleOptions car_circle3;
    public static int car_circle_color3 = 200;
}
