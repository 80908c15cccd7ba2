/*
 * Shows a settings list whose rows open a language or theme dialog, flip four on/off preferences
 * kept in Main, or send a request through Main.send_cmd. load_data fills three parallel static
 * Vectors (id, text, type) in place. main_adapter draws rows from data_list and reads the type
 * code at the same position to pick icons and check marks; every change re-runs load_data and then
 * notifyDataSetChanged. Two java.util.Timer tasks step frame counters on background threads and
 * post string commands to image_handler, which swaps the drawable in dialog_image on the main
 * thread. All of this state sits in static fields, so handlers, views and vectors belong to the
 * latest onCreate.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Activity whose state lives in static fields. Timers, handlers and lists therefore outlive a
 * single instance and are overwritten each time onCreate runs.
 */
public class
Setting extends Activity {

    public static Message main_message;
    /**
     * Created in onCreate on the main thread. A message whose text starts with favorite_reload
     * rebuilds the rows. It is null until onCreate has run.
     */
    public static Handler main_handler;
    /**
     * Receives the frame commands that send_cmd_image posts from the timer threads. It applies
     * them to dialog_image on the thread that created it, which is the main thread in onCreate.
     */
    public static Handler image_handler;
    public static Message image_message;
    public static TableLayout title_table;
    public static Button b_title;
    public static ImageView b_add;
    public static ImageView b_back;
    /**
     * Theme value when the theme dialog opened. OK compares new_my_theme with it to decide whether
     * to save anything. The dismiss listener compares Main.my_theme with it to decide whether to
     * roll back the previewed check image.
     */
    public static int old_my_theme;
    public static int new_my_theme;
    /**
     * Language value when the language dialog opened. new_my_lang starts equal to it and follows
     * the user's taps. Main.my_lang is written only if the two differ when OK is pressed.
     */
    public static int old_my_lang;
    public static int new_my_lang;
    /**
     * Row layout for whichever dialog list is open, read by that dialog adapter's getView. It is
     * chosen from Main.Theme_Day each time a dialog is built.
     */
    public static int row_theme;

    /**
     * Parallel vectors for the language dialog: index i of each describes the same row. The type
     * entry is the language code stored in Main.my_lang.
     */
    public static Vector lang_id_list;
    public static Vector lang_data_list;
    public static Vector lang_type_list;

    /**
     * Parallel vectors for the theme dialog. The type entry is compared with the Main.theme_name_
     * constants and becomes Main.my_theme on OK.
     */
    public static Vector theme_id_list;
    public static Vector theme_data_list;
    public static Vector theme_type_list;

    /**
     * Parallel vectors for the main list, filled by load_data. data_list is the object
     * main_adapter was built on, so it must be cleared and refilled in place. Assigning a new
     * Vector would leave the adapter showing the old one.
     */
    public static Vector id_list;
    public static Vector data_list;
    public static Vector type_list;

    public static RelativeLayout Setting_Form;
    public static ListView setting_list;
    public static ArrayAdapter<String> main_adapter;

    /**
     * Row layout for the main list, chosen once in onCreate from the day or night flag.
     */
    public static int row_favorite_layout;

    /**
     * Identity of the live check task. A running CHECK_TIMER compares itself with this field and
     * cancels itself once start_check_timer has installed a newer task.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    public static DELETE_TIMER DELETE_TIMER_FUNC;
    public static Timer check_timer;
    public static Timer delete_timer;
    /**
     * Next frame numbers: the check counter runs from 1 to 65 and the delete counter from 1 to 15.
     * Each is reset to 1 when its timer starts or stops.
     */
    public static int check_timer_count = 1;
    public static int delete_timer_count = 1;
    /**
     * Target of every frame image_handler draws. If it is null when a frame arrives, the resulting
     * NullPointerException is caught and that frame is skipped.
     */
    public static ImageView dialog_image;

    public static Message map_message;
    public static LatLngBounds.Builder latLngBuilder;

    /**
     * Wraps a frame command into a Message with what 1 and posts it to image_handler, so Timer
     * threads never touch views themselves. Any failure, such as image_handler still being null,
     * is swallowed and the frame is dropped.
     */
    public static void send_cmd_image(String data) {
        try {
            image_message = image_handler.obtainMessage(1, data);
            image_handler.sendMessage(image_message);
        } catch (Exception ignored) {

        }
    }

    /**
     * Restarts the delete animation from frame 1. An existing timer is cancelled first so it
     * schedules no further runs. A fresh task then runs at once and every 30 ms after that.
     */
    public static void start_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            // The reset comes before scheduling because the task's first run happens immediately,
            // at delay 0, and reads the counter.
            delete_timer_count = 1;
            delete_timer = new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            delete_timer.schedule(DELETE_TIMER_FUNC, 0, 30);
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancels and drops the delete timer and resets the counter to 1. With no timer present it
     * only resets the counter. It is called both from the task and from the handler on
     * delete_image_stop, so one animation can reach it twice; the second call finds the timer
     * already null.
     */
    public static void stop_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
        } catch (Exception ignored) {

        }
    }

    /**
     * One tick of the delete animation on the Timer thread. Starting from 1, ticks with counts 1
     * to 14 each post delete_image_load and increment. The tick that raises the count to 15 also
     * posts delete_image_stop and stops the timer. That gives 14 load commands and one stop, the
     * last tick 13 × 30 = 390 ms after start.
     */
    private static class DELETE_TIMER extends TimerTask {
        public final void run() {
            try {
                if (delete_timer_count != 15) {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }
                // Both tests run in the same tick. The increment from 14 to 15 makes this test
                // true at once, so no idle tick passes before stopping.
                if (delete_timer_count == 15) {
                    send_cmd_image("delete_image_stop");
                    Setting.stop_delete_timer();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Restarts the check animation from frame 1 on a new Timer that fires at once and every 20 ms.
     * As a static synchronized method it holds the Setting.class lock that CHECK_TIMER.run also
     * takes, so a tick never sees the timer and counter half replaced.
     */
    public static synchronized void start_check_timer() {
        try {
            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
            check_timer = new Timer();
            CHECK_TIMER_FUNC = new CHECK_TIMER();
            check_timer.schedule(CHECK_TIMER_FUNC, 0, 20);
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancels the check timer and resets the counter under the same class lock. It is also called
     * from inside run, which already holds that lock; Java monitors are reentrant, so the call
     * does not block.
     */
    public static synchronized void stop_check_timer() {
        try {
            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception ignored) {

        }
    }

    /**
     * One tick of the check animation. Each tick posts check_image_load with the current count
     * appended, for example check_image_load7, then increments. The tick that moves the count from
     * 64 to 65 also posts check_image_stop and stops the timer. That gives 64 numbered frames plus
     * the stop frame, with the last tick 63 × 20 = 1260 ms after start.
     */
    private static class CHECK_TIMER extends TimerTask {
        public final void run() {
            try {
                // Holding the class lock keeps the identity check, the counter read and the
                // increment together, against a concurrent start_check_timer or stop_check_timer.
                synchronized (Setting.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // The count travels inside the message text. The handler therefore draws the
                    // frame this tick meant, even if the counter has moved on by the time the
                    // message is handled.
                    if (check_timer_count != 65) {
                        send_cmd_image("check_image_load" + check_timer_count);
                        check_timer_count++;
                    }
                    if (check_timer_count == 65) {
                        send_cmd_image("check_image_stop");
                        Setting.stop_check_timer();
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Builds the screen in a fixed order: look up the views, theme and title them, create the
     * vectors, fill them with load_data, then attach the adapter and listeners and create both
     * handlers. load_data dereferences b_title and the vectors with no catch, so it must come
     * after both are set.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            // Portrait is requested before super.onCreate; any failure of the request is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        try {
            // Keeps the display on while this window is visible.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {

        }
        try {
            // The status bar is set to black whatever the day flag says. The call is wrapped
            // because setStatusBarColor does not exist on older platform levels.
            if (Main.Theme_Day)
                this.getWindow().setStatusBarColor(Color.BLACK);
            else
                this.getWindow().setStatusBarColor(Color.BLACK);
        } catch (Exception ignored) {

        }
        // These static view references are replaced on every onCreate, so handlers and timers
        // reach the views of the latest instance.
        Setting_Form = findViewById(R.id.Setting_Form);
        title_table = findViewById(R.id.title_table);
        setting_list = findViewById(R.id.setting_list);
        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        // INVISIBLE, unlike GONE, keeps the button's space in the title row, so the title layout
        // stays as it would with the button shown.
        b_add.setVisibility(View.INVISIBLE);

        // Day and night differ only in colours and drawables: background, divider shade, list
        // selector and button images.
        if (Main.Theme_Day) {
            Setting_Form.setBackgroundColor(Main.theme_fon_color_day);
            ColorDrawable divider2 = new ColorDrawable(Color.rgb(180, 180, 180));
            setting_list.setDivider(divider2);
            setting_list.setDividerHeight(1);
            setting_list.setSelector(R.drawable.list_zakaz_style_day);
            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
        } else {
            Setting_Form.setBackgroundColor(Main.theme_fon_color_night);
            ColorDrawable divider = new ColorDrawable(Color.rgb(78, 78, 78));
            setting_list.setDivider(divider);
            setting_list.setDividerHeight(1);
            setting_list.setSelector(R.drawable.list_zakaz_style_night);
            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
        }

        // Main.my_lang codes: 0 selects the Russian title, 1 the Ukrainian title and 2 the English
        // title. Any other value leaves the layout's own text. load_data sets this same title
        // again.
        if (Main.my_lang == 0) b_title.setText("Настройки");
        if (Main.my_lang == 1) b_title.setText("Налаштування");
        if (Main.my_lang == 2) b_title.setText("Settings");

        // The vectors are created once per onCreate, before load_data, which only clears and
        // appends. main_adapter and the dialog adapters keep references to these exact objects.
        lang_id_list = new Vector();
        lang_data_list = new Vector();
        lang_type_list = new Vector();

        theme_id_list = new Vector();
        theme_data_list = new Vector();
        theme_type_list = new Vector();

        id_list = new Vector();
        data_list = new Vector();
        type_list = new Vector();

        load_data();

        if (Main.Theme_Day)
            row_favorite_layout = R.layout.row_oplata_layout_day;
        else
            row_favorite_layout = R.layout.row_oplata_layout_night;

        // The adapter is bound to data_list by reference, so changing the list means load_data
        // followed by notifyDataSetChanged. getView ignores convertView and inflates a new row on
        // every call. It then sets the icon, check and text from the type code at that position.
        main_adapter = new ArrayAdapter<String>(Setting.this, row_favorite_layout, data_list) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(row_favorite_layout, parent, false);

                TableLayout table = rowView.findViewById(R.id.table);
                TextView title = rowView.findViewById(R.id.title);
                TextView title2 = rowView.findViewById(R.id.title2);
                ImageView image = rowView.findViewById(R.id.list_image);
                ImageView image2 = rowView.findViewById(R.id.list_image2);
                ImageView image3 = rowView.findViewById(R.id.list_image3);

                // The row layout carries three images and two text views. By default only the left
                // icon and the main title are used; image3 is shown again only for toggle types 3
                // to 6.
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);

                title2.setVisibility(View.GONE);
                if (Main.Theme_Day)
                    title.setTextColor(Main.theme_text_color_day);
                else
                    title.setTextColor(Main.theme_text_color_night);

                // The type string is parsed for each row. A missing or unparsable entry leaves 0,
                // which sets image resource 0 and so clears the icon and shows no check.
                int my_type = 0;
                try {
                    my_type = Integer.valueOf(type_list.elementAt(position).toString());
                } catch (Exception ignored) {

                }
                if (my_type == 0)
                    image.setImageResource(0);
                // The language row shows the icon for the current Main.my_lang, so
                // notifyDataSetChanged after a language change updates it.
                if (my_type == 1) {
                    if (Main.my_lang == 0) image.setImageResource(R.drawable.image_lang_ru);
                    if (Main.my_lang == 1) image.setImageResource(R.drawable.image_lang_ua);
                    if (Main.my_lang == 2) image.setImageResource(R.drawable.image_lang_en);
                }
                // The theme row's icon follows Main.my_theme. If it matches none of the nine
                // theme_name constants, no image is set and the layout's own image remains.
                if (my_type == 2) {
                    if (Main.my_theme == Main.theme_name_yellow)
                        image.setImageResource(R.drawable.theme_yellow);
                    if (Main.my_theme == Main.theme_name_blue) image.setImageResource(R.drawable.theme_blue);
                    if (Main.my_theme == Main.theme_name_green) image.setImageResource(R.drawable.theme_green);
                    if (Main.my_theme == Main.theme_name_black) image.setImageResource(R.drawable.theme_black);
                    if (Main.my_theme == Main.theme_name_aqua) image.setImageResource(R.drawable.theme_aqua);
                    if (Main.my_theme == Main.theme_name_navy) image.setImageResource(R.drawable.theme_navy);
                    if (Main.my_theme == Main.theme_name_fiolet) image.setImageResource(R.drawable.theme_fiolet);
                    if (Main.my_theme == Main.theme_name_salmon) image.setImageResource(R.drawable.theme_salmon);
                    if (Main.my_theme == Main.theme_name_coral) image.setImageResource(R.drawable.theme_coral);
                }
                // Types 3 to 6 are toggles. The left icon is fixed, and image3 shows
                // Main.theme_image_check when the matching Main flag equals 1, otherwise
                // Main.theme_image_uncheck. Any value other than 1, including 0, counts as off.
                if (my_type == 3) {
                    image.setImageResource(R.drawable.image_reklama);
                    if (Main.my_reklama == 1) image3.setImageResource(Main.theme_image_check);
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }
                if (my_type == 4) {
                    image.setImageResource(R.drawable.image_car_status2);
                    if (Main.my_favorite == 1) image3.setImageResource(Main.theme_image_check);
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }
                if (my_type == 5) {
                    image.setImageResource(R.drawable.image_car_notification);
                    if (Main.my_service == 1) image3.setImageResource(Main.theme_image_check);
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }
                if (my_type == 6) {
                    image.setImageResource(R.drawable.image_zakaz_sound);
                    if (Main.my_sound == 1) image3.setImageResource(Main.theme_image_check);
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }
                if (my_type == 7) {
                    image.setImageResource(R.drawable.image_pravila);
                }

                // The text is HTML of the form <small>heading</small><br>value, built in
                // load_data. It renders as a small heading line above the value line.
                try {
                    if (position <= Setting.data_list.size()) {
                        title.setText(Html.fromHtml(data_list.elementAt(position).toString()));
                    }
                } catch (Exception ignored) {

                }
                return rowView;
            }
        };
        setting_list.setAdapter(main_adapter);

        // Clicks dispatch on the type code at the tapped position, not on the position itself. The
        // theme row may be absent, which shifts every row below it.
        setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // -1 means no row was hit, and an empty data_list leaves nothing to act on;
                    // both return before any parsing.
                    if (position == -1) return;
                    if (data_list.size() <= 0) return;
                } catch (Exception ignored) {
                    return;
                }

                int my_type = 0;
                try {
                    try {
                        my_type = Integer.valueOf(type_list.elementAt(position).toString());
                    } catch (Exception ignored) {

                    }
                    if (my_type == 1) {
                        show_lang_list();
                    }
                    if (my_type == 2) {
                        show_theme_list();
                    }
                    // Flips the value (1 becomes 0, any other value including 0 becomes 1) and
                    // persists it through Main.save_my_reklama. It then rebuilds the rows and
                    // redraws them, so getView reads the new flag and swaps the check image.
                    if (my_type == 3) {
                        if (Main.my_reklama == 1) Main.my_reklama = 0;
                        else Main.my_reklama = 1;
                        Main.save_my_reklama(Main.my_reklama);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                        try {
                            // The new value is also passed to Main.send_cmd as a command string
                            // carrying Main.my_id and the flag in tag form, for example
                            // <id>42</id><reklama>1</reklama>. A failure here is ignored; the
                            // local change is already saved.
                            Main.send_cmd("sys_client_profile_reklama|<id>" + String.valueOf(Main.my_id) + "</id><reklama>" + String.valueOf(Main.my_reklama) + "</reklama>");
                        } catch (Exception ignored) {

                        }
                    }
                    // Types 4, 5 and 6 flip Main.my_favorite, my_service and my_sound the same
                    // way. They only save locally; no command is sent for them.
                    if (my_type == 4) {
                        if (Main.my_favorite == 1) Main.my_favorite = 0;
                        else Main.my_favorite = 1;
                        Main.save_my_favorite(Main.my_favorite);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                    }
                    if (my_type == 5) {
                        if (Main.my_service == 1) Main.my_service = 0;
                        else Main.my_service = 1;
                        Main.save_my_service(Main.my_service);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                    }
                    if (my_type == 6) {
                        if (Main.my_sound == 1) Main.my_sound = 0;
                        else Main.my_sound = 1;
                        Main.save_my_sound(Main.my_sound);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                    }
                    // Type 7 changes nothing locally. It only sends a request command that carries
                    // Main.my_id.
                    if (my_type == 7) {
                        Main.send_cmd("sys_client_pravila_get|<id>" + String.valueOf(Main.my_id) + "</id>");
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // Created without a Looper, so it binds to the thread running onCreate and every frame
        // change is applied on the main thread. Commands are matched by prefix, since indexOf(...)
        // == 0 means the text starts with it. A null obj throws on toString and is caught.
        image_handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                try {
                    String command = message.obj.toString();
                    if (command.length() != 0) {
                        // The stop command shows frame 65, which leaves the check animation
                        // resting on its final image.
                        if (command.indexOf("check_image_stop") == 0) {
                            dialog_image.setImageResource(R.drawable.www_image_check65);
                        }
                        if (command.indexOf("check_image_load") == 0) {
                            // The frame number is the text after the prefix: check_image_load23
                            // gives 23 and so www_image_check23. This local shadows the static
                            // counter. A number outside 1 to 65 matches no branch and keeps the
                            // current image; a non-numeric suffix throws and is caught.
                            int check_timer_count = Integer.parseInt(command.substring("check_image_load".length()));
                            if (check_timer_count == 1)
                                dialog_image.setImageResource(R.drawable.www_image_check1);
                            if (check_timer_count == 2)
                                dialog_image.setImageResource(R.drawable.www_image_check2);
                            if (check_timer_count == 3)
                                dialog_image.setImageResource(R.drawable.www_image_check3);
                            if (check_timer_count == 4)
                                dialog_image.setImageResource(R.drawable.www_image_check4);
                            if (check_timer_count == 5)
                                dialog_image.setImageResource(R.drawable.www_image_check5);
                            if (check_timer_count == 6)
                                dialog_image.setImageResource(R.drawable.www_image_check6);
                            if (check_timer_count == 7)
                                dialog_image.setImageResource(R.drawable.www_image_check7);
                            if (check_timer_count == 8)
                                dialog_image.setImageResource(R.drawable.www_image_check8);
                            if (check_timer_count == 9)
                                dialog_image.setImageResource(R.drawable.www_image_check9);

                            if (check_timer_count == 10)
                                dialog_image.setImageResource(R.drawable.www_image_check10);
                            if (check_timer_count == 11)
                                dialog_image.setImageResource(R.drawable.www_image_check11);
                            if (check_timer_count == 12)
                                dialog_image.setImageResource(R.drawable.www_image_check12);
                            if (check_timer_count == 13)
                                dialog_image.setImageResource(R.drawable.www_image_check13);
                            if (check_timer_count == 14)
                                dialog_image.setImageResource(R.drawable.www_image_check14);
                            if (check_timer_count == 15)
                                dialog_image.setImageResource(R.drawable.www_image_check15);
                            if (check_timer_count == 16)
                                dialog_image.setImageResource(R.drawable.www_image_check16);
                            if (check_timer_count == 17)
                                dialog_image.setImageResource(R.drawable.www_image_check17);
                            if (check_timer_count == 18)
                                dialog_image.setImageResource(R.drawable.www_image_check18);
                            if (check_timer_count == 19)
                                dialog_image.setImageResource(R.drawable.www_image_check19);

                            if (check_timer_count == 20)
                                dialog_image.setImageResource(R.drawable.www_image_check20);
                            if (check_timer_count == 21)
                                dialog_image.setImageResource(R.drawable.www_image_check21);
                            if (check_timer_count == 22)
                                dialog_image.setImageResource(R.drawable.www_image_check22);
                            if (check_timer_count == 23)
                                dialog_image.setImageResource(R.drawable.www_image_check23);
                            if (check_timer_count == 24)
                                dialog_image.setImageResource(R.drawable.www_image_check24);
                            if (check_timer_count == 25)
                                dialog_image.setImageResource(R.drawable.www_image_check25);
                            if (check_timer_count == 26)
                                dialog_image.setImageResource(R.drawable.www_image_check26);
                            if (check_timer_count == 27)
                                dialog_image.setImageResource(R.drawable.www_image_check27);
                            if (check_timer_count == 28)
                                dialog_image.setImageResource(R.drawable.www_image_check28);
                            if (check_timer_count == 29)
                                dialog_image.setImageResource(R.drawable.www_image_check29);

                            if (check_timer_count == 30)
                                dialog_image.setImageResource(R.drawable.www_image_check30);
                            if (check_timer_count == 31)
                                dialog_image.setImageResource(R.drawable.www_image_check31);
                            if (check_timer_count == 32)
                                dialog_image.setImageResource(R.drawable.www_image_check32);
                            if (check_timer_count == 33)
                                dialog_image.setImageResource(R.drawable.www_image_check33);
                            if (check_timer_count == 34)
                                dialog_image.setImageResource(R.drawable.www_image_check34);
                            if (check_timer_count == 35)
                                dialog_image.setImageResource(R.drawable.www_image_check35);
                            if (check_timer_count == 36)
                                dialog_image.setImageResource(R.drawable.www_image_check36);
                            if (check_timer_count == 37)
                                dialog_image.setImageResource(R.drawable.www_image_check37);
                            if (check_timer_count == 38)
                                dialog_image.setImageResource(R.drawable.www_image_check38);
                            if (check_timer_count == 39)
                                dialog_image.setImageResource(R.drawable.www_image_check39);

                            if (check_timer_count == 40)
                                dialog_image.setImageResource(R.drawable.www_image_check40);
                            if (check_timer_count == 41)
                                dialog_image.setImageResource(R.drawable.www_image_check41);
                            if (check_timer_count == 42)
                                dialog_image.setImageResource(R.drawable.www_image_check42);
                            if (check_timer_count == 43)
                                dialog_image.setImageResource(R.drawable.www_image_check43);
                            if (check_timer_count == 44)
                                dialog_image.setImageResource(R.drawable.www_image_check44);
                            if (check_timer_count == 45)
                                dialog_image.setImageResource(R.drawable.www_image_check45);
                            if (check_timer_count == 46)
                                dialog_image.setImageResource(R.drawable.www_image_check46);
                            if (check_timer_count == 47)
                                dialog_image.setImageResource(R.drawable.www_image_check47);
                            if (check_timer_count == 48)
                                dialog_image.setImageResource(R.drawable.www_image_check48);
                            if (check_timer_count == 49)
                                dialog_image.setImageResource(R.drawable.www_image_check49);

                            if (check_timer_count == 50)
                                dialog_image.setImageResource(R.drawable.www_image_check50);
                            if (check_timer_count == 51)
                                dialog_image.setImageResource(R.drawable.www_image_check51);
                            if (check_timer_count == 52)
                                dialog_image.setImageResource(R.drawable.www_image_check52);
                            if (check_timer_count == 53)
                                dialog_image.setImageResource(R.drawable.www_image_check53);
                            if (check_timer_count == 54)
                                dialog_image.setImageResource(R.drawable.www_image_check54);
                            if (check_timer_count == 55)
                                dialog_image.setImageResource(R.drawable.www_image_check55);
                            if (check_timer_count == 56)
                                dialog_image.setImageResource(R.drawable.www_image_check56);
                            if (check_timer_count == 57)
                                dialog_image.setImageResource(R.drawable.www_image_check57);
                            if (check_timer_count == 58)
                                dialog_image.setImageResource(R.drawable.www_image_check58);
                            if (check_timer_count == 59)
                                dialog_image.setImageResource(R.drawable.www_image_check59);

                            if (check_timer_count == 60)
                                dialog_image.setImageResource(R.drawable.www_image_check60);
                            if (check_timer_count == 61)
                                dialog_image.setImageResource(R.drawable.www_image_check61);
                            if (check_timer_count == 62)
                                dialog_image.setImageResource(R.drawable.www_image_check62);
                            if (check_timer_count == 63)
                                dialog_image.setImageResource(R.drawable.www_image_check63);
                            if (check_timer_count == 64)
                                dialog_image.setImageResource(R.drawable.www_image_check64);
                            if (check_timer_count == 65)
                                dialog_image.setImageResource(R.drawable.www_image_check65);
                        }
                        // On delete_image_stop the timer is stopped again from the main thread and
                        // the last delete frame is shown. If the task already stopped it, this
                        // call only resets the counter.
                        if (command.indexOf("delete_image_stop") == 0) {
                            Setting.stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }
                        // Unlike the check frames, the delete frame is chosen from the shared
                        // delete_timer_count as it stands when this message is handled. run
                        // increments the counter right after posting, so the value read here can
                        // be ahead of the tick that sent the command.
                        if (command.indexOf("delete_image_load") == 0) {
                            if (delete_timer_count == 1)
                                dialog_image.setImageResource(R.drawable.www_image_delete1);
                            if (delete_timer_count == 2)
                                dialog_image.setImageResource(R.drawable.www_image_delete2);
                            if (delete_timer_count == 3)
                                dialog_image.setImageResource(R.drawable.www_image_delete3);
                            if (delete_timer_count == 4)
                                dialog_image.setImageResource(R.drawable.www_image_delete4);
                            if (delete_timer_count == 5)
                                dialog_image.setImageResource(R.drawable.www_image_delete5);

                            if (delete_timer_count == 6)
                                dialog_image.setImageResource(R.drawable.www_image_delete6);
                            if (delete_timer_count == 7)
                                dialog_image.setImageResource(R.drawable.www_image_delete7);
                            if (delete_timer_count == 8)
                                dialog_image.setImageResource(R.drawable.www_image_delete8);
                            if (delete_timer_count == 9)
                                dialog_image.setImageResource(R.drawable.www_image_delete9);
                            if (delete_timer_count == 10)
                                dialog_image.setImageResource(R.drawable.www_image_delete10);

                            if (delete_timer_count == 11)
                                dialog_image.setImageResource(R.drawable.www_image_delete11);
                            if (delete_timer_count == 12)
                                dialog_image.setImageResource(R.drawable.www_image_delete12);
                            if (delete_timer_count == 13)
                                dialog_image.setImageResource(R.drawable.www_image_delete13);
                            if (delete_timer_count == 14)
                                dialog_image.setImageResource(R.drawable.www_image_delete14);
                            if (delete_timer_count == 15)
                                dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        };

        // Acts only on commands that begin with favorite_reload, rebuilding the rows from Main's
        // current values. Any other text is ignored.
        main_handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                try {
                    String command = msg.obj.toString();
                    if (command.length() != 0) {
                        if (command.indexOf("favorite_reload") == 0) {
                            load_data();
                            main_adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception ignored) {

                }
            }

        };
    }

    /**
     * Opens a dialog listing three languages. Taps only move new_my_lang and the check mark;
     * nothing in Main changes until OK. Cancelling by touching outside or pressing back leaves the
     * language as it was.
     */
    public void show_lang_list() {
        AlertDialog mAlertDialog;
        old_my_lang = Main.my_lang;
        new_my_lang = Main.my_lang;
        try {
            // The lists are cleared and refilled on each opening, so repeated openings do not
            // stack duplicate rows. The type column holds the Main.my_lang code for each row, 1, 0
            // and 2 in display order, and that value is compared and stored. The id column is not
            // read here.
            lang_id_list.clear();
            lang_data_list.clear();
            lang_type_list.clear();
            lang_id_list.add("1");
            lang_data_list.add("Українська");
            lang_type_list.add("1");
            lang_id_list.add("1");
            lang_data_list.add("Русский");
            lang_type_list.add("0");
            lang_id_list.add("2");
            lang_data_list.add("English");
            lang_type_list.add("2");

            mAlertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater factory = getLayoutInflater();
            final View DialogView = factory.inflate(R.layout.lang_layout, null);

            Button dialog_button_ok = DialogView.findViewById(R.id.button_ok);
            dialog_button_ok.setBackgroundResource(Main.theme_button_active_color);
            dialog_button_ok.setTextColor(Main.theme_button_active_text);
            try {
                dialog_button_ok.setElevation(Main.theme_elevation);
                dialog_button_ok.setStateListAnimator(null);
            } catch (Exception ignored) {

            }

            TextView dialog_title = DialogView.findViewById(R.id.title);
            ListView dialog_list = DialogView.findViewById(R.id.list);
            if (Main.my_lang == 0) {
                dialog_title.setText("Язык");
                dialog_button_ok.setText("OK");
            }
            if (Main.my_lang == 1) {
                dialog_title.setText("Мова");
                dialog_button_ok.setText("OK");
            }
            if (Main.my_lang == 2) {
                dialog_title.setText("Language");
                dialog_button_ok.setText("OK");
            }

            if (Main.Theme_Day) {
                ColorDrawable divider = new ColorDrawable(Color.rgb(50, 50, 50));
                dialog_list.setDivider(divider);
                dialog_list.setDividerHeight(1);
                dialog_list.setSelector(R.drawable.list_zakaz_style_day);
            } else {
                ColorDrawable divider = new ColorDrawable(Color.rgb(78, 78, 78));
                dialog_list.setDivider(divider);
                dialog_list.setDividerHeight(1);
                dialog_list.setSelector(R.drawable.list_zakaz_style_night);
            }

            if (Main.Theme_Day)
                row_theme = R.layout.row_oplata_layout_day;
            else
                row_theme = R.layout.row_oplata_layout_night;

            // Each row shows the icon for its language type, and a check on the row whose type
            // equals new_my_lang. notifyDataSetChanged after a tap moves the check. A type that
            // fails to parse leaves 0.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Setting.this, row_theme, lang_data_list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(row_theme, parent, false);

                    TextView title = rowView.findViewById(R.id.title);
                    TextView title2 = rowView.findViewById(R.id.title2);
                    ImageView image = rowView.findViewById(R.id.list_image);
                    ImageView image2 = rowView.findViewById(R.id.list_image2);
                    ImageView image3 = rowView.findViewById(R.id.list_image3);

                    image.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    if (Main.Theme_Day) {
                        title.setTextColor(Main.theme_text_color_day);
                        title2.setTextColor(Main.theme_text_color_day);
                    } else {
                        title.setTextColor(Main.theme_text_color_night);
                        title2.setTextColor(Main.theme_text_color_night);
                    }
                    title2.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);

                    int my_type = 0;
                    try {
                        if (position <= lang_data_list.size()) {
                            my_type = Integer.parseInt(lang_type_list.get(position).toString());
                        }
                    } catch (Exception ignored) {

                    }
                    if (my_type == 0)
                        image.setImageResource(R.drawable.image_lang_ru);
                    if (my_type == 1)
                        image.setImageResource(R.drawable.image_lang_ua);
                    if (my_type == 2)
                        image.setImageResource(R.drawable.image_lang_en);

                    // The check follows new_my_lang, the pending choice, not Main.my_lang, so it
                    // moves as soon as a row is tapped.
                    if (new_my_lang == my_type) {
                        if (Main.Theme_Day)
                            image2.setImageResource(R.drawable.image_check_day);
                        else
                            image2.setImageResource(R.drawable.image_check_night);
                        image2.setVisibility(View.VISIBLE);
                    } else
                        image2.setVisibility(View.GONE);

                    if (my_type == 0) image.setImageResource(R.drawable.image_lang_ru);
                    if (my_type == 1) image.setImageResource(R.drawable.image_lang_ua);
                    if (my_type == 2) image.setImageResource(R.drawable.image_lang_en);

                    try {
                        if (position <= lang_data_list.size()) {
                            title.setText(Html.fromHtml(lang_data_list.elementAt(position).toString()));
                        }
                    } catch (Exception ignored) {

                    }
                    return rowView;
                }
            };
            dialog_list.setAdapter(adapter);

            // A tap only records the tapped row's type in new_my_lang and redraws the dialog list
            // to move the check.
            dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == -1) return;
                    try {
                        if (position <= lang_data_list.size()) {
                            new_my_lang = Integer.parseInt(lang_type_list.get(position).toString());
                        }
                    } catch (Exception ignored) {

                    }
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception ignored) {

                    }
                }
            });

            // OK applies the choice only if it differs from the value at opening. It sets and
            // saves Main.my_lang, rebuilds the main rows in the new language, sets
            // Main.my_lang_change to true and sends the new code with Main.my_id. The dialog is
            // dismissed either way.
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (old_my_lang != new_my_lang) {
                        Main.my_lang = new_my_lang;
                        Main.save_my_lang(Main.my_lang);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                        Main.my_lang_change = true;
                        try {
                            Main.send_cmd("sys_client_profile_lang|<id>" + String.valueOf(Main.my_id) + "</id><lang>" + String.valueOf(Main.my_lang) + "</lang>");
                        } catch (Exception ignored) {

                        }
                    }
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                }
            });

            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // A transparent window background removes the dialog's default frame colour, so only
            // the inflated layout is drawn. Touching outside cancels the dialog.
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mAlertDialog.setCanceledOnTouchOutside(true);
            mAlertDialog.setView(DialogView);
            mAlertDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Works like show_lang_list but for nine themes, with a live preview: each tap recolours the
     * OK button and swaps Main.theme_image_check before anything is saved. old_theme_image_check
     * keeps the check image from opening time so the dismiss listener can restore it.
     */
    public void show_theme_list() {
        AlertDialog mAlertDialog;
        old_my_theme = Main.my_theme;
        new_my_theme = Main.my_theme;
        final int old_theme_image_check = Main.theme_image_check;
        try {
            theme_id_list.clear();
            theme_data_list.clear();
            theme_type_list.clear();
            theme_id_list.add("1");
            theme_data_list.add("Default");
            theme_type_list.add("1");
            theme_id_list.add("2");
            theme_data_list.add("Blue");
            theme_type_list.add("2");
            theme_id_list.add("3");
            theme_data_list.add("Green");
            theme_type_list.add("3");
            theme_id_list.add("4");
            theme_data_list.add("Black");
            theme_type_list.add("4");
            theme_id_list.add("5");
            theme_data_list.add("Aqua");
            theme_type_list.add("5");
            theme_id_list.add("6");
            theme_data_list.add("Navy");
            theme_type_list.add("6");
            theme_id_list.add("7");
            theme_data_list.add("Purple");
            theme_type_list.add("7");
            theme_id_list.add("8");
            theme_data_list.add("Salmon");
            theme_type_list.add("8");
            theme_id_list.add("9");
            theme_data_list.add("Coral");
            theme_type_list.add("9");

            mAlertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater factory = getLayoutInflater();
            final View DialogView = factory.inflate(R.layout.theme_layout, null);

            Button dialog_button_ok = DialogView.findViewById(R.id.button_ok);
            dialog_button_ok.setBackgroundResource(Main.theme_button_active_color);
            dialog_button_ok.setTextColor(Main.theme_button_active_text);
            try {
                dialog_button_ok.setElevation(Main.theme_elevation);
                dialog_button_ok.setStateListAnimator(null);
            } catch (Exception ignored) {

            }

            TextView dialog_title = DialogView.findViewById(R.id.title);
            ListView dialog_list = DialogView.findViewById(R.id.list);
            if (Main.my_lang == 0) {
                dialog_title.setText("Тема");
                dialog_button_ok.setText("OK");
            }
            if (Main.my_lang == 1) {
                dialog_title.setText("Тема");
                dialog_button_ok.setText("OK");
            }
            if (Main.my_lang == 2) {
                dialog_title.setText("Theme");
                dialog_button_ok.setText("OK");
            }

            if (Main.Theme_Day) {
                ColorDrawable divider = new ColorDrawable(Color.rgb(50, 50, 50));
                dialog_list.setDivider(divider);
                dialog_list.setDividerHeight(1);
                dialog_list.setSelector(R.drawable.list_zakaz_style_day);
            } else {
                ColorDrawable divider = new ColorDrawable(Color.rgb(78, 78, 78));
                dialog_list.setDivider(divider);
                dialog_list.setDividerHeight(1);
                dialog_list.setSelector(R.drawable.list_zakaz_style_night);
            }

            if (Main.Theme_Day)
                row_theme = R.layout.row_oplata_layout_day;
            else
                row_theme = R.layout.row_oplata_layout_night;

            // Rows get their icon by matching the type code against the Main.theme_name_
            // constants. A check appears on the row whose type equals new_my_theme.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Setting.this, row_theme, theme_data_list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(row_theme, parent, false);

                    TextView title = rowView.findViewById(R.id.title);
                    TextView title2 = rowView.findViewById(R.id.title2);
                    ImageView image = rowView.findViewById(R.id.list_image);
                    ImageView image2 = rowView.findViewById(R.id.list_image2);
                    ImageView image3 = rowView.findViewById(R.id.list_image3);

                    image.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    if (Main.Theme_Day) {
                        title.setTextColor(Main.theme_text_color_day);
                        title2.setTextColor(Main.theme_text_color_day);
                    } else {
                        title.setTextColor(Main.theme_text_color_night);
                        title2.setTextColor(Main.theme_text_color_night);
                    }
                    title2.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);

                    int my_type = 0;
                    try {
                        if (position <= theme_data_list.size()) {
                            my_type = Integer.parseInt(theme_type_list.get(position).toString());
                        }
                    } catch (Exception ignored) {

                    }
                    if (my_type == Main.theme_name_yellow)
                        image.setImageResource(R.drawable.theme_yellow);
                    if (my_type == Main.theme_name_blue)
                        image.setImageResource(R.drawable.theme_blue);
                    if (my_type == Main.theme_name_green)
                        image.setImageResource(R.drawable.theme_green);
                    if (my_type == Main.theme_name_black)
                        image.setImageResource(R.drawable.theme_black);
                    if (my_type == Main.theme_name_aqua)
                        image.setImageResource(R.drawable.theme_aqua);
                    if (my_type == Main.theme_name_navy)
                        image.setImageResource(R.drawable.theme_navy);
                    if (my_type == Main.theme_name_fiolet)
                        image.setImageResource(R.drawable.theme_fiolet);
                    if (my_type == Main.theme_name_salmon)
                        image.setImageResource(R.drawable.theme_salmon);
                    if (my_type == Main.theme_name_coral)
                        image.setImageResource(R.drawable.theme_coral);

                    // The check follows the pending choice new_my_theme, not the saved
                    // Main.my_theme.
                    if (new_my_theme == my_type) {
                        if (Main.Theme_Day)
                            image2.setImageResource(R.drawable.image_check_day);
                        else
                            image2.setImageResource(R.drawable.image_check_night);
                        image2.setVisibility(View.VISIBLE);
                    } else
                        image2.setVisibility(View.GONE);

                    try {
                        if (position <= theme_data_list.size()) {
                            title.setText(Html.fromHtml(theme_data_list.elementAt(position).toString()));
                        }
                    } catch (Exception ignored) {

                    }
                    return rowView;
                }
            };
            dialog_list.setAdapter(adapter);

            // A tap records the tapped theme in new_my_theme, and the preview is applied only when
            // it differs from the theme at opening. dialog_button_ok is the local captured from
            // the enclosing method, so these calls recolour this dialog's button.
            dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == -1) return;
                    try {
                        if (position <= theme_data_list.size()) {
                            new_my_theme = Integer.parseInt(theme_type_list.get(position).toString());
                            // The active colours are applied first as a base. The branch whose
                            // theme_name constant equals the choice then overrides the button
                            // background, the text colour and the global Main.theme_image_check.
                            // For example, if type 2 equals Main.theme_name_blue, tapping it gives
                            // a blue button, white text and the blue check image.
                            if (new_my_theme != old_my_theme) {
                                dialog_button_ok.setBackgroundResource(Main.theme_button_active_color);
                                dialog_button_ok.setTextColor(Main.theme_button_active_text);

                                if (new_my_theme == Main.theme_name_yellow) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_yellow);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_default;
                                }

                                if (new_my_theme == Main.theme_name_blue) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_blue);
                                    dialog_button_ok.setTextColor(Color.WHITE);
                                    Main.theme_image_check = Main.theme_image_check_blue;
                                }

                                if (new_my_theme == Main.theme_name_green) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_green);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_green;
                                }

                                if (new_my_theme == Main.theme_name_black) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_black);
                                    dialog_button_ok.setTextColor(Color.WHITE);
                                    Main.theme_image_check = Main.theme_image_check_black;
                                }

                                if (new_my_theme == Main.theme_name_aqua) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_aqua);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_aqua;
                                }

                                if (new_my_theme == Main.theme_name_navy) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_navy);
                                    dialog_button_ok.setTextColor(Color.WHITE);
                                    Main.theme_image_check = Main.theme_image_check_navy;
                                }

                                if (new_my_theme == Main.theme_name_fiolet) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_fiolet);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_fiolet;
                                }

                                if (new_my_theme == Main.theme_name_salmon) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_salmon);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_salmon;
                                }

                                if (new_my_theme == Main.theme_name_coral) {
                                    dialog_button_ok.setBackgroundResource(R.drawable.button_color_coral);
                                    dialog_button_ok.setTextColor(Color.BLACK);
                                    Main.theme_image_check = Main.theme_image_check_coral;
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception ignored) {

                    }
                }
            });

            // OK stores the chosen theme and rebuilds the rows so the theme row shows its new
            // name. It then calls Main.load_theme and sets Main.my_theme_change. With no change it
            // only dismisses the dialog.
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (old_my_theme != new_my_theme) {
                        Main.my_theme = new_my_theme;
                        Main.save_my_theme(Main.my_theme);
                        load_data();
                        main_adapter.notifyDataSetChanged();
                        Main.load_theme();
                        Main.my_theme_change = true;
                    }
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                }
            });

            // onDismiss runs after OK as well as after cancel. If Main.my_theme still equals the
            // theme at opening, nothing was committed: the previewed check image is replaced by
            // the saved one and the main list is redrawn. After a committed change the new check
            // image stays.
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (Main.my_theme == old_my_theme) {
                        Main.theme_image_check = old_theme_image_check;
                        main_adapter.notifyDataSetChanged();
                    }
                }
            });

            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mAlertDialog.setCanceledOnTouchOutside(true);
            mAlertDialog.setView(DialogView);
            mAlertDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Rebuilds the main rows from Main's current language, theme and lock flag. It refills
     * id_list, data_list and type_list in place but does not notify the adapter; callers with an
     * attached adapter follow it with notifyDataSetChanged.
     */
    public void load_data() {
        if (Main.my_lang == 0) b_title.setText("Настройки");
        if (Main.my_lang == 1) b_title.setText("Налаштування");
        if (Main.my_lang == 2) b_title.setText("Settings");

        // The three vectors are cleared together so that index i still describes one row across
        // all of them.
        id_list.clear();
        data_list.clear();
        type_list.clear();

        // Maps Main.my_theme to the name shown under the theme heading. With no matching constant
        // the value line is empty.
        String my_theme_title = "";
        if (Main.my_theme == Main.theme_name_yellow)
            my_theme_title = "Default";
        if (Main.my_theme == Main.theme_name_blue)
            my_theme_title = "Blue";
        if (Main.my_theme == Main.theme_name_green)
            my_theme_title = "Green";
        if (Main.my_theme == Main.theme_name_black)
            my_theme_title = "Black";
        if (Main.my_theme == Main.theme_name_aqua)
            my_theme_title = "Aqua";
        if (Main.my_theme == Main.theme_name_navy)
            my_theme_title = "Navy";
        if (Main.my_theme == Main.theme_name_fiolet)
            my_theme_title = "Purple";
        if (Main.my_theme == Main.theme_name_salmon)
            my_theme_title = "Salmon";
        if (Main.my_theme == Main.theme_name_coral)
            my_theme_title = "Coral";

        // Every label starts empty, so a Main.my_lang outside 0 to 2 produces rows with empty
        // headings and values.
        String menu_reklama_title = "";
        String menu_tema_title = "";
        String menu_lang_title = "";
        String menu_lang_title2 = "";
        String menu_reklama_title2 = "";
        String menu_favorite_title = "";
        String menu_favorite_title2 = "";
        String menu_service_title = "";
        String menu_service_title2 = "";
        String menu_zakaz_sound_title = "";
        String menu_zakaz_sound_title2 = "";
        String menu_pravila_title = "";
        String menu_pravila_title2 = "";
        if (Main.my_lang == 0) {
            menu_lang_title = "Язык";
            menu_lang_title2 = "Русский";
            menu_reklama_title = "Реклама";
            menu_reklama_title2 = "Рекламные сообщения";
            menu_tema_title = "Тема";
            menu_favorite_title = "Поиск авто";
            menu_favorite_title2 = "Приоритетно искать избранные авто";
            menu_service_title = "Уведомления";
            menu_service_title2 = "Показывать статусы заказа";
            menu_zakaz_sound_title = "Звук";
            menu_zakaz_sound_title2 = "Озвучивать статусы заказа";
            menu_pravila_title = "Правила";
            menu_pravila_title2 = "Дополнительная информация";
        }
        if (Main.my_lang == 1) {
            menu_lang_title = "Мова";
            menu_lang_title2 = "Українська";
            menu_reklama_title = "Реклама";
            menu_reklama_title2 = "Рекламні повідомлення";
            menu_tema_title = "Тема";
            menu_favorite_title = "Пошук авто";
            menu_favorite_title2 = "Пріоритетно шукати обрані авто";
            menu_service_title = "Повідомлення";
            menu_service_title2 = "Показувати статуси замовлення";
            menu_zakaz_sound_title = "Звук";
            menu_zakaz_sound_title2 = "Озвучувати статуси замовлення";
            menu_pravila_title = "Правила";
            menu_pravila_title2 = "Додаткова інформація";
        }
        if (Main.my_lang == 2) {
            menu_lang_title = "Language";
            menu_lang_title2 = "English";
            menu_reklama_title = "Advertising";
            menu_reklama_title2 = "Advertising messages";
            menu_tema_title = "Theme";
            menu_favorite_title = "Car search";
            menu_favorite_title2 = "Priority search for favorite cars";
            menu_service_title = "Notifications";
            menu_service_title2 = "Show order statuses";
            menu_zakaz_sound_title = "Sound";
            menu_zakaz_sound_title2 = "Read order statuses";
            menu_pravila_title = "Rules";
            menu_pravila_title2 = "Additional Information";
        }

        // Rows are appended in display order by type: 1, 2, 4, 5, 6, 3 and 7, and the id column
        // repeats the type number. With Main.my_lang 2 the first row becomes
        // <small>Language</small><br>English.
        id_list.add("1");
        data_list.add("<small>" + menu_lang_title + "</small><br>" + menu_lang_title2);
        type_list.add("1");

        // When Main.my_theme_lock is set, the theme row is left out and every later row moves up
        // one position; the type 4 row, for example, moves from position 2 to position 1. The
        // click handler reads type_list, so it still acts on the right row.
        if (!Main.my_theme_lock) {
            id_list.add("2");
            data_list.add("<small>" + menu_tema_title + "</small><br>" + my_theme_title);
            type_list.add("2");
        }

        id_list.add("4");
        data_list.add("<small>" + menu_favorite_title + "</small><br>" + menu_favorite_title2);
        type_list.add("4");

        id_list.add("5");
        data_list.add("<small>" + menu_service_title + "</small><br>" + menu_service_title2);
        type_list.add("5");

        id_list.add("6");
        data_list.add("<small>" + menu_zakaz_sound_title + "</small><br>" + menu_zakaz_sound_title2);
        type_list.add("6");

        // The type 3 row comes after the sound row despite its lower type number. It sits at
        // position 5 without the lock and position 4 with it.
        id_list.add("3");
        data_list.add("<small>" + menu_reklama_title + "</small><br>" + menu_reklama_title2);
        type_list.add("3");

        id_list.add("7");
        data_list.add("<small>" + menu_pravila_title + "</small><br>" + menu_pravila_title2);
        type_list.add("7");
    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is nothing
     * to hide, and any exception is ignored.
     */
    private void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows the keyboard for the given view only if the view accepted focus. SHOW_IMPLICIT marks
     * the request as not explicitly made by the user.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void exit_address() {
        finish();
    }

    /**
     * Finishes the activity. The single View parameter is the signature an android:onClick
     * attribute requires.
     */
    public void b_back_click(View v) {
        finish();
    }

    /**
     * Back finishes the activity directly, without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only closes the keyboard. The View parameter fits the android:onClick signature.
     */
    public void b_menu_click(View view) {
        closeKeyboard();
    }
}
