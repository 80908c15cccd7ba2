package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

/**
 * UI state lives in static fields, so it is shared by every instance of this activity and outlives
 * a single one while the process runs. Dialogs read these fields when they draw, not when they are
 * created.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static int row_favorite_layout;
    public static int theme_image_rating_uncheck = R.drawable.image_rating_uncheck;
    public static int theme_image_rating_check = R.drawable.image_rating_check;
    public static int theme_image_check_red = R.drawable.image_check_red;
    public static int theme_image_check = R.drawable.image_check_default;
    public static int theme_image_uncheck = R.drawable.image_uncheck;
    public static boolean favorite_active = false;
    public static int theme_text_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_day;
    public static int theme_text_hint_color_night;
    /**
     * Index into ars_list of the stop being edited; 0 is the origin, and ars_list.size() means
     * append.
     */
    public static int address_active = 0;
    public static Vector id_otzuv_list, type_otzuv_list, data_otzuv_list;
    public static String car_rating_z_id = "";
    public static int car_rating_level = 0;
    public static int car_rating_lock = 0;
    public static int car_lock_add = 0;
    public static int car_favorite_add = 0;
    public static ArrayAdapter<String> otzuv_adapter;
    public static int zakaz_status_id = 0;
    public static String zakaz_id = "";
    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;
    /**
     * Passed directly to setElevation, so the value is in pixels.
     */
    public static float theme_elevation = 13;
    /**
     * 0 selects Russian texts, 1 Ukrainian, 2 English.
     */
    public static int my_lang = 1;
    /**
     * Values above 2 route car_pay_click through a confirmation query.
     */
    public static int zakaz_oplata = 1;
    public static int my_sound = 1;
    public static String my_id = "";
    public static boolean Theme_Day = true;
    public static Vector type_list, xy_list;
    public static Button b_address_to;
    public static Button b_address_from;
    public static Button b_city;

    public static Vector ars_list, favorite_address_list, favorite_city_list, favorite_gps_list;

    //==============================================================================================

    public void show_otzuv(final String z_id) {
        // Reset per-dialog state so choices from an earlier review never leak into this one.
        car_lock_add = 0;
        car_favorite_add = 0;
        // The order id is captured here and sent when the user presses send, even if zakaz_id
        // changes while the dialog is open.
        car_rating_z_id = z_id;
        car_rating_level = 0;
        car_rating_lock = 0;

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.rating_layout, null);

        Button button_no = (Button) convertView.findViewById(R.id.button_no);
        Button button_yes = (Button) convertView.findViewById(R.id.button_yes);
        button_yes.setBackgroundResource(theme_button_active_color);
        button_yes.setTextColor(theme_button_active_text);
        button_no.setBackgroundResource(theme_button_cancel_color);
        button_no.setTextColor(theme_button_cancel_text);

        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);
            // Removing the state list animator drops the default press elevation animation, so the
            // fixed theme_elevation stays in effect.
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception e) {
        }


        TextView ttl1 = (TextView) convertView.findViewById(R.id.title);
        final ImageView im1 = (ImageView) convertView.findViewById(R.id.rating_image1);
        final ImageView im2 = (ImageView) convertView.findViewById(R.id.rating_image2);
        final ImageView im3 = (ImageView) convertView.findViewById(R.id.rating_image3);
        final ImageView im4 = (ImageView) convertView.findViewById(R.id.rating_image4);
        final ImageView im5 = (ImageView) convertView.findViewById(R.id.rating_image5);
        LinearLayout im11 = (LinearLayout) convertView.findViewById(R.id.rating_fon1);
        LinearLayout im22 = (LinearLayout) convertView.findViewById(R.id.rating_fon2);
        LinearLayout im33 = (LinearLayout) convertView.findViewById(R.id.rating_fon3);
        LinearLayout im44 = (LinearLayout) convertView.findViewById(R.id.rating_fon4);
        LinearLayout im55 = (LinearLayout) convertView.findViewById(R.id.rating_fon5);

        im1.setImageResource(R.drawable.image_rating_uncheck);
        im2.setImageResource(R.drawable.image_rating_uncheck);
        im3.setImageResource(R.drawable.image_rating_uncheck);
        im4.setImageResource(R.drawable.image_rating_uncheck);
        im5.setImageResource(R.drawable.image_rating_uncheck);

        final EditText otzuv = (EditText) convertView.findViewById(R.id.otzuv);
        ListView list = (ListView) convertView.findViewById(R.id.list);

        if (Theme_Day) {
            list.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_day);
        } else {
            list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_night);
        }

        // These static vectors are reused by every dialog, so they are emptied first. They must
        // already exist, otherwise this throws and car_otzuv_click swallows the error with no
        // dialog shown.
        id_otzuv_list.clear();
        type_otzuv_list.clear();
        data_otzuv_list.clear();

        String s3 = "";
        String s2 = "";
        String s1 = "";

        // my_lang is 0, 1 or 2. Any other value leaves these labels empty.
        if (my_lang == 0) {
            s1 = "Добавить в избранные";
            s2 = "Блокировать авто";
        }

        if (my_lang == 1) {
            s1 = "Додати до обраних";
            s2 = "Блокувати авто";
        }

        if (my_lang == 2) {
            s1 = "Add to favorites";
            s2 = "Block auto";
        }


        // Row order is fixed: position 0 is the favorite row (type "1") and position 1 is the lock
        // row (type "2"). getView and the click handler both branch on this type.
        id_otzuv_list.add("1");
        data_otzuv_list.add(s1);
        type_otzuv_list.add("1");
        id_otzuv_list.add("2");
        data_otzuv_list.add(s2);
        type_otzuv_list.add("2");

        // Chosen before the adapter is built; getView reads this static at render time.
        if (Theme_Day) {
            row_favorite_layout = R.layout.row_oplata_layout_day;
        } else {
            row_favorite_layout = R.layout.row_oplata_layout_night;
        }

        // getView inflates a fresh row on every call and reads the static flags at draw time, so
        // notifyDataSetChanged after a toggle is enough to redraw the check marks.
        otzuv_adapter = new ArrayAdapter<String>(this, row_favorite_layout, data_otzuv_list) {
            public View getView(int position, View v, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View shopView = inflater.inflate(row_favorite_layout, parent, false);

                TableLayout tableLayout = (TableLayout) shopView.findViewById(R.id.table);
                TextView shopName = (TextView) shopView.findViewById(R.id.title);
                TextView shopAddress = (TextView) shopView.findViewById(R.id.title2);
                ImageView shopImage = (ImageView) shopView.findViewById(R.id.list_image);
                ImageView shopImage2 = (ImageView) shopView.findViewById(R.id.list_image2);
                ImageView shopImage3 = (ImageView) shopView.findViewById(R.id.list_image3);
                // Secondary views start hidden; only the favorite and lock rows reveal the check
                // image.
                shopImage2.setVisibility(View.GONE);
                shopImage3.setVisibility(View.GONE);
                shopAddress.setVisibility(View.GONE);

                if (Theme_Day) {
                    shopName.setTextColor(theme_text_color_day);
                } else {
                    shopName.setTextColor(theme_text_color_night);
                }

                int type = 0;
                try {
                    // A type that does not parse stays 0, which clears the leading icon and never
                    // shows a check mark.
                    type = Integer.valueOf(type_otzuv_list.elementAt(position).toString());
                } catch (Exception e) {
                }

                if (type == 0) shopImage.setImageResource(0);
                shopName.setText(Html.fromHtml(data_otzuv_list.elementAt(position).toString()));
                if (type == 1) {
                    shopImage.setImageResource(R.drawable.image_driver_favorite);
                    if (car_favorite_add == 1) shopImage3.setImageResource(theme_image_check);
                    else shopImage3.setImageResource(theme_image_uncheck);
                    shopImage3.setVisibility(View.VISIBLE);
                }
                if (type == 2) {
                    shopImage.setImageResource(R.drawable.image_driver_lock2);
                    if (car_lock_add == 1) {
                        shopImage3.setImageResource(theme_image_check_red);
                        // A selected lock shows its label in red as well as the red check mark.
                        String info = "<font color='red'>" + data_otzuv_list.elementAt(position).toString() + "</font>";
                        shopName.setText(Html.fromHtml(info));
                    } else shopImage3.setImageResource(theme_image_uncheck);
                    shopImage3.setVisibility(View.VISIBLE);
                }

                return shopView;
            }
        };

        list.setAdapter(otzuv_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                try {
                    // Guards against a click with no valid row or an emptied list. Any exception
                    // here ends the click silently.
                    if (position == -1) return;
                    if (data_otzuv_list.size() <= 0) return;
                } catch (Exception e) {
                    return;
                }
                int type = 0;
                try {
                    try {
                        type = Integer.valueOf(type_otzuv_list.elementAt(position).toString());
                    } catch (Exception e) {
                    }
                    // Favorite and lock are mutually exclusive: switching one on clears the other,
                    // while switching one off leaves the other untouched. At most one of
                    // car_favorite_add and car_lock_add is ever 1.
                    if (type == 1) {
                        if (car_favorite_add == 1) {
                            car_favorite_add = 0;
                        } else {
                            car_favorite_add = 1;
                            car_lock_add = 0;
                        }
                        otzuv_adapter.notifyDataSetChanged();
                    }
                    if (type == 2) {
                        if (car_lock_add == 1) {
                            car_lock_add = 0;
                        } else {
                            car_lock_add = 1;
                            car_favorite_add = 0;
                        }
                        otzuv_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });

        s1 = "";
        s2 = "";
        s3 = "";

        if (my_lang == 0) {
            s1 = "Отзыв";
            s2 = "Отправить";
            s3 = "Отмена";
            otzuv.setHint("Напишите отзыв...");
        }
        if (my_lang == 1) {
            s1 = "Відгук";
            s2 = "Відправити";
            s3 = "Ні";
            otzuv.setHint("Напишіть відгук...");
        }
        if (my_lang == 2) {
            s1 = "Review";
            s2 = "Send";
            s3 = "No";
            otzuv.setHint("Write a review...");
        }

        if (Theme_Day) {
            otzuv.setBackgroundResource(R.drawable.button_bottom_day);
            otzuv.setTextColor(theme_text_color_day);
            otzuv.setHintTextColor(theme_text_hint_color_day);
        } else {
            otzuv.setBackgroundResource(R.drawable.button_bottom_night);
            otzuv.setTextColor(theme_text_color_night);
            otzuv.setHintTextColor(theme_text_hint_color_night);
        }

        ttl1.setText(Html.fromHtml(s1));
        button_yes.setText(s2);
        button_no.setText(s3);

        // ACTION_DOWN alone picks the level and fills every star up to this one. Returning true
        // for DOWN and UP consumes the gesture; other actions return false.
        im1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    car_rating_level = 1;
                    im1.setImageResource(theme_image_rating_check);
                    im2.setImageResource(theme_image_rating_uncheck);
                    im3.setImageResource(theme_image_rating_uncheck);
                    im4.setImageResource(theme_image_rating_uncheck);
                    im5.setImageResource(theme_image_rating_uncheck);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) return true;
                return false;
            }
        });

        im2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    car_rating_level = 2;
                    im1.setImageResource(theme_image_rating_check);
                    im2.setImageResource(theme_image_rating_check);
                    im3.setImageResource(theme_image_rating_uncheck);
                    im4.setImageResource(theme_image_rating_uncheck);
                    im5.setImageResource(theme_image_rating_uncheck);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) return true;
                return false;
            }
        });

        im3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    car_rating_level = 3;
                    im1.setImageResource(theme_image_rating_check);
                    im2.setImageResource(theme_image_rating_check);
                    im3.setImageResource(theme_image_rating_check);
                    im4.setImageResource(theme_image_rating_uncheck);
                    im5.setImageResource(theme_image_rating_uncheck);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) return true;
                return false;
            }
        });

        im4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    car_rating_level = 4;
                    im1.setImageResource(theme_image_rating_check);
                    im2.setImageResource(theme_image_rating_check);
                    im3.setImageResource(theme_image_rating_check);
                    im4.setImageResource(theme_image_rating_check);
                    im5.setImageResource(theme_image_rating_uncheck);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) return true;
                return false;
            }
        });

        im5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    car_rating_level = 5;
                    im1.setImageResource(theme_image_rating_check);
                    im2.setImageResource(theme_image_rating_check);
                    im3.setImageResource(theme_image_rating_check);
                    im4.setImageResource(theme_image_rating_check);
                    im5.setImageResource(theme_image_rating_check);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) return true;
                return false;
            }
        });

        button_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String o = correct_str(otzuv.getText().toString());
                // The whole review goes out as one pipe-prefixed command with tag-wrapped fields.
                // Rating is 0 if no star was touched, and lock and favorite are each 0 or 1. For
                // example, 4 stars with a favorite gives <rating>4</rating> and
                // <favorite>1</favorite>.
                send_cmd("sys_client_car_rating|<rating>" + Integer.toString(car_rating_level)
                        + "</rating><otzuv>" + o + "</otzuv><mobil></mobil><zakaz_id>" + car_rating_z_id
                        + "</zakaz_id><id>" + my_id + "</id><lock>" + String.valueOf(car_lock_add)
                        + "</lock><favorite>" + String.valueOf(car_favorite_add) + "</favorite>");
                if (my_lang == 0) show_message("Спасибо за Ваш отзыв.");
                if (my_lang == 1) show_message("Дякуємо за Ваш відгук.");
                if (my_lang == 2) show_message("Thanks for your feedback.");
                try {
                    // Sound plays only for languages 0 and 1; English gets a message but no sound.
                    if (my_sound == 1) {
                        if (my_lang == 0) play_sound("car_otzuv_ru");
                        if (my_lang == 1) play_sound("car_otzuv_ua");
                    }
                } catch (Exception e) {
                }
                alertDialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // A zero-valued ColorDrawable is fully transparent, so only the inflated layout's own
        // background is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(convertView);
        // Asks for the keyboard as the dialog opens; focus is requested after show so the review
        // field receives it.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        otzuv.requestFocus();
    }

    /**
     * Any failure while building the dialog is swallowed, so the tap simply does nothing.
     */
    public void car_otzuv_click() {
        try {
            show_otzuv(zakaz_id);
        } catch (Exception e) {
        }
    }

    public void car_exit_click() {
        try {
            show_exit();
        } catch (Exception e) {
        }
    }

    public void car_pay_click() {
        // Payment modes above 2 need the user's confirmation first; others request payment at
        // once, using the city shown on b_city.
        if (zakaz_oplata > 2) {
            show_car_pay_query();
        } else {
            try {
                send_cmd("get_pay_zakaz_now|<city_name>" + b_city.getText().toString() + "</city_name><zakaz_id>"
                        + zakaz_id + "</zakaz_id><id>" + my_id + "</id>");
            } catch (Exception e) {
            }
        }
    }

    public void param_click() {
        show_params();
    }

    public void time_click() {
        show_time();
    }

    public void summa_click() {
        show_oplata();
    }

    public void b_summa_click(View v) {
        // Once zakaz_status_id reaches 2 the amount is locked; below 2 the editor opens.
        if (zakaz_status_id >= 2) {
            if (my_lang == 0) show_msg("Изменение суммы недоступно, когда назначено авто.");
            if (my_lang == 1) show_msg("Зміна суми недоступна, коли призначено авто.");
            if (my_lang == 2)
                show_msg("Changing the amount when an auto is assigned is not available.");
        } else {
            show_summa();
        }
    }

    /**
     * Index 0 always means the origin stop.
     */
    public void b_address_from_click(View v) {
        favorite_active = false;
        address_active = 0;
        show_address_list(b_city.getText().toString(), b_address_from.getText().toString());
    }

    /**
     * ars_list holds the route stops with index 0 as the origin. address_active selects which stop
     * the address list edits: size() appends a new stop, size()-1 replaces the last one. For
     * example, with 2 stops and a filled destination, it edits index 1.
     */
    public void b_address_to_click(View v) {
        favorite_active = false;
        String s1 = "";

        if (ars_list.size() == 0) {
            if (my_lang == 0) s1 = "Введите откуда";
            if (my_lang == 1) s1 = "Введіть звідки";
            if (my_lang == 2) s1 = "Enter from where";
            show_msg(s1);
            return;
        }
        // With intermediate stops present, the full stop list is shown instead of editing the
        // destination directly.
        if (ars_list.size() > 2) {
            show_ars();
            return;
        }
        if (b_address_to.getText().toString().length() == 0) {
            address_active = ars_list.size();
            show_address_list(b_city.getText().toString(), b_address_to.getText().toString());
        } else {
            address_active = ars_list.size() - 1;
            show_address_list(b_city.getText().toString(), b_address_to.getText().toString());
        }
    }

    /**
     * A further stop needs both an origin and a destination. The new stop goes at index size(),
     * which appends it.
     */
    public void b_address_add_click(View v) {
        favorite_active = false;
        String s1 = "";

        if (ars_list.size() == 0) {
            if (my_lang == 0) s1 = "Введите откуда";
            if (my_lang == 1) s1 = "Введіть звідки";
            if (my_lang == 2) s1 = "Enter from where";
            show_msg(s1);
            return;
        }

        if (ars_list.size() == 1) {
            if (my_lang == 0) s1 = "Введите куда";
            if (my_lang == 1) s1 = "Введіть куди";
            if (my_lang == 2) s1 = "Enter from where";
            show_msg(s1);
            return;
        }

        address_active = ars_list.size();
        show_address_list(b_city.getText().toString(), "");
    }

    /**
     * The work address is entry 1 of the parallel favorite lists. A get(1) throws when there are
     * fewer than two favorites, and the catch ends the method without any message.
     */
    public void b_address_work_click(View v) {
        try {
            favorite_city_list.get(1).toString();
            String s2 = favorite_gps_list.get(1).toString();
            String lat = get_xml(s2, "lat");
            String lon = get_xml(s2, "lon");
            String s5 = favorite_address_list.get(1).toString();
            String type;
            // A comma after the first character marks type "1"; anything else, including no comma,
            // gives type "2".
            if (s5.indexOf(",") > 0) type = "1";
            else type = "2";

            // no saved coordinates for the work address yet: let the user pick one
            if (lat.length() <= 0 || lon.length() <= 0) {
                show_favorite_list(1);
                return;
            }

            if (ars_list.size() == 0) {
                String s3 = "";
                if (my_lang == 0) s3 = "Введите откуда";
                if (my_lang == 1) s3 = "Введіть звідки";
                if (my_lang == 2) s3 = "Enter from where";
                show_msg(s3);
                return;
            }
            // ars_list, xy_list and type_list are parallel and must change at the same index. An
            // empty destination appends the work address; otherwise it replaces the last stop.
            if (b_address_to.getText().toString().length() == 0) {
                address_active = ars_list.size();
                ars_list.add(s5);
                xy_list.add(s2);
                type_list.add(type);
            } else {
                address_active = ars_list.size() - 1;
                ars_list.set(address_active, s5);
                xy_list.set(address_active, s2);
                type_list.set(address_active, type);
            }
            // Runs only after all three lists hold the new stop.
            reload_address(true);
        } catch (Exception e) {
        }
    }

}
