/*
 * Runs the address-picking screen: the user types an address, the server sends back suggestions,
 * and the chosen point goes either into Main's route or into a favorite entry being edited. Each
 * edit of address_name sends a request through Main.send_cmd. Replies arrive as messages on
 * main_handler, which refill the parallel vectors data_list and type_list and refresh
 * main_adapter. A row click either narrows the search (street to houses), asks for coordinates,
 * applies a stored favorite or opens FavoriteList. When coordinates arrive, Main.favorite_active
 * decides the outcome: in favorite mode the favorite form is filled and f_save_click saves it;
 * otherwise Main.ars_list, xy_list and type_list are written at index address_active and the
 * screen closes. The views, vectors and handlers are static and shared with Main and FavoriteList,
 * and onCreate must have run before main_handler can take replies.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Vector;

import static sss.taxi.myapplication.Main.*;

/**
 * Every widget, vector and handler is a static field, reassigned in onCreate. Main and
 * FavoriteList can reach them without an instance, but they always point at the views of the most
 * recently created AddressList.
 */
public class AddressList extends Activity {

    /**
     * Opens FavoriteList and passes a favorite index as the "id" extra. Callers pass an existing
     * index, or favorite_city_list.size() to start a new entry.
     */
    public void show_favorite_list(int id) {
        Intent favorite_list;
        favorite_list = new Intent(this, FavoriteList.class);
        favorite_list.putExtra("id", id);
        startActivity(favorite_list);
    }

    public static LatLngBounds.Builder latLngBuilder;

    public static Message main_message;

    public static Button b_city;

    /**
     * Three tables (podezd_table, comment_table, favorite_table) hold the entrance, note and name
     * fields. They are visible only in favorite mode, and only once the entered address has been
     * resolved to coordinates.
     */
    public static RelativeLayout Address_Form;
    public static TableLayout address_table;
    public static TableLayout podezd_table;
    public static TableLayout comment_table;
    public static TableLayout favorite_table;
    public static ArrayAdapter<String> main_adapter;
    public static ListView address_list;

    public static ImageView b_favorite_image;
    public static ImageView b_address_image;
    public static ImageView b_podezd_image;
    public static ImageView b_comment_image;

    public static ImageView b_favorite_clear;
    public static ImageView b_address_clear;
    public static ImageView b_podezd_clear;
    public static ImageView b_comment_clear;

    public static EditText favorite_name;
    public static EditText address_name;
    public static EditText podezd_name;
    public static EditText comment_name;
    public static ImageView f_save;

    public static ImageView b_back;

    public static TableLayout title_table;

    public static Handler main_handler;
    /**
     * Layout resource id for one list row. onCreate picks it from Theme_Day, and getView inflates
     * it for every row.
     */
    public static int row_address_layout;

    /**
     * These vectors hold one entry per list row, index for index. data_list holds the row text,
     * which may contain HTML markup, and backs main_adapter. type_list holds a numeric string that
     * picks the row icon and the click action. gps_list only ever receives empty strings here.
     */
    public static Vector data_list;
    public static Vector type_list;
    public static Vector gps_list;

    public static Handler favorite_handler;
    public static Message favorite_message;

    /**
     * Sends a map command string to Main as the obj of a what=1 message. If Main.main_handler is
     * not set, the exception is swallowed and the command is dropped.
     */
    public static void send_cmd_map(String lat_lon) {
        try {
            map_message = Main.main_handler.obtainMessage(1, lat_lon);
            Main.main_handler.sendMessage(map_message);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the last message built by send_cmd_map.
     */
    public static Message map_message;

    /**
     * Adds one row per stored favorite. These rows are shown when the field is empty outside
     * favorite mode. The method does not clear first, so callers run clear_data before it. It
     * reads favorite_address_list and favorite_name_list at every index of favorite_city_list, so
     * those lists must be at least as long.
     */
    public void load_data() {

        String str_address = "";
        String str_name = "";

        // my_lang 0, 1 and 2 select the Russian, Ukrainian and English placeholder. Any other
        // value leaves it empty.
        if (Main.my_lang == 0) {
            str_address = "Добавить адрес";
        }

        if (Main.my_lang == 1) {
            str_address = "Додати адресу";
        }

        if (Main.my_lang == 2) {
            str_address = "Add address";
        }

        for (int i = 0; i < Main.favorite_city_list.size(); i++) {
            String remark = "";
            int id_image = 0;

            // The row type is 100 plus the favorite index, so a click can get the index back by
            // subtracting 100. For example, the third favorite (i = 2) gets type "102".
            id_image = 100 + i;

            // A favorite with no address shows the localized "add address" text in its place.
            if (Main.favorite_address_list.get(i).toString().length() > 0) {
                remark = Main.favorite_address_list.get(i).toString();
            } else {
                remark = str_address;
            }

            if (Main.favorite_name_list.get(i).toString().length() > 0) {
                str_name = Main.favorite_name_list.get(i).toString();
            } else {
                str_name = "";
            }

            // A named favorite shows its name with the address below in small text, which
            // Html.fromHtml renders in getView. An unnamed one shows only the address.
            if (str_name.length() > 0) {

                data_list.add(str_name + "<br><small>" + remark + "</small>");
                gps_list.add("");
                type_list.add(String.valueOf(id_image));

            } else {

                data_list.add(remark);
                gps_list.add("");
                type_list.add(String.valueOf(id_image));

            }

        }

    }

    /**
     * Empties the row vectors. The adapter is not notified, so callers must call
     * main_adapter.notifyDataSetChanged when the list is on screen.
     */
    public void clear_data() {
        data_list.clear();
        type_list.clear();
        gps_list.clear();
    }

    /**
     * Binds the views, applies theme and language, and chooses between search mode and
     * favorite-edit mode. It then builds the vectors, adapter, click listener, text watchers and
     * main_handler, and finally focuses the address field with the keyboard shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Each window tweak is wrapped in its own try, so a failure in one does not stop the
        // screen from being built.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
        }
        try {

            if (Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }

        } catch (Exception e) {
        }

        Address_Form = findViewById(R.id.Address_Form);
        title_table = findViewById(R.id.title_table);

        address_table = findViewById(R.id.address_table);
        podezd_table = findViewById(R.id.podezd_table);
        comment_table = findViewById(R.id.comment_table);
        favorite_table = findViewById(R.id.favorite_table);

        address_list = findViewById(R.id.address_list);
        title_table = findViewById(R.id.title_table);

        b_city = findViewById(R.id.b_city);
        f_save = findViewById(R.id.f_save);

        // The save button's check icon follows the active button text colour: the day icon when it
        // is black, the night icon otherwise.
        if (theme_button_active_text == Color.BLACK) {
            f_save.setImageResource(R.drawable.image_check_day);
        } else {
            f_save.setImageResource(R.drawable.image_check_night);
        }

        b_back = findViewById(R.id.b_back);
        b_address_image = findViewById(R.id.b_address_image);
        b_podezd_image = findViewById(R.id.b_podezd_image);
        b_comment_image = findViewById(R.id.b_comment_image);
        b_favorite_image = findViewById(R.id.b_favorite_image);

        b_address_clear = findViewById(R.id.b_address_clear);
        b_podezd_clear = findViewById(R.id.b_podezd_clear);
        b_comment_clear = findViewById(R.id.b_comment_clear);
        b_favorite_clear = findViewById(R.id.b_favorite_clear);

        address_name = findViewById(R.id.address_name);
        podezd_name = findViewById(R.id.podezd_name);
        comment_name = findViewById(R.id.comment_name);
        favorite_name = findViewById(R.id.favorite_name);

        // The save button starts hidden. It is shown only once a favorite has both an address and
        // coordinates, either when an existing entry loads below or when main_handler receives
        // coordinates.
        f_save.setVisibility(View.INVISIBLE);

        String p_city = "";
        String p_address = "";

        // With no extras, getExtras() returns null and the call throws. The exception is swallowed
        // and both values stay empty, so the views keep their layout text.
        try {
            p_city = getIntent().getExtras().getString("p_city");
            p_address = getIntent().getExtras().getString("p_address");

        } catch (Exception e) {
        }

        // Only non-empty extras overwrite the city button and the address field. No text watcher
        // is attached yet, so this setText sends no search.
        if (p_city.length() != 0) {
            b_city.setText(p_city);
        }

        if (p_address.length() != 0) {
            address_name.setText(p_address);
        }

        // Of the four field icons, only the address icon stays visible.
        b_podezd_image.setVisibility(View.INVISIBLE);
        b_comment_image.setVisibility(View.INVISIBLE);
        b_favorite_image.setVisibility(View.INVISIBLE);

        if (Theme_Day) {
            Address_Form.setBackgroundColor(theme_fon_color_day);

            ColorDrawable divider = new ColorDrawable(android.graphics.Color.rgb(180, 180, 180));
            address_list.setDivider(divider);
            address_list.setDividerHeight(1);
            address_list.setSelector(R.drawable.list_zakaz_style_day);

            b_city.setBackgroundResource(R.drawable.button_empty_day);
            f_save.setBackgroundResource(theme_button_active_color);

            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);

            address_name.setBackgroundResource(R.drawable.button_bottom_day);
            address_name.setTextColor(theme_text_color_day);
            address_name.setHintTextColor(theme_text_hint_color_day);

            podezd_name.setBackgroundResource(R.drawable.button_bottom_day);
            podezd_name.setTextColor(theme_text_color_day);
            podezd_name.setHintTextColor(theme_text_hint_color_day);

            comment_name.setBackgroundResource(R.drawable.button_bottom_day);
            comment_name.setTextColor(theme_text_color_day);
            comment_name.setHintTextColor(theme_text_hint_color_day);

            favorite_name.setBackgroundResource(R.drawable.button_bottom_day);
            favorite_name.setTextColor(theme_text_color_day);
            favorite_name.setHintTextColor(theme_text_hint_color_day);

            b_address_clear.setBackgroundResource(R.drawable.button_empty_day);
            b_address_clear.setImageResource(R.drawable.image_clear_day);
            b_podezd_clear.setBackgroundResource(R.drawable.button_empty_day);
            b_podezd_clear.setImageResource(R.drawable.image_clear_day);
            b_comment_clear.setBackgroundResource(R.drawable.button_empty_day);
            b_comment_clear.setImageResource(R.drawable.image_clear_day);
            b_favorite_clear.setBackgroundResource(R.drawable.button_empty_day);
            b_favorite_clear.setImageResource(R.drawable.image_clear_day);

            b_address_image.setBackgroundResource(R.drawable.button_empty_day);
            b_podezd_image.setBackgroundResource(R.drawable.button_empty_day);
            b_comment_image.setBackgroundResource(R.drawable.button_empty_day);
            b_favorite_image.setBackgroundResource(R.drawable.button_empty_day);

            // Picks the address icon from address_active: 0 shows the pin; 1 to 8 show image_road2
            // to image_road9 (the number in the icon name is address_active + 1, so 3 gives
            // image_road4_day); 9 and above show image_next2. A negative value leaves the layout's
            // image.
            if (address_active == 0) {
                b_address_image.setImageResource(R.drawable.image_pin_day);
            } else {

                if (address_active == 1) {
                    b_address_image.setImageResource(R.drawable.image_road2_day);
                }

                if (address_active == 2) {
                    b_address_image.setImageResource(R.drawable.image_road3_day);
                }

                if (address_active == 3) {
                    b_address_image.setImageResource(R.drawable.image_road4_day);
                }

                if (address_active == 4) {
                    b_address_image.setImageResource(R.drawable.image_road5_day);
                }

                if (address_active == 5) {
                    b_address_image.setImageResource(R.drawable.image_road6_day);
                }

                if (address_active == 6) {
                    b_address_image.setImageResource(R.drawable.image_road7_day);
                }

                if (address_active == 7) {
                    b_address_image.setImageResource(R.drawable.image_road8_day);
                }

                if (address_active == 8) {
                    b_address_image.setImageResource(R.drawable.image_road9_day);
                }

                if (address_active >= 9) {
                    b_address_image.setImageResource(R.drawable.image_next2_day);
                }

            }

        } else {
            Address_Form.setBackgroundColor(theme_fon_color_night);

            ColorDrawable divider = new ColorDrawable(android.graphics.Color.rgb(78, 78, 78));
            address_list.setDivider(divider);
            address_list.setDividerHeight(1);
            address_list.setSelector(R.drawable.list_zakaz_style_night);

            b_city.setBackgroundResource(R.drawable.button_empty_night);
            f_save.setBackgroundResource(theme_button_active_color);

            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);

            address_name.setBackgroundResource(R.drawable.button_bottom_night);
            address_name.setTextColor(theme_text_color_night);
            address_name.setHintTextColor(theme_text_hint_color_night);

            podezd_name.setBackgroundResource(R.drawable.button_bottom_night);
            podezd_name.setTextColor(theme_text_color_night);
            podezd_name.setHintTextColor(theme_text_hint_color_night);

            comment_name.setBackgroundResource(R.drawable.button_bottom_night);
            comment_name.setTextColor(theme_text_color_night);
            comment_name.setHintTextColor(theme_text_hint_color_night);

            favorite_name.setBackgroundResource(R.drawable.button_bottom_night);
            favorite_name.setTextColor(theme_text_color_night);
            favorite_name.setHintTextColor(theme_text_hint_color_night);

            b_address_clear.setBackgroundResource(R.drawable.button_empty_night);
            b_address_clear.setImageResource(R.drawable.image_clear_night);
            b_podezd_clear.setBackgroundResource(R.drawable.button_empty_night);
            b_podezd_clear.setImageResource(R.drawable.image_clear_night);
            b_comment_clear.setBackgroundResource(R.drawable.button_empty_night);
            b_comment_clear.setImageResource(R.drawable.image_clear_night);
            b_favorite_clear.setBackgroundResource(R.drawable.button_empty_night);
            b_favorite_clear.setImageResource(R.drawable.image_clear_night);

            b_address_image.setBackgroundResource(R.drawable.button_empty_night);
            b_podezd_image.setBackgroundResource(R.drawable.button_empty_night);
            b_comment_image.setBackgroundResource(R.drawable.button_empty_night);
            b_favorite_image.setBackgroundResource(R.drawable.button_empty_night);

            // Uses the same address_active to icon mapping as the day branch, with the night
            // drawables.
            if (address_active == 0) {
                b_address_image.setImageResource(R.drawable.image_pin_night);
            } else {

                if (address_active == 1) {
                    b_address_image.setImageResource(R.drawable.image_road2_night);
                }

                if (address_active == 2) {
                    b_address_image.setImageResource(R.drawable.image_road3_night);
                }

                if (address_active == 3) {
                    b_address_image.setImageResource(R.drawable.image_road4_night);
                }

                if (address_active == 4) {
                    b_address_image.setImageResource(R.drawable.image_road5_night);
                }

                if (address_active == 5) {
                    b_address_image.setImageResource(R.drawable.image_road6_night);
                }

                if (address_active == 6) {
                    b_address_image.setImageResource(R.drawable.image_road7_night);
                }

                if (address_active == 7) {
                    b_address_image.setImageResource(R.drawable.image_road8_night);
                }

                if (address_active == 8) {
                    b_address_image.setImageResource(R.drawable.image_road9_night);
                }

                if (address_active >= 9) {
                    b_address_image.setImageResource(R.drawable.image_next2_night);
                }

            }

        }

        // The address hint depends on address_active: 0 gets the "from" hint and any other value
        // gets the "to" hint. In favorite mode, the plain address hint replaces both.
        if (my_lang == 0) {

            if (address_active == 0) {
                address_name.setHint("Откуда адрес");
            } else {
                address_name.setHint("Куда адрес");
            }

            podezd_name.setHint("Подъезд");
            comment_name.setHint("Примечание для водителя");
            favorite_name.setHint("Название");

            if (favorite_active) {
                address_name.setHint("Адрес");
            }

        }

        if (my_lang == 1) {

            if (address_active == 0) {
                address_name.setHint("Звідки адреса");
            } else {
                address_name.setHint("Куди адреса");
            }

            podezd_name.setHint("Під'їзд");
            comment_name.setHint("Примітка для водія");
            favorite_name.setHint("Назва");

            if (favorite_active) {
                address_name.setHint("Адреса");
            }

        }

        if (my_lang == 2) {

            if (address_active == 0) {
                address_name.setHint("Where address");
            } else {
                address_name.setHint("Where address");
            }

            podezd_name.setHint("Entrance");
            comment_name.setHint("Driver Note");
            favorite_name.setHint("Name");

            if (favorite_active) {
                address_name.setHint("Address");
            }

        }

        // New vectors are created on every onCreate, replacing any left by an earlier instance.
        // The adapter built below wraps this new data_list.
        data_list = new Vector<String>();
        type_list = new Vector<String>();
        gps_list = new Vector<String>();

        clear_data();

        // In search mode, the favorites are the first suggestions and the entrance, note and name
        // tables stay hidden until the mode changes.
        if (!Main.favorite_active) {

            load_data();
            podezd_table.setVisibility(View.GONE);
            comment_table.setVisibility(View.GONE);
            favorite_table.setVisibility(View.GONE);

        } else {

            try {
                // favorite_id equal to the list size means a new favorite. It starts blank, with
                // the city taken from Main's city button, and cannot be saved yet. Otherwise the
                // entry is read from the six favorite lists at that index.
                if (Main.favorite_id == Main.favorite_city_list.size()) {

                    favorite_city = Main.b_city.getText().toString();
                    favorite_address = "";
                    favorite_gps = "";
                    favorite_podezd = "";
                    favorite_comment = "";
                    Main.favorite_name = "";

                    f_save.setVisibility(View.INVISIBLE);

                } else {

                    // If favorite_id is past the end of these lists, the get throws. The exception
                    // is swallowed and the remaining assignments are skipped, so the favorite
                    // fields keep whatever they held before.
                    favorite_city = Main.favorite_city_list.get(Main.favorite_id).toString();
                    favorite_address = Main.favorite_address_list.get(Main.favorite_id).toString();
                    favorite_gps = Main.favorite_gps_list.get(Main.favorite_id).toString();
                    favorite_podezd = Main.favorite_podezd_list.get(Main.favorite_id).toString();
                    favorite_comment = Main.favorite_comment_list.get(Main.favorite_id).toString();
                    Main.favorite_name = Main.favorite_name_list.get(Main.favorite_id).toString();

                    // A stored favorite with no city falls back to the city currently shown on the
                    // main screen.
                    if (Main.favorite_city.length() == 0) {
                        favorite_city = Main.b_city.getText().toString();
                    }

                    // An existing favorite can be saved again at once only if it already has both
                    // an address and coordinates.
                    if (Main.favorite_address.length() > 0 && Main.favorite_gps.length() > 0) {
                        f_save.setVisibility(View.VISIBLE);
                    }

                }


            } catch (Exception e) {
            }

            // The fields are filled before the text watchers are attached, so loading a favorite
            // does not start a server search.
            b_city.setText(Main.favorite_city);
            address_name.setText(Main.favorite_address);
            podezd_name.setText(Main.favorite_podezd);
            comment_name.setText(Main.favorite_comment);
            favorite_name.setText(Main.favorite_name);

        }

        // Each clear button is shown only when its field has text. The watchers below keep this
        // rule as the user types.
        if (address_name.getText().toString().length() == 0) {
            b_address_clear.setVisibility(View.GONE);
        } else {
            b_address_clear.setVisibility(View.VISIBLE);
        }

        if (podezd_name.getText().toString().length() == 0) {
            b_podezd_clear.setVisibility(View.GONE);
        } else {
            b_podezd_clear.setVisibility(View.VISIBLE);
        }

        if (comment_name.getText().toString().length() == 0) {
            b_comment_clear.setVisibility(View.GONE);
        } else {
            b_comment_clear.setVisibility(View.VISIBLE);
        }

        if (favorite_name.getText().toString().length() == 0) {
            b_favorite_clear.setVisibility(View.GONE);
        } else {
            b_favorite_clear.setVisibility(View.VISIBLE);
        }

        if (Theme_Day) {
            row_address_layout = R.layout.row_address_layout_day;
        } else {
            row_address_layout = R.layout.row_address_layout_night;
        }

        // The adapter draws each row from data_list and type_list. getView inflates a fresh row on
        // every call rather than reusing convertView.
        main_adapter = new ArrayAdapter<String>(this,
                row_address_layout, data_list) {

            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                View rowView = inflater.inflate(row_address_layout, parent, false);

                TableLayout table = rowView.findViewById(R.id.table);
                TextView textView = rowView.findViewById(R.id.title);
                ImageView imageView = rowView.findViewById(R.id.list_image);

                if (Theme_Day) {
                    textView.setTextColor(theme_text_color_day);
                } else {
                    textView.setTextColor(theme_text_color_night);
                }

                int type_id = 0;

                // A missing or non-numeric type falls back to 0, which shows no icon.
                try {
                    type_id = Integer.valueOf(type_list.elementAt(position).toString());
                } catch (Exception e) {
                }

                // Maps the type to an icon. 0 shows none; 1, 2 and 50 show the location icon; 3
                // and 100 the home icon; 101 the work icon; 30 and anything above 101 the favorite
                // icon; 40 the finish icon. So favorites 0 and 1 show as home and work, and the
                // rest as favorites. Each icon branch also replaces the theme text colour with
                // black (day) or grey 200 (night).
                if (type_id == 0) {
                    imageView.setImageResource(0);
                }

                if (type_id == 1) {
                    //улица
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_location_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_location_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 2) {
                    //адрес
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_location_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_location_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 3) {
                    //адрес
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_home_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_home_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 100) {
                    //адрес
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_home_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_home_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 101) {
                    //адрес
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_work_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_work_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id > 101) {
                    //адрес
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_favorite_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_favorite_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 30) {
                    //Избранное
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_favorite_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_favorite_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 40) {
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_finish_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_finish_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                if (type_id == 50) {
                    if (Theme_Day) {
                        imageView.setImageResource(R.drawable.image_location_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        imageView.setImageResource(R.drawable.image_location_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                // The text is parsed as HTML so that load_data's name, line break and small
                // address render on two lines. Any failure leaves the row without text instead of
                // breaking the list.
                try {
                    if (position <= data_list.size()) {
                        textView.setText(Html.fromHtml(data_list.elementAt(position).toString()));
                    }

                } catch (Exception e) {

                }

                return rowView;
            }

        };

        address_list.setAdapter(main_adapter);

        // A row click acts on the row's type, read from type_list at the same position.
        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {

                    int type_id = 0;

                    try {

                        // An empty list returns at once, so a click on a stale row does nothing.
                        int count_item = data_list.size();
                        // проверяем есть ли элементы

                        if (count_item <= 0) {
                            return;
                        }

                        try {
                            type_id = Integer.valueOf(type_list.elementAt(position).toString());
                        } catch (Exception e) {
                        }

                        // Type 1 is a street. The field becomes "street, " with the cursor at the
                        // end, and the house list for that street is requested. The setText also
                        // fires the address watcher, which sees the comma and sends its own
                        // house-list request with an empty house.
                        if (type_id == 1) {

                            try {

                                String city = b_city.getText().toString();
                                String address = data_list.get(position).toString();

                                address_name.setText(address + ", ");
                                address_name.setSelection(address_name.getText().length());

                                try {
                                    // Server commands have the form "name|" followed by
                                    // tag-wrapped fields. Here they are city, street and my_lang.
                                    Main.send_cmd("sys_client_house_list|<city>" + city + "</city><street>" + address + "</street>" + "<my_lang>" + String.valueOf(Main.my_lang) + "</my_lang>");
                                } catch (Exception e) {
                                }

                            } catch (Exception e) {
                            }

                        }

                        // Type 2 is a named object. Its coordinates are requested, and the reply
                        // goes to main_handler's xy branch.
                        if (type_id == 2) {

                            try {

                                String city = b_city.getText().toString();
                                String address = data_list.get(position).toString();

                                address_name.setText(address);
                                address_name.setSelection(address_name.getText().length());

                                Main.send_cmd("sys_client_object_xy|<city>" + city + "</city><object>" + address + "</object>" + "<my_lang>" + String.valueOf(my_lang) + "</my_lang>");

                            } catch (Exception e) {
                            }

                        }

                        // Type 3 is a house row built by main_handler as "street, house".
                        if (type_id == 3) {

                            try {

                                String city = b_city.getText().toString();
                                String address = data_list.get(position).toString();

                                address_name.setText(address);
                                address_name.setSelection(address_name.getText().length());

                                String house = "";
                                String street = "";

                                // Splits at the last comma: "Main St, 12" gives id_02 = 7, street
                                // "Main St" and house "12" (starting two characters after the
                                // comma). If the text has no comma after its first character,
                                // street and house stay empty.
                                int id_01 = address.lastIndexOf(", ");
                                int id_02 = address.lastIndexOf(",");

                                if (id_01 > 0) {
                                    house = address.substring(id_02 + 2, address.length());
                                    street = address.substring(0, id_02);
                                } else if (id_02 > 0) {
                                    house = address.substring(id_02 + 2, address.length());
                                    street = address.substring(0, id_02);
                                }

                                Main.send_cmd("sys_client_house_xy|<city>" + city + "</city><street>" + street + "</street><house>" + house + "</house>" + "<my_lang>" + String.valueOf(Main.my_lang) + "</my_lang>");

                            } catch (Exception e) {
                            }

                        }

                        // A type of 100 or more is a favorite built by load_data. Subtracting 100
                        // gives its index in the favorite lists, so type 102 reads entry 2.
                        if (type_id >= 100) {

                            try {

                                int favorite_index = type_id - 100;

                                try {

                                    String str_city = Main.favorite_city_list.get(favorite_index).toString();
                                    String str_gps = Main.favorite_gps_list.get(favorite_index).toString();

                                    // Stored favorite coordinates use the same lat/lon tag format
                                    // that main_handler builds, so get_xml reads them back.
                                    String gps_lat = Main.get_xml(str_gps, "lat");
                                    String gps_lon = Main.get_xml(str_gps, "lon");

                                    String podezd = Main.favorite_podezd_list.get(favorite_index).toString();
                                    String comment = Main.favorite_comment_list.get(favorite_index).toString();
                                    String index_address = Main.favorite_address_list.get(favorite_index).toString();

                                    String id_type = "";

                                    // A favorite address with a comma after its first character is
                                    // classed as a house ("1"), otherwise as an object ("2").
                                    // These match the id_type values main_handler writes.
                                    if (index_address.indexOf(",") > 0) {
                                        id_type = "1";
                                    } else {
                                        id_type = "2";
                                    }

                                    // If the favorite has both coordinates, it is applied to the
                                    // route. If not, the screen closes and FavoriteList opens on
                                    // that entry so it can be completed.
                                    if (gps_lat.length() > 0 && gps_lon.length() > 0) {

                                        clear_data();
                                        main_adapter.notifyDataSetChanged();

                                        // The first point (address_active 0) also sets the
                                        // entrance and driver note from the favorite. It is added
                                        // if the route is empty and replaced at index 0 otherwise.
                                        // The map camera then moves to it.
                                        if (address_active == 0) {
                                            Main.zakaz_podezd = podezd;
                                            Main.zakaz_remark = comment;

                                            if (Main.ars_list.size() == 0) {
                                                Main.ars_list.add(index_address);
                                                Main.xy_list.add(str_gps);
                                                Main.type_list.add(id_type);
                                            } else {
                                                Main.ars_list.set(address_active, index_address);
                                                Main.xy_list.set(address_active, str_gps);
                                                Main.type_list.set(address_active, id_type);
                                            }

                                            Main.GPS_Find = true;
                                            Main.stop_load_image();

                                            send_cmd_map(
                                                    "<cmd>gps_camera</cmd>" +
                                                            "<lat>" + gps_lat + "</lat>" +
                                                            "<lon>" + gps_lon + "</lon>");

                                            Main.reload_address(true);
                                        }

                                        // For a later point, address_active equal to the route
                                        // size appends a new point, and a smaller value replaces
                                        // one. For example, with two points, address_active 2 adds
                                        // a third. A larger value writes nothing, though the route
                                        // is still reloaded.
                                        if (address_active > 0) {

                                            if (address_active == Main.ars_list.size()) {
                                                Main.ars_list.add(index_address);
                                                Main.xy_list.add(str_gps);
                                                Main.type_list.add(id_type);
                                            } else if (address_active < Main.ars_list.size()) {
                                                Main.ars_list.set(address_active, index_address);
                                                Main.xy_list.set(address_active, str_gps);
                                                Main.type_list.set(address_active, id_type);
                                            }

                                            Main.reload_address(true);
                                        }

                                        exit_address();

                                    } else {

                                        // This screen finishes before FavoriteList starts, so
                                        // going back from FavoriteList does not return here.
                                        finish();
                                        show_favorite_list(favorite_index);

                                    }

                                } catch (Exception e) {
                                }

                            } catch (Exception e) {
                            }

                        }

                        // Type 30 opens FavoriteList with an index equal to the list size, which
                        // means a new favorite.
                        if (type_id == 30) {

                            try {
                                finish();
                                show_favorite_list(Main.favorite_city_list.size());
                            } catch (Exception e) {
                            }

                        }

                    } catch (Exception e) {
                    }

                }
            }
        });

        // Each edit of the address field updates the UI and then sends a search request, even when
        // the field is empty.
        TextWatcher address_name_; //создаём обработчик

        address_name_ = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                try {

                    // Any edit hides the save button, because the typed text no longer matches the
                    // stored coordinates until a new xy reply arrives.
                    f_save.setVisibility(View.INVISIBLE);

                    if (address_name.getText().length() > 0) {
                        b_address_clear.setVisibility(View.VISIBLE);

                        // While the text is being edited in favorite mode, the entrance, note and
                        // name tables are hidden. They come back when the field is emptied or
                        // coordinates arrive.
                        if (favorite_active) {

                            podezd_table.setVisibility(View.GONE);
                            comment_table.setVisibility(View.GONE);
                            favorite_table.setVisibility(View.GONE);

                        }

                    } else {
                        b_address_clear.setVisibility(View.GONE);

                        // An empty field drops the suggestions. Favorite mode shows the extra
                        // tables again, while search mode lists the favorites again.
                        clear_data();

                        if (favorite_active) {

                            podezd_table.setVisibility(View.VISIBLE);
                            comment_table.setVisibility(View.VISIBLE);
                            favorite_table.setVisibility(View.VISIBLE);

                        } else {

                            load_data();
                        }

                        main_adapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                }

                String city = b_city.getText().toString();
                String str = address_name.getText().toString();

                // A comma after the first character switches to a house search; otherwise the
                // whole text is searched as an address. The text is split at the first ", " (house
                // starts two characters later) or else at the first "," (one later). So "Main St,
                // 1" and "Main St,1" both give street "Main St" and house "1".
                int id_01 = str.indexOf(", ");
                int id_02 = str.indexOf(",");

                if (id_01 > 0 || id_02 > 0) {
                    //Поиск дома

                    String address = "";
                    String house = "";

                    if (id_01 > 0) {

                        try {
                            house = str.substring(id_01 + 2, str.length());
                            address = str.substring(0, id_01);
                        } catch (Exception e) {
                        }

                    } else if (id_02 > 0) {
                        try {
                            house = str.substring(id_02 + 1, str.length());
                            address = str.substring(0, id_02);
                        } catch (Exception e) {
                        }
                    }


                    try {
                        Main.send_cmd("sys_client_house_list|<city>" + city + "</city>" +
                                "<street>" + address + "</street>" +
                                "<house>" + house + "</house>" +
                                "<my_lang>" + String.valueOf(Main.my_lang) + "</my_lang>");
                    } catch (Exception e) {
                    }

                } else {

                    // The address search also sends the device position my_lat and my_lon along
                    // with the typed text.
                    try {
                        Main.send_cmd("sys_client_address_list|<city>" + city + "</city>" +
                                "<address>" + str + "</address>" +
                                "<lat>" + Double.toString(my_lat) + "</lat>" +
                                "<lon>" + Double.toString(my_lon) + "</lon>" +
                                "<my_lang>" + String.valueOf(Main.my_lang) + "</my_lang>");
                    } catch (Exception e) {
                    }


                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
            }

        };

        address_name.addTextChangedListener(address_name_);

        // Returning null from an InputFilter accepts every edit unchanged. setFilters also
        // replaces any filters the layout had set on the field.
        InputFilter filter = new InputFilter() { //Создаём фильтр ввода
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                return null;

            }
        };

        address_name.setFilters(new InputFilter[]{filter});
        // Plain text input with keyboard suggestions turned off.
        address_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        TextWatcher podezd_name_; //создаём обработчик

        // The entrance watcher only toggles its clear button.
        podezd_name_ = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                try {
                    if (podezd_name.getText().length() > 0) {
                        b_podezd_clear.setVisibility(View.VISIBLE);

                    } else {
                        b_podezd_clear.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
            }

        };

        podezd_name.addTextChangedListener(podezd_name_);

        TextWatcher comment_name_; //создаём обработчик

        // The note watcher only toggles its clear button.
        comment_name_ = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                try {
                    if (comment_name.getText().length() > 0) {
                        b_comment_clear.setVisibility(View.VISIBLE);

                    } else {
                        b_comment_clear.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
            }

        };

        comment_name.addTextChangedListener(comment_name_);

        TextWatcher favorite_name_; //создаём обработчик

        // The name watcher only toggles its clear button.
        favorite_name_ = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                try {
                    if (favorite_name.getText().length() > 0) {
                        b_favorite_clear.setVisibility(View.VISIBLE);
                    } else {
                        b_favorite_clear.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
            }

        };

        favorite_name.addTextChangedListener(favorite_name_);

        // Takes server replies whose text is in msg.obj and dispatches them by the command name at
        // the start of the text. Handler() without a looper binds to the thread that runs
        // onCreate, so the list and views are updated on the UI thread.
        main_handler = new Handler() {

            public void handleMessage(Message msg) {
                try {

                    String text = msg.obj.toString();

                    // An empty reply is ignored. A null obj throws at toString, and the outer
                    // catch swallows it.
                    if (text.length() == 0) {
                        return;
                    }

                    // An address-list reply has d_list (row texts) and t_list (row types), each
                    // joined with "~~", and the two are matched by index. For example, "A~~B" with
                    // "1~~2" gives row A of type 1 and row B of type 2.
                    if (text.indexOf("sys_client_address_list") == 0) {

                        String d_list = Main.get_xml(text, "d_list");
                        String t_list = Main.get_xml(text, "t_list");
                        String[] d_list_ = d_list.split("\\~~");
                        String[] t_list_ = t_list.split("\\~~");

                        int count_list = d_list_.length;

                        // Old rows are dropped when new results exist, or when there are none but
                        // the field still has text. An empty reply to an empty field therefore
                        // leaves the favorites that the watcher just loaded.
                        if (d_list.length() > 0) {
                            clear_data();
                        } else if (address_name.getText().length() > 0) {
                            clear_data();
                        }

                        if (d_list.length() > 0) {

                            for (int i = 0; i < count_list; i++) {

                                String address = d_list_[i];
                                String type = t_list_[i];

                                // Items with a blank text or a blank type are skipped.
                                if (address.length() > 0 && type.length() > 0) {
                                    data_list.add(address);
                                    type_list.add(type);
                                    gps_list.add("");
                                }

                            }

                        }

                        main_adapter.notifyDataSetChanged();
                    }

                    // A house-list reply turns each house in h_list into a "street, house" row of
                    // type 3, which the click listener can split again. An empty h_list keeps the
                    // current rows.
                    if (text.indexOf("sys_client_house_list") == 0) {

                        String street = Main.get_xml(text, "street");
                        String h_list = Main.get_xml(text, "h_list");

                        String[] h_list_ = h_list.split("\\~~");

                        int count_list = h_list_.length;

                        if (h_list.length() > 0) {
                            clear_data();
                        }

                        if (h_list.length() > 0) {

                            for (int i = 0; i < count_list; i++) {

                                String house = h_list_[i];

                                if (house.length() > 0) {
                                    data_list.add(street + ", " + house);
                                    type_list.add("3");
                                }

                            }

                        }

                        main_adapter.notifyDataSetChanged();
                    }

                    // A coordinates reply answers either a house request (the label is rebuilt as
                    // "street, house" with type "1") or an object request (the object name with
                    // type "2").
                    if (text.indexOf("sys_client_house_xy") == 0 || text.indexOf("sys_client_object_xy") == 0) {

                        String city = Main.get_xml(text, "city");
                        String street = Main.get_xml(text, "street");
                        String house = Main.get_xml(text, "house");
                        String object = Main.get_xml(text, "object");

                        String X = Main.get_xml(text, "x");
                        String Y = Main.get_xml(text, "y");

                        String LAT = Main.get_xml(text, "lat");
                        String LON = Main.get_xml(text, "lon");

                        String id_type = "";

                        if (text.indexOf("sys_client_house_xy") == 0) {
                            object = street + ", " + house;
                            id_type = "1";
                        } else {
                            id_type = "2";
                        }

                        // The GPS string is stored in this lat/lon tag form, which is also the
                        // format read back from favorites with get_xml.
                        String GPS = "<lat>" + LAT + "</lat>" +
                                "<lon>" + LON + "</lon>";

                        // A reply without both lat and lon is ignored, and the suggestions stay on
                        // screen.
                        if (LAT.length() > 0 && LON.length() > 0) {

                            clear_data();
                            main_adapter.notifyDataSetChanged();

                            // In favorite mode, the resolved city, address and coordinates go into
                            // Main's favorite fields for f_save_click. The extra tables and save
                            // button appear, and focus moves to the name field if it is empty;
                            // otherwise the keyboard is hidden.
                            if (Main.favorite_active) {

                                if (Main.favorite_active) {

                                    podezd_table.setVisibility(View.VISIBLE);
                                    comment_table.setVisibility(View.VISIBLE);
                                    favorite_table.setVisibility(View.VISIBLE);

                                }

                                favorite_city = city;
                                favorite_address = object;
                                favorite_gps = GPS;

                                if (favorite_name.getText().toString().length() > 0) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(address_name.getWindowToken(), 0);
                                } else {
                                    favorite_name.requestFocus();
                                }

                                f_save.setVisibility(View.VISIBLE);
                            } else {

                                // Outside favorite mode, the point is written into the route by
                                // the same index rules as a favorite click: index 0 also moves the
                                // map camera, and later indices append or replace. The screen then
                                // closes.
                                if (address_active == 0) {
                                    if (Main.ars_list.size() == 0) {
                                        Main.ars_list.add(object);
                                        Main.xy_list.add(GPS);
                                        Main.type_list.add(id_type);
                                    } else {
                                        Main.ars_list.set(address_active, object);
                                        Main.xy_list.set(address_active, GPS);
                                        Main.type_list.set(address_active, id_type);
                                    }

                                    Main.GPS_Find = true;
                                    Main.stop_load_image();

                                    send_cmd_map(
                                            "<cmd>gps_camera</cmd>" +
                                                    "<lat>" + LAT + "</lat>" +
                                                    "<lon>" + LON + "</lon>");

                                    Main.reload_address(true);
                                }

                                if (address_active > 0) {

                                    if (address_active == Main.ars_list.size()) {
                                        Main.ars_list.add(object);
                                        Main.xy_list.add(GPS);
                                        Main.type_list.add(id_type);
                                    } else if (address_active < Main.ars_list.size()) {
                                        Main.ars_list.set(address_active, object);
                                        Main.xy_list.set(address_active, GPS);
                                        Main.type_list.set(address_active, id_type);
                                    }

                                    Main.reload_address(true);
                                }

                                exit_address();

                            }

                        }

                    }

                } catch (Exception e) {
                }
            }
        };

        // The address field gets focus and the keyboard on opening, so typing can start at once.
        address_name.requestFocus();
        showSoftKeyboard(address_name);
    }

    /**
     * Asks for the keyboard only when the view actually took focus. SHOW_IMPLICIT lets the system
     * decline.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard for whichever view has focus. With no focused view, it does nothing.
     */
    private void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used by the back button, system back and after a point is chosen. It hides the keyboard
     * using the address field's window token before closing.
     */
    public void exit_address() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(address_name.getWindowToken(), 0);
        finish();
    }

    public void b_city_click(View view) {
    }

    public void b_back_click(View view) {
        exit_address();
    }

    @Override
    public void onBackPressed() {
        exit_address();
    }

    /**
     * Emptying the field fires the address watcher. That clears the suggestions, shows the
     * favorites or the favorite tables again, and sends an empty search.
     */
    public void b_address_clear_click(View view) {
        address_name.setText("");
        b_address_clear.setVisibility(View.GONE);
        address_name.requestFocus();
    }

    public void b_podezd_clear_click(View view) {
        podezd_name.setText("");
        b_podezd_clear.setVisibility(View.GONE);
        podezd_name.requestFocus();
    }

    public void b_comment_clear_click(View view) {
        comment_name.setText("");
        b_comment_clear.setVisibility(View.GONE);
        comment_name.requestFocus();
    }

    public void b_favorite_clear_click(View view) {
        favorite_name.setText("");
        b_favorite_clear.setVisibility(View.GONE);
        favorite_name.requestFocus();
    }

    /**
     * Sends a text command to FavoriteList's handler. If that handler is not set, the exception is
     * swallowed and no reload happens.
     */
    public static void send_favorite_reload(String val) {
        try {
            favorite_message = FavoriteList.main_handler.obtainMessage(1, val);
            FavoriteList.main_handler.sendMessage(favorite_message);
        } catch (Exception e) {
        }
    }

    /**
     * Saves the favorite being edited. The entrance, note and name come from the fields; the city,
     * address and coordinates come from what main_handler stored. The method then saves the lists,
     * tells FavoriteList to reload and closes this screen.
     */
    public void f_save_click(View view) {

        favorite_podezd = podezd_name.getText().toString();
        favorite_comment = comment_name.getText().toString();
        Main.favorite_name = favorite_name.getText().toString();

        try {

            // All six lists are changed in the same order so that one index keeps describing one
            // favorite. An id equal to the size appends: with three favorites, id 3 becomes entry
            // 3 and later shows as row type 103.
            if (favorite_id == favorite_city_list.size()) {

                Main.favorite_city_list.add(favorite_city);
                Main.favorite_address_list.add(favorite_address);
                Main.favorite_gps_list.add(favorite_gps);
                Main.favorite_podezd_list.add(favorite_podezd);
                Main.favorite_comment_list.add(favorite_comment);
                Main.favorite_name_list.add(Main.favorite_name);

            } else {

                Main.favorite_city_list.set(favorite_id, favorite_city);
                Main.favorite_address_list.set(favorite_id, favorite_address);
                Main.favorite_gps_list.set(favorite_id, favorite_gps);
                Main.favorite_podezd_list.set(favorite_id, favorite_podezd);
                Main.favorite_comment_list.set(favorite_id, favorite_comment);
                Main.favorite_name_list.set(favorite_id, Main.favorite_name);


            }

        } catch (Exception e) {
        }

        // The lists are saved and FavoriteList is told to reload even when the update above threw
        // and was swallowed.
        Main.save_favorite();

        send_favorite_reload("favorite_reload");

        closeKeyboard();
        finish();
    }

}
