/*
 * Shows a portrait screen that lists the user's cars in two tabs, built from the favorite and lock
 * sections of the markup in Main.auto_list, and lets a long press send a delete request for one
 * car. load_data fills parallel Vectors for the chosen tab, load_data_bitmap sets placeholder
 * photos and starts one DownloadCarImage per car, and the adapter made in onCreate draws row i
 * from index i of those lists. Two main-thread Handlers take string commands: main_handler
 * reloads, closes or shows a message, and image_handler steps dialog animations posted by two
 * Timer tasks. State sits in static fields shared with those tasks and with Main.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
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
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.gms.maps.model.LatLngBounds;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Static fields let the Timer tasks and the static helpers reach the current screen. onCreate
 * rebinds them, and onDestroy clears them only while they still belong to the instance being
 * destroyed.
 */
public class CarsList extends Activity {

    /**
     * Root view of the layout. onDestroy compares it with its own root to tell whether the static
     * fields were taken over by a newer instance.
     */
    public static RelativeLayout Cars_Form = null;

    public static TableLayout title_table = null;
    public static TableLayout type_table = null;
    public static ListView cars_list = null;

    public static Button b_title = null;
    public static ImageView b_back = null;
    public static ImageView b_add = null;
    public static Button b_cars_favorite = null;
    public static ImageView b_cars_center = null;
    public static Button b_cars_lock = null;

    /**
     * Created on the main thread in onCreate and set to null in onDestroy, so anything posting to
     * it has to allow for null.
     */
    public static Handler main_handler = null;
    public static Message main_message = null;

    /**
     * id_list, fio_list, auto_list, type_list, gps_list and data_list are parallel: index i in
     * each describes list row i, and load_data clears and refills them together. An id of "0"
     * marks the single placeholder row.
     */
    public static Vector id_list = null;
    public static Vector fio_list = null;
    public static Vector auto_list = null;
    public static Vector type_list = null;
    public static Vector gps_list = null;
    /**
     * auto_favorite_list and auto_lock_list hold car ids in the same order as the matching bitmap
     * list, so index i here names the car whose photo sits at bitmap index i; DownloadCarImage
     * checks this before it stores a photo.
     */
    public static Vector auto_favorite_list = null;
    public static Vector auto_lock_list = null;
    /**
     * main_adapter was built over this very Vector, so its size is the row count the ListView
     * sees. It must be refilled in place, not replaced.
     */
    public static Vector data_list = null;

    /**
     * One photo per car, index-aligned with auto_favorite_list or auto_lock_list and therefore
     * with the rows of that tab. Each slot starts as the placeholder image and is replaced when
     * its download finishes.
     */
    public static ArrayList<Bitmap> bitmap_favorite_list;
    public static ArrayList<Bitmap> bitmap_lock_list;

    public static ArrayAdapter<String> main_adapter;
    /**
     * Row layout inflated by the adapter for every row.
     */
    public static int row_type_layout;

    /**
     * True while the favorites tab is shown, false for the lock tab. It also picks the type 0 or 1
     * sent in the delete command and which bitmap list the rows read.
     */
    public static boolean favorite = true;

    /**
     * Taken from the count tags of the server markup, not from the number of names parsed. They
     * decide the "-N" suffix on the tab buttons and whether a placeholder row is added.
     */
    public static int cars_favorite_count = 0;
    public static int cars_lock_count = 0;

    public static LatLngBounds.Builder latLngBuilder = null;

    public static Message map_message = null;

    public static Handler image_handler = null;
    public static Message image_message = null;

    /**
     * The task that is currently allowed to run. start_check_timer replaces it, so a task left
     * over from an earlier timer can see it is stale.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    public static Timer check_timer = null;
    /**
     * Animation frame counter, kept in the range 1 to 65. It is advanced on the Timer thread, which
     * sends its value with each frame message.
     */
    public static int check_timer_count = 1;

    /**
     * The delete animation: a 30 ms Timer whose task raises delete_timer_count from 1 to 15.
     * image_handler reads the counter at the moment it handles each frame message.
     */
    public static DELETE_TIMER DELETE_TIMER_FUNC;
    public static Timer delete_timer = null;
    public static int delete_timer_count = 1;
    /**
     * Image view of the dialog built most recently. show_msg and show_delete both overwrite it, so
     * animation frames go to whichever of those dialogs was built last.
     */
    public static ImageView dialog_image = null;

    /**
     * onStart and onResume set Main.CarsListActive and onStop clears it, so the flag is true only
     * while this screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        Main.CarsListActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Main.CarsListActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.CarsListActive = true;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may have set the static fields already; only this one's are cleared.
        if (Cars_Form == findViewById(R.id.Cars_Form)) {
            // Queued messages are dropped before the views are nulled, so a pending command or
            // animation frame cannot run against a screen that is gone.
            if (main_handler != null) {
                main_handler.removeCallbacksAndMessages(null);
            }
            if (image_handler != null) {
                image_handler.removeCallbacksAndMessages(null);
            }
            main_handler = null;
            image_handler = null;
            main_adapter = null;
            Cars_Form = null;
            title_table = null;
            type_table = null;
            cars_list = null;
            b_title = null;
            b_back = null;
            b_add = null;
            b_cars_favorite = null;
            b_cars_center = null;
            b_cars_lock = null;
            dialog_image = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows m as a long toast centred vertically. Any exception is swallowed, so a failure shows
     * nothing and reports nothing.
     */
    public void show_message(String m) {
        try {
            Toast toast = Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a one-button dialog from customview_layout. The message is rendered as HTML, so
     * "<b>x</b>" shows x in bold. The title and image are hidden, and dialog_image is pointed at
     * this dialog's image view.
     */
    public void show_msg(String message) {

        final AlertDialog ad = new AlertDialog.Builder(this).create();

        LayoutInflater li = getLayoutInflater();

        View customView = li.inflate(R.layout.customview_layout, null);

        Button modalButton2 = customView.findViewById(R.id.button1);

        // Button colours come from Main's theme values. Elevation and the state animator are set
        // in a try block; if either throws, the button keeps only its theme colours.
        modalButton2.setBackgroundResource(Main.theme_button_active_color);
        modalButton2.setTextColor(Main.theme_button_active_text);
        try {
            modalButton2.setElevation(Main.theme_elevation);
            modalButton2.setStateListAnimator(null);
        } catch (Exception exx) {
        }

        TextView t = customView.findViewById(R.id.message);
        TextView t0 = customView.findViewById(R.id.title);
        dialog_image = customView.findViewById(R.id.image);

        // Resource id 0 clears any image, and the view stays hidden unless a caller shows it for
        // an animation.
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);
        t0.setVisibility(View.GONE);

        t.setText(Html.fromHtml(message));

        modalButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // A transparent window background lets only the inflated layout draw. A touch outside the
        // dialog dismisses it.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.setCanceledOnTouchOutside(true);
        ad.setView(customView);
        ad.show();
    }

    /**
     * Wraps cmd in a message with what = 1 for image_handler, so a call from a Timer thread
     * becomes a UI change on the main thread. If image_handler is null after onDestroy, the
     * NullPointerException is caught and the command is silently dropped.
     */
    public static void send_cmd_image(String cmd) {
        try {
            image_message = image_handler.obtainMessage(1, cmd);
            image_handler.sendMessage(image_message);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any running delete timer, resets the counter to 1 and schedules a new task at once
     * and then every 30 ms. The task runs at 0, 30, …, 390 ms: it sends 14 load frames, and on the
     * run at 390 ms the counter reaches 15, so it sends the stop command and ends the timer.
     */
    public static void start_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
            delete_timer = new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            delete_timer.schedule(DELETE_TIMER_FUNC, 0L, 30);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels and forgets the timer and resets the counter to 1. When no timer exists it only
     * resets the counter; the task and the delete_image_stop command both call it.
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
     * Synchronized on CarsList.class, the monitor that CHECK_TIMER.run also takes, so a restart
     * cannot interleave with a run. The task runs every 20 ms from 0 ms and sends frames 1 to 64;
     * on the run at 1260 ms the count reaches 65, so it sends the stop command.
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
            check_timer.schedule(CHECK_TIMER_FUNC, 0L, 20);
        } catch (Exception ignored) {
        }
    }

    /**
     * CHECK_TIMER.run calls this while it already holds the class monitor. Java monitors are
     * reentrant, so the call does not block, and cancelling a Timer from inside its own task lets
     * the current run finish.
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
     * Asks for confirmation before a delete. del is the car id of the pressed row. Yes sends the
     * delete command and No only closes. The list is not reloaded here; rows change only when
     * load_data runs again.
     */
    public void show_delete(String del) {

        final AlertDialog ad = new AlertDialog.Builder(this).create();

        LayoutInflater li = getLayoutInflater();

        View customView = li.inflate(R.layout.dialog_layout, null);

        Button modalButton1 = customView.findViewById(R.id.button_no);
        Button modalButton2 = customView.findViewById(R.id.button_yes);

        modalButton2.setBackgroundResource(Main.theme_button_delete_color);
        modalButton2.setTextColor(Main.theme_button_delete_text);

        modalButton1.setBackgroundResource(Main.theme_button_cancel_color);
        modalButton1.setTextColor(Main.theme_button_cancel_text);
        try {
            modalButton2.setElevation(Main.theme_elevation);
            modalButton1.setElevation(Main.theme_elevation);
            modalButton2.setStateListAnimator(null);
            modalButton1.setStateListAnimator(null);
        } catch (Exception exx) {
        }

        TextView t = customView.findViewById(R.id.message);
        TextView t0 = customView.findViewById(R.id.title);

        t0.setVisibility(View.GONE);
        dialog_image = customView.findViewById(R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        // my_lang 0, 1 and 2 each select a set of texts. Any other value leaves all three strings
        // empty, so the message and both buttons show blank.
        String m1 = "";
        String m2 = "";
        String m3 = "";
        if (Main.my_lang == 0) {
            m1 = "Удалить";
            m2 = "Нет";
            m3 = "Уверены, что хотите удалить?";
        }
        if (Main.my_lang == 1) {
            m1 = "Видалити";
            m2 = "Ні";
            m3 = "Впевнені, що хочете видалити?";
        }
        if (Main.my_lang == 2) {
            m1 = "Delete";
            m2 = "No";
            m3 = "Are you sure you want to delete?";
        }

        t.setText(Html.fromHtml(m3));
        modalButton2.setText(m1);
        modalButton1.setText(m2);

        modalButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type tag is 0 on the favorites tab and 1 on the lock tab. With Main.my_id 5,
                // del "17" and the favorites tab, the command is
                // "sys_client_cars_delete|<id>5</id><car>17</car><type>0</type>". A send failure
                // is swallowed and the dialog still closes.
                if (favorite) {
                    try {
                        Main.send_cmd("sys_client_cars_delete|<id>" + Main.my_id + "</id><car>" + del + "</car><type>0</type>");
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        Main.send_cmd("sys_client_cars_delete|<id>" + Main.my_id + "</id><car>" + del + "</car><type>1</type>");
                    } catch (Exception ignored) {
                    }
                }
                ad.dismiss();
            }
        });

        modalButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.setCanceledOnTouchOutside(true);
        ad.setView(customView);
        ad.show();
    }

    /**
     * Hides the soft keyboard for the focused view, if any view has focus. Errors are ignored.
     */
    private void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the photo slots of both tabs whatever the current tab is. It empties all four
     * lists, fills every car of each section with the placeholder bitmap, then starts one download
     * per car. If Main.auto_list is empty, the lists stay empty.
     */
    public void load_data_bitmap() {
        try {
            bitmap_favorite_list.clear();
            bitmap_lock_list.clear();

            String xml = Main.auto_list;
            auto_favorite_list.clear();
            auto_lock_list.clear();
            if (xml.length() > 0) {
                String auto_favorite = Main.get_xml(xml, "favorite");
                String auto_lock = Main.get_xml(xml, "lock");

                String favorite_name = Main.get_xml(auto_favorite, "name");
                String lock_name = Main.get_xml(auto_lock, "name");

                // One decoded placeholder bitmap fills every slot in both lists.
                // createRoundImageWithBorder only reads its source, and a download replaces a slot
                // rather than drawing into it.
                Bitmap src = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.image_car_photo_day);

                if (favorite_name.length() > 0) {
                    // The pattern "\\~~" matches a literal "~~". For "12~~~~34~~", split gives
                    // "12", "" and "34", because trailing empty parts are dropped. The empty part
                    // is skipped, so the list gets 12 and 34.
                    String[] split_data = favorite_name.split("\\~~");
                    for (int i = 0; i < split_data.length; i++) {
                        String data = split_data[i];
                        if (data.length() > 0) {
                            auto_favorite_list.add(data);
                            bitmap_favorite_list.add(src);
                        }
                    }
                }

                if (lock_name.length() > 0) {
                    String[] split_data = lock_name.split("\\~~");
                    for (int i = 0; i < split_data.length; i++) {
                        String data = split_data[i];
                        if (data.length() > 0) {
                            auto_lock_list.add(data);
                            bitmap_lock_list.add(src);
                        }
                    }
                }

                try {
                    for (int i = 0; i < auto_favorite_list.size(); i++) {
                        new DownloadCarImage().execute("<id>" + String.valueOf(i) + "</id><car>" + auto_favorite_list.get(i).toString() + "</car><type>0</type><url>"+"https://"+Main.server_ip + Main.photo_port + "/drivers_photo/" + auto_favorite_list.get(i).toString() +".jpg</url>");
                    }
                } catch (Exception ignored) {
                }
                for (int i = 0; i < auto_lock_list.size(); i++) {
                    new DownloadCarImage().execute("<id>" + String.valueOf(i) + "</id><car>" + auto_lock_list.get(i).toString() + "</car><type>1</type><url>"+"https://"+Main.server_ip + Main.photo_port + "/drivers_photo/" + auto_lock_list.get(i).toString() +".jpg</url>");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the rows for one tab and stores that tab in favorite. Then it updates both tab
     * labels with their counts. Callers must call main_adapter.notifyDataSetChanged afterwards for
     * the ListView to redraw.
     */
    public void load_data(boolean favorite_type) {
        favorite = favorite_type;

        // The lists are cleared in place because main_adapter wraps data_list itself, and getView
        // reads the other lists by the same index.
        id_list.clear();
        fio_list.clear();
        auto_list.clear();
        type_list.clear();
        data_list.clear();
        gps_list.clear();

        cars_favorite_count = 0;
        cars_lock_count = 0;

        String xml = Main.auto_list;
        try {
            if (xml.length() > 0) {
                String auto_favorite = Main.get_xml(xml, "favorite");
                String auto_lock = Main.get_xml(xml, "lock");

                // A count that is not a number makes parseInt throw. The catch at the end of the
                // try then skips all rows, but the labels are still set below, from whatever
                // counts were parsed.
                String favorite_count = Main.get_xml(auto_favorite, "count");
                String lock_count = Main.get_xml(auto_lock, "count");

                if (favorite_count.length() > 0) {
                    cars_favorite_count = Integer.parseInt(favorite_count);
                }
                if (lock_count.length() > 0) {
                    cars_lock_count = Integer.parseInt(lock_count);
                }

                String id = "";
                String info = "";
                String gps = "";
                if (favorite) {
                    id = Main.get_xml(auto_favorite, "name");
                    info = Main.get_xml(auto_favorite, "info");
                    gps = Main.get_xml(auto_favorite, "gps");
                } else {
                    id = Main.get_xml(auto_lock, "name");
                    info = Main.get_xml(auto_lock, "info");
                    gps = Main.get_xml(auto_lock, "gps");
                }
                // name, info and gps are split in parallel, so part i of each describes one car.
                // From part i of info, Main.get_xml reads the "f" and "c" values. If info or gps
                // has fewer parts than name, indexing throws and the outer catch ends the loop,
                // keeping the rows added so far.
                if (id.length() > 0) {
                    String[] split_data_id = id.split("\\~~");
                    String[] split_data_info = info.split("\\~~");
                    String[] split_data_gps = gps.split("\\~~");
                    for (int i = 0; i < split_data_id.length; i++) {
                        String d_id = split_data_id[i];
                        if (d_id.length() > 0) {
                            String d_info = split_data_info[i];
                            String d_gps = split_data_gps[i];
                            String data_fio = Main.get_xml(d_info, "f");
                            String data_auto = Main.get_xml(d_info, "c");

                            // The same id goes into id_list and data_list. data_list only gives
                            // the adapter its row count; the row text comes from fio_list and
                            // auto_list.
                            id_list.add(d_id);
                            fio_list.add(data_fio);
                            auto_list.add(data_auto);
                            gps_list.add(d_gps);
                            if (favorite) {
                                type_list.add("0");
                            } else {
                                type_list.add("1");
                            }
                            data_list.add(d_id);
                        }
                    }
                }
                // A count of 0 for the shown tab adds one row with id "0". getView draws that row
                // as a "no cars" message, and a long press ignores it. Because this uses the count
                // tag, a count of 0 with names present shows the names plus the placeholder row.
                if (favorite) {
                    if (cars_favorite_count == 0) {
                        id_list.add("0");
                        fio_list.add("");
                        auto_list.add("");
                        gps_list.add("");
                        if (favorite) {
                            type_list.add("0");
                        } else {
                            type_list.add("1");
                        }
                        data_list.add("");
                    }
                } else {
                    if (cars_lock_count == 0) {
                        id_list.add("0");
                        fio_list.add("");
                        auto_list.add("");
                        gps_list.add("");
                        if (favorite) {
                            type_list.add("0");
                        } else {
                            type_list.add("1");
                        }
                        data_list.add("");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The count is appended after a dash. With my_lang 2 and a favorite count of 3, the button
        // reads "Favorites-3"; a count of 0 adds nothing. This runs outside the try, so labels
        // update even when parsing failed.
        String zf = "";
        String zl = "";
        if (cars_favorite_count > 0) {
            zf = "-"+String.valueOf(cars_favorite_count);
        }
        if (cars_lock_count > 0) {
            zl = "-"+String.valueOf(cars_lock_count);
        }
        if (Main.my_lang == 0) {
            b_cars_favorite.setText("Избранные"+zf);
            b_cars_lock.setText("Блокированные"+zl);
        }
        if (Main.my_lang == 1) {
            b_cars_favorite.setText("Обрані"+zf);
            b_cars_lock.setText("Блоковані"+zl);
        }
        if (Main.my_lang == 2) {
            b_cars_favorite.setText("Favorites"+zf);
            b_cars_lock.setText("Blocked"+zl);
        }
    }

    /**
     * Draws the bitmap into a square canvas and wraps it in a RoundedBitmapDrawable whose shape
     * depends on type. Returns null if anything throws.
     */
    private Drawable createRoundImageWithBorder(Bitmap bitmapSrc, int type) {
        try {
            // Создаем квадратный битмап по меньшей стороне с запасом под рамку
            int w = bitmapSrc.getWidth();
            int h = bitmapSrc.getHeight();

            int p = 2;
            // The square side is the smaller side plus 2. For a 100x80 photo the side is 82, left
            // is (82-100)/2 = -9 and top is (82-80)/2 = 1. The wide side is cropped by 9 pixels at
            // each edge, and the short side gets a 1-pixel margin for the rim.
            int minSize = Math.min(w + p, h + p);

            Bitmap outputBitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outputBitmap);

            // Рисуем изображение в центре битмапа
            int left = (minSize - w) / 2;
            int top = (minSize - h) / 2;

            canvas.drawBitmap(bitmapSrc, left, top, null);

            Paint paintWhite = new Paint();
            paintWhite.setStyle(Paint.Style.STROKE);
            paintWhite.setStrokeWidth(2);
            paintWhite.setColor(Color.WHITE);

            // The circle is centred in the square with radius minSize/2. A stroke is drawn centred
            // on its path, so only the inner half of the 2-pixel white line falls inside the
            // bitmap.
            if (type == 0) {
                // Отрисовываем белую рамку
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, minSize / 2, paintWhite);
            }

            // Создаем RoundedBitmapDrawable, чтобы закруглить угл
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), outputBitmap);
            roundedDrawable.setGravity(Gravity.CENTER);

            // Type 0 gives a circle, and types 30 and 150 give those corner radii in pixels. Any
            // other type returns the square unrounded; getView passes 0.
            if (type == 0) {
                roundedDrawable.setCircular(true);
            }
            if (type == 30) {
                roundedDrawable.setCornerRadius(30.0f);
            }
            if (type == 150) {
                roundedDrawable.setCornerRadius(150.0f);
            }

            return roundedDrawable;

        } catch (Exception ignored) {
        }
        // A null drawable given to ImageView.setImageDrawable clears the image, so a failed
        // rounding leaves that row with no photo.
        return null;
    }

    /**
     * The order here matters. The views must be found before load_data writes the tab labels, the
     * lists must exist before either load runs, and the adapter must be made after the rows are
     * filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The screen is locked to portrait and kept on while shown; either request may fail
            // without stopping setup.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_list);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }
        try {
            if (Main.Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception ignored) {
        }

        // Both bitmap lists must exist before load_data_bitmap clears them below.
        bitmap_favorite_list = new ArrayList<>();
        bitmap_lock_list = new ArrayList<>();

        Cars_Form = findViewById(R.id.Cars_Form);

        title_table = findViewById(R.id.title_table);
        type_table = findViewById(R.id.type_table);
        cars_list = findViewById(R.id.cars_list);

        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        b_cars_favorite = findViewById(R.id.b_cars_favorite);
        b_cars_center = findViewById(R.id.b_cars_center);
        b_cars_lock = findViewById(R.id.b_cars_lock);

        // INVISIBLE hides the add button but keeps its space in the layout, unlike GONE.
        b_add.setVisibility(View.INVISIBLE);

        // The day and night branches set the background, divider colour (with height 0), selector
        // and button backgrounds. The favorites button starts selected and the lock button starts
        // in cancel style, matching load_data(true) below.
        if (Main.Theme_Day) {
            Cars_Form.setBackgroundColor(Main.theme_fon_color_day);

            Drawable drawable = new ColorDrawable(Color.rgb(180, 180, 180));

            cars_list.setDivider(drawable);
            cars_list.setDividerHeight(0);

            cars_list.setSelector(R.drawable.list_zakaz_style_day);

            b_title.setBackgroundResource(R.drawable.button_empty_day);

            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
            b_cars_favorite.setBackgroundResource(R.drawable.button_empty_day);
            b_cars_lock.setBackgroundResource(R.drawable.button_empty_day);
            b_cars_center.setBackgroundResource(R.drawable.button_empty_day);

            b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
            b_cars_favorite.setTextColor(Main.theme_button_select_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_lock.setTextColor(Main.theme_button_cancel_text);

        } else {
            Cars_Form.setBackgroundColor(Main.theme_fon_color_night);

            Drawable drawable = new ColorDrawable(Color.rgb(78, 78, 78));

            cars_list.setDivider(drawable);
            cars_list.setDividerHeight(0);

            cars_list.setSelector(R.drawable.list_zakaz_style_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);

            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
            b_cars_center.setBackgroundResource(R.drawable.button_empty_night);

            b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
            b_cars_favorite.setTextColor(Main.theme_button_select_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_lock.setTextColor(Main.theme_button_cancel_text);

        }
        try {
            b_cars_favorite.setElevation(Main.theme_elevation);
            b_cars_lock.setElevation(Main.theme_elevation);
            b_cars_favorite.setStateListAnimator(null);
            b_cars_lock.setStateListAnimator(null);
        } catch (Exception ignored) {
        }

        // The tab labels set here are replaced by load_data below, which adds counts; the title
        // keeps this text.
        if (Main.my_lang == 0) {
            b_title.setText("Авто");
            b_cars_favorite.setText("Избранные");
            b_cars_lock.setText("Блокированные");
        }
        if (Main.my_lang == 1) {
            b_title.setText("Авто");
            b_cars_favorite.setText("Обрані");
            b_cars_lock.setText("Блоковані");
        }
        if (Main.my_lang == 2) {
            b_title.setText("Cars");
            b_cars_favorite.setText("Favorites");
            b_cars_lock.setText("Blocked");
        }

        // Fresh Vectors are made on each onCreate, so data from an earlier instance is not shown.
        // They must exist before load_data clears them.
        id_list = new Vector();
        fio_list = new Vector();
        auto_list = new Vector();
        type_list = new Vector();
        data_list = new Vector();
        gps_list = new Vector();
        auto_favorite_list = new Vector();
        auto_lock_list = new Vector();

        // Each load is wrapped on its own, so a failure in one leaves its lists empty or partly
        // filled while the screen still finishes building.
        try {
            load_data_bitmap();
        } catch (Exception ignored) {
        }
        try {
            load_data(true);
        } catch (Exception ignored) {
        }

        if (Main.Theme_Day) {
            row_type_layout = R.layout.row_cars_layout_day;
        } else {
            row_type_layout = R.layout.row_cars_layout_day;
        }
        // The adapter is built over data_list, so its size gives the row count. getView ignores
        // the recycled view p2 and inflates a new row on every call, then reads the parallel lists
        // at index p1.
        main_adapter = new ArrayAdapter<String>(CarsList.this, row_type_layout, data_list) {
            @Override
            public View getView(int p1, View p2, ViewGroup p3) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(row_type_layout, p3, false);

                TableLayout table = view.findViewById(R.id.table);

                TextView title = view.findViewById(R.id.title);
                TextView title2 = view.findViewById(R.id.title2);
                ImageView list_image = view.findViewById(R.id.list_image);
                ImageView list_image2 = view.findViewById(R.id.list_image2);
                ImageView list_image3 = view.findViewById(R.id.list_image3);

                // Extra views start hidden on every new row. Only the online marker is shown again
                // below, and only for cars whose gps value starts with "1".
                title2.setVisibility(View.GONE);
                list_image2.setVisibility(View.GONE);
                list_image3.setVisibility(View.GONE);

                if (Main.Theme_Day) {
                    title.setTextColor(Main.theme_text_color_day);
                } else {
                    title.setTextColor(Main.theme_text_color_night);
                }

                String id = id_list.elementAt(p1).toString();

                // Id 0 is the placeholder row from load_data. Its text depends on the shown tab
                // and on my_lang; any other language value shows an empty title.
                if (Integer.parseInt(id) == 0) {
                    list_image.setImageResource(R.drawable.image_car_photo_day);
                    if (favorite) {
                        String m = "";
                        if (Main.my_lang == 0) {
                            m = "В настоящее время у вас нет избранных авто.";
                        }
                        if (Main.my_lang == 1) {
                            m = "На даний час у вас немає обраних авто.";
                        }
                        if (Main.my_lang == 2) {
                            m = "You currently have no cars selected.";
                        }
                        title.setText(Html.fromHtml(m));
                    } else {
                        String m = "";
                        if (Main.my_lang == 0) {
                            m = "В настоящее время у вас нет заблокированных авто.";
                        }
                        if (Main.my_lang == 1) {
                            m = "На даний час у вас немає заблокованих авто.";
                        }
                        if (Main.my_lang == 2) {
                            m = "You currently do not have locked cars.";
                        }
                        title.setText(Html.fromHtml(m));
                    }
                } else {
                    list_image.setImageResource(R.drawable.image_car_photo_day);

                    try {
                        // A gps value starting with "1" shows the online marker from
                        // Main.theme_car_online. Any other value, or a missing entry, leaves the
                        // marker hidden.
                        String gps=gps_list.get(p1).toString();
                        if (gps.indexOf("1") == 0) {
                            list_image2.setImageResource(Main.theme_car_online);
                            list_image2.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // The photo comes from the bitmap list of the shown tab at the same index
                        // as the row, drawn as a circle with a white rim. A missing index throws,
                        // and the catch keeps the default car image.
                        if (favorite) {
                            if (p1 <= id_list.size()) {
                                list_image.setImageDrawable(createRoundImageWithBorder(bitmap_favorite_list.get(p1), 0));
                            }
                        } else {
                            if (p1 <= id_list.size()) {
                                list_image.setImageDrawable(createRoundImageWithBorder(bitmap_lock_list.get(p1), 0));
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // For fio "A", id "17" and auto "B", the row shows "A (17)" with the id in
                    // small type, and "B" in small type on a second line.
                    try {
                        if (p1 <= data_list.size()) {
                            String data = fio_list.elementAt(p1).toString() + " <small>(" + id + ")</small>"
                                    + "<br><small>" + auto_list.elementAt(p1).toString() + "</small>";
                            title.setText(Html.fromHtml(data));
                        }
                    } catch (Exception ignored) {
                    }
                }

                return view;
            }
        };
        cars_list.setAdapter(main_adapter);

        // A long press on a real car opens the delete dialog; returning true marks the event
        // handled. An id that does not parse, or the placeholder id 0, leaves select at 0, so no
        // dialog opens.
        cars_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position != AdapterView.INVALID_POSITION) {
                        if (data_list.size() > 0) {
                            int select = 0;
                            String select_id = "";
                            try {
                                select = Integer.valueOf(id_list.elementAt(position).toString());
                                select_id = id_list.elementAt(position).toString();
                            } catch (Exception ignored) {
                            }
                            if (select > 0) {
                                // show_delete has to run first because it points dialog_image at
                                // the new dialog's image view. Only then is that view cleared,
                                // made visible and animated by the 15-frame delete timer.
                                show_delete(select_id);
                                dialog_image.setImageResource(0);
                                dialog_image.setVisibility(View.VISIBLE);
                                start_delete_timer();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
        });

        cars_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                if (position != AdapterView.INVALID_POSITION) {
                    try {
                        data_list.size();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Handler() binds to the Looper of the thread running onCreate, the main thread, so frames
        // posted by Timer threads update views there. Commands are matched by prefix with separate
        // if statements, so one command can match more than one branch only if it starts with both
        // prefixes.
        image_handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                try {
                    String command = message.obj.toString();
                    if (command.length() != 0) {

                        // The stop command shows frame 65, the frame the check animation ends on.
                        if (command.indexOf("check_image_stop") == 0) {
                            dialog_image.setImageResource(R.drawable.www_image_check65);
                        }
                        if (command.indexOf("check_image_load") == 0) {
                            // The digits after the prefix are the frame, so "check_image_load12"
                            // gives 12. This local hides the static field of the same name, so the
                            // branches below compare against the parsed value.
                            int check_timer_count = Integer.parseInt(command.substring("check_image_load".length()));
                            // The frame is the count carried in the message, as it was when the
                            // timer posted it.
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

                        // The task has already stopped the timer, so this call only resets the
                        // counter before the last frame, 15, is shown.
                        if (command.indexOf("delete_image_stop") == 0) {
                            stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }
                        // This command carries no frame number. The frame shown is the counter's
                        // value when this handler runs, which the timer thread may already have
                        // moved past the value it held when the message was posted.
                        if (command.indexOf("delete_image_load") == 0) {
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

                    }
                } catch (Exception ignored) {
                }
            }
        };

        // Handles commands on the main thread: close the screen, reload the data, or show a
        // message dialog.
        main_handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                try {
                    String command = message.obj.toString();
                    if (command.length() != 0) {
                        if (command.indexOf("close_cars_list") == 0) {
                            finish();
                        }
                        // Restyles the tab buttons to match the current tab, then reloads every
                        // photo slot (restarting the downloads) and the rows of the current tab,
                        // and then redraws the list.
                        if (command.indexOf("sys_client_cars_setting") == 0) {
                            if (favorite) {
                                if (Main.Theme_Day) {
                                    b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
                                    b_cars_favorite.setTextColor(Main.theme_button_select_text);
                                    b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_cars_lock.setTextColor(Main.theme_button_cancel_text);
                                } else {
                                    b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
                                    b_cars_favorite.setTextColor(Main.theme_button_select_text);
                                    b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_cars_lock.setTextColor(Main.theme_button_cancel_text);
                                }
                            } else {
                                if (Main.Theme_Day) {
                                    b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
                                    b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
                                    b_cars_lock.setTextColor(Main.theme_button_select_text);
                                } else {
                                    b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
                                    b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
                                    b_cars_lock.setTextColor(Main.theme_button_select_text);
                                }
                            }
                            try {
                                load_data_bitmap();
                                load_data(favorite);
                                main_adapter.notifyDataSetChanged();
                            } catch (Exception ignored) {
                            }
                        }
                        if (command.indexOf("show_msg") == 0) {
                            // The text passed to show_msg is the msg part of the command as
                            // returned by Main.get_xml, and it is rendered as HTML.
                            String msg = Main.get_xml(command, "msg");
                            show_msg(msg);
                        }

                    }
                } catch (Exception ignored) {
                }
            }
        };

    }

    /**
     * The keyboard is requested only when the view actually took focus. SHOW_IMPLICIT lets the
     * system decline if it was not asked for explicitly.
     */
    public void showSoftKeyboard(final View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void exit_address() {
        finish();
    }

    public void b_back_click(View view) {
        finish();
    }

    /**
     * Selects the favorites tab: favorites button in select style, lock button in cancel style.
     * Then its rows are reloaded and redrawn; the photos are not reloaded.
     */
    public void b_cars_favorite_click(View view) {

        if (Main.Theme_Day) {
            b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
            b_cars_favorite.setTextColor(Main.theme_button_select_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_lock.setTextColor(Main.theme_button_cancel_text);
        } else {
            b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
            b_cars_favorite.setTextColor(Main.theme_button_select_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_lock.setTextColor(Main.theme_button_cancel_text);
        }
        try {
            load_data(true);
            main_adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Selects the lock tab: lock button in select style, favorites button in cancel style. Then
     * its rows are reloaded and redrawn.
     */
    public void b_cars_lock_click(View view) {

        if (Main.Theme_Day) {
            b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
            b_cars_lock.setTextColor(Main.theme_button_select_text);
        } else {
            b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
            b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
            b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
            b_cars_lock.setTextColor(Main.theme_button_select_text);
        }
        try {
            load_data(false);
            main_adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches to the other tab, styling the buttons and reloading the rows the same way as the
     * two tab handlers.
     */
    public void b_cars_center_click(View view) {
        if (favorite) {
            if (Main.Theme_Day) {
                b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
                b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
                b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
                b_cars_lock.setTextColor(Main.theme_button_select_text);
            } else {
                b_cars_favorite.setBackgroundResource(Main.theme_button_cancel_color);
                b_cars_favorite.setTextColor(Main.theme_button_cancel_text);
                b_cars_lock.setBackgroundResource(Main.theme_button_select_color);
                b_cars_lock.setTextColor(Main.theme_button_select_text);
            }
            try {
                load_data(false);
                main_adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        } else {
            if (Main.Theme_Day) {
                b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
                b_cars_favorite.setTextColor(Main.theme_button_select_text);
                b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
                b_cars_lock.setTextColor(Main.theme_button_cancel_text);
            } else {
                b_cars_favorite.setBackgroundResource(Main.theme_button_select_color);
                b_cars_favorite.setTextColor(Main.theme_button_select_text);
                b_cars_lock.setBackgroundResource(Main.theme_button_cancel_color);
                b_cars_lock.setTextColor(Main.theme_button_cancel_text);
            }
            try {
                load_data(true);
                main_adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only hides the soft keyboard.
     */
    public void b_menu_click(View view) {
        closeKeyboard();

    }

    public void b_title_click(View view) {

    }

    /**
     * Downloads one car photo off the main thread and stores it in the bitmap slot named in its
     * request. It redraws the list when a photo was decoded.
     */
    private class DownloadCarImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // The request built in load_data_bitmap carries id (slot index), car (car id), type (0
            // favorite, 1 lock) and url.
            String xml = params[0];
            String url_value = Main.get_xml(xml, "url");
            String id_value = Main.get_xml(xml, "id");
            String car_value = Main.get_xml(xml, "car");
            int type_value = Integer.parseInt(Main.get_xml(xml, "type"));
            Bitmap mBitmap = null;
            try {
                URL url = new URL(url_value);
                // The stream is closed by try-with-resources. decodeStream returns null for data
                // it cannot decode; a network or URL error is printed and also leaves the result
                // null.
                try (InputStream in = url.openStream()) {
                    mBitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mBitmap != null) {
                if (id_value.length() > 0) try {
                    int id = Integer.parseInt(id_value);
                    // A photo is stored only if the slot still names the same car. If
                    // load_data_bitmap rebuilt the lists while the download ran, a changed car or
                    // an index out of range skips the store.
                    if (type_value == 0 && car_value.equals(auto_favorite_list.get(id).toString())) {
                        bitmap_favorite_list.set(id, mBitmap);
                    }
                    if (type_value == 1 && car_value.equals(auto_lock_list.get(id).toString())) {
                        bitmap_lock_list.set(id, mBitmap);
                    }
                } catch (Exception ignored) {
                }
            }
            return mBitmap;
        }

        /**
         * Runs on the main thread. The adapter is null after onDestroy, and then nothing is
         * redrawn.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && main_adapter != null) {
                main_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Steps the check animation on the Timer thread. It holds the class monitor so a run cannot
     * overlap start_check_timer or stop_check_timer.
     */
    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                synchronized (CarsList.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // With count 64, the first if sends frame 64 and raises the count to 65, so
                    // the second if in the same run sends the stop and ends the timer. Frames 1 to
                    // 64 are each sent once.
                    if (check_timer_count != 65) {
                        send_cmd_image("check_image_load" + check_timer_count);
                        check_timer_count++;
                    }
                    if (check_timer_count == 65) {
                        send_cmd_image("check_image_stop");
                        stop_check_timer();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Steps the delete animation on the Timer thread. It sends load commands while the counter is
     * below 15 and a stop once it reaches 15.
     */
    private static class DELETE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // With count 14, this run sends a load and raises the count to 15, and the check
                // below then sends the stop. stop_delete_timer sets the counter back to 1.
                if (delete_timer_count != 15) {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }
                if (delete_timer_count == 15) {
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            } catch (Exception ignored) {
            }
        }
    }

}
