/*
 * Shows the client's trips as an active or an archived list parsed from Main.zakaz_list. Tapping a
 * trip opens dialogs for messaging, calling, rating, paying, cancelling or repeating it, and each
 * of these ends in a pipe-prefixed command handed to Main.send_cmd. Text commands posted to the
 * static main_handler reload the list, open the saved-card picker, post a payment form into the
 * web view or dial the driver. Row data lives in parallel static Vectors that load_data refills in
 * lock step and the list adapter reads by position. Two timers post frame commands to
 * image_handler, which swaps the frames of dialog_image on the UI thread.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import android.view.Gravity;
import android.widget.Toast;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.TableRow;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

/**
 * The views, lists and handlers are public static fields, so the static timer methods and code in
 * other classes can reach them. Each run of onCreate assigns them again, so they always refer to
 * the most recently created instance of this screen.
 */
public class ZakazList extends Activity
{
    /**
     * Shows the payment page. onCreate enables JavaScript on it and gives it MyWebViewClient, so
     * redirects stay inside it. It is visible only while show_pay_visible(true) is in effect.
     */
    static public WebView web;

    /**
     * Backed by ars_list, so its row count is the number of rows that load_data produced. After
     * every load_data call, notifyDataSetChanged must be called so the rows are rebuilt from the
     * refilled lists.
     */
    static public ArrayAdapter<String> main_adapter;
    static public LatLngBounds.Builder latLngBuilder;

    /**
     * Root layout of the screen. onCreate gives it the day or night background colour from Main.
     */
    static public RelativeLayout Zakaz_Form;

    static public ImageView b_back;
    static public ImageView b_pay_back;
    static public ImageView b_pay_back2;
    static public ImageView b_add;
    static public ImageView b_zakaz_center;

    static public Button b_title;
    static public Button b_pay_title;
    static public Button b_zakaz_active;
    static public Button b_zakaz_archive;

    static public TableLayout title_table;
    static public TableLayout type_table;
    static public TableLayout pay_table;

    static public ListView zakaz_list;

    /**
     * True while the payment web view replaces the trip list. onBackPressed reads it, so Back
     * first closes the payment page and finishes the screen only on a second press.
     */
    static public boolean pay_view = false;
    /**
     * Set only by load_data from its argument. It picks which XML section is shown, the text of
     * the empty-list note, the tab colouring after a list refresh, and whether the cancel action
     * is refused.
     */
    static public boolean view_archive = false;

    /**
     * Day or night row layout, chosen in onCreate before the adapter is built. getView inflates it
     * again for every row it draws.
     */
    static public int row_zakaz_layout;
    /**
     * Parsed from the count tag of each section by load_data and shown as a suffix on the tab
     * buttons, so they reflect the server's totals and not the number of parsed rows.
     */
    static public int zakaz_active_count = 0;
    static public int zakaz_archive_count = 0;

    /**
     * Re-pointed by show_msg and show_delete to the image view of the dialog they just built.
     * image_handler draws animation frames into whatever view this holds at that moment, and it
     * stays null until one of those dialogs has been shown.
     */
    static public ImageView dialog_image;

    /**
     * Number that the permission callback dials. It has to be assigned before call_phone_show is
     * called, because after a permission prompt the call is placed from this field and not from
     * the argument that was passed in.
     */
    static public String phone = "";


    /**
     * Parallel lists: entry i of each list describes row i of the trip list. load_data clears and
     * appends to all of them together, so their sizes stay equal for as long as every record
     * either adds to every list or to none.
     */
    static public Vector status_list;
    static public Vector type_list;
    static public Vector id_list;
    static public Vector test_list;
    static public Vector date_list;
    static public Vector time_list;
    /**
     * Scratch list that getView clears and refills for each row from the "~~"-separated address
     * text. load_data does not fill it.
     */
    static public Vector address_list;
    static public Vector summa_list;
    static public Vector pred_list;

    static public Vector bonus_list;
    static public Vector km_list;
    static public Vector ars_list;
    static public Vector beznal_list;
    /**
     * One "1" or "0" per row. getView treats an entry that starts with "1" as an archived trip,
     * which changes the status texts and icons it shows.
     */
    static public Vector archive_list;

    /**
     * Driver-side fields for each row: the HTML car description, a status keyword, the minutes
     * until arrival and a time. getView uses them for active trips.
     */
    static public Vector car_info_list;
    static public Vector car_status_list;
    static public Vector car_min_list;
    static public Vector car_time_list;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper. The timer threads can therefore post frame commands here and the views are
     * changed on the UI thread.
     */
    static public Handler image_handler;
    static public Message image_message;

    /**
     * Dispatches text commands by their prefix. The list refresh, messages, the card picker, the
     * payment page and the driver call all start in its handleMessage.
     */
    static public Handler main_handler;
    static public Message main_message;
    static public Message map_message;

    /**
     * Frame counter for the delete animation. It runs from 1 to 15, is read by the timer thread
     * and by image_handler, and is reset to 1 by both start_delete_timer and stop_delete_timer.
     */
    static public int delete_timer_count = 1;
    /**
     * Frame counter for the check animation. It runs from 1 to 65 and is changed only while the
     * ZakazList.class lock is held, either inside CHECK_TIMER.run or in the static synchronized
     * start and stop methods.
     */
    static public int check_timer_count = 1;

    /**
     * Runs on the Timer's own thread every 30 ms and drives the delete animation by posting
     * commands to image_handler. It never touches views itself.
     */
    private static class DELETE_TIMER extends TimerTask
    {
        public final void run()
        {
            try
            {
                // Starting from 1, the ticks post a load command while the counter is 1 through
                // 14, advancing it each time. That gives 14 load messages in total.
                if(delete_timer_count != 15)
                {
                    // The command carries no frame number, so image_handler reads
                    // delete_timer_count when it handles the message, which can be later than the
                    // moment of posting.
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }

                // This is a separate if and not an else, so the tick that raises the counter from
                // 14 to 15 also posts the stop command in the same run. No extra 30 ms tick is
                // needed.
                if(delete_timer_count == 15)
                {
                    send_cmd_image("delete_image_stop");
                    // Cancelling the owning Timer from inside its own task is allowed: the current
                    // run finishes and no further runs are scheduled. This call also resets the
                    // counter to 1.
                    stop_delete_timer();
                }
            }
            catch(Exception e)
            {

            }
        }
    }

    /**
     * Runs every 20 ms on the Timer thread and drives the 65-frame check animation. Each tick runs
     * under the class lock, so a restart cannot change the counter while a tick is halfway
     * through.
     */
    private static class CHECK_TIMER extends TimerTask
    {
        public final void run()
        {
            try
            {
                // ZakazList.class is the same monitor that the static synchronized
                // start_check_timer and stop_check_timer use. A tick and a restart or stop
                // therefore never run at the same time.
                synchronized (ZakazList.class)
                {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // The frame number is sent inside the command text, so image_handler shows the
                    // frame of this tick even if the counter has moved on by then. For example,
                    // the first run posts "check_image_load1" and leaves the counter at 2, and the
                    // 64th run posts "check_image_load64" and leaves it at 65.
                    if(check_timer_count != 65)
                    {
                        send_cmd_image("check_image_load" + check_timer_count);
                        check_timer_count++;
                    }

                    // Reached in the same run that raised the counter to 65. The stop command is
                    // posted and stop_check_timer cancels the Timer and resets the counter to 1;
                    // re-entering the class lock it already holds is allowed in Java.
                    if(check_timer_count == 65)
                    {
                        send_cmd_image("check_image_stop");
                        stop_check_timer();
                    }
                }
            }
            catch(Exception e)
            {

            }
        }
    }

    /**
     * Each start method creates a new Timer, which brings its own background thread. cancel ends
     * that thread after any run in progress, and the field is then set to null so the stop methods
     * can test it.
     */
    static public Timer delete_timer;
    static public Timer check_timer;
    /**
     * The task most recently scheduled. CHECK_TIMER.run compares itself with CHECK_TIMER_FUNC by
     * identity, so a task whose Timer has been replaced stops itself.
     */
    static public DELETE_TIMER DELETE_TIMER_FUNC;
    static public CHECK_TIMER CHECK_TIMER_FUNC;


    /**
     * Main.ZakazListActive follows visibility: onStart and onResume set it to true and onStop sets
     * it to false. Code elsewhere can read it to tell whether this screen is showing.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Main.ZakazListActive = true;
    }


    @Override
    public void onStop()
    {
        super.onStop();
        Main.ZakazListActive = false;
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Main.ZakazListActive = true;
    }



    /**
     * When the payment page is open, Back restores the list through show_pay_visible(false)
     * instead of closing the screen. Only a Back press on the list view finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if(pay_view)
        {
            show_pay_visible(false);

        }
        else
        {
            finish();
        }
    }



    /**
     * Opens the cancellation dialog for order z_id. The user picks a reason from a list, where the
     * sixth entry opens a free-text remark field, and Yes sends sys_client_zakaz_cancel with the
     * reason text and the remark.
     */
    public void show_zakaz_cancel(final String z_id)
    {
        // The dialog is created empty and receives its custom view through setView just before
        // show, so everything here is wired before it becomes visible.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View fv = getLayoutInflater().inflate(R.layout.cancel_layout, null);


        final Button button_no = fv.findViewById(R.id.button_no);
        final Button button_yes = fv.findViewById(R.id.button_yes);

        // Yes uses the theme's delete colours and No the cancel colours, both taken from Main so
        // they follow the current theme.
        button_yes.setBackgroundResource(Main.theme_button_delete_color);
        button_yes.setTextColor(Main.theme_button_delete_text);

        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        // setElevation and setStateListAnimator exist only from API level 21. The try keeps older
        // devices working. Passing null removes the default pressed-elevation animation, so the
        // fixed elevation stays as set.
        try
        {
            button_yes.setElevation(Main.theme_elevation);
            button_no.setElevation(Main.theme_elevation);

            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        }
        catch(Exception e)
        {

        }

        TextView title = fv.findViewById(R.id.title);
        TextView message = fv.findViewById(R.id.message);
        final EditText dialog_remark = fv.findViewById(R.id.remark);
        final ListView list = fv.findViewById(R.id.list);


        // The list is shared with Main and is rebuilt on every call, so it never keeps the entries
        // of an earlier dialog or of a different language.
        Main.zakaz_cancel_name_list.clear();

        // Main.zakaz_cancel_active is not reset here. If the previous dialog left the sixth reason
        // (index 5) selected, the remark field opens already visible and that row is shown as
        // checked.
        if(Main.zakaz_cancel_active == 5)
        {
            dialog_remark.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_remark.setVisibility(View.GONE);
        }

        // Each language adds six reasons in the same order, and index 5 is always the free-text
        // "other" reason that the code tests with the literal 5.
        if(Main.my_lang == 0)
        {
            Main.zakaz_cancel_name_list.add("Изменились планы");
            Main.zakaz_cancel_name_list.add("Долго нет авто");
            Main.zakaz_cancel_name_list.add("Водитель не отвечает");
            Main.zakaz_cancel_name_list.add("Не устраивает авто");
            Main.zakaz_cancel_name_list.add("Не устраивает водитель");
            Main.zakaz_cancel_name_list.add("Другая причина");
        }

        if(Main.my_lang == 1)
        {
            Main.zakaz_cancel_name_list.add("Змінилися плани");
            Main.zakaz_cancel_name_list.add("Довго немає авто");
            Main.zakaz_cancel_name_list.add("Водій не відповідає");
            Main.zakaz_cancel_name_list.add("Не влаштовує авто");
            Main.zakaz_cancel_name_list.add("Не влаштовує водій");
            Main.zakaz_cancel_name_list.add("Інша причина");
        }

        if(Main.my_lang == 2)
        {
            Main.zakaz_cancel_name_list.add("Plans have changed");
            Main.zakaz_cancel_name_list.add("No car for a long time");
            Main.zakaz_cancel_name_list.add("Driver not responding");
            Main.zakaz_cancel_name_list.add("Not satisfied with the car");
            Main.zakaz_cancel_name_list.add("Not satisfied with the driver");
            Main.zakaz_cancel_name_list.add("Another reason");
        }

        // A my_lang value outside 0..2 adds no reasons. The prompt text is then hidden, because it
        // would point to an empty list.
        if(Main.zakaz_cancel_name_list.size() == 0)
        {
            message.setVisibility(View.GONE);
        }


        // Title and message go through Html.fromHtml, so the literal <br> breaks the message into
        // two lines.
        if(Main.my_lang == 0)
        {
            title.setText(Html.fromHtml("Подтверждение"));
            message.setText(Html.fromHtml("Уверены, что хотите отказаться?" + "<br>" + "Пожалуйста, укажите причину:"));

            dialog_remark.setHint("Пожалуйста, укажите причину");
            button_yes.setText("Да");
            button_no.setText("Нет");
        }

        if(Main.my_lang == 1)
        {
            title.setText(Html.fromHtml("Підтвердження"));
            message.setText(Html.fromHtml("Впевнені, що хочете відмовитись?" + "<br>" + "Будь ласка, вкажіть причину:"));

            dialog_remark.setHint("Будь ласка, вкажіть причину");
            button_yes.setText("Так");
            button_no.setText("Ні");
        }

        if(Main.my_lang == 2)
        {
            title.setText(Html.fromHtml("Confirmation"));
            message.setText(Html.fromHtml("Are you sure you want to cancel?" + "<br>" + "Please provide a reason:"));

            dialog_remark.setHint("Please provide a reason");
            button_yes.setText("Yes");
            button_no.setText("No");
        }


        // The divider colour, the selector and the remark field's background and text colours all
        // follow Main.Theme_Day.
        if(Main.Theme_Day)
        {
            list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            list.setDividerHeight(1);

            list.setSelector(R.drawable.list_zakaz_style_day);

            dialog_remark.setBackgroundResource(R.drawable.button_bottom_day);
            dialog_remark.setTextColor(Main.theme_text_color_day);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_day);
        }
        else
        {
            list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            list.setDividerHeight(1);

            list.setSelector(R.drawable.list_zakaz_style_night);

            dialog_remark.setBackgroundResource(R.drawable.button_bottom_night);
            dialog_remark.setTextColor(Main.theme_text_color_night);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_night);
        }


        // Main.row_theme is a shared field, and getView reads it each time it draws a row. The row
        // layout therefore follows whatever the field holds at draw time, and show_pay_list_new
        // assigns the same field.
        if(Main.Theme_Day)
        {
            Main.row_theme = R.layout.row_param_layout_day;
        }
        else
        {
            Main.row_theme = R.layout.row_param_layout_night;
        }


        // The anonymous ArrayAdapter inflates a new row on every getView call and does not reuse
        // convertView. The check mark and the texts are therefore rebuilt from shared state on
        // each redraw.
        final ArrayAdapter list_adapter = new ArrayAdapter<String>(ZakazList.this, Main.row_theme, Main.zakaz_cancel_name_list)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v;

                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(Main.row_theme, parent, false);

                TextView title2 = v.findViewById(R.id.title);
                ImageView list_image = v.findViewById(R.id.list_image);
                ImageView list_image2 = v.findViewById(R.id.list_image2);

                // The left icon is always hidden in this list. Only the right-hand image is used,
                // to mark the chosen reason.
                list_image.setVisibility(View.GONE);


                if(Main.Theme_Day)
                {
                    title2.setTextColor(Main.theme_text_color_day);
                }
                else
                {
                    title2.setTextColor(Main.theme_text_color_night);
                }

                try
                {
                    // The check mark goes only on the row whose index equals
                    // Main.zakaz_cancel_active, and -1 means no reason has been chosen. Every
                    // other row has its image cleared with resource id 0.
                    if(position == Main.zakaz_cancel_active && Main.zakaz_cancel_active != -1)
                    {
                        if(Main.Theme_Day)
                        {
                            list_image2.setImageResource(R.drawable.image_check_day);
                        }
                        else
                        {
                            list_image2.setImageResource(R.drawable.image_check_night);
                        }
                    }
                    else
                    {
                        list_image2.setImageResource(0);
                    }


                    // The reason text goes through Html.fromHtml like the other labels. The
                    // surrounding try means a bad index leaves the row blank instead of breaking
                    // the list.
                    if(position <= Main.zakaz_cancel_name_list.size())
                    {
                        title2.setText(Html.fromHtml(Main.zakaz_cancel_name_list.elementAt(position).toString()));
                    }
                }
                catch (Exception e)
                {

                }

                return v;
            }
        };

        list.setAdapter(list_adapter);

        // A tap stores the choice in Main and redraws the list. The sixth reason also opens the
        // remark field together with the keyboard.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                if(position != -1)
                {
                    try
                    {
                        // Both the index and the text are stored. The index drives the check mark
                        // and the remark field, and the text is what goes into the command that
                        // Yes sends.
                        Main.zakaz_cancel_active = position;
                        Main.zakaz_cancel_info = Main.zakaz_cancel_name_list.elementAt(position).toString();

                        // notifyDataSetChanged makes getView run again, which moves the check mark
                        // to the newly chosen row.
                        list_adapter.notifyDataSetChanged();

                        // For the free-text reason the field is shown and focused, the keyboard is
                        // requested, and the list scrolls to its last row so the "other" entry
                        // stays in view next to the field.
                        if(Main.zakaz_cancel_active == 5)
                        {
                            dialog_remark.setVisibility(View.VISIBLE);
                            dialog_remark.requestFocus();
                            showSoftKeyboard(dialog_remark);
                            list.smoothScrollToPosition(list_adapter.getCount() - 1);
                        }
                        else
                        {
                            dialog_remark.setVisibility(View.GONE);
                            InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        });


        // Sends the cancellation and closes the dialog. Nothing here waits for an answer; any
        // result comes back later as a command to main_handler.
        button_yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The remark is taken only for the sixth reason and is cleared for any other, so a
                // remark left over from an earlier dialog is not sent with a different reason.
                if(Main.zakaz_cancel_active == 5)
                {
                    Main.zakaz_cancel_remark = dialog_remark.getText().toString();
                }
                else
                {
                    Main.zakaz_cancel_remark = "";
                }

                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }

                try
                {
                    // Values are placed between the tags as they are. For example, id 7, order 123
                    // and the third reason give
                    // "sys_client_zakaz_cancel|<id>7</id><zakaz_id>123</zakaz_id><zakaz_cancel_info>"
                    // plus the reason text, followed by an empty remark element. If no row was
                    // tapped in this dialog, Main.zakaz_cancel_info still holds whatever it held
                    // before.
                    final String cmd = "sys_client_zakaz_cancel|<id>" + Main.my_id + "</id>" + "<zakaz_id>" + z_id + "</zakaz_id>" + "<zakaz_cancel_info>" + Main.zakaz_cancel_info + "</zakaz_cancel_info>" + "<zakaz_cancel_remark>" + Main.zakaz_cancel_remark + "</zakaz_cancel_remark>";
                    Main.send_cmd(cmd);
                }
                catch (Exception e)
                {

                }

                // dismiss also fires the dismiss listener, which closes the keyboard again. The
                // send happens before the dialog closes.
                dialog.dismiss();
            }
        });



        // No only closes the keyboard and the dialog, without sending anything. The stored reason
        // stays in Main for the next time the dialog opens.
        button_no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }

                dialog.dismiss();
            }
        });



        // Cancel happens on Back or on a touch outside the dialog. The keyboard is closed here
        // because no button handler runs on those paths.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface arg0)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }
            }
        });


        // The dismiss listener runs on every way the dialog can close, so the keyboard is closed
        // even when the window goes away for a reason other than the two buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }
            }
        });


        // A transparent window background lets the rounded background of the inflated layout show
        // without the default dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the dialog cancels it, which calls onCancel and then onDismiss.
        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(fv);
        dialog.show();
    }




    // Posts the payment form built from Main.pay_xml to the payment page in the web view
    public void show_pay_now()
    {
        try
        {
            // Every form value is read by tag name from Main.pay_xml, which main_handler sets to
            // the whole incoming set_pay_zakaz_archive command just before it calls this method.
            final String merchant_account = Main.get_xml(Main.pay_xml, "account");
            final String merchant_sign = Main.get_xml(Main.pay_xml, "sign");
            final String order_id = Main.get_xml(Main.pay_xml, "order_id");
            final String order_date = Main.get_xml(Main.pay_xml, "order_date");
            final String amount = Main.get_xml(Main.pay_xml, "amount");

            final String return_url = Main.get_xml(Main.pay_xml, "url");
            final String domain = Main.get_xml(Main.pay_xml, "domain");

            // The page language defaults to RU and becomes UA only when my_lang is 1. Languages 0
            // and 2 both keep RU.
            String language = "RU";

            if (Main.my_lang == 1)
            {
                language = "UA";
            }

            String recToken = Main.get_xml(Main.pay_xml, "recToken");
            String recToken_temp = "";

            // The recurring token is optional. It is appended together with its own leading
            // ampersand, so it is left out completely when empty, and the inner catch drops it if
            // encoding fails.
            if (recToken.length() > 0)
            {
                try
                {
                    recToken_temp = "&recToken=" + URLEncoder.encode(recToken, "UTF-8");
                }
                catch (Exception e)
                {
                    recToken_temp = "";
                }
            }


            String clientPhone = Main.get_xml(Main.pay_xml, "mobil");

            if(clientPhone.length() <= 0)
            {
                clientPhone = "";
            }


            String clientEmail = Main.get_xml(Main.pay_xml, "email");

            if(clientEmail.length() <= 0)
            {
                clientEmail = "";
            }


            // Builds an application/x-www-form-urlencoded body in which every value goes through
            // URLEncoder.encode with UTF-8, so spaces become "+" and reserved characters are
            // percent-escaped. The product keys already carry escaped square brackets, so they
            // arrive as array fields. The product name is the order id, the price is the amount
            // and the count is 1. The client's name, address and city are sent empty.
            String postData = "serviceUrl=" + URLEncoder.encode(return_url, "UTF-8") +
                    "&merchantAccount=" + URLEncoder.encode(merchant_account, "UTF-8") +
                    "&merchantAuthType=" + URLEncoder.encode("SimpleSignature", "UTF-8") +
                    "&merchantDomainName=" + URLEncoder.encode(domain, "UTF-8") +
                    "&merchantSignature=" + URLEncoder.encode(merchant_sign, "UTF-8") +
                    "&orderReference=" + URLEncoder.encode(order_id, "UTF-8") +
                    "&orderDate=" + URLEncoder.encode(order_date, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") +
                    "&currency=" + URLEncoder.encode("UAH", "UTF-8") +
                    "&orderTimeout=" + URLEncoder.encode("49000", "UTF-8") +
                    "&language=" + URLEncoder.encode(language, "UTF-8") +
                    recToken_temp +
                    "&defaultPaymentSystem=" + URLEncoder.encode("card", "UTF-8") +
                    "&productName%5B%5D=" + URLEncoder.encode(order_id, "UTF-8") +
                    "&productPrice%5B%5D=" + URLEncoder.encode(amount, "UTF-8") +
                    "&productCount%5B%5D=" + URLEncoder.encode("1", "UTF-8") +
                    "&clientEmail=" + URLEncoder.encode(clientEmail, "UTF-8") +
                    "&clientPhone=" + URLEncoder.encode(clientPhone, "UTF-8") +
                    "&clientFirstName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientLastName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientAddress=" + URLEncoder.encode("", "UTF-8") +
                    "&clientCity=" + URLEncoder.encode("", "UTF-8");

            // URLEncoder output is plain ASCII, so getBytes with the platform charset gives the
            // same bytes on any device. An exception anywhere above skips the post, and the web
            // view then keeps whatever page it had.
            web.postUrl("https://secure.wayforpay.com/pay", postData.getBytes());
        }
        catch (Exception e)
        {

        }
    }




    /**
     * Switches between the trip list and the payment page. The visibility of five views and the
     * pay_view flag change together so that onBackPressed knows which mode is showing.
     */
    public void show_pay_visible(boolean b)
    {
        if(b)
        {
            pay_view = true;

            title_table.setVisibility(View.GONE);
            zakaz_list.setVisibility(View.GONE);
            type_table.setVisibility(View.GONE);

            web.setVisibility(View.VISIBLE);
            pay_table.setVisibility(View.VISIBLE);
        }
        else
        {
            pay_view = false;

            // INVISIBLE instead of GONE keeps the web view in the layout together with its loaded
            // page. onCreate starts it as GONE.
            web.setVisibility(View.INVISIBLE);
            pay_table.setVisibility(View.GONE);

            title_table.setVisibility(View.VISIBLE);
            type_table.setVisibility(View.VISIBLE);
            zakaz_list.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Posts the form for the second payment system. Every field, the signature included, is read
	 * ready-made from Main.pay_xml; nothing is computed or signed here, and empty values are sent
	 * as empty fields.
	 */
	public void show_pay_now2() {
		try {
			String p1 = Main.get_xml(Main.pay_xml, "order_id");
			String p1_ = Main.get_xml(Main.pay_xml, "order_desc");
			String p2 = Main.get_xml(Main.pay_xml, "currency");
			String p3 = Main.get_xml(Main.pay_xml, "amount");
			String p4 = Main.get_xml(Main.pay_xml, "merchant_id");
			String p5 = Main.get_xml(Main.pay_xml, "required_rectoken");
			String p6 = Main.get_xml(Main.pay_xml, "rectoken");
			String p7 = Main.get_xml(Main.pay_xml, "server_callback_url");
			String p8 = Main.get_xml(Main.pay_xml, "lang");
			String p9 = Main.get_xml(Main.pay_xml, "signature");
			// Fields are joined in alphabetical key order as amount=...&currency=... and so on.
			String postData = "amount="
					+ URLEncoder.encode(p3, "UTF-8")
					+ "&currency="
					+ URLEncoder.encode(p2, "UTF-8")
					+ "&lang="
					+ URLEncoder.encode(p8, "UTF-8")
					+ "&merchant_id="
					+ URLEncoder.encode(p4, "UTF-8")
					+ "&order_desc="
					+ URLEncoder.encode(p1_, "UTF-8")
					+ "&order_id="
					+ URLEncoder.encode(p1, "UTF-8")
					+ "&rectoken="
					+ URLEncoder.encode(p6, "UTF-8")
					+ "&required_rectoken="
					+ URLEncoder.encode(p5, "UTF-8")
					+ "&server_callback_url="
					+ URLEncoder.encode(p7, "UTF-8")
					+ "&signature="
					+ URLEncoder.encode(p9, "UTF-8");
			// As in show_pay_now, the encoded body is ASCII, and any exception above leaves the
			// web view unchanged.
			web.postUrl("https://pay.fondy.eu/api/checkout/redirect/",
					postData.getBytes());
		} catch (Exception e) {
		}

	}

	/**
	 * Shows a long toast centred vertically. It uses the application context, and the try keeps a
	 * failing toast from breaking the caller.
	 */
	public void show_message(String mess) {
		try {
			// Основное сообщение
			Toast mytoast = Toast.makeText(getApplicationContext(), mess,
					Toast.LENGTH_LONG);
			mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			mytoast.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds and shows the saved-card picker from Main.pay_list_xml. It offers up to three stored
	 * cards plus a "new card" entry and preselects the one that matches Main.zakaz_card_name.
	 */
	public void show_pay_list_new(String aa) {
		try {

			// The three lists are parallel: the name is what the row shows, the card is what a tap
			// copies into zakaz_card_name, and the type picks the row icon. zakaz_pay_id goes back
			// to -1 until a match is found.
			Main.pay_name_list.clear();
			Main.pay_card_list.clear();
			Main.pay_type_list.clear();
			Main.zakaz_pay_id = -1;

			// The slots use numbered tags (card, card2, card3 and the matching type and token
			// tags). The pay button reads them all again, phone and email included, so the picker
			// and the sent command come from the same XML.
			String s_card_ = Main.get_xml(Main.pay_list_xml, "card");
			String s_type_ = Main.get_xml(Main.pay_list_xml, "type");
			Main.get_xml(Main.pay_list_xml, "phone");
			Main.get_xml(Main.pay_list_xml, "email");
			String s_token_ = Main.get_xml(Main.pay_list_xml, "token");

			String s_card2_ = Main.get_xml(Main.pay_list_xml, "card2");
			String s_type2_ = Main.get_xml(Main.pay_list_xml, "type2");
			Main.get_xml(Main.pay_list_xml, "phone2");
			Main.get_xml(Main.pay_list_xml, "email2");
			String s_token2_ = Main.get_xml(Main.pay_list_xml, "token2");

			String s_card3_ = Main.get_xml(Main.pay_list_xml, "card3");
			String s_type3_ = Main.get_xml(Main.pay_list_xml, "type3");
			Main.get_xml(Main.pay_list_xml, "phone3");
			Main.get_xml(Main.pay_list_xml, "email3");
			String s_token3_ = Main.get_xml(Main.pay_list_xml, "token3");

			Main.get_xml(Main.pay_list_xml, "zakaz");
			Main.get_xml(Main.pay_list_xml, "sum");

			// An empty type becomes "Card", so the row icon test in getView always has a value to
			// compare.
			if (s_type_.length() == 0) s_type_ = "Card";
			if (s_type2_.length() == 0) s_type2_ = "Card";
			if (s_type3_.length() == 0) s_type3_ = "Card";

			// A slot is listed only when its token is non-empty; a slot with card text but no
			// token is skipped. For example, tokens in slots 1 and 3 give the rows card1, card3
			// and the new-card entry.
			if (s_token_.length() > 0) {
				Main.pay_name_list.add(s_card_);
				Main.pay_card_list.add(s_card_);
				Main.pay_type_list.add(s_type_);

				// A slot is preselected when the saved name begins with the slot's card text.
				// Slots are checked in order, so a later match replaces an earlier one. If the
				// saved name starts with slot 3's card in the example above, zakaz_pay_id becomes
				// 1.
				if (Main.zakaz_card_name.length() > 0) {
					if (Main.zakaz_card_name.indexOf(s_card_) == 0) {
						// The entry just added is the last one, so size minus one is its index.
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}
			if (s_token2_.length() > 0) {
				Main.pay_name_list.add(s_card2_);
				Main.pay_card_list.add(s_card2_);
				Main.pay_type_list.add(s_type2_);

				if (Main.zakaz_card_name.length() > 0) {
					if (Main.zakaz_card_name.indexOf(s_card2_) == 0) {
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}
			if (s_token3_.length() > 0) {
				Main.pay_name_list.add(s_card3_);
				Main.pay_card_list.add(s_card3_);
				Main.pay_type_list.add(s_type3_);

				if (Main.zakaz_card_name.length() > 0) {
					if (Main.zakaz_card_name.indexOf(s_card3_) == 0) {
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}

			// The "new card" entry is always added last, with an empty card value and type Card. A
			// my_lang value outside 0..2 leaves its label empty, but the entry is still added.
			String sn = "";
			if (Main.my_lang == 0) sn = "Новая карта";
			if (Main.my_lang == 1) sn = "Нова карта";
			if (Main.my_lang == 2) sn = "New card";
			Main.pay_name_list.add(sn);
			Main.pay_card_list.add("");
			Main.pay_type_list.add("Card");

			// With no saved card name, or one that matches no slot, the name is cleared and the
			// selection falls on the "new card" row just added.
			// Example: two tokenized cards give zakaz_pay_id 2.
			if (Main.zakaz_pay_id == -1) Main.zakaz_card_name = "";
			if (Main.zakaz_card_name.length() == 0) {
				Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
			}

			// The dialog content is inflated from pay_layout and set just before show, as in the
			// other dialogs here.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();

			// Pass null as the parent view because its going in the dialog
			// layout
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout2 = inflater
					.inflate(R.layout.pay_layout, null);
			Button button_pay = (Button) dialogLayout2
					.findViewById(R.id.button_pay);
			Button button_cancel = (Button) dialogLayout2
					.findViewById(R.id.button_cancel);
			// Pay uses the active button colours and Cancel the cancel colours, both from Main's
			// theme values.
			button_pay.setBackgroundResource(Main.theme_button_active_color);
			button_pay.setTextColor(Main.theme_button_active_text);
			button_cancel
					.setBackgroundResource(Main.theme_button_cancel_color);
			button_cancel.setTextColor(Main.theme_button_cancel_text);

			try {
				button_pay.setElevation(Main.theme_elevation);
				button_cancel.setElevation(Main.theme_elevation);
				button_pay.setStateListAnimator(null);// для убирания тени
														// кнопки!
				button_cancel.setStateListAnimator(null);// для убирания тени
															// кнопки!
			} catch (Exception ex) {
			}

			TextView textView2 = (TextView) dialogLayout2
					.findViewById(R.id.title);
			ListView listView = dialogLayout2.findViewById(R.id.list);

			// Title and button texts are set per language; any other my_lang value leaves the
			// layout's own texts.
			if (Main.my_lang == 0) {
				textView2.setText("Оплатить картой");
				button_pay.setText("Далее");
				button_cancel.setText("Нет");
			}
			if (Main.my_lang == 1) {
				textView2.setText("Оплатити карткою");
				button_pay.setText("Далі");
				button_cancel.setText("Ні");
			}
			if (Main.my_lang == 2) {
				textView2.setText("Pay by card");
				button_pay.setText("Next");
				button_cancel.setText("No");
			}

			// The divider and selector follow the theme, as in the cancellation dialog.
			if (Main.Theme_Day) {
				// Light theme
				listView.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
				listView.setDividerHeight(1);
				listView.setSelector(R.drawable.list_zakaz_style_day);
			} else {
				// Dark theme
				listView.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
				listView.setDividerHeight(1);
				listView.setSelector(R.drawable.list_zakaz_style_night);
			}

			// The payment row layout is written into the shared Main.row_theme field, which
			// getView below reads at draw time.
			if (Main.Theme_Day) {
				Main.row_theme = R.layout.row_oplata_layout_day;
			} else {
				Main.row_theme = R.layout.row_oplata_layout_night;
			}

			// A new row is inflated on every call. Each row shows a card icon picked from its
			// type, the card label, and a check mark on the row at zakaz_pay_id.
			final ArrayAdapter<String> list_adapter = (new ArrayAdapter<String>(
					this, Main.row_theme, Main.pay_name_list) {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {

					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowView = inflater.inflate(Main.row_theme, parent,
							false);
					TextView textView = (TextView) rowView
							.findViewById(R.id.title);
					TextView textView2 = (TextView) rowView
							.findViewById(R.id.title2);
					ImageView list_image = (ImageView) rowView
							.findViewById(R.id.list_image);
					ImageView list_image2 = (ImageView) rowView
							.findViewById(R.id.list_image2);
					ImageView list_image3 = (ImageView) rowView
							.findViewById(R.id.list_image3);

					// All three images start hidden. The left icon becomes visible only when the
					// type matches one of the known prefixes, and the check only on the selected
					// row.
					list_image.setVisibility(View.GONE);
					list_image2.setVisibility(View.GONE);
					list_image3.setVisibility(View.GONE);

					if (Main.Theme_Day) {
						textView.setTextColor(Main.theme_text_color_day);
						textView2.setTextColor(Main.theme_text_color_day);
					} else {
						textView.setTextColor(Main.theme_text_color_night);
						textView2.setTextColor(Main.theme_text_color_night);
					}

					// default card image for the item
					if (Main.Theme_Day) {
						list_image.setImageResource(R.drawable.image_card2_day);
					} else {
						list_image
								.setImageResource(R.drawable.image_card2_day);
					}

					// The second text line is not used in this list. The check image appears only
					// on the row whose index equals Main.zakaz_pay_id.
					textView2.setVisibility(View.GONE);
					list_image2.setVisibility(View.GONE);
					list_image3.setVisibility(View.GONE);
					if (position == Main.zakaz_pay_id) {
						if (Main.Theme_Day) {
							list_image2.setImageResource(R.drawable.image_check_day);
						} else {
							list_image2
									.setImageResource(R.drawable.image_check_night);
						}

						list_image2.setVisibility(View.VISIBLE);
					} else list_image2.setVisibility(View.GONE);


					try {
						// The type is upper-cased and tested against three prefixes in order,
						// CARD, MASTERCARD and VISA, and the last match sets the icon. "Visa
						// Electron" gives the Visa image, "Mastercard" the Mastercard image, and
						// "Card" the generic card. A type that matches none leaves the icon
						// hidden.
						String rr = Main.pay_type_list.get(position).toString();
						if (rr.length() > 0) {
							if (rr.toUpperCase().indexOf("CARD") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_card2_day);
								} else {
									list_image.setImageResource(R.drawable.image_card2_day);
								}
								list_image.setVisibility(View.VISIBLE);
							}
							if (rr.toUpperCase().indexOf("MASTERCARD") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_mastercard);
								} else {
									list_image.setImageResource(R.drawable.image_mastercard);
								}
								list_image.setVisibility(View.VISIBLE);
							}
							if (rr.toUpperCase().indexOf("VISA") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_visa);
								} else {
									list_image.setImageResource(R.drawable.image_visa);
								}
								list_image.setVisibility(View.VISIBLE);
							}
						}
					}catch (Exception ex){}


					try {
						// The label goes through Html.fromHtml, and the surrounding try leaves the
						// row blank if the index is out of range.
						if (position <= Main.pay_name_list.size())
							textView.setText(Html.fromHtml(Main.pay_name_list
									.elementAt(position).toString()));
					} catch (Exception y) {
					}

					return rowView;
				}
			});

			listView.setAdapter(list_adapter);
			// A tap records the row as the selection and redraws the list so the check mark moves.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
										int position, long id) {
					if (position != -1) {

						try {
							Main.zakaz_pay_id = position;
							// The card list is used instead of the name list, so choosing the
							// new-card entry stores an empty zakaz_card_name, which the pay button
							// treats as "pay with a new card".
							Main.zakaz_card_name = Main.pay_card_list
									.get(position).toString();
							list_adapter.notifyDataSetChanged();

							Main.get_xml(Main.pay_list_xml, "card");
							Main.get_xml(Main.pay_list_xml, "type");
							Main.get_xml(Main.pay_list_xml, "phone");
							Main.get_xml(Main.pay_list_xml, "email");
							Main.get_xml(Main.pay_list_xml, "token");

							Main.get_xml(Main.pay_list_xml, "card2");
							Main.get_xml(Main.pay_list_xml, "type2");
							Main.get_xml(Main.pay_list_xml, "phone2");
							Main.get_xml(Main.pay_list_xml, "email2");
							Main.get_xml(Main.pay_list_xml, "token2");

							Main.get_xml(Main.pay_list_xml, "card3");
							Main.get_xml(Main.pay_list_xml, "type3");
							Main.get_xml(Main.pay_list_xml, "phone3");
							Main.get_xml(Main.pay_list_xml, "email3");
							Main.get_xml(Main.pay_list_xml, "token3");

						} catch (Exception ex) {
						}

					}
				}
			});

			// Sends set_pay_zakaz_archive for the chosen card and closes the dialog. main_handler
			// handles a command with this same prefix by opening the payment page.
			button_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After the list is built above, zakaz_pay_id is at least 0, because the
					// new-card entry always exists. The test matters only if other code has reset
					// the shared value to -1.
					if (Main.zakaz_pay_id != -1) {
						// The order id, the sum and the pzs and pzc values are read from the same
						// XML and copied unchanged into every command sent below.
						String zakaz = Main.get_xml(Main.pay_list_xml, "zakaz");
						String sum = Main.get_xml(Main.pay_list_xml, "sum");
						String pzs = Main.get_xml(Main.pay_list_xml, "pzs");
						String pzc = Main.get_xml(Main.pay_list_xml, "pzc");
						String s_card = Main.get_xml(Main.pay_list_xml,
								"card");
						String s_type = Main.get_xml(Main.pay_list_xml,
								"type");
						String s_phone_ = Main.get_xml(Main.pay_list_xml,
								"phone");
						String s_email_ = Main.get_xml(Main.pay_list_xml,
								"email");
						String s_token = Main.get_xml(Main.pay_list_xml,
								"token");

						String s_card2 = Main.get_xml(Main.pay_list_xml,
								"card2");
						String s_type2 = Main.get_xml(Main.pay_list_xml,
								"type2");
						String s_phone2_ = Main.get_xml(Main.pay_list_xml,
								"phone2");
						String s_email2_ = Main.get_xml(Main.pay_list_xml,
								"email2");
						String s_token2 = Main.get_xml(Main.pay_list_xml,
								"token2");

						String s_card3 = Main.get_xml(Main.pay_list_xml,
								"card3");
						String s_type3 = Main.get_xml(Main.pay_list_xml,
								"type3");
						String s_phone3_ = Main.get_xml(Main.pay_list_xml,
								"phone3");
						String s_email3_ = Main.get_xml(Main.pay_list_xml,
								"email3");
						String s_token3 = Main.get_xml(Main.pay_list_xml,
								"token3");

						// An empty name means the new-card entry. The command then carries empty
						// card, type, phone, email and token elements.
						if (Main.zakaz_card_name.length() == 0) {
							Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card></card><type></type><phone></phone><email></email><token></token>"
									+ "<zakaz>" + zakaz + "</zakaz>" +
									"<zs>" + pzs + "</zs>" +
									"<zc>" + pzc + "</zc>");
						}

						// Each slot is tested on its own. A slot matches when its card text begins
						// with the chosen name, so an empty slot cannot match a non-empty name.
						// Every slot that matches sends its own command carrying that slot's data.
						if (Main.zakaz_card_name.length()>0) {
							if (s_card.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card + "</card><type>" + s_type + "</type><phone>" + s_phone_ + "</phone>" +
										"<email>" + s_email_ + "</email><token>" + s_token + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
							if (s_card2.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card2 + "</card><type>" + s_type2 + "</type><phone>" + s_phone2_ + "</phone>" +
										"<email>" + s_email2_ + "</email><token>" + s_token2 + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
							if (s_card3.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card3 + "</card><type>" + s_type3 + "</type><phone>" + s_phone3_ + "</phone>" +
										"<email>" + s_email3_ + "</email><token>" + s_token3 + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
						}

					}
					// The dialog closes whether or not a command was sent.
					dialog.dismiss();
				}
			});
			button_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			// Transparent background and close on an outside touch, as in the other dialogs here.
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(true);

			dialog.setView(dialogLayout2);
			dialog.show();

		} catch (Exception ex) {
		}

	}

	/**
	 * Asks for the driver's contact for the order, sending empty mobil and car elements.
	 * main_handler handles the answer under the get_client_car_call prefix and dials the number it
	 * returns.
	 */
	public void show_car_call(String zakaz_id) {
		try {

			String mm = "get_client_car_call|<id>" + Main.my_id + "</id>" + "<zakaz_id>" + zakaz_id + "</zakaz_id>" + "<mobil>" + "" + "</mobil>" +
					"<car>" + "" + "</car>";
			Main.send_cmd(mm);

		} catch (Exception ex) {
		}
	}

 
// Dialog for sending a text message to the car of the given order.
public void show_car_message(final String z_id)
{
// Despite its name, builder already holds the created AlertDialog; its content view is set just
// before show.
final AlertDialog builder = new AlertDialog.Builder(ZakazList.this).create();
	LayoutInflater inflater = getLayoutInflater();
	final View dialoglayout = inflater.inflate(R.layout.message_layout, null);
	RelativeLayout diag_form = dialoglayout.findViewById(R.id.diag_form);
	final Button button_yes = dialoglayout.findViewById(R.id.button_yes);
	final Button button_no = dialoglayout.findViewById(R.id.button_no);
	button_yes.setBackgroundResource(Main.theme_button_active_color);
	button_yes.setTextColor(Main.theme_button_active_text);
	button_no.setBackgroundResource(Main.theme_button_cancel_color);
	button_no.setTextColor(Main.theme_button_cancel_text);		
	try {
		button_yes.setElevation(Main.theme_elevation);
		button_no.setElevation(Main.theme_elevation);
		button_yes.setStateListAnimator(null);
		button_no.setStateListAnimator(null);
	} catch (Exception E) {}		
	
	final TextView title = dialoglayout.findViewById(R.id.title);
	final EditText car_message = dialoglayout.findViewById(R.id.car_message);
	// The message field takes the theme's background, text and hint colours.
	if(Main.Theme_Day){car_message.setBackgroundResource(R.drawable.button_bottom_day);car_message.setTextColor(Main.theme_text_color_day);car_message.setHintTextColor(Main.theme_text_hint_color_day);} else
	{car_message.setBackgroundResource(R.drawable.button_bottom_night);car_message.setTextColor(Main.theme_text_color_night);car_message.setHintTextColor(Main.theme_text_hint_color_night);}	
			
	// The title, hint and button texts are set per language; any other my_lang value leaves the
	// layout texts.
	if (Main.my_lang==0) {
		title.setText("Сообщение");
		car_message.setHint("Написать сообщение...");
		button_yes.setText("Отправить");
		button_no.setText("Нет");
	} 
	if (Main.my_lang==1) {
		title.setText("Повідомлення");
		car_message.setHint("Написати повідомлення...");
		button_yes.setText("Надіслати");
		button_no.setText("Ні");
	} 	
	if (Main.my_lang==2) {
		title.setText("Message");
		car_message.setHint("To write a message...");
		button_yes.setText("Send");
		button_no.setText("No");
	} 
	button_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			String next_line="";
			// The header is put in front of the message, and its literal <br> separates it from
			// the typed text. Languages outside 0..2 send the message without a header.
			if (Main.my_lang==0) next_line="Сообщение от онлайн клиента: <br>";
			if (Main.my_lang==1) next_line="Повідомлення від онлайн клієнта: <br>";
			if (Main.my_lang==2) next_line="Message from an online client: <br>";
       		// The keyboard is closed before the text is read, so it is gone whether or not
       		// anything is sent.
       		InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
			String msg=car_message.getText().toString();
			// Main.correct_str is applied first and the length is checked afterwards, so text that
			// becomes empty after correction sends nothing.
			msg=Main.correct_str(msg);
			if (msg.length()>0){
				// For example, id 7, order 123 and "ok" in English give
				// "sys_client_car_message|<id>7</id><zakaz_id>123</zakaz_id><msg>" followed by the
				// header, "ok" and the closing tag.
				Main.send_cmd("sys_client_car_message|<id>"+Main.my_id+"</id><zakaz_id>"+z_id+"</zakaz_id><msg>"+next_line+msg+"</msg>");
				// After a message is sent, the screen title changes to ">" followed by the order
				// id.
				b_title.setText(">"+z_id);
			}
			builder.dismiss();
        }
    });	
	button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
				builder.dismiss();				
			}
		});
	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {         
		@Override
		public void onCancel(DialogInterface arg0) {
			InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
		}
	});		
	builder.setOnDismissListener(new DialogInterface.OnDismissListener() {         
		@Override
		public void onDismiss(DialogInterface arg0) {
			InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
		}
	});	

    Drawable d = new ColorDrawable(Color.TRANSPARENT);
	builder.getWindow().setBackgroundDrawable(d);	
	builder.setCanceledOnTouchOutside(true);
	builder.setView(dialoglayout);
	// SOFT_INPUT_STATE_VISIBLE opens the keyboard together with the dialog. requestFocus runs
	// after show, once the field is attached, so typing goes into the message field.
	builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	builder.show();
	car_message.requestFocus();   
}
 
// Dialog for rating the car of the given order, with a review and favorite/lock options.
public void show_otzuv(final String car_rating_z_id)
{
// Shared Main state is reset for a new review: no lock, no favourite, rating 0, and the order id
// that the send button reads.
Main.car_lock_add=0;
Main.car_favorite_add=0;
Main.car_rating_z_id=car_rating_z_id;
Main.car_rating_level=0;
Main.car_rating_lock=0;
	final AlertDialog builder = new AlertDialog.Builder(ZakazList.this).create();
	LayoutInflater inflater = getLayoutInflater();
	final View dialoglayout = inflater.inflate(R.layout.rating_layout, null);
	final Button button_no = dialoglayout.findViewById(R.id.button_no);
	final Button button_yes = dialoglayout.findViewById(R.id.button_yes);
	button_yes.setBackgroundResource(Main.theme_button_active_color);
	button_yes.setTextColor(Main.theme_button_active_text);
	button_no.setBackgroundResource(Main.theme_button_cancel_color);
	button_no.setTextColor(Main.theme_button_cancel_text);		
	try {
		button_yes.setElevation(Main.theme_elevation);
		button_no.setElevation(Main.theme_elevation);
			
		button_yes.setStateListAnimator(null);
		button_no.setStateListAnimator(null);
	} catch (Exception E) {}		
	
	final TextView title = dialoglayout.findViewById(R.id.title);
	final ImageView rating_image1 = dialoglayout.findViewById(R.id.rating_image1);
	final ImageView rating_image2 = dialoglayout.findViewById(R.id.rating_image2);
	final ImageView rating_image3 = dialoglayout.findViewById(R.id.rating_image3);
	final ImageView rating_image4 = dialoglayout.findViewById(R.id.rating_image4);
	final ImageView rating_image5 = dialoglayout.findViewById(R.id.rating_image5);	
	final LinearLayout rating_fon1 = dialoglayout.findViewById(R.id.rating_fon1);	
	final LinearLayout rating_fon2 = dialoglayout.findViewById(R.id.rating_fon2);	
	final LinearLayout rating_fon3 = dialoglayout.findViewById(R.id.rating_fon3);	
	final LinearLayout rating_fon4 = dialoglayout.findViewById(R.id.rating_fon4);
	final LinearLayout rating_fon5 = dialoglayout.findViewById(R.id.rating_fon5);		
	// The stars start with a fixed unchecked drawable. Touches then switch them to Main's theme
	// rating drawables.
	rating_image1.setImageResource(R.drawable.image_rating_uncheck);
	rating_image2.setImageResource(R.drawable.image_rating_uncheck);
	rating_image3.setImageResource(R.drawable.image_rating_uncheck);
	rating_image4.setImageResource(R.drawable.image_rating_uncheck);
	rating_image5.setImageResource(R.drawable.image_rating_uncheck);
	final EditText otzuv = dialoglayout.findViewById(R.id.otzuv);	
	final ListView list=dialoglayout.findViewById(R.id.list);
	if(Main.Theme_Day){list.setDivider(new android.graphics.drawable.ColorDrawable(Color.rgb(239, 239, 239)));
	list.setDividerHeight(1); list.setSelector(R.drawable.list_zakaz_style_day);}
	else {list.setDivider(new android.graphics.drawable.ColorDrawable(Color.rgb(78, 78, 78)));
	list.setDividerHeight(1); list.setSelector(R.drawable.list_zakaz_style_night);}		

	// The option list holds two rows kept in three parallel lists: type 1 is "add to favourites"
	// and type 2 is "block car". The row text comes from the data list.
	Main.id_otzuv_list.clear();
	Main.type_otzuv_list.clear();
	Main.data_otzuv_list.clear();		
	String title_rating="";
	String title_lock="";
	String title_favorite="";
	if (Main.my_lang==0) {title_rating="Отзыв";title_lock="Блокировать авто";title_favorite="Добавить в избранные";};
	if (Main.my_lang==1) {title_rating="Відгук";title_lock="Блокувати авто";title_favorite="Додати до обраних";};
	if (Main.my_lang==2) {title_rating="Review";title_lock="Block auto";title_favorite="Add to favorites";};
	Main.id_otzuv_list.add("1");
	Main.data_otzuv_list.add(title_favorite);
	Main.type_otzuv_list.add("1");
	Main.id_otzuv_list.add("2");
	Main.data_otzuv_list.add(title_lock);
	Main.type_otzuv_list.add("2");		
	// This dialog keeps its row layout in its own shared field, Main.row_favorite_layout, which
	// getView reads at draw time.
	if(Main.Theme_Day){Main.row_favorite_layout=R.layout.row_oplata_layout_day;} 
	else {Main.row_favorite_layout=R.layout.row_oplata_layout_night;}		
	// Each row shows an icon and a check box for its type. The lock row turns its text red while
	// the block option is chosen.
	Main.otzuv_adapter = new ArrayAdapter<String>(ZakazList.this,Main.row_favorite_layout,Main.data_otzuv_list) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row_view = inflater.inflate(Main.row_favorite_layout, parent, false);
			TableLayout mTable = row_view.findViewById(R.id.table);
			TextView mTitle = row_view.findViewById(R.id.title);
			TextView mTitle2 = row_view.findViewById(R.id.title2);
			ImageView mImage = row_view.findViewById(R.id.list_image);
			ImageView mImage2 = row_view.findViewById(R.id.list_image2);
			ImageView mImage3 = row_view.findViewById(R.id.list_image3);
			mImage2.setVisibility(View.GONE);
			mImage3.setVisibility(View.GONE);
			mTitle2.setVisibility(View.GONE);
			if (Main.Theme_Day) mTitle.setTextColor(Main.theme_text_color_day);
			else mTitle.setTextColor(Main.theme_text_color_night);			
			int element_type=0;
			// A type that fails to parse stays 0, which clears the icon and shows no check box.
			try {element_type=Integer.valueOf(Main.type_otzuv_list.elementAt(position).toString());} catch (Exception E) {}				
			if (element_type==0)	{
				mImage.setImageResource(0);
			}				
			mTitle.setText(Html.fromHtml(Main.data_otzuv_list.elementAt(position).toString()));	
			// The favourite row's check box follows Main.car_favorite_add, and each redraw reads
			// the current value.
			if (element_type==1) {
				mImage.setImageResource(R.drawable.image_driver_favorite);
				if (Main.car_favorite_add==1) mImage3.setImageResource(Main.theme_image_check);
				else mImage3.setImageResource(Main.theme_image_uncheck);
				mImage3.setVisibility(View.VISIBLE);
			}
			// The lock row uses the red check image and wraps its text in a red font tag while
			// Main.car_lock_add is 1.
			if (element_type==2) {
				mImage.setImageResource(R.drawable.image_driver_lock2);
				if (Main.car_lock_add==1) {
					mImage3.setImageResource(Main.theme_image_check_red);
					mTitle.setText(Html.fromHtml("<font color='red'>"+Main.data_otzuv_list.elementAt(position).toString()+"</font>"));
				}
				else mImage3.setImageResource(Main.theme_image_uncheck);
				mImage3.setVisibility(View.VISIBLE);
			}
			return row_view;
      }    
	};
	list.setAdapter(Main.otzuv_adapter);  
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			try {
				// Taps with no position or on an empty list are ignored before the type is read.
				if (position==-1) return;
				if (Main.data_otzuv_list.size()<=0) return;
				int element_type=0;
				try {element_type=Integer.valueOf(Main.type_otzuv_list.elementAt(position).toString());} catch (Exception E) {}
				// favorite and lock exclude each other
				if (element_type==1) {
					if (Main.car_favorite_add==1)	Main.car_favorite_add=0;
					else {
						Main.car_favorite_add=1;
						Main.car_lock_add=0;
					}
					Main.otzuv_adapter.notifyDataSetChanged();
				}	
				if (element_type==2) {
					if (Main.car_lock_add==1)	Main.car_lock_add=0;
					else {
						Main.car_lock_add=1;
						Main.car_favorite_add=0;
					}
					Main.otzuv_adapter.notifyDataSetChanged();
				}
			} catch (Exception E) {}
		}
	});		
	String title_yes="";
	String title_no="";
	if (Main.my_lang==0) {
		otzuv.setHint("Напишите отзыв...");
		title_yes="Отправить";
		title_no="Отмена";
	} 
	if (Main.my_lang==1) {
		otzuv.setHint("Напишіть відгук...");
		title_yes="Відправити";
		title_no="Ні";
	} 	
	if (Main.my_lang==2) {
		otzuv.setHint("Write a review...");
		title_yes="Send";
		title_no="No";
	} 	
	if(Main.Theme_Day){otzuv.setBackgroundResource(R.drawable.button_bottom_day);otzuv.setTextColor(Main.theme_text_color_day);otzuv.setHintTextColor(Main.theme_text_hint_color_day);}
	else {otzuv.setBackgroundResource(R.drawable.button_bottom_night);otzuv.setTextColor(Main.theme_text_color_night);otzuv.setHintTextColor(Main.theme_text_hint_color_night);};		
	title.setText(Html.fromHtml(title_rating));
	button_yes.setText(title_yes);
	button_no.setText(title_no);
	// Each star works the same way. ACTION_DOWN sets the level to the star's number and fills the
	// stars up to it, so a touch on the third gives level 3 with three filled stars. Returning
	// true on DOWN makes the same view receive the matching UP, which is consumed too, and any
	// other action returns false.
	rating_image1.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=1;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_uncheck);
				rating_image3.setImageResource(Main.theme_image_rating_uncheck);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});		
	rating_image2.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=2;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_uncheck);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	rating_image3.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=3;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	rating_image4.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=4;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_check);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	// The fifth star sets the highest level, 5, and fills all five stars.
	rating_image5.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=5;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_check);
				rating_image5.setImageResource(Main.theme_image_rating_check);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	// The send runs even without a star being touched, in which case the rating is 0. Lock and
	// favourite go as 0 or 1, and at most one of them is 1.
	button_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			String msg=otzuv.getText().toString();
			msg=Main.correct_str(msg); 
			// The review text passes through Main.correct_str and is sent even when empty. For
			// example, 4 stars with favourite chosen give "<rating>4</rating>", the text, an empty
			// mobil element, the order and client ids, "<lock>0</lock>" and
			// "<favorite>1</favorite>".
			Main.send_cmd("sys_client_car_rating|<rating>"+Integer.toString(Main.car_rating_level)+"</rating><otzuv>"+msg+"</otzuv><mobil></mobil><zakaz_id>"+Main.car_rating_z_id+"</zakaz_id><id>"+Main.my_id+"</id><lock>"+String.valueOf(Main.car_lock_add)+"</lock><favorite>"+String.valueOf(Main.car_favorite_add)+"</favorite>"); 	
			if (Main.my_lang==0) show_message("Спасибо за Ваш отзыв.");
			if (Main.my_lang==1) show_message("Дякуємо за Ваш відгук.");
			if (Main.my_lang==2) show_message("Thanks for your feedback.");
			builder.dismiss();				
        }
    });	
	button_no.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			builder.dismiss(); 			
        }
    });	  
    Drawable d = new ColorDrawable(Color.TRANSPARENT);
	builder.getWindow().setBackgroundDrawable(d);	
	builder.setCanceledOnTouchOutside(true);
	builder.setView(dialoglayout);
	// The keyboard opens with the dialog, and the review field takes focus after show.
	builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	builder.show();
	otzuv.requestFocus(); 
}

    // Shows the dialog with the actions available for an order and wires up their touch handlers.
    public void show_zakaz_active(final String z_id) {

        // The builder only creates the dialog; all content is set on the created dialog through
        // setView just before show.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ZakazList.this);

        final AlertDialog dialogs = builder.create();

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.zakaz_active_layout, null);
        // The layout's button_no serves as the only button here: labelled OK, it just closes the
        // dialog.
        final Button cancel_btn = dialogLayout.findViewById(R.id.button_no);

        cancel_btn.setBackgroundResource(Main.theme_button_active_color);
        cancel_btn.setTextColor(Main.theme_button_active_text);

        try {
            cancel_btn.setElevation(Main.theme_elevation);
            cancel_btn.setStateListAnimator(null);
        } catch (Exception e) {
        }

        TextView title_view = dialogLayout.findViewById(R.id.title);

        TableLayout action_table = dialogLayout.findViewById(R.id.action_table);
        TableLayout action_table2 = dialogLayout.findViewById(R.id.action_table2);
        TableLayout action_table3 = dialogLayout.findViewById(R.id.action_table3);

        final LinearLayout message_fon = dialogLayout.findViewById(R.id.message_fon);
        final ImageView message_image = dialogLayout.findViewById(R.id.message_image);
        final TextView message_text = dialogLayout.findViewById(R.id.message_info);

        final LinearLayout call_fon = dialogLayout.findViewById(R.id.call_fon);
        final ImageView call_icon = dialogLayout.findViewById(R.id.call_image);
        final TextView call_text = dialogLayout.findViewById(R.id.call_info);

        final LinearLayout otzuv_fon = dialogLayout.findViewById(R.id.otzuv_fon);
        final ImageView otzuv_icon = dialogLayout.findViewById(R.id.otzuv_image);
        final TextView otzuv_text = dialogLayout.findViewById(R.id.otzuv_info);

        final LinearLayout pay_fon = dialogLayout.findViewById(R.id.pay_fon);
        final ImageView pay_icon = dialogLayout.findViewById(R.id.pay_image);
        final TextView pay_text = dialogLayout.findViewById(R.id.pay_info);

        final LinearLayout cancel_fon = dialogLayout.findViewById(R.id.cancel_fon);
        final ImageView cancel_icon = dialogLayout.findViewById(R.id.cancel_image);
        final TextView cancel_text = dialogLayout.findViewById(R.id.cancel_info);

        final LinearLayout repeat_fon = dialogLayout.findViewById(R.id.repeat_fon);
        final ImageView repeat_icon = dialogLayout.findViewById(R.id.repeat_image);
        final TextView repeat_text = dialogLayout.findViewById(R.id.repeat_info);

        // The title is chosen per language and stays empty for any other my_lang value.
        String title_name = "";

        if (Main.my_lang == 0) {
            message_text.setText("Сообщение");
            call_text.setText("Позвонить");
            otzuv_text.setText("Отзыв");
            pay_text.setText("Оплатить");
            cancel_text.setText("Отказаться");
            repeat_text.setText("Повторить");
            title_name = "Действия";
        }
        if (Main.my_lang == 1) {
            message_text.setText("Повідомлення");
            call_text.setText("Набрати");
            otzuv_text.setText("Відгук");
            pay_text.setText("Оплатити");
            cancel_text.setText("Відмовитись");
            repeat_text.setText("Повторити");
            title_name = "Дії";
        }
        if (Main.my_lang == 2) {
            message_text.setText("Message");
            call_text.setText("Call");
            otzuv_text.setText("Review");
            pay_text.setText("Pay");
            cancel_text.setText("Refuse");
            repeat_text.setText("Repeat");
            title_name = "Actions";
        }

        // The same pattern repeats for all six actions, for both the icon and the label.
        // ACTION_DOWN resets all six backgrounds to inactive and then highlights the touched one
        // with its pressed image. ACTION_UP restores them, runs the action and closes the dialog.
        // Returning true on DOWN makes this view receive the UP.
        message_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //изменяет картинку
                    if (Main.Theme_Day) {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        // The reset comes first, so the later assignment to message_fon is the one
                        // that stays and only the touched action ends up highlighted.
                        message_fon.setBackgroundResource(Main.theme_param_fon_color);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }
                    else {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_color);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }
                    return true;
                } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if (Main.Theme_Day) {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }
                    else {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }
                        // The action runs before dismiss. The message dialog it opens is a
                        // separate window and stays open when this one closes.
                        car_message_click(z_id);
                        dialogs.dismiss();
                        return true;
                    }
                return false;
            }
        });

        // The label repeats the icon's handler, so a touch on either the text or the picture
        // starts the same action.
        message_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //изменяет картинку
                    if (Main.Theme_Day) {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_color);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }
                    else {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_color);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }
                    return true;
                } else
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if (Main.Theme_Day) {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }
                    else {
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }
                        car_message_click(z_id);
                        dialogs.dismiss();
                        return true;
                    }
                return false;
            }
        });

            // car_call_click is passed the order id. Its parameter name differs, but show_call
            // builds the request from this id.
            call_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_down_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_down_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_call_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            call_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_down_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_down_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_icon.setImageResource(R.drawable.img_car_call_day);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_call_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // The review action opens show_otzuv for this order through car_otzuv_click.
            otzuv_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_down_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_down_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_otzuv_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            otzuv_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_down_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_down_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_icon.setImageResource(R.drawable.image_car_favorite_day);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_otzuv_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // The payment action sends get_pay_zakaz_now through car_pay_click. The card picker
            // opens later, when main_handler receives a command with that prefix.
            pay_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_down_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_down_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_pay_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            pay_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_down_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_down_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_icon.setImageResource(R.drawable.image_car_pay_day);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_pay_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // The cancel action goes through car_cancel_click, which refuses it while the archive
            // list is shown.
            cancel_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_down_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_down_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_cancel_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            cancel_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_down_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_down_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_icon.setImageResource(R.drawable.img_car_cancel_day);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_cancel_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // The repeat action goes through car_repeat_click, which refuses it while Main reports
            // an active order.
            repeat_icon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_down_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_down_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_repeat_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            repeat_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //изменяет картинку
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_down_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_down_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_color);
                        }
                        return true;
                    } else
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (Main.Theme_Day) {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                        else {
                            message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                            repeat_icon.setImageResource(R.drawable.img_car_repeat_day);
                            repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        }
                            car_repeat_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

        title_view.setText(Html.fromHtml(title_name));
        // The OK label is fixed and not translated.
        cancel_btn.setText("ОК");
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogs.dismiss();

            }
        });

        // The window background is transparent and an outside touch closes the dialog, as in the
        // other dialogs.
        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setView(dialogLayout);
        dialogs.show();

    }

    /**
     * Repeating is refused while Main.zakaz_status_id is above 0, and a localised message is shown
     * instead. Otherwise the request carries the city text currently shown on Main.b_city.
     */
    public void car_repeat_click(String zakaz_id) {
        // повторить заказ
        if (Main.zakaz_status_id > 0) {
            if (Main.my_lang == 0) {
                show_msg("Действие недоступно. У вас есть активный заказ. Создайте новый заказ.");
            }
            if (Main.my_lang == 1) {
                show_msg("Дія недоступна. Ви маєте активне замовлення. Створіть нове замовлення.");
            }
            if (Main.my_lang == 2) {
                show_msg("Action not available. You have an active order. Create a new order.");
            }
        } else {
            try {
                // For example, city "Kyiv", order 123 and id 7 give
                // "get_repeat_zakaz_now|<city_name>Kyiv</city_name><zakaz_id>123</zakaz_id><id>7</id>".
                String cmd = "get_repeat_zakaz_now|<city_name>" + Main.b_city.getText().toString() + "</city_name><zakaz_id>" + zakaz_id + "</zakaz_id><id>" + Main.my_id + "</id>";
                Main.send_cmd(cmd);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * The refusal depends on which list is shown (view_archive), not on the state of the order
     * itself. Outside the archive view the cancellation dialog opens.
     */
    public void car_cancel_click(String zakaz_id) {
        // отмена заказа
        if (view_archive) {
            if (Main.my_lang == 0) {
                show_msg("Действие недоступно. Заказ уже в архиве.");
            }
            if (Main.my_lang == 1) {
                show_msg("Дія недоступна. Замовлення вже у архіві.");
            }
            if (Main.my_lang == 2) {
                show_msg("Action not available. The order is already in the archive.");
            }
        } else {
            try {
                show_zakaz_cancel(zakaz_id);
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Thin wrappers like this one catch exceptions, so a failing dialog or request cannot break
     * the touch handler that called it.
     */
    public void car_call_click(String car_id) {
        // звонит водителю
        try {
            show_car_call(car_id);
        } catch (Exception ignored) {

        }
    }

    public void car_message_click(String z_id) {
        // сообщение водителю
        try {
            show_car_message(z_id);
        } catch (Exception ignored) {

        }
    }

    public void car_otzuv_click(String car_rating_z_id) {
        // отзыв о поездке
        try {
            show_otzuv(car_rating_z_id);
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends the payment request with the shown city, the order and the client id. The reply prefix
     * get_pay_zakaz_now makes main_handler call show_pay_list_new.
     */
    public void car_pay_click(String z_id) {
        // оплатить заказ
        try {
            String cmd = "get_pay_zakaz_now|<city_name>" + Main.b_city.getText().toString() + "</city_name><zakaz_id>" + z_id + "</zakaz_id><id>" + Main.my_id + "</id>";
            Main.send_cmd(cmd);
        } catch (Exception ignored) {

        }
    }
    /**
     * obtainMessage(1, s) puts the command into msg.obj, and image_handler dispatches only on that
     * text. Handler.sendMessage can be called from the timer threads because the message runs on
     * the handler's looper thread. Before onCreate the handler is null, and the exception is
     * swallowed.
     */
    public static void send_cmd_image(String s) {
        try {
            image_message = image_handler.obtainMessage(1, s);
            image_handler.sendMessage(image_message);
        } catch (Exception ignored) {
        }
    }
    /**
     * Any running delete timer is cancelled first, so two animations never run at once. The first
     * tick runs at once (delay 0) and then every 30 ms, giving 14 frames and the stop in about
     * 0.42 s.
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
            delete_timer.schedule(DELETE_TIMER_FUNC, 0, 30);
        } catch (Exception err) {
        }
    }
    /**
     * Safe to call when no timer exists. The counter always goes back to 1 so the next start
     * begins at the first frame.
     */
    public static void stop_delete_timer() {
        try {
            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
        } catch (Exception err) {
        }
    }
    /**
     * Synchronized on the same class lock as CHECK_TIMER.run. Putting a new task into
     * CHECK_TIMER_FUNC makes a tick of the replaced task cancel itself. With a 20 ms period the 64
     * load frames and the stop take about 1.3 s.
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
        } catch (Exception err) {
        }
    }
    /**
     * Like stop_delete_timer, but holding the class lock, so the reset cannot fall in the middle
     * of a tick.
     */
    public static synchronized void stop_check_timer() {
        try {
            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception err) {
        }
    }

    /**
     * Shows text in a one-button dialog. Because the text goes through Html.fromHtml, callers can
     * use tags such as <br>.
     */
    public void show_msg(String text) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.customview_layout, null);

        Button b_yes = dialogView.findViewById(R.id.button1);

        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        try {
            b_yes.setElevation(Main.theme_elevation);// Установите здесь значение высоты тени
            b_yes.setStateListAnimator(null);
        } catch (Exception ignored) {

        }

        TextView dialog_message = dialogView.findViewById(R.id.message);
        TextView dialog_title = dialogView.findViewById(R.id.title);
        // dialog_image is re-pointed to this dialog's image and hidden. Animation frames posted
        // later are drawn into this hidden view until another dialog replaces it.
        dialog_image = dialogView.findViewById(R.id.image);

        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        dialog_title.setVisibility(View.GONE);
        dialog_message.setText(Html.fromHtml(text));

        b_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Asks for confirmation and then removes entry id from Main's six favourite-address lists.
     */
    public void show_delete(final int id) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        Button b_no = dialogView.findViewById(R.id.button_no);
        Button b_yes = dialogView.findViewById(R.id.button_yes);

        b_yes.setBackgroundResource(Main.theme_button_delete_color);
        b_yes.setTextColor(Main.theme_button_delete_text);

        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);

        try {
            b_yes.setElevation(Main.theme_elevation);// Установите здесь значение высоты тени
            b_no.setElevation(Main.theme_elevation);// Установите здесь значение высоты тени
            b_yes.setStateListAnimator(null);
            b_no.setStateListAnimator(null);
        } catch (Exception ignored) {

        }

        TextView dialog_message = dialogView.findViewById(R.id.message);
        TextView dialog_title = dialogView.findViewById(R.id.title);
        dialog_image = dialogView.findViewById(R.id.image);

        dialog_title.setVisibility(View.GONE);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        String text = "";
        String yes = "";
        String no = "";

        // язык
        if (Main.my_lang == 0) {
            yes = "Удалить";
            no = "Нет";
            text = "Уверены, что хотите удалить этот адрес?";
        }
        if (Main.my_lang == 1) {
            yes = "Видалити";
            no = "Ні";
            text = "Впевнені, що хочете видалити цю адресу?";
        }
        if (Main.my_lang == 2) {
            yes = "Delete";
            no = "No";
            text = "Are you sure you want to delete this address?";
        }

        dialog_message.setText(Html.fromHtml(text));

        b_yes.setText(yes);
        b_no.setText(no);


        b_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Only the city list's size is checked. The six lists must stay the same length
                // and order, so that one index removes the same address from all of them.
                if (id < Main.favorite_city_list.size()) {
                    Main.favorite_city_list.remove(id);
                    Main.favorite_address_list.remove(id);
                    Main.favorite_gps_list.remove(id);
                    Main.favorite_podezd_list.remove(id);
                    Main.favorite_comment_list.remove(id);
                    Main.favorite_name_list.remove(id);
                }
                // After the removal the list reloads in active mode, even if the archive was
                // showing, and the adapter is told to redraw.
                load_data(false);
                main_adapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Places a direct call, which needs the CALL_PHONE permission. Without it the permission is
     * only requested, and the call is then made in onRequestPermissionsResult from the static
     * phone field.
     */
    public void call_phone_show(String text) {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, Main.CALL_PERMISSION_CODE);
                Log.d(">>>>>>>ERROR", "Permission IMEI Not Granted");
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + text));
                startActivity(intent);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Dials only for Main.CALL_PERMISSION_CODE and only when the first result is granted. The
     * number comes from phone, which must still hold the number requested earlier.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Main.CALL_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Hides the keyboard from whichever view has focus. With nothing focused there is no window
     * token to use, so nothing happens.
     */
    private void closeKeyboard(){
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception ignored) {}
    }

    /**
     * Rebuilds every row list from Main.zakaz_list, taking the archive section when
     * view_archive_in is true and the active section otherwise. It also sets both tab labels with
     * their counts.
     */
    public void load_data(boolean view_archive_in) {
        view_archive = view_archive_in;

        id_list.clear();
        status_list.clear();
        ars_list.clear();
        car_info_list.clear();
        car_min_list.clear();
        car_time_list.clear();
        car_status_list.clear();
        summa_list.clear();
        bonus_list.clear();
        km_list.clear();
        beznal_list.clear();
        pred_list.clear();
        archive_list.clear();
        date_list.clear();
        time_list.clear();
        type_list.clear();

        archive_list.clear();

        // Main.zakaz_list is XML with zakaz_active and zakaz_archive sections. Each holds a count
        // and a data string of records separated by "@@", with fields separated by "&&".
        String zakaz_list_xml = Main.zakaz_list;
        zakaz_active_count = 0;
        zakaz_archive_count = 0;
        try {
            // An empty string skips all parsing. The lists stay empty, no placeholder row is
            // added, and both counts stay 0.
            if (zakaz_list_xml.length() > 0) {

                String xml_active = Main.get_xml(zakaz_list_xml, "zakaz_active");
                String xml_archive = Main.get_xml(zakaz_list_xml, "zakaz_archive");

                String xml_active_count = Main.get_xml(xml_active, "count");
                String xml_archive_count = Main.get_xml(xml_archive, "count");

                // A non-numeric count throws NumberFormatException, which the outer catch takes.
                // Everything after it, the row data included, is then skipped for this load.
                if (xml_active_count.length() > 0) {
                    zakaz_active_count = Integer.parseInt(xml_active_count);
                }

                if (xml_archive_count.length() > 0) {
                    zakaz_archive_count = Integer.parseInt(xml_archive_count);
                }

                String xml_data = "";


                if (view_archive_in) {
                    xml_data = Main.get_xml(xml_archive, "data");
                    // я в архиве.
                } else {
                    xml_data = Main.get_xml(xml_active, "data");
                    // я в активных.
                }

                int temp_count = 0;
                if (xml_data.length() > 0) {
                    // есть данные.
                    String[] data_mass = xml_data.split("\\@@");
                    // The split patterns escape "@" only as a literal, so "\\@@" matches the two
                    // characters "@@". Empty pieces, such as the one after a trailing separator,
                    // are neither parsed nor counted.
                    for (int i = 0; i < data_mass.length; i++) {
                        if (data_mass[i].length() > 0) {
                            temp_count++;

                            // A record needs at least 15 "&&"-separated fields, in a fixed order:
                            // id, status, cashless flag, pre-order flag, date, time, sum, bonus,
                            // comment, km, addresses, car status, car info, minutes and car time.
                            String[] data = data_mass[i].split("\\&&");

                            try {

                                // All 15 fields are read before anything is added. A short record
                                // therefore throws before touching any list, which keeps the
                                // parallel lists aligned; it still counts toward temp_count.
                                String id = data[0].trim();
                                String status = data[1].trim();
                                String beznal = data[2].trim();
                                String pred = data[3].trim();
                                String date = data[4].trim();
                                String time = data[5].trim();
                                String summa = data[6].trim();
                                String bonus = data[7].trim();
                                String comment = data[8].trim();
                                String km = data[9].trim();

                                String ars = data[10].trim();
                                String car_status = data[11].trim();
                                String car_info = data[12].trim();
                                String car_min = data[13].trim();
                                String car_time = data[14].trim();


                                id_list.add(id);
                                status_list.add(status);
                                ars_list.add(ars);
                                car_info_list.add(car_info);
                                car_min_list.add(car_min);
                                car_time_list.add(car_time);
                                car_status_list.add(car_status);

                                pred_list.add(pred);
                                date_list.add(date);
                                time_list.add(time);
                                summa_list.add(summa);
                                bonus_list.add(bonus);
                                km_list.add(km);
                                beznal_list.add(beznal);
                                // Type "1" marks a real trip row. getView draws the address block
                                // only for this type.
                                type_list.add("1");
                                // Each row records whether it came from the archive section;
                                // getView uses this to pick the archived status texts and icons.
                                if (view_archive_in) {
                                    archive_list.add("1");
                                } else {
                                    archive_list.add("0");
                                }


                            } catch (Exception err) {

                            }
                        }
                    }

                }

                // нет данных.
                if (temp_count == 0) {

                    // When no non-empty record text was seen, one placeholder row is added with an
                    // empty id and type "0". getView shows it as the "no orders" note instead of a
                    // trip.
                    id_list.add("");
                    status_list.add("");
                    ars_list.add("");
                    car_info_list.add("");
                    car_min_list.add("0");
                    car_time_list.add("0");
                    car_status_list.add("0");

                    pred_list.add("0");
                    date_list.add("0");
                    time_list.add("0");
                    summa_list.add("0");
                    bonus_list.add("0");
                    km_list.add("0");
                    beznal_list.add("0");
                    type_list.add("0");
                    if (view_archive_in) {
                        archive_list.add("1");
                    } else {
                        archive_list.add("0");
                    }
                }
            }
        } catch (Exception err) {

        }

        // Tab labels get "-" and the count only when the count is above zero. For example, 3
        // active and 0 archived trips in English give "Active-3" and "Archive".
        String active_text = "";
        String archive_text = "";

        if (zakaz_active_count > 0) {
            active_text = "-" + String.valueOf(zakaz_active_count);
        }

        if (zakaz_archive_count > 0) {
            archive_text = "-" + String.valueOf(zakaz_archive_count);
        }

        if (Main.my_lang == 0) {
            b_zakaz_active.setText("Активные" + active_text);
            b_zakaz_archive.setText("Архив" + archive_text);
        }
        if (Main.my_lang == 1) {
            b_zakaz_active.setText("Активні" + active_text);
            b_zakaz_archive.setText("Архів" + archive_text);
        }
        if (Main.my_lang == 2) {
            b_zakaz_active.setText("Active" + active_text);
            b_zakaz_archive.setText("Archive" + archive_text);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The orientation is locked to portrait before super.onCreate, and the try keeps a
            // device that refuses the request from aborting the screen.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakaz_list);

        //******** не дает засыпать смартфону ****
        try {
            // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored){}
        //************************
        try{
            if (Main.Theme_Day)
                getWindow().setStatusBarColor(Color.BLACK);
            else
                getWindow().setStatusBarColor(Color.BLACK);
        }catch (Exception ignored){}
        //***********************************

        Zakaz_Form = findViewById(R.id.Zakaz_Form);
        // The payment header starts hidden; show_pay_visible(true) shows it together with the web
        // view.
        pay_table = findViewById(R.id.pay_table);
        b_pay_back = findViewById(R.id.b_pay_back);
        b_pay_back2 = findViewById(R.id.b_pay_back2);
        b_pay_title = findViewById(R.id.b_pay_title);
        pay_table.setVisibility(View.GONE);

        title_table = findViewById(R.id.title_table);
        type_table = findViewById(R.id.type_table);
        zakaz_list = findViewById(R.id.zakaz_list);
        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        b_zakaz_active = findViewById(R.id.b_zakaz_active);
        b_zakaz_center = findViewById(R.id.b_zakaz_center);
        b_zakaz_archive = findViewById(R.id.b_zakaz_archive);

        // The add button is kept in the layout but made invisible, so it takes up space without
        // being shown.
        b_add.setVisibility(View.INVISIBLE);

        try {
            web = findViewById(R.id.web);
            // JavaScript is enabled for the payment page, and MyWebViewClient keeps every redirect
            // inside this web view. The view starts GONE until a payment opens it.
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new MyWebViewClient());
            web.setVisibility(View.GONE);
        }catch (Exception ignored){}


        // The background, divider, selector and button drawables follow the theme. The active tab
        // starts selected, which matches the load_data(false) call below.
        if (Main.Theme_Day) {
            Zakaz_Form.setBackgroundColor(Main.theme_fon_color_day);

            ColorDrawable sage = new ColorDrawable(Color.rgb(180, 180, 180));


            zakaz_list.setDivider(sage);
            // The divider drawable is set but given height 0, so rows are drawn with no divider
            // between them.
            zakaz_list.setDividerHeight(0);
            zakaz_list.setSelector(R.drawable.list_zakaz_style_day);


            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
            b_zakaz_active.setBackgroundResource(R.drawable.button_empty_day);
            b_zakaz_archive.setBackgroundResource(R.drawable.button_empty_day);
            b_zakaz_center.setBackgroundResource(R.drawable.button_empty_day);

            b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);

            b_pay_back.setImageResource(R.drawable.image_back2_day);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_day);

        }
        else
        {
            Zakaz_Form.setBackgroundColor(Main.theme_fon_color_night);

            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));


            zakaz_list.setDivider(sage);
            zakaz_list.setDividerHeight(0);
            zakaz_list.setSelector(R.drawable.list_zakaz_style_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
            b_zakaz_center.setBackgroundResource(R.drawable.button_empty_night);

            b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);

            b_pay_back.setImageResource(R.drawable.image_back2_night);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_night);
        }

        // Elevation and removal of the state animator need API level 21, and the try keeps older
        // devices working.
        try {
            b_zakaz_active.setElevation(Main.theme_elevation);
            b_zakaz_archive.setElevation(Main.theme_elevation);
            b_zakaz_archive.setStateListAnimator( null );
            b_zakaz_archive.setStateListAnimator( null );
        }catch (Exception ignored){
        }

        //*********** Тексты *********

        if(Main.my_lang==0)//рус
        {
            // The title and tab labels are set per language. load_data then rewrites the tab
            // labels with their counts.
            b_title.setText("Поездки");

            b_zakaz_active.setText("Активные");
            b_zakaz_archive.setText("Архив");

        }

        if(Main.my_lang==1)//укр
        {
            b_title.setText("Поїздки");
            b_zakaz_active.setText("Активні");
            b_zakaz_archive.setText("Архів");
        }

        if(Main.my_lang==2)//англ
        {
            b_title.setText("Trips");
            b_zakaz_active.setText("Active");
            b_zakaz_archive.setText("Archive");
        }

        //******* Подготовим vector ******
        id_list = new Vector();
        // All row lists must exist before the load_data call below, because load_data calls clear
        // on each of them and would throw on a null list.
        status_list = new Vector();
        summa_list = new Vector();
        bonus_list = new Vector();
        km_list=new Vector();
        beznal_list = new Vector();
        pred_list = new Vector();
        archive_list=new Vector();

        ars_list=new Vector();
        car_info_list=new Vector();
        car_min_list=new Vector();
        car_time_list= new Vector();
        car_status_list= new Vector();
        address_list = new Vector();
        type_list = new Vector();
        date_list = new Vector();
        time_list = new Vector();

        //******** Загружаем данные **********
        load_data(false);
        //************
        if(Main.Theme_Day)
            row_zakaz_layout=R.layout.row_zakaz_layout_day;
        else
            row_zakaz_layout=R.layout.row_zakaz_layout_night;

        // The adapter counts rows through ars_list, and getView reads every other list at the same
        // position. A new row view is inflated on every call, so nothing from an earlier row can
        // carry over.
        main_adapter = new ArrayAdapter<String> (this,row_zakaz_layout,ars_list)
        {
            @SuppressLint("SetTextI18n")
            public View getView (final int position, View convertView, final ViewGroup parent)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(row_zakaz_layout, parent,false);
                int par = position%2;

                // The whole row is clickable. A tap opens the actions dialog for the row's order
                // id; the placeholder row's empty id is skipped.
                rowView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try {
                            final String z_id=id_list.get(position).toString();
                            if(z_id.length()>0)
                                show_zakaz_active(z_id);//просмотр заказа
                        }catch (Exception ignored){}
                    }
                });




                //******** объекты таблицы **********
                TableLayout table = rowView.findViewById(R.id.table);
                TableRow line_adres1 = rowView.findViewById(R.id.row1);
                TableRow line_adres2 = rowView.findViewById(R.id.row2);
                TableRow line_adres3 = rowView.findViewById(R.id.row3);
                TableRow line_adres4 = rowView.findViewById(R.id.row4);
                TableRow line_adres5 = rowView.findViewById(R.id.row5);
                TableRow line_adres6 = rowView.findViewById(R.id.row6);
                TableRow line_adres7 = rowView.findViewById(R.id.row7);
                TableRow line_adres8 = rowView.findViewById(R.id.row8);
                TableRow line_adres9 = rowView.findViewById(R.id.row9);

                // The start, status and finish tables start visible, and the state checks below
                // hide them case by case.
                TableLayout start_table = rowView.findViewById(R.id.start_table);
                start_table.setVisibility(View.VISIBLE);

                TableLayout status_table = rowView.findViewById(R.id.status_table);
                status_table.setVisibility(View.VISIBLE);

                ImageView zakaz_image = rowView.findViewById(R.id.zakaz_image);
                TextView zakaz_info = rowView.findViewById(R.id.zakaz_info);


                TableLayout finish_table = rowView.findViewById(R.id.finish_table);
                finish_table.setVisibility(View.VISIBLE);
                ImageView sum_image = rowView.findViewById(R.id.sum_image);
                TextView sum_info = rowView.findViewById(R.id.sum_info);
                ImageView date_image = rowView.findViewById(R.id.date_image);
                TextView date_info = rowView.findViewById(R.id.date_info);
                ImageView km_image = rowView.findViewById(R.id.km_image);
                TextView km_info = rowView.findViewById(R.id.km_info);
                TextView temp1 = rowView.findViewById(R.id.temp1);
                TextView temp2 = rowView.findViewById(R.id.temp2);


                //******* Автомобиль найден **********
                ImageView car_img = rowView.findViewById(R.id.car_image);
                TextView car_info = rowView.findViewById(R.id.car_info);
                //****** Список адресов заказа *******
                TextView list_name1 = rowView.findViewById(R.id.list_name1);
                ImageView list_image_top1 = rowView.findViewById(R.id.list_image_top1);
                ImageView list_image_center1 = rowView.findViewById(R.id.list_image_center1);
                ImageView list_image_bottom1 = rowView.findViewById(R.id.list_image_bottom1);

                TextView list_name2 = rowView.findViewById(R.id.list_name2);
                ImageView list_image_top2 = rowView.findViewById(R.id.list_image_top2);
                ImageView list_image_center2 = rowView.findViewById(R.id.list_image_center2);
                ImageView list_image_bottom2 = rowView.findViewById(R.id.list_image_bottom2);


                TextView list_name3 = rowView.findViewById(R.id.list_name3);
                ImageView list_image_top3 = rowView.findViewById(R.id.list_image_top3);
                ImageView list_image_center3 = rowView.findViewById(R.id.list_image_center3);
                ImageView list_image_bottom3 = rowView.findViewById(R.id.list_image_bottom3);


                TextView list_name4 = rowView.findViewById(R.id.list_name4);
                ImageView list_image_top4 = rowView.findViewById(R.id.list_image_top4);
                ImageView list_image_center4 = rowView.findViewById(R.id.list_image_center4);
                ImageView list_image_bottom4 = rowView.findViewById(R.id.list_image_bottom4);


                TextView list_name5 = rowView.findViewById(R.id.list_name5);
                ImageView list_image_top5 = rowView.findViewById(R.id.list_image_top5);
                ImageView list_image_center5 = rowView.findViewById(R.id.list_image_center5);
                ImageView list_image_bottom5 = rowView.findViewById(R.id.list_image_bottom5);


                TextView list_name6 = rowView.findViewById(R.id.list_name6);
                ImageView list_image_top6 = rowView.findViewById(R.id.list_image_top6);
                ImageView list_image_center6 = rowView.findViewById(R.id.list_image_center6);
                ImageView list_image_bottom6 = rowView.findViewById(R.id.list_image_bottom6);


                TextView list_name7 = rowView.findViewById(R.id.list_name7);
                ImageView list_image_top7 = rowView.findViewById(R.id.list_image_top7);
                ImageView list_image_center7 = rowView.findViewById(R.id.list_image_center7);
                ImageView list_image_bottom7 = rowView.findViewById(R.id.list_image_bottom7);


                TextView list_name8 = rowView.findViewById(R.id.list_name8);
                ImageView list_image_top8 = rowView.findViewById(R.id.list_image_top8);
                ImageView list_image_center8 = rowView.findViewById(R.id.list_image_center8);
                ImageView list_image_bottom8 = rowView.findViewById(R.id.list_image_bottom8);


                TextView list_name9 = rowView.findViewById(R.id.list_name9);
                ImageView list_image_top9 = rowView.findViewById(R.id.list_image_top9);
                ImageView list_image_center9 = rowView.findViewById(R.id.list_image_center9);
                ImageView list_image_bottom9 =rowView.findViewById(R.id.list_image_bottom9);


                //*********** сбрасываем картинки ********
                list_image_top1.setImageResource(0);
                // The connector images of all nine address rows are cleared. Connectors are drawn
                // as backgrounds later, only between the addresses that are shown.
                list_image_bottom1.setImageResource(0);

                list_image_top2.setImageResource(0);
                list_image_bottom2.setImageResource(0);

                list_image_top3.setImageResource(0);
                list_image_bottom3.setImageResource(0);

                list_image_top4.setImageResource(0);
                list_image_bottom4.setImageResource(0);

                list_image_top5.setImageResource(0);
                list_image_bottom5.setImageResource(0);

                list_image_top6.setImageResource(0);
                list_image_bottom6.setImageResource(0);

                list_image_top7.setImageResource(0);
                list_image_bottom7.setImageResource(0);

                list_image_top8.setImageResource(0);
                list_image_bottom8.setImageResource(0);

                list_image_top9.setImageResource(0);
                list_image_bottom9.setImageResource(0);


                // All nine address labels take the day or night text colour.
                if(Main.Theme_Day)
                {
                    list_name1.setTextColor(Main.theme_text_color_day);
                    list_name2.setTextColor(Main.theme_text_color_day);
                    list_name3.setTextColor(Main.theme_text_color_day);
                    list_name4.setTextColor(Main.theme_text_color_day);
                    list_name5.setTextColor(Main.theme_text_color_day);
                    list_name6.setTextColor(Main.theme_text_color_day);
                    list_name7.setTextColor(Main.theme_text_color_day);
                    list_name8.setTextColor(Main.theme_text_color_day);
                    list_name9.setTextColor(Main.theme_text_color_day);
                }
                else
                {
                    list_name1.setTextColor(Main.theme_text_color_night);
                    list_name2.setTextColor(Main.theme_text_color_night);
                    list_name3.setTextColor(Main.theme_text_color_night);
                    list_name4.setTextColor(Main.theme_text_color_night);
                    list_name5.setTextColor(Main.theme_text_color_night);
                    list_name6.setTextColor(Main.theme_text_color_night);
                    list_name7.setTextColor(Main.theme_text_color_night);
                    list_name8.setTextColor(Main.theme_text_color_night);
                    list_name9.setTextColor(Main.theme_text_color_night);
                }


                //****** загрузка данных списка ******
                String zakaz_id = "";
                // type_zakaz stays 0 unless it parses, and 0 skips the address block, so the
                // placeholder row shows only its note.
                int type_zakaz = 0;
                final String status_zakaz;
                final String date_zakaz;
                final String time_zakaz;
                final String zakaz_summa;
                final String zakaz_bonus;
                final String car_status;
                final String car_info_text;
                final String car_min;
                final String car_time;
                final String car_km;
                final int car_beznal;
                final int car_pred;
                final Spanned car_html;
                try
                {
                    zakaz_id=id_list.elementAt(position).toString();
                    type_zakaz=Integer.valueOf(type_list.elementAt(position).toString());

                    // ошибка в данных строки не мешает выводу адресов ниже
                    try
                    {
                        status_zakaz=status_list.elementAt(position).toString();
                        date_zakaz=date_list.elementAt(position).toString();
                        time_zakaz=time_list.elementAt(position).toString();
                        zakaz_summa=summa_list.elementAt(position).toString();
                        zakaz_bonus=bonus_list.elementAt(position).toString();
                        car_status=car_status_list.elementAt(position).toString();
                        car_info_text=car_info_list.elementAt(position).toString();
                        car_min=car_min_list.elementAt(position).toString();
                        car_time=car_time_list.elementAt(position).toString();
                        car_km=km_list.elementAt(position).toString();
                        // The cashless and pre-order flags must be integers. A non-number throws
                        // and skips the rest of this inner block, while the address block below
                        // still runs.
                        car_beznal= Integer.parseInt(beznal_list.elementAt(position).toString());
                        car_pred=Integer.parseInt(pred_list.elementAt(position).toString());

                        car_html= Html.fromHtml(car_info_text);

                        //******* Информация по авто **********
                        car_info.setText(car_html);

                        //******* данные заказа ********
                        date_info.setText(Html.fromHtml(time_zakaz+"<br>"+date_zakaz));
                        // The bonus is shown only when it parses to more than 0. A sum of "120"
                        // with bonus "15" shows 120 followed by a small blue 15 in brackets, and a
                        // bonus of "0" shows just the sum.
                        if(zakaz_bonus.length()>0 && Integer.parseInt(zakaz_bonus)>0)sum_info.setText(Html.fromHtml(zakaz_summa+"<small>(<font color='#2E86C1'>"+Integer.parseInt(zakaz_bonus)+"</font>)</small>"+"<small>\u20b4</small>"));
                        else sum_info.setText(Html.fromHtml(zakaz_summa+"<small>\u20b4</small>"));

                        // The distance is shown with a small "км." suffix in every language.
                        km_info.setText(Html.fromHtml(car_km+"<small>км.</small>"));

                        Boolean archive;
                        // The row counts as archived when its archive_list entry starts with "1".
                        if(archive_list.elementAt(position).toString().indexOf("1")==0) archive=true;
                        else archive=false;

                        if(archive)
                        {
                            // An archived trip with no car description hides the finish table,
                            // which holds the sum, date and distance.
                            if(car_info_text.length()==0) finish_table.setVisibility(View.GONE);

                            // A status starting with "N" is shown as successful. Any other status,
                            // the empty one included (indexOf gives -1), falls into the cancelled
                            // branch below.
                            if(status_zakaz.indexOf("N")==0)
                            {
                                if(Main.my_lang==0) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Успешный</font></b></i></small>"));
                                }
                                if(Main.my_lang==1) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Успішне</font></b></i></small>"));
                                }
                                if(Main.my_lang==2) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Successful</font></b></i></small>"));
                                }

                                zakaz_image.setImageResource(R.drawable.image_check2_day);
                                zakaz_image.setImageResource(R.drawable.image_check_blue_test);
                            }

                            if(status_zakaz.indexOf("N")!=0)
                            {
                                if(Main.my_lang==0)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Отменен</font></b></i></small>"));
                                if(Main.my_lang==1)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Скасовано</font></b></i></small>"));
                                if(Main.my_lang==2)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Canceled</font></b></i></small>"));
                                zakaz_image.setImageResource(R.drawable.image_delete_red_day);

                            }
                        }
                        else
                        {
                            //***** нет принятого заказа ********
                            if(car_info_text.length()==0) {
                                // Active trip with no car yet: the car text shows a "searching"
                                // note and the status table is hidden.
                                if (Main.my_lang == 0) car_info.setText(Html.fromHtml("Идет поиск авто. Ожидайте..."));
                                if (Main.my_lang == 1) car_info.setText(Html.fromHtml("Йде пошук авто. Чекайте..."));
                                if (Main.my_lang == 2) car_info.setText(Html.fromHtml("The car is being searched. Wait..."));

                                finish_table.setVisibility(View.VISIBLE);
                                status_table.setVisibility(View.GONE);
                            }



                            //****** успешно найдено ******
                            if(car_info_text.length()>0)
                            {
                                // Once a car description exists, it is shown and the status line
                                // follows the car status keyword.
                                finish_table.setVisibility(View.VISIBLE);
                                car_info.setText(Html.fromHtml(car_info_text));

                                status_table.setVisibility(View.VISIBLE);

                                zakaz_image.setImageResource(R.drawable.image_check_blue_test);
                                // The keyword checks are independent prefix tests. A status that
                                // matches none keeps the blue check image and the layout's own
                                // status text.
                                if (car_status.indexOf("zakaz_car_find")==0) {
                                    // A pre-order (car_pred 1) shows a lock image and a "reserved"
                                    // text with the date and time instead of "found, wait".
                                    if(car_pred==1){
                                        zakaz_image.setImageResource(R.drawable.image_lock_day);
                                        if (Main.my_lang == 0)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Забронирован за авто. Будет " + date_zakaz + " " + time_zakaz));
                                        if (Main.my_lang == 1)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Заброньовано за авто. Буде " + date_zakaz + " " + time_zakaz));
                                        if (Main.my_lang == 2)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Will be " + date_zakaz + " " + time_zakaz));
                                    }
                                    if(car_pred!=1){
                                        if (Main.my_lang == 0)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто найдено. Ожидайте...</font></b></i></small>"));
                                        if (Main.my_lang == 1)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто знайдено. Чекайте...</font></b></i></small>"));
                                        if (Main.my_lang == 2)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Wait...</font></b></i></small>"));
                                    }
                                }
                                // While the car is on its way, the status shows car_min as the
                                // number of minutes until arrival.
                                if (car_status.indexOf("zakaz_car_podacha") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто найдено. Будет через <big>" + car_min + "</big> мин.</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто знайдено. Буде через <big>" + car_min + "</big> хв.</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Will be through <big>" + car_min + "</big> min.</font></b></i></small>"));
                                }
                                if (car_status.indexOf("zakaz_car_wait") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто на месте. Выходите....</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто на місці. Виходьте....</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Come out....</font></b></i></small>"));
                                }
                                if (car_status.indexOf("zakaz_car_client") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Счастливого пути.</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Щасливої дороги.</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Bon Voyage</font></b></i></small>"));
                                }
                            }
                        }

                        //****** способ оплаты ******
                        try {
                            // A cashless flag of 1 shows the card image and 0 shows the cash
                            // image; any other value keeps the layout's default.
                            if(car_beznal==1)sum_image.setImageResource(R.drawable.image_card2_day);
                            if(car_beznal==0)sum_image.setImageResource(R.drawable.image_nal_day);
                        }catch (Exception ignored){}

                    }catch (Exception ignored){ }

                }catch (Exception ignored){ }




                //******* нет заказов *********
                try {
                    // The empty id of the placeholder row hides the trip tables and shows a note
                    // chosen by the current view_archive mode.
                    String note = zakaz_id;
                    if(note.length()==0) {
                        start_table.setVisibility(View.GONE);
                        table.setVisibility(View.GONE);
                        status_table.setVisibility(View.GONE);

                        if (!view_archive) {
                            if(Main.my_lang==0) note="Нет активных заказов";
                            if(Main.my_lang==1) note="Немає активних замовлень";
                            if(Main.my_lang==2) note="No active orders";
                        }
                        else
                        {
                            if(Main.my_lang==0) note="Нет архивных заказов";
                            if(Main.my_lang==1) note="Немає архівних замовлень";
                            if(Main.my_lang==2) note="No archival orders";
                        }
                        car_img.setImageResource(R.drawable.image_car_photo_day);
                        car_info.setText(Html.fromHtml(note));
                    }
                }catch (Exception ignored){}

                // Only real trip rows (type 1) fill the address block.
                if(type_zakaz==1)
                {

                    //***** заполняем адреса заказа
                    address_list.clear();
                    // The address text holds stops separated by "~~", and empty pieces are
                    // dropped. For example, "A~~B~~C" gives three stops.
                    String ar=ars_list.get(position).toString();
                    String[] words = ar.split("\\~~");

                    for(int i=0;i<words.length;i++)
                    {
                        if(words[i].length()>0) address_list.add(words[i]);
                    }

                    int ars = address_list.size();

                    // A single address gets a localised "in the city" second line, so the row
                    // shows a start and a destination; ars becomes 2.
                    if(ars==1)
                    {
                        if(Main.my_lang==0) address_list.add("По городу");
                        if(Main.my_lang==1) address_list.add("По місту");
                        if(Main.my_lang==2) address_list.add("In the city");
                        ars=2;
                    }

                    // All nine rows are hidden first, then the first min(ars, 9) are shown. With
                    // no addresses, no row is visible.
                    line_adres1.setVisibility(View.GONE);
                    line_adres2.setVisibility(View.GONE);
                    line_adres3.setVisibility(View.GONE);
                    line_adres4.setVisibility(View.GONE);
                    line_adres5.setVisibility(View.GONE);
                    line_adres6.setVisibility(View.GONE);
                    line_adres7.setVisibility(View.GONE);
                    line_adres8.setVisibility(View.GONE);
                    line_adres9.setVisibility(View.GONE);

                    if(ars==1)line_adres1.setVisibility(View.VISIBLE);
                    if(ars==2)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                    }
                    if(ars==3)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                    }
                    if(ars==4)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                    }
                    if(ars==5)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                    }
                    if(ars==6)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                    }
                    if(ars==7)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                    }
                    if(ars==8)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                        line_adres8.setVisibility(View.VISIBLE);
                    }
                    if(ars>=9)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                        line_adres8.setVisibility(View.VISIBLE);
                        line_adres9.setVisibility(View.VISIBLE);
                    }




                    // Connectors join each stop to its neighbours. For 3 stops, row 1 gets a
                    // bottom connector, row 2 gets top and bottom, and row 3 gets only a top
                    // connector.
                    for (int i = 0; i < ars; i++) {

                        if (i + 1 == 1) {
                            // The first row gets a bottom connector only when another stop
                            // follows.
                            if (ars > 1)  list_image_bottom1.setBackgroundResource(Main.theme_button_connect);
                        }

                        if (i + 1 > 1) {
                            // Middle stops connect both upward and downward.
                            if (i + 1 != ars) {//если не последний



                                if (i + 1 == 2) {
                                    list_image_top2.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom2.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 3) {
                                    list_image_top3.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom3.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 4) {
                                    list_image_top4.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom4.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 5) {
                                    list_image_top5.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom5.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 6) {
                                    list_image_top6.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom6.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 7) {
                                    list_image_top7.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom7.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 8) {
                                    list_image_top8.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom8.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 >= 9) {
                                    list_image_top9.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom9.setBackgroundResource(Main.theme_button_connect);
                                }


                            } else {//если последний

                                // The last stop connects only upward.
                                if (i + 1 == 2) {
                                    list_image_top2.setBackgroundResource(Main.theme_button_connect);
                                }
                                if (i + 1 == 3) {
                                    list_image_top3.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 4) {
                                    list_image_top4.setBackgroundResource(Main.theme_button_connect);
                                }
                                if (i + 1 == 5) {
                                    list_image_top5.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 6) {
                                    list_image_top6.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 7) {
                                    list_image_top7.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 8) {
                                    list_image_top8.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 >= 9) {
                                    list_image_top9.setBackgroundResource(Main.theme_button_connect);
                                }
                            }

                        }

                        // Each stop gets its text and its own numbered marker image. Stops past
                        // the eighth all write into row 9, so with 11 stops row 9 ends up showing
                        // the eleventh.
                        if(i+1==1){
                            list_name1.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center1.setImageResource(Main.theme_image_address1);
                        }
                        if(i+1==2){
                            list_name2.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center2.setImageResource(Main.theme_image_address2);
                        }
                        if(i+1==3){
                            list_name3.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center3.setImageResource(Main.theme_image_address3);
                        }
                        if(i+1==4){
                            list_name4.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center4.setImageResource(Main.theme_image_address4);
                        }
                        if(i+1==5){
                            list_name5.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center5.setImageResource(Main.theme_image_address5);
                        }
                        if(i+1==6){
                            list_name6.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center6.setImageResource(Main.theme_image_address6);
                        }
                        if(i+1==7){
                            list_name7.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center7.setImageResource(Main.theme_image_address7);
                        }
                        if(i+1==8){
                            list_name8.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center8.setImageResource(Main.theme_image_address8);
                        }
                        if(i+1>=9){
                            list_name9.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center9.setImageResource(Main.theme_image_address9);
                        }


                    }
                }//*** конец вывода списка ******


                // The row is returned fully built. Nothing is cached between calls.
                return rowView;
            }
        };
        zakaz_list.setAdapter(main_adapter);

        // Returning true consumes long presses, so they do nothing.
        zakaz_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
            {
                return true;
            }
        });

        // This listener is left empty; taps on rows are handled by the click listener that getView
        // sets on each row view.
        zakaz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3)
            {
            }
        });



        //***** обрабатываем Handler *************************
        image_handler = new Handler() {
            // Created here on the main thread, so frame changes run on the UI thread no matter
            // which timer thread posted them.
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg)
            {
                try{
                    // The command is the message's obj. An empty text is ignored, and any
                    // exception, including a null dialog_image, is swallowed.
                    String command = msg.obj.toString();
                    if(command.length()!=0)//
                    {
                        //******** проверка заказа **********************
                        if(command.indexOf("check_image_stop")==0)
                        {
                            // The task has already stopped its own timer; the stop message pins
                            // the last frame, 65.
                            dialog_image.setImageResource(R.drawable.www_image_check65);
                        }
                        if(command.indexOf("check_image_load")==0)
                        {
                            // A local variable shadows the static counter here, and the frame
                            // comes from the number after the prefix. For example,
                            // "check_image_load12" selects frame 12.
                            int check_timer_count = Integer.parseInt(command.substring("check_image_load".length()));
                            // The frame is the count the timer posted with the message. Values
                            // outside 1..65 leave the current frame unchanged.
                            if(check_timer_count==1)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check1);
                            }
                            if(check_timer_count==2)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check2);
                            }

                            if(check_timer_count==3)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check3);
                            }

                            if(check_timer_count==4)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check4);
                            }

                            if(check_timer_count==5)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check5);
                            }

                            if(check_timer_count==6)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check6);
                            }

                            if(check_timer_count==7)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check7);
                            }

                            if(check_timer_count==8)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check8);
                            }

                            if(check_timer_count==9)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check9);
                            }

                            if(check_timer_count==10)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check10);
                            }
                            if(check_timer_count==11)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check11);
                            }
                            if(check_timer_count==12)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check12);
                            }
                            if(check_timer_count==13)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check13);
                            }
                            if(check_timer_count==14)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check14);
                            }
                            if(check_timer_count==15)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check15);
                            }
                            if(check_timer_count==16)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check16);
                            }
                            if(check_timer_count==17)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check17);
                            }
                            if(check_timer_count==18)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check18);
                            }
                            if(check_timer_count==19)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check19);
                            }
                            if(check_timer_count==20)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check20);
                            }
                            if(check_timer_count==21)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check21);
                            }
                            if(check_timer_count==22)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check22);
                            }
                            if(check_timer_count==23)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check23);
                            }
                            if(check_timer_count==24)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check24);
                            }
                            if(check_timer_count==25)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check25);
                            }
                            if(check_timer_count==26)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check26);
                            }
                            if(check_timer_count==27)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check27);
                            }
                            if(check_timer_count==28)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check28);
                            }
                            if(check_timer_count==29)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check29);
                            }
                            if(check_timer_count==30)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check30);
                            }

                            if(check_timer_count==31)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check31);
                            }
                            if(check_timer_count==32)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check32);
                            }
                            if(check_timer_count==33)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check33);
                            }
                            if(check_timer_count==34)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check34);
                            }
                            if(check_timer_count==35)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check35);
                            }
                            if(check_timer_count==36)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check36);
                            }
                            if(check_timer_count==37)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check37);
                            }
                            if(check_timer_count==38)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check38);
                            }
                            if(check_timer_count==39)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check39);
                            }
                            if(check_timer_count==40)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check40);
                            }

                            if(check_timer_count==41)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check41);
                            }
                            if(check_timer_count==42)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check42);
                            }
                            if(check_timer_count==43)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check43);
                            }
                            if(check_timer_count==44)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check44);
                            }
                            if(check_timer_count==45)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check45);
                            }
                            if(check_timer_count==46)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check46);
                            }
                            if(check_timer_count==47)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check47);
                            }
                            if(check_timer_count==48)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check48);
                            }
                            if(check_timer_count==49)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check49);
                            }
                            if(check_timer_count==50)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check50);
                            }

                            if(check_timer_count==51)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check51);
                            }
                            if(check_timer_count==52)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check52);
                            }
                            if(check_timer_count==53)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check53);
                            }
                            if(check_timer_count==54)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check54);
                            }
                            if(check_timer_count==55)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check55);
                            }
                            if(check_timer_count==56)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check56);
                            }
                            if(check_timer_count==57)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check57);
                            }
                            if(check_timer_count==58)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check58);
                            }
                            if(check_timer_count==59)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check59);
                            }
                            if(check_timer_count==60)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check60);
                            }

                            if(check_timer_count==61)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check61);
                            }
                            if(check_timer_count==62)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check62);
                            }
                            if(check_timer_count==63)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check63);
                            }
                            if(check_timer_count==64)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check64);
                            }
                            if(check_timer_count==65)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check65);
                            }
                        }

                        //************** отмена заказа ********************
                        if(command.indexOf("delete_image_stop")==0)
                        {
                            // The task has already stopped its timer, so this second stop only
                            // resets the counter to 1. The final frame, 15, is then set.
                            stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                        if(command.indexOf("delete_image_load")==0)
                        {
                            // The frame is taken from the shared delete_timer_count when the
                            // message is handled, not from the value at posting time.
                            if(delete_timer_count==1)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete1);
                            }
                            if(delete_timer_count==2)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete2);
                            }

                            if(delete_timer_count==3)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete3);
                            }



                            if(delete_timer_count==4)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete4);
                            }

                            if(delete_timer_count==5)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete5);
                            }

                            if(delete_timer_count==6)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete6);
                            }

                            if(delete_timer_count==7)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete7);
                            }

                            if(delete_timer_count==8)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete8);
                            }

                            if(delete_timer_count==9)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete9);
                            }

                            if(delete_timer_count==10)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete10);
                            }
                            if(delete_timer_count==11)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete11);
                            }
                            if(delete_timer_count==12)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete12);
                            }
                            if(delete_timer_count==13)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete13);
                            }
                            if(delete_timer_count==14)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete14);
                            }
                            if(delete_timer_count==15)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete15);
                            }
                        }
                    }
                }catch (Exception ignored){}
            }
        };




        //***** обрабатываем Handler *************************
        main_handler = new Handler() {
            // Prefixes are tested with independent ifs, so every branch whose prefix matches the
            // start of the command runs.
            public void handleMessage(Message msg)
            {
                try{
                    String command = msg.obj.toString();
                    if(command.length()!=0)//
                    {
                        //********* Закрытие списка заказов **********
                        if(command.indexOf("close_zakaz_list")==0)
                        {
                            // close_zakaz_list closes this screen.
                            finish();
                        }

                        //************* обновление списка заказов ********************
                        if(command.indexOf("sys_client_zakaz_list")==0)
                        {
                            // The tabs are recoloured to match the view_archive mode that is kept,
                            // so a server-driven refresh does not switch between active and
                            // archive.
                            if(view_archive) {
                                if(Main.Theme_Day) {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_cancel_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_select_text);
                                }
                                else
                                {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_cancel_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_select_text);
                                }
                            }
                            else
                            {
                                if(Main.Theme_Day) {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_select_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);
                                }
                                else
                                {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_select_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);
                                }

                            }
                            //******** обновляем список данных ********
                            try {
                                // The reload keeps the current mode and then redraws the rows.
                                load_data(view_archive);
                                main_adapter.notifyDataSetChanged();
                            }catch (Exception ignored){}

                        }

                        //****** Вывод сообщения *******************
                        if(command.indexOf("show_msg")==0)
                        {
                            try{
                                // The text inside the command's msg tag is shown in the one-button
                                // dialog.
                                String show_msg = Main.get_xml(command,"msg");

                                show_msg(show_msg);

                            }catch (Exception ignored){}
                        }


                        //****** получение данных о платежных системах для оплаты *****
                        if(command.indexOf("get_pay_zakaz_now")==0) {
                            try{
                                // The picker reads Main.pay_list_xml, not this command text.
                                show_pay_list_new(command);
                            }catch (Exception ignored){}
                        }

                        //*********** оплата заказа картой ***********
                        if(command.indexOf("set_pay_zakaz_archive")==0) {
                            try {
                                // The whole command becomes Main.pay_xml, so show_pay_now and
                                // show_pay_now2 read their fields from it.
                                Main.pay_card_add = false;
                                Main.pay_xml=command;

                                // The pay_system tag picks the form: a value starting with "1"
                                // uses show_pay_now and one starting with "2" uses show_pay_now2.
                                // The payment view opens whatever the value is.
                                if(Main.get_xml(Main.pay_xml,"pay_system").indexOf("1")==0) show_pay_now();
                                if(Main.get_xml(Main.pay_xml,"pay_system").indexOf("2")==0) show_pay_now2();

                                show_pay_visible(true);

                                if (Main.my_lang == 0) b_pay_title.setText("Оплатить картой");
                                if (Main.my_lang == 1) b_pay_title.setText("Оплатити карткою");
                                if (Main.my_lang == 2) b_pay_title.setText("Pay by card");
                                b_pay_title.setVisibility(View.VISIBLE);

                                web.setVisibility(View.VISIBLE);


                            } catch (Exception ignored) {
                            }
                        }
                        //*********** получение данных о конкретном авто для звонка ****************************
                        if(command.indexOf("get_client_car_call")==0)
                        {
                            // The driver's code, number, payment value and order are read from the
                            // answer to show_car_call.
                            String call_car = Main.get_xml(command,"car");
                            String call_mobil = Main.get_xml(command,"mobil");
                            String call_pay = Main.get_xml(command,"pay");
                            String call_order = Main.get_xml(command,"zakaz_id");

                            // When a number is present, it is stored in Main as the current
                            // order's car and then dialled. An empty number shows a localised
                            // message instead.
                            if(call_mobil.length()>0)
                            {
                                //******* запоминаем выбранное авто **********
                                Main.zakaz_id_now=call_order;
                                Main.zakaz_car_mobil_now=call_mobil;
                                Main.zakaz_car_code_now=call_car;

                                //************ звонок
                                phone = call_mobil;
                                // phone is assigned first, so the permission callback can dial the
                                // same number if the permission prompt interrupts this call.
                                call_phone_show(phone);
                            }
                            else
                            {
                                // The message for a missing number is chosen per language.
                                String title="";


                                if(Main.my_lang==0) title="Номер водителя не определен.";
                                if(Main.my_lang==1) title="Номер водія не визначено.";
                                if(Main.my_lang==2) title="The driver's number is not defined.";

                                show_msg(title);
                            }
                        }


                    }
                }catch (Exception ignored){}
            }

        };

    }

    /**
     * The keyboard is requested only when the view actually takes focus. SHOW_IMPLICIT lets the
     * system decide whether to show it.
     */
    public void showSoftKeyboard(View view)
    {if (view.requestFocus()){InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);}}

    /**
     * Closing is done by finishing the activity; onStop then clears Main.ZakazListActive.
     */
    public void exit_address (){finish();}

    public void b_back_click(View v) {finish();}

    /**
     * The payment header's back button returns to the trip list without finishing the screen.
     */
    public void b_pay_back_click(View v) {show_pay_visible(false);}

    public void b_pay_title_click(View v){}

    public void b_title_click(View v){}

    /**
     * Marks the active tab as selected and reloads the active section. Any failure during the
     * reload is swallowed.
     */
    public void b_zakaz_active_click(View v)
    {
        if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text); b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);} else
            {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color); b_zakaz_active.setTextColor(Main.theme_button_select_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
        try {load_data(false);main_adapter.notifyDataSetChanged();} catch (Exception e){}
    }

    /**
     * Marks the archive tab as selected and reloads the archive section.
     */
    public void b_zakaz_archive_click(View v) {
        if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text); }
            else {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
        try {load_data(true);main_adapter.notifyDataSetChanged();} catch (Exception e){}
    }

    /**
     * Toggles between the two sections, recolouring the tabs and reloading in the opposite mode to
     * view_archive.
     */
    public void b_zakaz_center_click(View v) {
        if (!view_archive)
        {if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
                else
                {b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_active.setTextColor(Main.theme_button_cancel_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color); b_zakaz_archive.setTextColor(Main.theme_button_select_text);}
                try {load_data(true);main_adapter.notifyDataSetChanged();} catch (Exception e){}}
        else {if (Main.Theme_Day) {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                b_zakaz_active.setTextColor(Main.theme_button_select_text); b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
                else {b_zakaz_active.setBackgroundResource(Main.theme_button_select_color); b_zakaz_active.setTextColor(Main.theme_button_select_text);
                b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color); b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);}
                try {load_data(false);main_adapter.notifyDataSetChanged();} catch (Exception e){}}
    }

    /**
     * Only closes the keyboard.
     */
    public void b_menu_click(View v) {closeKeyboard();}

    /**
     * Keeps navigation inside the payment web view and shows "loading" in the payment title while
     * a page loads.
     */
    private class MyWebViewClient extends WebViewClient
    {
        /**
         * Loading the URL and returning true keeps every link and redirect in this web view
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {view.loadUrl(request.getUrl().toString());return true;}

        /**
         * The older String overload does the same for platforms that call it instead of the
         * request-based one.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){view.loadUrl(url);return true;}

        /**
         * While a page loads, the payment title shows a localised "loading" text.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon)
        {
            super.onPageStarted(view, url, facIcon);
            try{
                if(Main.my_lang==0) b_pay_title.setText("Загрузка...");
                if(Main.my_lang==1) b_pay_title.setText("Завантаження...");
                if(Main.my_lang==2) b_pay_title.setText("Loading...");} catch (Exception e){}
        }

        /**
         * When the page has finished loading, the title goes back to the localised "pay by card"
         * text.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            try {if(Main.my_lang==0) b_pay_title.setText("Оплатить картой");
                if(Main.my_lang==1) b_pay_title.setText("Оплатити карткою");
                if(Main.my_lang==2) b_pay_title.setText("Pay by card");
            } catch (Exception e){}
        }
    }}
