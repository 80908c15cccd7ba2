/*
 * Activity that lists the saved favorite addresses held in Main's parallel lists. Tapping a row
 * opens AddressList to edit that entry or fill a new slot, and a long press deletes an entry after
 * a confirmation dialog. load_data flattens the lists into two aligned vectors, one of display
 * text and one of numeric types; the adapter draws rows from them and the click listeners turn a
 * type back into a list index. Two java.util.Timer tasks post frame commands to image_handler,
 * which swaps drawables in the dialog image on the main thread. onCreate must run first, because
 * it creates the vectors, adapter and handlers that the static members use.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
 * Widgets, adapter, handlers and counters are all static fields, so the static methods and timer
 * tasks act on whatever the most recent onCreate assigned.
 */
public class FavoriteList  extends Activity {


    /**
     * Root layout, whose background takes Main's day or night colour in onCreate.
     */
    public static RelativeLayout Favorite_Form;

    public static TableLayout title_table;

    public static ListView favorite_list;        //  список

    /**
     * b_add is found and themed but hidden in onCreate; new addresses are added through the last
     * list row instead.
     */
    public static ImageView b_back, b_add;
    public static Button b_title;

    /**
     * Built over data_list as its backing list, so the screen refreshes when load_data rebuilds
     * that vector and notifyDataSetChanged is called.
     */
    public static ArrayAdapter<String> main_adapter = null;
    /**
     * Display text per row, which may contain HTML; load_data always adds to this and type_list
     * together, so index i in both describes row i.
     */
    public static Vector data_list;                 // массив данных для отображения списка
    /**
     * Row type as a decimal string: 100 plus the favorite's index for a saved address, or 30 for
     * the trailing add row.
     */
    public static Vector type_list;                 // массив типов
    /**
     * Row layout resource, picked once in onCreate by theme and inflated by getView for every row.
     */
    public static int row_favorite_layout;

    public static Message main_message, map_message, image_message;
    /**
     * image_handler is null until onCreate runs, so send_cmd_image called earlier throws inside
     * its try and that frame is lost.
     */
    public static Handler main_handler, image_handler;

    public static LatLngBounds.Builder latLngBuilder;

    /**
     * Image view of the delete dialog that is currently open; show_delete assigns it, and then the
     * long-click listener and image_handler change it.
     */
    public static ImageView dialog_image;

    /**
     * At most one timer of each kind is kept, because each start method cancels the previous timer
     * before creating the next one.
     */
    public static Timer check_timer, delete_timer;
    /**
     * Counters start at 1 and are reset to 1 by every start and stop call. The handler picks the
     * check frame from the value sent with the message, the delete frame from the value it reads
     * when the message is handled.
     */
    public static int check_timer_count = 1;
    public static int delete_timer_count = 1;
    /**
     * The task currently scheduled on check_timer; CHECK_TIMER.run compares itself with this field
     * to find out whether it has been replaced.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    public static DELETE_TIMER DELETE_TIMER_FUNC;

    /**
     * Posts the string as obj with what 1 to Main's handler; if that handler is not set or posting
     * throws, the exception is swallowed and the command is lost.
     */
    public static void send_cmd_map(String st) {
        try {
            map_message = Main.main_handler.obtainMessage(1, st);
            Main.main_handler.sendMessage(map_message);
        } catch (Exception Ex) {
        }
    }

    /**
     * Runs every 20 ms on check_timer's thread. Counting from 1, it posts check_image_load1
     * through check_image_load64. On the run where the count reaches 65 it posts check_image_stop
     * and stops its own timer, so a full pass takes 64 ticks.
     */
    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // Holds the same monitor as the static synchronized start and stop methods, so a
                // restart cannot swap the counter or the task in the middle of a tick.
                synchronized (FavoriteList.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // Worked trace: with the count at 64 this posts frame 64 and raises the count
                    // to 65, so the stop branch below fires in the same run.
                    if (check_timer_count != 65) {
                        send_cmd_image("check_image_load" + check_timer_count);
                        check_timer_count++;
                    }
                    if (check_timer_count == 65) {
                        send_cmd_image("check_image_stop");
                        // Cancels the timer from inside its own task and resets the count to 1;
                        // the call re-enters the class lock this thread already holds.
                        FavoriteList.stop_check_timer();
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs every 30 ms on delete_timer's thread. Starting at 1, it posts delete_image_load
     * fourteen times, raising the count after each one. When the count reaches 15 it posts
     * delete_image_stop and stops its timer.
     */
    private static class DELETE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                if (delete_timer_count != 15) {
                    // The message carries no frame number; image_handler reads delete_timer_count
                    // when it handles the message, and by then this thread may already have raised
                    // it.
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }
                if (delete_timer_count == 15) {
                    send_cmd_image("delete_image_stop");
                    FavoriteList.stop_delete_timer();
                }
            } catch (Exception ex) {

            }
        }
    }
    /**
     * Posts with what 1 to image_handler, which runs on the main thread where onCreate created it;
     * any failure is swallowed.
     */
    public static void send_cmd_image(String st) {
        try {
            image_message = image_handler.obtainMessage(1, st);
            image_handler.sendMessage(image_message);
        } catch (Exception Ex) {
        }
    }
    /**
     * Cancels any running delete timer, restarts the count at 1, and schedules a new task with no
     * initial delay and a 30 ms period. The long-click listener calls it right after show_delete,
     * so the dialog image already exists when frames arrive.
     */
    public static void start_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            // The count is reset before scheduling because the first run, which comes with no
            // delay, posts a frame based on it.
            delete_timer_count = 1;
            delete_timer = new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            delete_timer.schedule(DELETE_TIMER_FUNC, 0, 30);
        } catch (Exception ex) {

        }
    }
    /**
     * A second call only resets the count again, since the null check skips the cancel;
     * image_handler repeats this call when delete_image_stop arrives.
     */
    public static void stop_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
        } catch (Exception Ex) {
        }
    }

    /**
     * Synchronized on the class, like CHECK_TIMER.run, so cancelling the old timer and replacing
     * CHECK_TIMER_FUNC happen as one step. A tick of the old task that still runs afterwards sees
     * a different CHECK_TIMER_FUNC and cancels itself. The new task starts with no delay at a 20
     * ms period.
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
        } catch (Exception ex) {

        }
    }

    /**
     * Leaves CHECK_TIMER_FUNC set; the task still stops because Timer.cancel discards the timer's
     * scheduled tasks, and the count goes back to 1.
     */
    public static synchronized void stop_check_timer() {
        try {
            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception Ex) {
        }
    }
    /**
     * Opens a confirmation dialog for the favorite at index id of Main's parallel lists. The
     * dialog's image is hidden here; the caller makes it visible and starts the delete animation
     * after this returns. Confirming removes that index from all six lists, rebuilds the rows,
     * refreshes the adapter and calls Main.save_favorite. Declining or touching outside the dialog
     * only closes it.
     */
    public void show_delete(final int id) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(FavoriteList.this).create();

        LayoutInflater inflater = getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.dialog_layout, null);
        final Button button_no = convertView.findViewById(R.id.button_no);
        final Button button_yes = convertView.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(Main.theme_button_delete_color);
        button_yes.setTextColor(Main.theme_button_delete_text);
        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        // Elevation and state-list animator settings are applied on a best-effort basis; an
        // exception here is ignored and the dialog is still built.
        try {
            button_yes.setElevation(Main.theme_elevation);
            button_no.setElevation(Main.theme_elevation);
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception ex) {
        }

        final TextView message = convertView.findViewById(R.id.message);
        final TextView title = convertView.findViewById(R.id.title);
        // Stored in the static field so the long-click listener and image_handler can reach the
        // image of the open dialog.
        dialog_image = convertView.findViewById(R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        String my_title1 = "";
        String my_title2 = "";
        String my_title3 = "";

        // Only languages 0, 1 and 2 set the texts; the title view is hidden in every case.
        if (Main.my_lang == 0) {
            my_title1 = "Удалить";
            my_title2 = "Нет";
            my_title3 = "Уверены, что хотите удалить этот адрес?";
        }
        if (Main.my_lang == 1) {
            my_title1 = "Видалити";
            my_title2 = "Ні";
            my_title3 = "Впевнені, що хочете видалити цю адресу?";
        }
        if (Main.my_lang == 2) {
            my_title1 = "Delete";
            my_title2 = "No";
            my_title3 = "Are you sure you want to delete this address?";
        }

        message.setText(Html.fromHtml(my_title3));

        title.setVisibility(View.GONE);

        button_yes.setText(my_title1);
        button_no.setText(my_title2);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bound is checked against the city list only. The same index is removed from
                // all six lists so they stay aligned, and an id past the end skips the removal but
                // still reloads and saves.
                if (id < Main.favorite_city_list.size()) {
                    Main.favorite_city_list.remove(id);
                    Main.favorite_address_list.remove(id);
                    Main.favorite_gps_list.remove(id);
                    Main.favorite_podezd_list.remove(id);
                    Main.favorite_comment_list.remove(id);
                    Main.favorite_name_list.remove(id);
                }

                // The vectors are rebuilt before notifyDataSetChanged because the adapter reads
                // data_list directly; only then are the lists handed to Main.save_favorite.
                load_data();
                main_adapter.notifyDataSetChanged();
                Main.save_favorite();

                dialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the inflated layout's own background form the
        // visible dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(convertView);

        dialog.show();

    }

    /**
     * Starts AddressList with the extras p_city and p_address; which favorite it works on is
     * passed through Main's static fields, which callers set just before this call.
     */
    public void show_address_list(String city, String street) {

        Intent myIntent = new Intent(this, AddressList.class);
        myIntent.putExtra("p_city", city);
        myIntent.putExtra("p_address", street);
        startActivity(myIntent);

    }

    /**
     * Hides the soft keyboard only when some view has focus, using that view's window token;
     * errors are ignored.
     */
    private void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Rebuilds data_list and type_list in place by clearing and refilling them, so the adapter
     * keeps the same backing list. Each favorite i becomes one row of type 100 + i, and one add
     * row of type 30 closes the list, so n favorites give n + 1 rows. Callers must call
     * notifyDataSetChanged afterwards. The address and name lists must be at least as long as the
     * city list.
     */
    public void load_data() {

        data_list.clear();
        type_list.clear();

        String my_title5 = "";
        String my_title6 = "";

        if (Main.my_lang == 0) {
            my_title5 = "Добавить адрес";
            my_title6 = "Добавить в избранные";
        }
        if (Main.my_lang == 1) {
            my_title5 = "Додати адресу";
            my_title6 = "Додати до обраних";
        }
        if (Main.my_lang == 2) {
            my_title5 = "Add address";
            my_title6 = "Add to favorites";
        }

        // The city list sets the row count; the address and name lists are read at the same index.
        for (int i = 0; i < Main.favorite_city_list.size(); i++) {

            // Example: the third favorite, i = 2, gets type "102", and the click listeners turn
            // that back into index 2 by subtracting 100.
            int my_id = (100 + i);       // тип для понятия адрес пользователя
            String temp_name = String.valueOf(my_id);

            String st1 = my_title5;
            String st2 = "";
            String st3 = "";

            // An empty address falls back to the localized add-address prompt as the visible text.
            if (Main.favorite_address_list.get(i).toString().length() > 0) {
                st1 = Main.favorite_address_list.get(i).toString();
            }
            if (Main.favorite_name_list.get(i).toString().length() > 0) {
                st2 = Main.favorite_name_list.get(i).toString();
            }

            // With a name, the row shows the name with the address below it in small type: name
            // Gym and address Park 5 give "Gym<br><small>Park 5</small>", which getView renders
            // through Html.fromHtml. Without a name, only the address is shown.
            if (st2.length() > 0) {
                st3 = st2 + "<br><small>" + st1 + "</small>";
                data_list.add(st3);
                type_list.add(temp_name);
            } else {
                data_list.add(st1);
                type_list.add(temp_name);
            }

        }

        // Type 30 cannot collide with saved rows, whose types start at 100.
        data_list.add(my_title6);
        type_list.add("30");     // тип для понятия добавить адрес

    }

    /**
     * Locks portrait, keeps the screen on, binds and themes the views, builds the rows and
     * adapter, and wires the clicks and both handlers. Finally it acts on the id extra, which may
     * jump straight into AddressList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Requested before super.onCreate and setContentView; a failure is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception Ex) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    // не гаснет экран
        } catch (Exception ex) {

        }

        try {
            if (Main.Theme_Day == true) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception Ex) {
        }

        // ----------

        Favorite_Form = findViewById(R.id.Favorite_Form);

        title_table = findViewById(R.id.title_table);
        favorite_list = findViewById(R.id.favorite_list);

        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        // Hidden in both themes, even though the theme blocks below still set its image.
        b_add.setVisibility(View.INVISIBLE);

        // The day and night branches differ in background, divider grey, list selector and button
        // drawables; exactly one runs because Theme_Day is a boolean.
        if (Main.Theme_Day == true) {        // день

            Favorite_Form.setBackgroundColor(Main.theme_fon_color_day);
            ColorDrawable sage = new ColorDrawable(Color.rgb(180, 180, 180));
            favorite_list.setDivider(sage);
            favorite_list.setDividerHeight(1);
            favorite_list.setSelector(R.drawable.list_zakaz_style_day);
            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);


        }

        if (Main.Theme_Day == false) {     // ночь

            Favorite_Form.setBackgroundColor(Main.theme_fon_color_night);
            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));
            favorite_list.setDivider(sage);
            favorite_list.setDividerHeight(1);
            favorite_list.setSelector(R.drawable.list_zakaz_style_night);
            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);

        }

        // ----------

        if (Main.my_lang == 0) {
            b_title.setText("Избранные адреса");
        }
        if (Main.my_lang == 1) {
            b_title.setText("Обрані адреси");
        }
        if (Main.my_lang == 2) {
            b_title.setText("Favorites");
        }

        // ----------

        data_list = new Vector();             // массив данных
        // Both vectors are created before load_data, which clears and fills them, and before the
        // adapter, which keeps data_list as its backing list.
        type_list = new Vector();

        load_data();

        // ----------

        if (Main.Theme_Day == true) {
            row_favorite_layout = R.layout.row_address_layout_day;
        }
        if (Main.Theme_Day == false) {
            row_favorite_layout = R.layout.row_address_layout_night;
        }

        // Only data_list is given to the adapter, but getView reads both data_list and type_list
        // by position, so the two vectors must stay aligned.
        main_adapter = new ArrayAdapter<String>(FavoriteList.this,
                row_favorite_layout, data_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(row_favorite_layout, parent, false);

                TableLayout list_table = rowView.findViewById(R.id.table);

                final TextView textView = rowView.findViewById(R.id.title);
                final ImageView textView_image = rowView.findViewById(R.id.list_image);

                if (Main.Theme_Day == true) {         // дневная тема
                    textView.setTextColor(Main.theme_text_color_day);
                } else {
                    textView.setTextColor(Main.theme_text_color_night);
                }

                // Stays 0 if the type cannot be parsed.
                int my_type = 0;

                try {
                    my_type = Integer.valueOf(type_list.elementAt(position).toString());
                } catch (Exception ex) {
                }

                if (my_type == 0) {
                    textView_image.setImageResource(0);
                }

                if (my_type == 100) {        // home
                    if (Main.Theme_Day == true) {
                        textView_image.setImageResource(R.drawable.image_home_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        textView_image.setImageResource(R.drawable.image_home_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }


                if (my_type == 101) {                    // work
                    if (Main.Theme_Day == true) {
                        textView_image.setImageResource(R.drawable.image_work_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        textView_image.setImageResource(R.drawable.image_work_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                // Covers every saved favorite after the first two; indexes 0 and 1 get the home
                // and work icons above instead.
                if (my_type > 101) {                   //  favorite
                    if (Main.Theme_Day == true) {
                        textView_image.setImageResource(R.drawable.image_favorite_day);
                        textView.setTextColor(Color.rgb(0, 0, 0));
                    } else {
                        textView_image.setImageResource(R.drawable.image_favorite_night);
                        textView.setTextColor(Color.rgb(200, 200, 200));
                    }
                }

                // The add row uses black text in both themes, overriding the theme colour set
                // earlier.
                if (my_type == 30) {
                    textView_image.setImageResource(Main.theme_image_add);
                    textView.setTextColor(Color.rgb(0, 0, 0));
                }

                // Html.fromHtml renders the small tag that load_data puts below a favorite's name;
                // any exception leaves the row text empty.
                try {
                    if (position <= data_list.size()) {
                        textView.setText(Html.fromHtml(data_list.elementAt(position).toString()));
                    }
                } catch (Exception ex) {

                }

                return rowView;

            }
        };

        favorite_list.setAdapter(main_adapter);

        // ---

        favorite_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Only saved rows with a type above 101 can be deleted, so the home and work slots at
            // indexes 0 and 1 and the add row ignore a long press. The listener always returns
            // true, which consumes the press so the item click listener does not also fire.
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, final View v, int position, long arg3) {

                try {

                    if (position == -1) {
                        return true;
                    }

                    if (data_list.size() <= 0) {
                        return true;
                    }

                    int my_type = 0;

                    try {
                        my_type = Integer.valueOf(type_list.elementAt(position).toString());
                    } catch (Exception ex) {
                    }

                    // Example: a long press on the row of type "104" passes index 4 to
                    // show_delete.
                    if (my_type > 101) {
                        my_type = (my_type - 100);
                        // show_delete must run first because it assigns dialog_image, which the
                        // next two lines reveal and the delete timer then animates.
                        show_delete(my_type);                          // диалог удаления
                        dialog_image.setImageResource(0);
                        dialog_image.setVisibility(View.VISIBLE);
                        start_delete_timer();
                    }

                } catch (Exception ex) {

                }

                return true;
            }
        });

        // The add row, type 30, opens AddressList for a new slot at the end, with favorite_id
        // equal to the current list size. A saved row opens it for its own index, the type minus
        // 100. Both set address_active to 0 and favorite_active to true and pass the city shown on
        // Main.b_city. At most one branch runs, because 30 is below 100.
        favorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View v, int position, long arg3) {

                try {

                    if (position == -1) {
                        return;
                    }

                    if (data_list.size() <= 0) {
                        return;
                    }

                    int my_type = 0;

                    try {
                        my_type = Integer.valueOf(type_list.elementAt(position).toString());
                    } catch (Exception ex) {
                    }

                    try {

                        if (my_type == 30) {
                            Main.address_active = 0;
                            Main.favorite_active = true;
                            // Example: with two favorites this sets favorite_id to 2, one past the
                            // last index.
                            Main.favorite_id = Main.favorite_city_list.size();
                            String my_city = Main.b_city.getText().toString();
                            show_address_list(my_city, "");
                        }

                        if (my_type >= 100) {
                            Main.address_active = 0;
                            Main.favorite_active = true;
                            // Example: tapping the row of type "100" sets favorite_id to 0, the
                            // home slot.
                            Main.favorite_id = my_type - 100;
                            String my_city = Main.b_city.getText().toString();
                            show_address_list(my_city, "");
                        }

                    } catch (Exception ex) {

                    }

                } catch (Exception ex) {

                }

            }
        });

        // ---------------------------------------------------

        image_handler = new Handler() {

            // Created with the no-argument constructor in onCreate, so it is bound to the main
            // thread's looper and can change dialog_image on behalf of the timer threads. Commands
            // are matched by prefix with indexOf == 0. check_image_load carries its frame number
            // after the prefix, delete_image_load carries none, and each stop command shows the
            // final frame.
            @Override
            public void handleMessage(Message message) {

                try {

                    // A message with a null obj throws here, and the outer catch swallows it.
                    String command = message.obj.toString();

                    if (command.length() == 0) {
                        return;
                    }

                    // -----------------------------------------------

                    if (command.indexOf("check_image_stop") == 0) {     // стоп
                        // The task posts load frames only up to 64, so in a full pass frame 65
                        // arrives through this stop command.
                        dialog_image.setImageResource(R.drawable.www_image_check65);
                    }

                    if (command.indexOf("check_image_load") == 0) {     // таймер
                        // Example: check_image_load12 parses to 12 and selects www_image_check12;
                        // a suffix that is not a number throws and the outer catch drops the
                        // message. The local variable shadows the static counter.
                        int check_timer_count = Integer.parseInt(command.substring("check_image_load".length()));

                        // Frame number is the count the timer posted with the message.
                        if (check_timer_count == 1) {
                            dialog_image.setImageResource(R.drawable.www_image_check1);
                        }

                        if (check_timer_count == 2) {
                            dialog_image.setImageResource(R.drawable.www_image_check2);
                        }

                        if (check_timer_count == 3) {
                            dialog_image.setImageResource(R.drawable.www_image_check3);
                        }

                        if (check_timer_count == 4) {
                            dialog_image.setImageResource(R.drawable.www_image_check4);
                        }

                        if (check_timer_count == 5) {
                            dialog_image.setImageResource(R.drawable.www_image_check5);
                        }

                        if (check_timer_count == 6) {
                            dialog_image.setImageResource(R.drawable.www_image_check6);
                        }

                        if (check_timer_count == 7) {
                            dialog_image.setImageResource(R.drawable.www_image_check7);
                        }

                        if (check_timer_count == 8) {
                            dialog_image.setImageResource(R.drawable.www_image_check8);
                        }

                        if (check_timer_count == 9) {
                            dialog_image.setImageResource(R.drawable.www_image_check9);
                        }

                        if (check_timer_count == 10) {
                            dialog_image.setImageResource(R.drawable.www_image_check10);
                        }

                        if (check_timer_count == 11) {
                            dialog_image.setImageResource(R.drawable.www_image_check11);
                        }

                        if (check_timer_count == 12) {
                            dialog_image.setImageResource(R.drawable.www_image_check12);
                        }

                        if (check_timer_count == 13) {
                            dialog_image.setImageResource(R.drawable.www_image_check13);
                        }

                        if (check_timer_count == 14) {
                            dialog_image.setImageResource(R.drawable.www_image_check14);
                        }

                        if (check_timer_count == 15) {
                            dialog_image.setImageResource(R.drawable.www_image_check15);
                        }

                        if (check_timer_count == 16) {
                            dialog_image.setImageResource(R.drawable.www_image_check16);
                        }

                        if (check_timer_count == 17) {
                            dialog_image.setImageResource(R.drawable.www_image_check17);
                        }

                        if (check_timer_count == 18) {
                            dialog_image.setImageResource(R.drawable.www_image_check18);
                        }

                        if (check_timer_count == 19) {
                            dialog_image.setImageResource(R.drawable.www_image_check19);
                        }

                        if (check_timer_count == 20) {
                            dialog_image.setImageResource(R.drawable.www_image_check20);
                        }

                        if (check_timer_count == 21) {
                            dialog_image.setImageResource(R.drawable.www_image_check21);
                        }

                        if (check_timer_count == 22) {
                            dialog_image.setImageResource(R.drawable.www_image_check22);
                        }

                        if (check_timer_count == 23) {
                            dialog_image.setImageResource(R.drawable.www_image_check23);
                        }

                        if (check_timer_count == 24) {
                            dialog_image.setImageResource(R.drawable.www_image_check24);
                        }

                        if (check_timer_count == 25) {
                            dialog_image.setImageResource(R.drawable.www_image_check25);
                        }

                        if (check_timer_count == 26) {
                            dialog_image.setImageResource(R.drawable.www_image_check26);
                        }

                        if (check_timer_count == 27) {
                            dialog_image.setImageResource(R.drawable.www_image_check27);
                        }

                        if (check_timer_count == 28) {
                            dialog_image.setImageResource(R.drawable.www_image_check28);
                        }

                        if (check_timer_count == 29) {
                            dialog_image.setImageResource(R.drawable.www_image_check29);
                        }

                        if (check_timer_count == 30) {
                            dialog_image.setImageResource(R.drawable.www_image_check30);
                        }

                        if (check_timer_count == 31) {
                            dialog_image.setImageResource(R.drawable.www_image_check31);
                        }

                        if (check_timer_count == 32) {
                            dialog_image.setImageResource(R.drawable.www_image_check32);
                        }

                        if (check_timer_count == 33) {
                            dialog_image.setImageResource(R.drawable.www_image_check33);
                        }

                        if (check_timer_count == 34) {
                            dialog_image.setImageResource(R.drawable.www_image_check34);
                        }

                        if (check_timer_count == 35) {
                            dialog_image.setImageResource(R.drawable.www_image_check35);
                        }

                        if (check_timer_count == 36) {
                            dialog_image.setImageResource(R.drawable.www_image_check36);
                        }

                        if (check_timer_count == 37) {
                            dialog_image.setImageResource(R.drawable.www_image_check37);
                        }

                        if (check_timer_count == 38) {
                            dialog_image.setImageResource(R.drawable.www_image_check38);
                        }

                        if (check_timer_count == 39) {
                            dialog_image.setImageResource(R.drawable.www_image_check39);
                        }

                        if (check_timer_count == 40) {
                            dialog_image.setImageResource(R.drawable.www_image_check40);
                        }

                        if (check_timer_count == 41) {
                            dialog_image.setImageResource(R.drawable.www_image_check41);
                        }

                        if (check_timer_count == 42) {
                            dialog_image.setImageResource(R.drawable.www_image_check42);
                        }

                        if (check_timer_count == 43) {
                            dialog_image.setImageResource(R.drawable.www_image_check43);
                        }

                        if (check_timer_count == 44) {
                            dialog_image.setImageResource(R.drawable.www_image_check44);
                        }

                        if (check_timer_count == 45) {
                            dialog_image.setImageResource(R.drawable.www_image_check45);
                        }

                        if (check_timer_count == 46) {
                            dialog_image.setImageResource(R.drawable.www_image_check46);
                        }

                        if (check_timer_count == 47) {
                            dialog_image.setImageResource(R.drawable.www_image_check47);
                        }

                        if (check_timer_count == 48) {
                            dialog_image.setImageResource(R.drawable.www_image_check48);
                        }

                        if (check_timer_count == 49) {
                            dialog_image.setImageResource(R.drawable.www_image_check49);
                        }

                        if (check_timer_count == 50) {
                            dialog_image.setImageResource(R.drawable.www_image_check50);
                        }

                        if (check_timer_count == 51) {
                            dialog_image.setImageResource(R.drawable.www_image_check51);
                        }

                        if (check_timer_count == 52) {
                            dialog_image.setImageResource(R.drawable.www_image_check52);
                        }

                        if (check_timer_count == 53) {
                            dialog_image.setImageResource(R.drawable.www_image_check53);
                        }

                        if (check_timer_count == 54) {
                            dialog_image.setImageResource(R.drawable.www_image_check54);
                        }

                        if (check_timer_count == 55) {
                            dialog_image.setImageResource(R.drawable.www_image_check55);
                        }

                        if (check_timer_count == 56) {
                            dialog_image.setImageResource(R.drawable.www_image_check56);
                        }

                        if (check_timer_count == 57) {
                            dialog_image.setImageResource(R.drawable.www_image_check57);
                        }

                        if (check_timer_count == 58) {
                            dialog_image.setImageResource(R.drawable.www_image_check58);
                        }

                        if (check_timer_count == 59) {
                            dialog_image.setImageResource(R.drawable.www_image_check59);
                        }

                        if (check_timer_count == 60) {
                            dialog_image.setImageResource(R.drawable.www_image_check60);
                        }

                        if (check_timer_count == 61) {
                            dialog_image.setImageResource(R.drawable.www_image_check61);
                        }

                        if (check_timer_count == 62) {
                            dialog_image.setImageResource(R.drawable.www_image_check62);
                        }

                        if (check_timer_count == 63) {
                            dialog_image.setImageResource(R.drawable.www_image_check63);
                        }

                        if (check_timer_count == 64) {
                            dialog_image.setImageResource(R.drawable.www_image_check64);
                        }

                        if (check_timer_count == 65) {
                            dialog_image.setImageResource(R.drawable.www_image_check65);
                        }

                    }

                    // Stops the delete timer again, repeating the task's own stop call, and leaves
                    // the last delete frame showing.
                    if (command.indexOf("delete_image_stop") == 0) {     // стоп
                        stop_delete_timer();
                        dialog_image.setImageResource(R.drawable.www_image_delete15);
                    }

                    // Counter values outside 1 to 15 match no branch and leave the image
                    // unchanged.
                    if (command.indexOf("delete_image_load") == 0) {     // таймер

                        if (delete_timer_count == 1) {
                            dialog_image.setImageResource(R.drawable.www_image_delete1);
                        }

                        if (delete_timer_count == 2) {
                            dialog_image.setImageResource(R.drawable.www_image_delete2);
                        }

                        if (delete_timer_count == 3) {
                            dialog_image.setImageResource(R.drawable.www_image_delete3);
                        }

                        if (delete_timer_count == 4) {
                            dialog_image.setImageResource(R.drawable.www_image_delete4);
                        }

                        if (delete_timer_count == 5) {
                            dialog_image.setImageResource(R.drawable.www_image_delete5);
                        }

                        if (delete_timer_count == 6) {
                            dialog_image.setImageResource(R.drawable.www_image_delete6);
                        }

                        if (delete_timer_count == 7) {
                            dialog_image.setImageResource(R.drawable.www_image_delete7);
                        }

                        if (delete_timer_count == 8) {
                            dialog_image.setImageResource(R.drawable.www_image_delete8);
                        }

                        if (delete_timer_count == 9) {
                            dialog_image.setImageResource(R.drawable.www_image_delete9);
                        }

                        if (delete_timer_count == 10) {
                            dialog_image.setImageResource(R.drawable.www_image_delete10);
                        }

                        if (delete_timer_count == 11) {
                            dialog_image.setImageResource(R.drawable.www_image_delete11);
                        }

                        if (delete_timer_count == 12) {
                            dialog_image.setImageResource(R.drawable.www_image_delete12);
                        }

                        if (delete_timer_count == 13) {
                            dialog_image.setImageResource(R.drawable.www_image_delete13);
                        }

                        if (delete_timer_count == 14) {
                            dialog_image.setImageResource(R.drawable.www_image_delete14);
                        }

                        if (delete_timer_count == 15) {
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                    }


                    // ---------------------------------------------------------

                } catch (Exception ex) {

                }
            }
        };

        // -----------------------------------------------------------

        main_handler = new Handler() {

            // On a command starting with favorite_reload, it rebuilds the vectors and notifies the
            // adapter on the main thread, where this handler was created; other commands are
            // ignored.
            @Override
            public void handleMessage(Message message) {

                try {

                    String command = message.obj.toString();

                    if (command.length() == 0) {
                        return;
                    }

                    // -----------------------------------------------

                    if (command.indexOf("favorite_reload") == 0) {

                        load_data();                // загрузка данных
                        main_adapter.notifyDataSetChanged();

                    }

                } catch (Exception ex) {

                }
            }
        };


        // ---

        try {
            // getExtras returns null when the intent has no extras; the next call then throws and
            // the catch skips straight to showing the list.
            Bundle arguments = getIntent().getExtras();
            // A missing id reads as -1 and only shows the list; 0 and 1 open the home and work
            // slots. Any larger value opens a new slot at the end, not the slot with that number:
            // id 5 with three favorites sets favorite_id to 3.
            int my_id = arguments.getInt("id", -1);

            if (my_id == 0) {  // домашний адрес
                Main.address_active = 0;
                Main.favorite_active = true;
                Main.favorite_id = 0;
                String my_city = Main.b_city.getText().toString();
                show_address_list(my_city, "");
            }

            if (my_id == 1) {   // работа
                Main.address_active = 0;
                Main.favorite_active = true;
                Main.favorite_id = 1;
                String my_city = Main.b_city.getText().toString();
                show_address_list(my_city, "");
            }

            if (my_id > 1) {   // новый адрес
                Main.address_active = 0;
                Main.favorite_active = true;
                Main.favorite_id = Main.favorite_city_list.size();
                String my_city = Main.b_city.getText().toString();
                show_address_list(my_city, "");
            }


        } catch (Exception ex) {
        }


    }

    /**
     * Shows the keyboard only if the view accepts focus; SHOW_IMPLICIT requests it as an implicit
     * show, not an explicit user request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * The back button handler and the system back key both call this, and it only finishes the
     * activity.
     */
    public void exit_address() {
        finish();
    }

    public void b_back_click(View view) {
        exit_address();
    }

    @Override
    public void onBackPressed() {
        exit_address();
    }

    /**
     * Only hides the soft keyboard through closeKeyboard.
     */
    public void b_menu_click(View view) {
        closeKeyboard();
    }

}
