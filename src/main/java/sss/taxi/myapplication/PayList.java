/*
 * Runs the payment screen: a list with the bonus balance, up to three stored cards and an add-card
 * row, plus dialogs for top-up, promo code, card choice and card deletion. A list click or dialog
 * button sends a text command through Main.send_cmd, and replies come back as strings on
 * main_handler, which matches their prefixes. Depending on the reply, main_handler opens the card
 * chooser, posts a payment or verification form into the embedded WebView, reloads the rows or
 * shows a message. Shared state lives in static fields: the three parallel row vectors behind
 * main_adapter, the delete selection, pay_bonus_summa, and the xml strings kept in Main. Two Timer
 * tasks run off the UI thread and post frame commands to image_handler, which draws each frame
 * into whatever view dialog_image points to at that moment, so the dialog must be built before its
 * timer starts.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

/**
 * Views, lists, handlers and timers are static fields, so the static timer tasks and helper
 * methods reach them without an instance. Each onCreate reassigns them to the views of the newest
 * instance.
 */
public class PayList extends Activity {

    /**
     * Scheduled by start_check_timer to run at once and then every 20 ms on the Timer thread. It
     * sends load messages for frames 1 to 64, and on the tick whose increment reaches 65 it also
     * sends the stop message and stops its own timer. Trace: counts 1..64 take 64 ticks, which is
     * about 1.26 s (63 gaps of 20 ms) from the first run.
     */
    private static class CHECK_TIMER extends TimerTask
    {
        @Override
        public final void run() {

            try {
                // Uses the same monitor as the static synchronized start_check_timer and
                // stop_check_timer, so a restart cannot interleave with a tick. The
                // stop_check_timer call below re-enters a lock this thread already holds.
                synchronized (PayList.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }

                    if (check_timer_count != 65)
                    {
                        send_cmd_image("check_image_load" + check_timer_count);

                        // The message carries the count, so image_handler shows this frame however
                        // late it handles it. The stop message sets frame 65 explicitly.
                        check_timer_count++;
                    }
                    // Both ifs are tested in the same tick, so the tick that raises the count from
                    // 64 to 65 also sends the stop message and spends no extra 20 ms on it.
                    if (check_timer_count == 65)
                    {
                        send_cmd_image("check_image_stop");

                        // Cancelling a Timer from inside one of its own tasks is allowed by
                        // java.util.Timer, and the current run is then its last. stop_check_timer
                        // also resets the count to 1 for the next start.
                        stop_check_timer();
                    }
                }
            }
            catch (Exception ignored) {}
        }
    }

    /**
     * Scheduled by start_delete_timer to run at once and then every 30 ms. It sends 14 load
     * messages while the count goes from 1 to 14, and on the tick that reaches 15 it sends the
     * stop message and stops the timer, about 0.4 s in all (13 gaps of 30 ms). It holds no lock
     * and does no task identity check, unlike CHECK_TIMER.
     */
    private static class DELETE_TIMER extends TimerTask
    {
        @Override
        public final void run() {

            try {

                if (delete_timer_count != 15)
                {
                    send_cmd_image("delete_image_load");

                    delete_timer_count++;
                }
                if (delete_timer_count == 15)
                {
                    send_cmd_image("delete_image_stop");

                    // The same stop is also called by image_handler when the stop message arrives.
                    // Whichever call runs second finds delete_timer cancelled or null, so its only
                    // effect is to reset the count to 1.
                    stop_delete_timer();
                }
            }
            catch (Exception ignored) {}
        }
    }

    /**
     * Row layout used by main_adapter, chosen in onCreate from Main.Theme_Day. It is separate from
     * Main.row_theme, which the card chooser dialog uses.
     */
    public static int row_theme;
    public static LatLngBounds.Builder latLngBuilder;

    /**
     * Parallel lists behind main_adapter: index i in each of the three vectors describes the same
     * row, holding the label, the type number as a string and the image code as a string.
     * load_data clears and refills all three together.
     */
    public static Vector zakaz_oplata_name_list;
    public static Vector zakaz_oplata_type_list;
    public static Vector zakaz_oplata_image_list;

    /**
     * WebView that receives the payment and verification form posts. It is visible only while the
     * payment pane is shown.
     */
    public static WebView web;
    /**
     * True while the payment pane replaces the list. onBackPressed reads it to return to the list
     * instead of finishing the screen.
     */
    public static boolean pay_view = false;

    public static ImageView b_back;

    public static ImageView b_add;

    public static Button b_title;
    public static TableLayout title_table;
    public static Button b_pay_title;
    public static ImageView b_pay_back;
    public static ImageView b_pay_back2;
    public static TableLayout pay_table;

    public static ListView pay_list;

    /**
     * Root layout of the screen, used only to set its background colour for the current theme.
     */
    public static RelativeLayout Pay_Form;

    /**
     * Image view of the most recently built message or delete dialog. Each show_msg or show_delete
     * call repoints it, and image_handler draws animation frames into whichever view it holds when
     * a frame message is handled.
     */
    public static ImageView dialog_image;
    /**
     * Row position picked for deletion by a long click, or -1 when nothing is picked. main_adapter
     * draws the check mark and delete image on that row.
     */
    public static int active_card_id = -1;
    /**
     * Label of the picked row. It is used in the confirmation text and to blank the matching tag
     * in Main.card_xml. It is empty whenever active_card_id is -1.
     */
    public static String active_card_name = "";
    /**
     * Top-up amount chosen in show_bonus ("100", "300" or "500"). It is kept until the pay button
     * of the card chooser puts it into the summa tag of set_pay_bonus_now.
     */
    public static String pay_bonus_summa = "";

    /**
     * Adapter over zakaz_oplata_name_list. After load_data changes the vectors, callers call
     * notifyDataSetChanged on it so the list redraws.
     */
    public static ArrayAdapter<String> main_adapter;

    public static Vector data_list;
    public static Vector type_list;

    public static Handler main_handler;
    public static Message main_message;
    /**
     * Created in onCreate on the UI thread. Timer threads post to it so that frame changes on
     * dialog_image run on the thread that owns the views.
     */
    public static Handler image_handler;
    public static Message image_message;

    /**
     * Last message built by send_cmd_map. It goes to Main.main_handler, not to this class's
     * main_handler.
     */
    public static Message map_message;

    /**
     * Task currently scheduled on check_timer. A running task compares itself with this field to
     * learn whether a newer start has replaced it.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    /**
     * Frame counter 1 to 65, sent by the timer thread with each frame message to image_handler and
     * reset to 1 whenever the timer stops.
     */
    public static int check_timer_count = 1;
    public static Timer check_timer;

    public static DELETE_TIMER DELETE_TIMER_FUNC;
    /**
     * Frame counter for the delete animation, 1 to 15. The timer thread writes it and
     * image_handler reads it with no lock between them.
     */
    public static int delete_timer_count = 1;
    public static Timer delete_timer;

    /**
     * Main.PayListActive is set true on start and on resume and false on stop, so it follows
     * whether this screen is in the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();

        Main.PayListActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        Main.PayListActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Main.PayListActive = true;
    }

    /**
     * Back first closes the payment pane and returns to the list; only from the list does it
     * finish the screen.
     */
    @Override
    public void onBackPressed() {

        if (pay_view) show_pay_visible(false);
        else finish();
    }

    /**
     * Builds the card chooser dialog for a bonus top-up. It fills Main.pay_name_list,
     * pay_card_list and pay_type_list in parallel from Main.pay_list_xml, with one row per slot
     * whose token is non-empty, followed by a new-card row. Main.zakaz_pay_id marks the
     * preselected row. Any exception while building drops out silently, and then no dialog
     * appears.
     */
    public void show_pay_list_new(String cmd) {

        try {

            // Cleared first because the dialog adapter wraps pay_name_list itself. Rows left from
            // an earlier call would stay and shift every index below.
            Main.pay_name_list.clear();
            Main.pay_card_list.clear();
            Main.pay_type_list.clear();

            // -1 means nothing is preselected yet. The slot checks below may set it, and the test
            // after the new-card row settles the final value.
            Main.zakaz_pay_id = -1;

            String card_a = Main.get_xml(Main.pay_list_xml, "card");
            String type_a = Main.get_xml(Main.pay_list_xml, "type");
            String phone_a = Main.get_xml(Main.pay_list_xml, "phone");
            String email_a = Main.get_xml(Main.pay_list_xml, "email");
            String token_a = Main.get_xml(Main.pay_list_xml, "token");

            String card_b = Main.get_xml(Main.pay_list_xml, "card2");
            String type_b = Main.get_xml(Main.pay_list_xml, "type2");
            String phone_b = Main.get_xml(Main.pay_list_xml, "phone2");
            String email_b = Main.get_xml(Main.pay_list_xml, "email2");
            String token_b = Main.get_xml(Main.pay_list_xml, "token2");

            String card_c = Main.get_xml(Main.pay_list_xml, "card3");
            String type_c = Main.get_xml(Main.pay_list_xml, "type3");
            String phone_c = Main.get_xml(Main.pay_list_xml, "phone3");
            String email_c = Main.get_xml(Main.pay_list_xml, "email3");
            String token_c = Main.get_xml(Main.pay_list_xml, "token3");

            String zakaz = Main.get_xml(Main.pay_list_xml, "zakaz");
            String amount_all = Main.get_xml(Main.pay_list_xml, "sum");

            // A slot with no type falls back to "Card", so getView still shows the generic card
            // image for it.
            if (type_a.length() == 0) type_a = "Card";
            if (type_b.length() == 0) type_b = "Card";
            if (type_c.length() == 0) type_c = "Card";

            // Only slots with a token become rows, so row indexes are packed. With tokens in slots
            // one and three, slot three is row 1 and the new-card row is row 2.
            if (token_a.length() > 0)
            {
                Main.pay_name_list.add(card_a);

                Main.pay_card_list.add(card_a);

                Main.pay_type_list.add(type_a);

                if (Main.zakaz_card_name.length() > 0)
                {
                    // Preselection matches by prefix: the stored name must start with this slot's
                    // card value. Each later slot overwrites zakaz_pay_id, so the last matching
                    // slot wins.
                    if (Main.zakaz_card_name.indexOf(card_a) == 0)
                    {
                        Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
                    }
                }
            }

            if (token_b.length() > 0)
            {
                Main.pay_name_list.add(card_b);

                Main.pay_card_list.add(card_b);

                Main.pay_type_list.add(type_b);

                if (Main.zakaz_card_name.length() > 0)
                {
                    if (Main.zakaz_card_name.indexOf(card_b) == 0)
                    {
                        Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
                    }
                }
            }

            if (token_c.length() > 0)
            {
                Main.pay_name_list.add(card_c);

                Main.pay_card_list.add(card_c);

                Main.pay_type_list.add(type_c);

                if (Main.zakaz_card_name.length() > 0)
                {
                    if (Main.zakaz_card_name.indexOf(card_c) == 0)
                    {
                        Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
                    }
                }
            }

            String a0 = "";
            String a1 = "";
            String a2 = "";
            String a3 = "";

            // Exactly one of a0..a2 is filled for my_lang 0, 1 or 2, so the concatenation gives
            // that language's label. Any other my_lang value gives an empty label.
            if (Main.my_lang == 0) a0 = "Новая карта";
            if (Main.my_lang == 1) a1 = "Нова карта";
            if (Main.my_lang == 2) a2 = "New card";

            a3 = a0 + a1 + a2;

            Main.pay_name_list.add(a3);

            // The new-card row carries an empty card value. Choosing it sets zakaz_card_name to
            // "", and the pay button then sends empty card fields.
            Main.pay_card_list.add("");

            Main.pay_type_list.add("Card");

            // With no stored card, or a stored name that matches no slot, the new-card row is
            // preselected and the stored name is cleared.
            if (Main.zakaz_pay_id == -1) Main.zakaz_card_name = "";

            // Example: two token slots and a stored name that matches neither. The id stays -1, so
            // the name is cleared, and zakaz_pay_id becomes 2, the new-card row.
            if (Main.zakaz_card_name.length() == 0)
            {
                Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
            }

            // create() runs before the custom view is attached. setView and show at the end of the
            // method complete the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(PayList.this);

            final AlertDialog dialog = builder.create();

            View dialogLayout = getLayoutInflater().inflate(R.layout.pay_layout, null);

            Button button_pay = dialogLayout.findViewById(R.id.button_pay);
            Button button_cancel = dialogLayout.findViewById(R.id.button_cancel);

            button_pay.setBackgroundResource(Main.theme_button_active_color);
            button_pay.setTextColor(Main.theme_button_active_text);

            button_cancel.setBackgroundResource(Main.theme_button_cancel_color);
            button_cancel.setTextColor(Main.theme_button_cancel_text);

            // The elevation and state-list-animator calls sit in their own try, so a failure there
            // does not stop the rest of the dialog setup.
            try
            {
                button_pay.setElevation(Main.theme_elevation);
                button_cancel.setElevation(Main.theme_elevation);

                button_pay.setStateListAnimator(null);
                button_cancel.setStateListAnimator(null);
            }
            catch (Exception ignored) {}

            TextView title = dialogLayout.findViewById(R.id.title);

            ListView list = dialogLayout.findViewById(R.id.list);

            if (Main.my_lang == 0)
            {
                title.setText("Оплатить картой");
                button_pay.setText("Далее");
                button_cancel.setText("Нет");
            }

            if (Main.my_lang == 1)
            {
                title.setText("Оплатити карткою");
                button_pay.setText("Далі");
                button_cancel.setText("Ні");
            }

            if (Main.my_lang == 2)
            {
                title.setText("Pay by card");
                button_pay.setText("Next");
                button_cancel.setText("No");
            }

            // Divider colour and row selector follow the day or night theme so the dialog list
            // matches the main list.
            if (Main.Theme_Day)
            {
                list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));

                list.setDividerHeight(1);

                list.setSelector(R.drawable.list_zakaz_style_day);
            }
            else
            {
                list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));

                list.setDividerHeight(1);

                list.setSelector(R.drawable.list_zakaz_style_night);
            }

            // Main.row_theme is set here because the dialog adapter's getView reads it again for
            // every row it inflates.
            if (Main.Theme_Day) Main.row_theme = R.layout.row_oplata_layout_day;
            else Main.row_theme = R.layout.row_oplata_layout_night;

            final ArrayAdapter<String> list_adapter = new ArrayAdapter<String>(
                    PayList.this,
                    Main.row_theme, Main.pay_name_list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View row = inflater.inflate(Main.row_theme, parent, false);

                    TextView text1 = row.findViewById(R.id.title);
                    TextView text2 = row.findViewById(R.id.title2);
                    ImageView image = row.findViewById(R.id.list_image);
                    ImageView image2 = row.findViewById(R.id.list_image2);
                    ImageView image3 = row.findViewById(R.id.list_image3);

                    image.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);

                    if (Main.Theme_Day) text1.setTextColor(Main.theme_text_color_day);
                    else text1.setTextColor(Main.theme_text_color_night);

                    if (Main.Theme_Day) text2.setTextColor(Main.theme_text_color_day);
                    else text2.setTextColor(Main.theme_text_color_night);

                    if (Main.Theme_Day) image.setImageResource(R.drawable.image_card2_day);
                    else image.setImageResource(R.drawable.image_card2_day);

                    text2.setVisibility(View.GONE);

                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);

                    if (position == Main.zakaz_pay_id)
                    {
                        if (Main.Theme_Day) image2.setImageResource(R.drawable.image_check_day);
                        else image2.setImageResource(R.drawable.image_check_night);

                        image2.setVisibility(View.VISIBLE);
                    }
                    else image2.setVisibility(View.GONE);

                    try {

                        String type_val = Main.pay_type_list.get(position).toString();

                        // Type prefixes are tested in turn, and a later match would override an
                        // earlier one. "CARD", "MASTERCARD" and "VISA" cannot all start the same
                        // string, so at most one applies. A type such as "Amex" matches none and
                        // leaves the brand image hidden.
                        if (type_val.length() > 0)
                        {
                            if (type_val.toUpperCase().indexOf("CARD") == 0)
                            {
                                if (Main.Theme_Day) image.setImageResource(R.drawable.image_card2_day);
                                else image.setImageResource(R.drawable.image_card2_day);

                                image.setVisibility(View.VISIBLE);
                            }

                            if (type_val.toUpperCase().indexOf("MASTERCARD") == 0)
                            {
                                if (Main.Theme_Day) image.setImageResource(R.drawable.image_mastercard);
                                else image.setImageResource(R.drawable.image_mastercard);

                                image.setVisibility(View.VISIBLE);
                            }

                            if (type_val.toUpperCase().indexOf("VISA") == 0)
                            {
                                if (Main.Theme_Day) image.setImageResource(R.drawable.image_visa);
                                else image.setImageResource(R.drawable.image_visa);

                                image.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ignored) {}

                    try {
                        // The name goes through Html.fromHtml, so markup inside a card value is
                        // rendered, not shown as text.
                        if (position <= Main.pay_name_list.size())
                            text1.setText(Html.fromHtml(Main.pay_name_list.elementAt(position).toString()));
                    } catch (Exception ignored) {}

                    return row;
                }
            };

            list.setAdapter(list_adapter);

            // Records the choice in Main.zakaz_pay_id and Main.zakaz_card_name, taking the card
            // value from pay_card_list, and redraws so the check mark moves. The dialog stays open
            // until pay or cancel is pressed.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int zakaz_oplata_id, long id) {

                    if (zakaz_oplata_id != -1)
                    {

                        try {

                            Main.zakaz_pay_id = zakaz_oplata_id;

                            Main.zakaz_card_name = Main.pay_card_list.get(zakaz_oplata_id).toString();

                            list_adapter.notifyDataSetChanged();

                            String card_a = Main.get_xml(Main.pay_list_xml, "card");
                            String type_a = Main.get_xml(Main.pay_list_xml, "type");
                            String phone_a = Main.get_xml(Main.pay_list_xml, "phone");
                            String email_a = Main.get_xml(Main.pay_list_xml, "email");
                            String token_a = Main.get_xml(Main.pay_list_xml, "token");

                            String card_b = Main.get_xml(Main.pay_list_xml, "card2");
                            String type_b = Main.get_xml(Main.pay_list_xml, "type2");
                            String phone_b = Main.get_xml(Main.pay_list_xml, "phone2");
                            String email_b = Main.get_xml(Main.pay_list_xml, "email2");
                            String token_b = Main.get_xml(Main.pay_list_xml, "token2");

                            String card_c = Main.get_xml(Main.pay_list_xml, "card3");
                            String type_c = Main.get_xml(Main.pay_list_xml, "type3");
                            String phone_c = Main.get_xml(Main.pay_list_xml, "phone3");
                            String email_c = Main.get_xml(Main.pay_list_xml, "email3");
                            String token_c = Main.get_xml(Main.pay_list_xml, "token3");
                        }
                        catch (Exception ignored) {}
                    }
                }
            });

            button_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With no row selected, the button only closes the dialog. An empty
                    // zakaz_card_name sends one request with empty card fields, meaning a new
                    // card. A non-empty name sends the full record of each slot whose card value
                    // starts with that name.
                    if (Main.zakaz_pay_id != -1)
                    {
                        // The amount comes from pay_bonus_summa as set in show_bonus. The order
                        // number and the pzs and pzc values come from Main.pay_list_xml and go
                        // into the zakaz, zs and zc tags.
                        String zakaz = Main.get_xml(Main.pay_list_xml, "zakaz");
                        String summa = pay_bonus_summa;
                        String pzs = Main.get_xml(Main.pay_list_xml, "pzs");
                        String pzc = Main.get_xml(Main.pay_list_xml, "pzc");

                        String card_a = Main.get_xml(Main.pay_list_xml, "card");
                        String type_a = Main.get_xml(Main.pay_list_xml, "type");
                        String phone_a = Main.get_xml(Main.pay_list_xml, "phone");
                        String email_a = Main.get_xml(Main.pay_list_xml, "email");
                        String token_a = Main.get_xml(Main.pay_list_xml, "token");

                        String card_b = Main.get_xml(Main.pay_list_xml, "card2");
                        String type_b = Main.get_xml(Main.pay_list_xml, "type2");
                        String phone_b = Main.get_xml(Main.pay_list_xml, "phone2");
                        String email_b = Main.get_xml(Main.pay_list_xml, "email2");
                        String token_b = Main.get_xml(Main.pay_list_xml, "token2");

                        String card_c = Main.get_xml(Main.pay_list_xml, "card3");
                        String type_c = Main.get_xml(Main.pay_list_xml, "type3");
                        String phone_c = Main.get_xml(Main.pay_list_xml, "phone3");
                        String email_c = Main.get_xml(Main.pay_list_xml, "email3");
                        String token_c = Main.get_xml(Main.pay_list_xml, "token3");

                        if (Main.zakaz_card_name.length() == 0)
                        {
                            Main.send_cmd("set_pay_bonus_now|"+

                                        "<summa>"+
                                            summa +
                                        "</summa>"+

                                        "<card></card>"+
                                        "<type></type>"+
                                        "<phone></phone>"+
                                        "<email></email>"+
                                        "<token></token>"+

                                        "<zakaz>"+
                                            zakaz +
                                        "</zakaz>"+

                                        "<zs>"+
                                            pzs +
                                        "</zs>"+

                                        "<zc>"+
                                            pzc +
                                        "</zc>"
                            );
                        }

                        if (Main.zakaz_card_name.length() > 0)
                        {
                            // Matching here runs the other way from preselection: the slot's card
                            // value must start with the stored name. Each slot test is
                            // independent, so two slots sharing that prefix would each send a
                            // request.
                            if (card_a.indexOf(Main.zakaz_card_name) == 0)
                            {
                                Main.send_cmd("set_pay_bonus_now|"+

                                            "<summa>"+
                                                summa +
                                            "</summa>"+

                                            "<card>"+
                                                card_a +
                                            "</card>"+
                                            "<type>"+
                                                type_a +
                                            "</type>"+
                                            "<phone>"+
                                                phone_a +
                                            "</phone>"+
                                            "<email>"+
                                                email_a +
                                            "</email>"+
                                            "<token>"+
                                                token_a +
                                            "</token>"+

                                            "<zakaz>"+
                                                zakaz +
                                            "</zakaz>"+

                                            "<zs>"+
                                                pzs +
                                            "</zs>"+

                                            "<zc>"+
                                                pzc +
                                             "</zc>"
                                );
                            }

                            if (card_b.indexOf(Main.zakaz_card_name) == 0)
                            {
                                Main.send_cmd("set_pay_bonus_now|"+

                                                "<summa>"+
                                                    summa +
                                                "</summa>"+

                                                "<card>"+
                                                    card_b +
                                                "</card>"+
                                                "<type>"+
                                                    type_b +
                                                "</type>"+
                                                "<phone>"+
                                                    phone_b +
                                                "</phone>"+
                                                "<email>"+
                                                    email_b +
                                                "</email>"+
                                                "<token>"+
                                                    token_b +
                                                "</token>"+

                                                "<zakaz>"+
                                                    zakaz +
                                                "</zakaz>"+

                                                "<zs>"+
                                                    pzs +
                                                "</zs>"+

                                                "<zc>"+
                                                    pzc +
                                                "</zc>"
                                );
                            }

                            if (card_c.indexOf(Main.zakaz_card_name) == 0)
                            {
                                Main.send_cmd("set_pay_bonus_now|"+

                                        "<summa>"+
                                        summa +
                                        "</summa>"+

                                        "<card>"+
                                        card_c +
                                        "</card>"+
                                        "<type>"+
                                        type_c +
                                        "</type>"+
                                        "<phone>"+
                                        phone_c +
                                        "</phone>"+
                                        "<email>"+
                                        email_c +
                                        "</email>"+
                                        "<token>"+
                                        token_c +
                                        "</token>"+

                                        "<zakaz>"+
                                        zakaz +
                                        "</zakaz>"+

                                        "<zs>"+
                                        pzs +
                                        "</zs>"+

                                        "<zc>"+
                                        pzc +
                                        "</zc>"
                                );
                            }
                        }
                    }

                    // The dialog closes after every press of pay, whether or not a request was
                    // sent.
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

                public void onCancel(DialogInterface dialog) {
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {
                }
            });

            // A transparent window background lets the inflated layout draw its own shape.
            // setCanceledOnTouchOutside lets a tap outside close the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCanceledOnTouchOutside(true);

            dialog.setView(dialogLayout);

            dialog.show();

        } catch (Exception ignored) {}
    }

    /**
     * Restarts the check animation. It cancels any running timer, resets the count to 1, and
     * schedules a new task to run at once and then every 20 ms. Replacing CHECK_TIMER_FUNC is what
     * makes a task still running from an old timer end itself. The callers in this class make
     * dialog_image visible before calling it.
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
            check_timer.schedule(CHECK_TIMER_FUNC, 0L, 20L);
        } catch (Exception ignored) {}
    }

    /**
     * With no timer running, this only resets the count to 1. Being synchronized on PayList.class,
     * it cannot run between the steps of a tick or a restart.
     */
    public static synchronized void stop_check_timer() {

        try {

            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception ignored) {}
    }

    /**
     * Uses the same restart pattern as start_check_timer but with a 30 ms period. It is not
     * synchronized and has no task identity check, so an old task stops only through its own
     * timer's cancel.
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
            delete_timer.schedule(DELETE_TIMER_FUNC, 0L, 30L);
        } catch (Exception ignored) {}
    }

    public static void stop_delete_timer() {

        try {

            if (delete_timer != null) {
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
        } catch (Exception ignored) {}
    }

    /**
     * Posts a card verification form for pay_system 1 into the WebView. Account, domain, service
     * url, signature, order id and amount come from Main.pay_xml. Currency, payment system and
     * verify type are fixed, and client email and phone are sent empty. Every value is URL-encoded
     * so the body is a valid form string.
     */
    public void show_pay_verify_now() {

        try {

            String $merchantAccount = Main.get_xml(Main.pay_xml, "account");
            String $merchantDomainName = Main.get_xml(Main.pay_xml, "domain");
            String $serviceUrl = Main.get_xml(Main.pay_xml, "url");
            String $signature = Main.get_xml(Main.pay_xml, "sign");
            String $orderReference = Main.get_xml(Main.pay_xml, "order_id");
            String $orderDate = Main.get_xml(Main.pay_xml, "order_date");
            String $amount = Main.get_xml(Main.pay_xml, "amount");
            String $currency = "UAH";
            String $paymentSystem = "card";

            // UA is the default here, so my_lang 2 is sent as UA. show_pay_now starts from RU
            // instead.
            String $language = "UA";

            if (Main.my_lang == 0) $language = "RU";
            if (Main.my_lang == 1) $language = "UA";

            String $verifyType = "simple";
            String $clientEmail = "";
            String $clientPhone = "";

            String postData =   "serviceUrl" + "=" + URLEncoder.encode($serviceUrl, "UTF-8") + "&" +
                                "merchantAccount" + "=" + URLEncoder.encode($merchantAccount, "UTF-8") + "&" +
                                "merchantAuthType" + "=" + URLEncoder.encode("SimpleSignature", "UTF-8") + "&" +
                                "merchantDomainName" + "=" + URLEncoder.encode($merchantDomainName, "UTF-8") + "&" +
                                "merchantSignature" + "=" + URLEncoder.encode($signature, "UTF-8") + "&" +
                                "orderReference" + "=" + URLEncoder.encode($orderReference, "UTF-8") + "&" +
                                "amount" + "=" + URLEncoder.encode($amount, "UTF-8") + "&" +
                                "currency" + "=" + URLEncoder.encode($currency, "UTF-8") + "&" +
                                "language" + "=" + URLEncoder.encode($language, "UTF-8") + "&" +
                                "paymentSystem" + "=" + URLEncoder.encode($paymentSystem, "UTF-8") + "&" +
                                "verifyType" + "=" + URLEncoder.encode($verifyType, "UTF-8") + "&" +
                                "clientEmail" + "=" + URLEncoder.encode($clientEmail, "UTF-8") + "&" +
                                "clientPhone" + "=" + URLEncoder.encode($clientPhone, "UTF-8");

            Log.d("URL", "https://secure.wayforpay.com/verify");
            Log.d("URL", postData);

            // postUrl sends the bytes as a form POST. URLEncoder output is ASCII, so the default
            // charset used by getBytes does not change them.
            web.postUrl("https://secure.wayforpay.com/verify", postData.getBytes());

        } catch (Exception ignored) {}
    }

    /**
     * Posts the verification form for pay_system 2. Every field, the signature included, comes
     * from Main.pay_xml. Keys are written in alphabetical order with signature last, and the body
     * goes to the redirect checkout address.
     */
    public void show_pay_verify_now2() {

        try {

            String $order_id = Main.get_xml(Main.pay_xml, "order_id");
            String $order_desc = Main.get_xml(Main.pay_xml, "order_desc");
            String $currency = Main.get_xml(Main.pay_xml, "currency");
            String $amount = Main.get_xml(Main.pay_xml, "amount");
            String $merchant_id = Main.get_xml(Main.pay_xml, "merchant_id");
            String $required_rectoken = Main.get_xml(Main.pay_xml, "required_rectoken");
            String $verification = Main.get_xml(Main.pay_xml, "verification");
            String $server_callback_url = Main.get_xml(Main.pay_xml, "server_callback_url");
            String $lang = Main.get_xml(Main.pay_xml, "lang");
            String $signature = Main.get_xml(Main.pay_xml, "signature");

            String postData =   "amount" + "=" + URLEncoder.encode($amount, "UTF-8") + "&" +
                                "currency" + "=" + URLEncoder.encode($currency, "UTF-8") + "&" +
                                "lang" + "=" + URLEncoder.encode($lang, "UTF-8") + "&" +
                                "merchant_id" + "=" + URLEncoder.encode($merchant_id, "UTF-8") + "&" +
                                "order_desc" + "=" + URLEncoder.encode($order_desc, "UTF-8") + "&" +
                                "order_id" + "=" + URLEncoder.encode($order_id, "UTF-8") + "&" +
                                "required_rectoken" + "=" + URLEncoder.encode($required_rectoken, "UTF-8") + "&" +
                                "server_callback_url" + "=" + URLEncoder.encode($server_callback_url, "UTF-8") + "&" +
                                "verification" + "=" + URLEncoder.encode($verification, "UTF-8") + "&" +
                                "signature" + "=" + URLEncoder.encode($signature, "UTF-8");

            Log.d("URL", postData);

            web.postUrl("https://pay.fondy.eu/api/checkout/redirect/", postData.getBytes());

        } catch (Exception ignored) {}
    }

    /**
     * Posts the payment form for pay_system 1 with the order fields from Main.pay_xml. A recToken
     * from the xml is added when present, and phone and email come from the mobil and email tags.
     * The order is described as a single product named by the order id, priced at the full amount,
     * with a count of 1.
     */
    public void show_pay_now() {

        try {

            String $merchantAccount = Main.get_xml(Main.pay_xml, "account");
            String $merchantDomainName = Main.get_xml(Main.pay_xml, "domain");
            String $serviceUrl = Main.get_xml(Main.pay_xml, "url");
            String $signature = Main.get_xml(Main.pay_xml, "sign");
            String $orderReference = Main.get_xml(Main.pay_xml, "order_id");
            String $orderDate = Main.get_xml(Main.pay_xml, "order_date");
            String $amount = Main.get_xml(Main.pay_xml, "amount");
            String $currency = "UAH";
            String $paymentSystem = "card";

            String $language = "RU";

            if (Main.my_lang == 0) $language = "RU";
            if (Main.my_lang == 1) $language = "UA";

            String $recToken = Main.get_xml(Main.pay_xml, "recToken");

            String my_recToken = "";

            // my_recToken starts with "&" itself. When the token is absent it stays empty and the
            // language value runs straight into the next "&". Example with token abc:
            // "...language=UA&recToken=abc&defaultPaymentSystem=card...".
            if ($recToken.length() > 0)
            {
                try {

                    my_recToken =   "&" + "recToken" + "=" + URLEncoder.encode($recToken, "UTF-8");

                } catch (Exception ignored) {}
            }

            String $clientPhone = "";
            String $clientEmail = "";

            String phone = Main.get_xml(Main.pay_xml, "mobil");

            if (phone.length() > 0) $clientPhone = phone;

            String email = Main.get_xml(Main.pay_xml, "email");

            if (email.length() > 0) $clientEmail = email;

            // The keys ending in "%5B%5D" are written already encoded and are not passed through
            // URLEncoder; only the values are. orderTimeout is always the fixed string "49000".
            String postData =   "serviceUrl" + "=" + URLEncoder.encode($serviceUrl, "UTF-8") + "&" +
                                "merchantAccount" + "=" + URLEncoder.encode($merchantAccount, "UTF-8") + "&" +
                                "merchantAuthType" + "=" + URLEncoder.encode("SimpleSignature", "UTF-8") + "&" +
                                "merchantDomainName" + "=" + URLEncoder.encode($merchantDomainName, "UTF-8") + "&" +
                                "merchantSignature" + "=" + URLEncoder.encode($signature, "UTF-8") + "&" +
                                "orderReference" + "=" + URLEncoder.encode($orderReference, "UTF-8") + "&" +
                                "orderDate" + "=" + URLEncoder.encode($orderDate, "UTF-8") + "&" +
                                "amount" + "=" + URLEncoder.encode($amount, "UTF-8") + "&" +
                                "currency" + "=" + URLEncoder.encode($currency, "UTF-8") + "&" +
                                "orderTimeout" + "=" + URLEncoder.encode("49000", "UTF-8") + "&" +
                                "language" + "=" + URLEncoder.encode($language, "UTF-8") + "" +
                                my_recToken + "&" +
                                "defaultPaymentSystem" + "=" + URLEncoder.encode($paymentSystem, "UTF-8") + "&" +
                                "productName%5B%5D" + "=" + URLEncoder.encode($orderReference, "UTF-8") + "&" +
                                "productPrice%5B%5D" + "=" + URLEncoder.encode($amount, "UTF-8") + "&" +
                                "productCount%5B%5D" + "=" + URLEncoder.encode("1", "UTF-8") + "&" +
                                "clientEmail" + "=" + URLEncoder.encode($clientEmail, "UTF-8") + "&" +
                                "clientPhone" + "=" + URLEncoder.encode($clientPhone, "UTF-8") + "&" +
                                "clientFirstName" + "=" + URLEncoder.encode("", "UTF-8") + "&" +
                                "clientLastName" + "=" + URLEncoder.encode("", "UTF-8") + "&" +
                                "clientAddress" + "=" + URLEncoder.encode("", "UTF-8") + "&" +
                                "clientCity" + "=" + URLEncoder.encode("", "UTF-8");

            web.postUrl("https://secure.wayforpay.com/pay", postData.getBytes());

        } catch (Exception ignored) {}
    }

    /**
     * Switches between the list pane (title bar and list) and the payment pane (WebView and its
     * bar), recording the state in pay_view. Hiding sets the WebView to INVISIBLE, which keeps its
     * layout space, while the other views use GONE.
     */
    public void show_pay_visible(boolean show) {

        if (show)
        {
            pay_view = true;

            title_table.setVisibility(View.GONE);

            pay_list.setVisibility(View.GONE);

            web.setVisibility(View.VISIBLE);

            pay_table.setVisibility(View.VISIBLE);
        }
        else
        {
            pay_view = false;

            web.setVisibility(View.INVISIBLE);

            pay_table.setVisibility(View.GONE);

            title_table.setVisibility(View.VISIBLE);

            pay_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the same field set as show_pay_verify_now2, but sends a rectoken field taken from
     * Main.pay_xml in place of verification. It posts to the same redirect checkout address.
     */
    public void show_pay_now2() {

        try {

            String $order_id = Main.get_xml(Main.pay_xml, "order_id");
            String $order_desc = Main.get_xml(Main.pay_xml, "order_desc");
            String $currency = Main.get_xml(Main.pay_xml, "currency");
            String $amount = Main.get_xml(Main.pay_xml, "amount");
            String $merchant_id = Main.get_xml(Main.pay_xml, "merchant_id");
            String $required_rectoken = Main.get_xml(Main.pay_xml, "required_rectoken");
            String $rectoken = Main.get_xml(Main.pay_xml, "rectoken");
            String $server_callback_url = Main.get_xml(Main.pay_xml, "server_callback_url");
            String $lang = Main.get_xml(Main.pay_xml, "lang");
            String $signature = Main.get_xml(Main.pay_xml, "signature");

            String postData =   "amount" + "=" + URLEncoder.encode($amount, "UTF-8") + "&" +
                    "currency" + "=" + URLEncoder.encode($currency, "UTF-8") + "&" +
                    "lang" + "=" + URLEncoder.encode($lang, "UTF-8") + "&" +
                    "merchant_id" + "=" + URLEncoder.encode($merchant_id, "UTF-8") + "&" +
                    "order_desc" + "=" + URLEncoder.encode($order_desc, "UTF-8") + "&" +
                    "order_id" + "=" + URLEncoder.encode($order_id, "UTF-8") + "&" +
                    "rectoken" + "=" + URLEncoder.encode($rectoken, "UTF-8") + "&" +
                    "required_rectoken" + "=" + URLEncoder.encode($required_rectoken, "UTF-8") + "&" +
                    "server_callback_url" + "=" + URLEncoder.encode($server_callback_url, "UTF-8") + "&" +
                    "signature" + "=" + URLEncoder.encode($signature, "UTF-8");

            web.postUrl("https://pay.fondy.eu/api/checkout/redirect/", postData.getBytes());

        } catch (Exception ignored) {}
    }

    /**
     * Keeps link navigation inside the WebView: both overloads load the url themselves and return
     * true, so the system does not hand the url to another app. The payment bar title shows a
     * loading text while a page starts and, when it finishes, returns to the add-card or pay title
     * chosen by Main.pay_card_add.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        // Für älteres Androids < N
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);

            try {

                if (Main.my_lang == 0) b_pay_title.setText("Загрузка...");
                if (Main.my_lang == 1) b_pay_title.setText("Завантаження...");
                if (Main.my_lang == 2) b_pay_title.setText("Loading...");

            } catch (Exception ignored) {}
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try {

                if (Main.pay_card_add)
                {
                    if (Main.my_lang == 0) b_pay_title.setText("Добавить карту");
                    if (Main.my_lang == 1) b_pay_title.setText("Додати карту");
                    if (Main.my_lang == 2) b_pay_title.setText("Add a card");
                }
                else
                {
                    if (Main.my_lang == 0) b_pay_title.setText("Оплатить картой");
                    if (Main.my_lang == 1) b_pay_title.setText("Оплатити карткою");
                    if (Main.my_lang == 2) b_pay_title.setText("Pay by card");
                }

            } catch (Exception ignored) {}
        }
    }

    /**
     * Shows an HTML message with one close button and no title. It repoints dialog_image at this
     * dialog's image and hides it. Callers that want the check animation make it visible and start
     * the timer after this call returns.
     */
    public void show_msg(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(PayList.this);

        final AlertDialog dialog = builder.create();

        View dialogLayout = getLayoutInflater().inflate(R.layout.customview_layout, null);

        Button button = dialogLayout.findViewById(R.id.button1);

        button.setBackgroundResource(Main.theme_button_active_color);

        button.setTextColor(Main.theme_button_active_text);

        try
        {
            button.setElevation(Main.theme_elevation);

            button.setStateListAnimator(null);
        }
        catch (Exception ignored) {}

        TextView message = dialogLayout.findViewById(R.id.message);

        TextView title = dialogLayout.findViewById(R.id.title);

        dialog_image = dialogLayout.findViewById(R.id.image);

        dialog_image.setImageResource(0);

        dialog_image.setVisibility(View.GONE);

        title.setVisibility(View.GONE);

        message.setText(Html.fromHtml(msg));

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(dialogLayout);

        dialog.show();
    }

    /**
     * Offers fixed top-ups of 100, 300 or 500. Each amount button stores its value in
     * pay_bonus_summa and sends get_pay_bonus_now with the city label text and Main.my_id.
     * main_handler then answers the reply by calling show_pay_list_new. The save button only
     * closes the dialog.
     */
    public void show_bonus() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PayList.this);

        final AlertDialog dialog = builder.create();

        View dialogLayout = getLayoutInflater().inflate(R.layout.bonus_layout, null);

        Button button_save = dialogLayout.findViewById(R.id.button_save);
        Button button_100 = dialogLayout.findViewById(R.id.button_100);
        Button button_300 = dialogLayout.findViewById(R.id.button_300);
        Button button_500 = dialogLayout.findViewById(R.id.button_500);
        
        button_save.setBackgroundResource(Main.theme_button_active_color);
        button_save.setTextColor(Main.theme_button_active_text);

        button_100.setBackgroundResource(Main.theme_button_cancel_color);
        button_100.setTextColor(Main.theme_button_cancel_text);
        
        button_300.setBackgroundResource(Main.theme_button_cancel_color);
        button_300.setTextColor(Main.theme_button_cancel_text);
        
        button_500.setBackgroundResource(Main.theme_button_cancel_color);
        button_500.setTextColor(Main.theme_button_cancel_text);

        try
        {
            button_save.setElevation(Main.theme_elevation);
            button_100.setElevation(Main.theme_elevation);
            button_300.setElevation(Main.theme_elevation);
            button_500.setElevation(Main.theme_elevation);

            button_save.setStateListAnimator(null);
            button_100.setStateListAnimator(null);
            button_300.setStateListAnimator(null);
            button_500.setStateListAnimator(null);
        }
        catch (Exception ignored) {}

        TextView msg = dialogLayout.findViewById(R.id.msg);

        TextView title = dialogLayout.findViewById(R.id.title);

        // Html markup shrinks the plus sign and the currency sign around each amount.
        button_100.setText(Html.fromHtml("<small>+</small>100<small>₴</small>"));
        button_300.setText(Html.fromHtml("<small>+</small>300<small>₴</small>"));
        button_500.setText(Html.fromHtml("<small>+</small>500<small>₴</small>"));

        if (Main.my_lang == 0)
        {
            title.setText(Html.fromHtml("Пополнить бонусы"));
            msg.setText(Html.fromHtml("Вы можете использовать бонусы для оплаты поездок."));
        }

        if (Main.my_lang == 1)
        {
            title.setText(Html.fromHtml("Поповнити бонуси"));
            msg.setText(Html.fromHtml("Ви можете використовувати бонуси для оплати подорожей."));
        }

        if (Main.my_lang == 2)
        {
            title.setText(Html.fromHtml("Top up bonuses"));
            msg.setText(Html.fromHtml("You can use bonuses to pay for trips."));
        }

        button_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        button_100.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Stored before sending because the card chooser's pay button later reads
                    // pay_bonus_summa to build set_pay_bonus_now.
                    pay_bonus_summa = "100";

                    Main.send_cmd("get_pay_bonus_now|"+

                            "<summa>"+
                            pay_bonus_summa +
                            "</summa>"+

                            "<city_name>"+
                            String.valueOf(Main.b_city.getText().toString()) +
                            "</city_name>"+

                            "<id>"+
                            String.valueOf(Main.my_id) +
                            "</id>"
                    );

                } catch (Exception ignored) {}

                dialog.dismiss();
            }
        });

        button_300.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    pay_bonus_summa = "300";

                    Main.send_cmd("get_pay_bonus_now|"+

                            "<summa>"+
                            pay_bonus_summa +
                            "</summa>"+

                            "<city_name>"+
                            String.valueOf(Main.b_city.getText().toString()) +
                            "</city_name>"+

                            "<id>"+
                            String.valueOf(Main.my_id) +
                            "</id>"
                    );

                } catch (Exception ignored) {}

                dialog.dismiss();
            }
        });

        button_500.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    pay_bonus_summa = "500";

                    Main.send_cmd("get_pay_bonus_now|"+

                            "<summa>"+
                            pay_bonus_summa +
                            "</summa>"+

                            "<city_name>"+
                            String.valueOf(Main.b_city.getText().toString()) +
                            "</city_name>"+

                            "<id>"+
                            String.valueOf(Main.my_id) +
                            "</id>"
                    );

                } catch (Exception ignored) {}

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(dialogLayout);

        dialog.show();
    }

    /**
     * Asks for a promo code and sends promocode_android_client with Main.my_id in the imei tag. An
     * empty field shows a red error and keeps the dialog open. The text watcher hides the error
     * again once any text is typed. main_handler handles the reply.
     */
    public void show_promocode() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PayList.this);

        final AlertDialog dialog = builder.create();

        View dialogLayout = getLayoutInflater().inflate(R.layout.promocode_layout, null);

        RelativeLayout diag_form = dialogLayout.findViewById(R.id.diag_form);

        Button button_send = dialogLayout.findViewById(R.id.button_send);
        Button button_cancel = dialogLayout.findViewById(R.id.button_cancel);
        
        button_send.setBackgroundResource(Main.theme_button_active_color);
        button_send.setTextColor(Main.theme_button_active_text);

        button_cancel.setBackgroundResource(Main.theme_button_cancel_color);
        button_cancel.setTextColor(Main.theme_button_cancel_text);

        try
        {
            button_send.setElevation(Main.theme_elevation);
            button_cancel.setElevation(Main.theme_elevation);

            button_send.setStateListAnimator(null);
            button_cancel.setStateListAnimator(null);
        }
        catch (Exception ignored) {}

        TextView title = dialogLayout.findViewById(R.id.title);

        TextView error = dialogLayout.findViewById(R.id.error);

        error.setVisibility(View.GONE);

        EditText promocode = dialogLayout.findViewById(R.id.promocode);

        if (Main.Theme_Day)
        {
            promocode.setBackgroundResource(R.drawable.button_bottom_day);
            promocode.setTextColor(Main.theme_text_color_day);
            promocode.setHintTextColor(Main.theme_text_hint_color_day);
        }
        else
        {
            promocode.setBackgroundResource(R.drawable.button_bottom_night);
            promocode.setTextColor(Main.theme_text_color_night);
            promocode.setHintTextColor(Main.theme_text_hint_color_night);
        }

        if (Main.my_lang == 0)
        {
            title.setText("Введите промокод");
            promocode.setHint("Промокод");
            button_send.setText("Отправить");
            button_cancel.setText("Нет");
        }

        if (Main.my_lang == 1)
        {
            title.setText("Введіть промокод");
            promocode.setHint("Промокод");
            button_send.setText("Відправити");
            button_cancel.setText("Ні");
        }

        if (Main.my_lang == 2)
        {
            title.setText("Enter the promocode");
            promocode.setHint("Promocode");
            button_send.setText("Send");
            button_cancel.setText("No");
        }

        promocode.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try {

                    String txt = promocode.getText().toString();

                    if (txt.length() > 0) error.setVisibility(View.GONE);

                } catch (Exception ignored) {}
            }
        });

        button_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (promocode.getText().toString().length() == 0) {

                    if (Main.my_lang == 0)
                    {
                        error.setText(Html.fromHtml("<font color='red'>Введите промокод</font>"));

                        error.setVisibility(View.VISIBLE);
                    }

                    if (Main.my_lang == 1)
                    {
                        error.setText(Html.fromHtml("<font color='red'>Введіть промокод</font>"));

                        error.setVisibility(View.VISIBLE);
                    }

                    if (Main.my_lang == 2)
                    {
                        error.setText(Html.fromHtml("<font color='red'>Enter the promocode</font>"));

                        error.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    Main.send_cmd("promocode_android_client|"+

                            "<imei>"+
                            String.valueOf(Main.my_id) +
                            "</imei>"+

                            "<code>"+
                            promocode.getText().toString() +
                            "</code>"
                    );

                    // The keyboard is hidden on send, cancel, outside tap and dismiss alike, since
                    // each path can close the dialog while the code field has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);

                    dialog.dismiss();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);

                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(dialogLayout);

        // SOFT_INPUT_STATE_VISIBLE, together with requestFocus after show, opens the keyboard on
        // the code field as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();

        promocode.requestFocus();
    }

    /**
     * Confirms deletion of the card named in active_card_name, which the long-click handler sets
     * before calling. Yes blanks that name in Main.card_xml, sends sys_client_card_delete and
     * rebuilds the rows from the edited xml. No, cancel and dismiss each clear the selection and
     * redraw.
     */
    public void show_delete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PayList.this);

        final AlertDialog dialog = builder.create();

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        Button button_no = dialogLayout.findViewById(R.id.button_no);
        Button button_yes = dialogLayout.findViewById(R.id.button_yes);
        
        button_yes.setBackgroundResource(Main.theme_button_delete_color);
        button_yes.setTextColor(Main.theme_button_delete_text);

        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        try
        {
            button_yes.setElevation(Main.theme_elevation);
            button_no.setElevation(Main.theme_elevation);

            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        }
        catch (Exception ignored) {}

        dialog_image = dialogLayout.findViewById(R.id.image);

        dialog_image.setImageResource(0);

        dialog_image.setVisibility(View.GONE);

        TextView message = dialogLayout.findViewById(R.id.message);

        TextView title = dialogLayout.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        String string = "";
        String string2 = "";
        String string3 = "";

        if (Main.my_lang == 0)
        {
            string = "Уверены, что хотите удалить карту <font color='#bd0000'>" + active_card_name + "</font>?";
            string2 = "Удалить";
            string3 = "Нет";
        }

        if (Main.my_lang == 1)
        {
            string = "Впевнені, що хочете видалити карту <font color='#bd0000'>" + active_card_name + "</font>?";
            string2 = "Видалити";
            string3 = "Ні";
        }

        if (Main.my_lang == 2)
        {
            string = "Are you sure you want to delete card <font color='#bd0000'>" + active_card_name + "</font>?";
            string2 = "Delete";
            string3 = "No";
        }

        message.setText(Html.fromHtml(string));

        button_yes.setText(string2);

        button_no.setText(string3);

        button_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (active_card_name.length() > 0) {

                    // All three tags are tried because the row label does not say which slot it
                    // came from. Only a tag whose whole text equals the name is blanked. Example:
                    // for name X, <card2>X</card2> becomes <card2></card2>, and load_data then
                    // leaves that row out.
                    Main.card_xml = Main.card_xml.replace("<card>" + active_card_name + "</card>", "<card></card>");
                    Main.card_xml = Main.card_xml.replace("<card2>" + active_card_name + "</card2>", "<card2></card2>");
                    Main.card_xml = Main.card_xml.replace("<card3>" + active_card_name + "</card3>", "<card3></card3>");

                    Main.send_cmd("sys_client_card_delete|"+

                            "<card>"+
                             active_card_name +
                            "</card>"
                    );

                    active_card_id = -1;
                    active_card_name = "";

                    // load_data reads the edited Main.card_xml at once, so the row disappears
                    // without waiting for any server reply.
                    load_data();

                    main_adapter.notifyDataSetChanged();
                }

                dialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                active_card_id = -1;
                active_card_name = "";

                main_adapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

                active_card_id = -1;
                active_card_name = "";

                main_adapter.notifyDataSetChanged();
            }
        });

        // Dismiss follows every close, including after yes or no. The selection is cleared here
        // each time, and the delete image leaves the row.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {

                active_card_id = -1;
                active_card_name = "";

                main_adapter.notifyDataSetChanged();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(dialogLayout);

        dialog.show();
    }

    /**
     * Shows the keyboard only if the view accepted focus. SHOW_IMPLICIT lets the system decline to
     * show it.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the AddressList screen and passes city and address as the p_city and p_address extras.
     */
    public void show_address_list(String city, String address) {

        Intent intent = new Intent(PayList.this, AddressList.class);

        intent.putExtra("p_city", city);

        intent.putExtra("p_address", address);

        startActivity(intent);
    }

    /**
     * Hides the keyboard using the window token of the focused view. With no focused view there is
     * nothing to hide.
     */
    private void closeKeyboard() {

        try {

            View view = getCurrentFocus();

            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {}
    }

    /**
     * The back arrow of the list pane closes the screen.
     */
    public void b_back_click(View view) {

        finish();
    }

    /**
     * The back arrow of the payment pane returns to the list without finishing the screen.
     */
    public void b_pay_back_click(View view) {

        show_pay_visible(false);
    }

    /**
     * Rebuilds the three row vectors from Main.card_xml. It adds a bonus row first, then a row for
     * each non-empty card, card2 and card3 value, then an add-card row if any slot is empty. A
     * card row's type is its 1-based position, so with cards in slots one and three the types are
     * 2 and 3. Callers call notifyDataSetChanged afterwards.
     */
    public void load_data() {

        String a0 = "";
        String a1 = "";
        String a2 = "";

        zakaz_oplata_name_list.clear();

        zakaz_oplata_type_list.clear();

        zakaz_oplata_image_list.clear();

        if (Main.my_balance > 0) a0 = String.valueOf(Main.my_balance);

        a1 = Main.get_xml(Main.card_xml, "card");
        a2 = Main.get_xml(Main.card_xml, "type");

        // image code: 4 = MasterCard, 5 = Visa, 3 = other card
        String card_image;

        // MASTERCARD is tested first and sets 4, otherwise the code falls back to 3. A VISA prefix
        // then overrides either value with 5.
        if (a2.toUpperCase().indexOf("MASTERCARD") == 0)
        {
            card_image = "4";
        }
        else card_image = "3";

        if (a2.toUpperCase().indexOf("VISA") == 0)
        {
            card_image = "5";
        }

        String g1 = Main.get_xml(Main.card_xml, "card2");
        String g2 = Main.get_xml(Main.card_xml, "type2");

        String card2_image;

        if (g2.toUpperCase().indexOf("MASTERCARD") == 0)
        {
            card2_image = "4";
        }
        else card2_image = "3";

        if (g2.toUpperCase().indexOf("VISA") == 0)
        {
            card2_image = "5";
        }

        String j1 = Main.get_xml(Main.card_xml, "card3");
        String j2 = Main.get_xml(Main.card_xml, "type3");

        String card3_image;

        if (j2.toUpperCase().indexOf("MASTERCARD") == 0)
        {
            card3_image = "4";
        }
        else card3_image = "3";

        if (j2.toUpperCase().indexOf("VISA") == 0)
        {
            card3_image = "5";
        }

        if (Main.my_lang == 0)
        {
            zakaz_oplata_name_list.add("Бонусы");
            // The bonus row always has type 1 and image 1 and sits at position 0, which the click
            // handler opens as show_bonus.
            zakaz_oplata_type_list.add(String.valueOf(1));
            zakaz_oplata_image_list.add("1");

            if (a1.length() > 0) {

                zakaz_oplata_name_list.add(a1);
                // The type is the list size after adding, so it reflects the row position, not the
                // xml slot. Example: with only card3 filled, that row gets type 2.
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card_image);
            }

            if (g1.length() > 0) {

                zakaz_oplata_name_list.add(g1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card2_image);
            }

            if (j1.length() > 0) {

                zakaz_oplata_name_list.add(j1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card3_image);
            }

            // The add row appears while at least one of the three slots is empty and is left out
            // once all three hold a card. Its type 9 makes a click send the add request.
            if (a1.length() == 0 || g1.length() == 0 || j1.length() == 0) {

                zakaz_oplata_name_list.add("Добавить карту");
                zakaz_oplata_type_list.add(String.valueOf(9));
                zakaz_oplata_image_list.add("9");
            }
        }

        if (Main.my_lang == 1)
        {
            zakaz_oplata_name_list.add("Бонуси");
            zakaz_oplata_type_list.add(String.valueOf(1));
            zakaz_oplata_image_list.add("1");

            if (a1.length() > 0) {

                zakaz_oplata_name_list.add(a1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card_image);
            }

            if (g1.length() > 0) {

                zakaz_oplata_name_list.add(g1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card2_image);
            }

            if (j1.length() > 0) {

                zakaz_oplata_name_list.add(j1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card3_image);
            }

            if (a1.length() == 0 || g1.length() == 0 || j1.length() == 0) {

                zakaz_oplata_name_list.add("Додати карту");
                zakaz_oplata_type_list.add(String.valueOf(9));
                zakaz_oplata_image_list.add("9");
            }
        }

        if (Main.my_lang == 2)
        {
            zakaz_oplata_name_list.add("Bonuses");
            zakaz_oplata_type_list.add(String.valueOf(1));
            zakaz_oplata_image_list.add("1");

            if (a1.length() > 0) {

                zakaz_oplata_name_list.add(a1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card_image);
            }

            if (g1.length() > 0) {

                zakaz_oplata_name_list.add(g1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card2_image);
            }

            if (j1.length() > 0) {

                zakaz_oplata_name_list.add(j1);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(card3_image);
            }

            if (a1.length() == 0 || g1.length() == 0 || j1.length() == 0) {

                zakaz_oplata_name_list.add("Add a card");
                zakaz_oplata_type_list.add(String.valueOf(9));
                zakaz_oplata_image_list.add("9");
            }
        }
    }

    /**
     * Posts cmd as message what=1 to Main.main_handler, not to this class's handler. Any failure
     * is swallowed.
     */
    public static void send_cmd_map(String cmd) {

        try {

            map_message = Main.main_handler.obtainMessage(1, cmd);

            Main.main_handler.sendMessage(map_message);

        } catch (Exception ignored) {}
    }

    /**
     * Called from the timer threads. obtainMessage and sendMessage queue cmd for image_handler's
     * thread, which is the UI thread that created it. If image_handler is still null, the
     * exception is swallowed and the frame is lost.
     */
    public static void send_cmd_image(String cmd) {

        try {

            image_message = image_handler.obtainMessage(1, cmd);

            image_handler.sendMessage(image_message);

        } catch (Exception ignored) {}
    }

    /**
     * Binds the static view fields and sets up the WebView, then creates the row vectors, loads
     * the rows, and builds main_adapter and the list listeners. Both handlers are created last.
     * The vectors must exist before load_data, which clears them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try
        {
            // The portrait orientation request comes before super.onCreate and the layout, inside
            // its own try so a refusal does not stop setup.
            PayList.this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception ignored) {}

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_list);

        try
        {
            // FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is shown, the web
            // payment included.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {}

        try
        {
            if (Main.Theme_Day)
            {
                getWindow().setStatusBarColor(Color.BLACK);
            }
            else getWindow().setStatusBarColor(Color.BLACK);
        }
        catch (Exception ignored) {}

        Pay_Form = findViewById(R.id.Pay_Form);

        title_table = findViewById(R.id.title_table);

        pay_list = findViewById(R.id.pay_list);

        title_table = findViewById(R.id.title_table);

        b_title = findViewById(R.id.b_title);

        b_back = findViewById(R.id.b_back);

        b_add = findViewById(R.id.b_add);

        // b_add is hidden but keeps its layout space, and its images are still themed below.
        b_add.setVisibility(View.INVISIBLE);

        pay_table = findViewById(R.id.pay_table);

        b_pay_back = findViewById(R.id.b_pay_back);

        b_pay_title = findViewById(R.id.b_pay_title);

        b_pay_back2 = findViewById(R.id.b_pay_back2);

        // The payment pane starts hidden. show_pay_visible(true) reveals it when a form is posted.
        pay_table.setVisibility(View.GONE);

        try {

            web = findViewById(R.id.web);

            // JavaScript is enabled for the pages posted into the WebView, and MyWebViewClient
            // keeps their link navigation inside it.
            web.getSettings().setJavaScriptEnabled(true);

            web.setWebViewClient(new MyWebViewClient());

            web.setVisibility(View.GONE);

        } catch (Exception ignored) {}

        if (Main.Theme_Day)
        {
            Pay_Form.setBackgroundColor(Main.theme_fon_color_day);

            ColorDrawable divider = new ColorDrawable(Color.rgb(180, 180, 180));

            pay_list.setDivider(divider);

            pay_list.setDividerHeight(1);

            pay_list.setSelector(R.drawable.list_zakaz_style_day);

            b_title.setBackgroundResource(R.drawable.button_empty_day);

            b_add.setImageResource(R.drawable.image_add_day);

            b_add.setBackgroundResource(R.drawable.button_empty_day);

            b_back.setBackgroundResource(R.drawable.button_empty_day);

            b_back.setImageResource(R.drawable.image_back2_day);

            b_pay_back.setImageResource(R.drawable.image_back2_day);

            b_pay_title.setBackgroundResource(R.drawable.button_empty_day);
        }
        else
        {
            Pay_Form.setBackgroundColor(Main.theme_fon_color_night);

            ColorDrawable divider = new ColorDrawable(Color.rgb(78, 78, 78));

            pay_list.setDivider(divider);

            pay_list.setDividerHeight(1);

            pay_list.setSelector(R.drawable.list_zakaz_style_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);

            b_add.setImageResource(R.drawable.image_add_night);

            b_add.setBackgroundResource(R.drawable.button_empty_night);

            b_back.setBackgroundResource(R.drawable.button_empty_night);

            b_back.setImageResource(R.drawable.image_back2_night);

            b_pay_back.setImageResource(R.drawable.image_back2_night);

            b_pay_title.setBackgroundResource(R.drawable.button_empty_night);
        }

        if (Main.my_lang == 0) b_title.setText("Оплата");

        if (Main.my_lang == 1) b_title.setText("Оплата");

        if (Main.my_lang == 2) b_title.setText("Payment");

        try {

            // Created here before load_data so that its clear calls find lists. Each new instance
            // replaces the static vectors.
            zakaz_oplata_name_list = new Vector();

            zakaz_oplata_type_list = new Vector();

            zakaz_oplata_image_list = new Vector();

        } catch (Exception ignored) {}

        load_data();

        if (Main.Theme_Day) row_theme = R.layout.row_oplata_layout_day;
        else row_theme = R.layout.row_oplata_layout_night;

        // Wraps zakaz_oplata_name_list and reads the type and image vectors by the same index.
        // getView inflates a new row every time. Row 0 adds the balance and a top-up label, and
        // the row at active_card_id gets the check mark and the delete image.
        main_adapter = new ArrayAdapter<String>(
                PayList.this,
                row_theme, zakaz_oplata_name_list) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View row = inflater.inflate(row_theme, parent, false);

                TextView text1 = row.findViewById(R.id.title);

                TextView text2 = row.findViewById(R.id.title2);

                text2.setVisibility(View.GONE);

                ImageView image1 = row.findViewById(R.id.list_image);

                ImageView image2 = row.findViewById(R.id.list_image2);

                ImageView image3 = row.findViewById(R.id.list_image3);

                image3.setVisibility(View.GONE);

                if (Main.Theme_Day) text1.setTextColor(Main.theme_text_color_day);
                else text1.setTextColor(Main.theme_text_color_night);

                try
                {
                    int val0 = Integer.parseInt(zakaz_oplata_type_list.get(position).toString());

                    int val1 = Integer.parseInt(zakaz_oplata_image_list.get(position).toString());

                    // Image codes 1, 8 and 9 pick the bonus, promo and add images. Code 3 has no
                    // branch here, so that row keeps whatever list_image its layout defines.
                    if (val1 == 1)
                    {
                        if (Main.Theme_Day) image1.setImageResource(R.drawable.image_beznal3_day);
                        else image1.setImageResource(R.drawable.image_beznal3_night);
                    }

                    if (val1 == 4)
                    {
                        if (Main.Theme_Day) image1.setImageResource(R.drawable.image_mastercard);
                        else image1.setImageResource(R.drawable.image_mastercard);
                    }

                    if (val1 == 5)
                    {
                        if (Main.Theme_Day) image1.setImageResource(R.drawable.image_visa);
                        else image1.setImageResource(R.drawable.image_visa);
                    }

                    if (val1 == 8)
                    {
                        if (Main.Theme_Day) image1.setImageResource(R.drawable.image_promocode2_day);
                        else image1.setImageResource(R.drawable.image_promocode2_day);
                    }

                    if (val1 == 9) image1.setImageResource(Main.theme_image_add);

                } catch (Exception ignored) {}

                try
                {
                    // On the selected row, the brand image is swapped for the delete image, so the
                    // row itself shows what the confirmation will remove.
                    if (position == active_card_id)
                    {
                        image2.setVisibility(View.VISIBLE);

                        if (Main.Theme_Day) image2.setImageResource(R.drawable.image_check_day);
                        else image2.setImageResource(R.drawable.image_check_night);

                        if (active_card_id > -1)
                        {
                            if (active_card_id == position) image1.setImageResource(R.drawable.image_delete2_day);
                        }
                    }
                    else image2.setVisibility(View.GONE);

                    if (position <= zakaz_oplata_name_list.size())
                    {
                        text1.setText(Html.fromHtml(zakaz_oplata_name_list.elementAt(position).toString()));

                        // Row 0 is the bonus row: its label gets the balance in brackets, and
                        // title2 becomes a themed top-up label. Example: my_balance 250 gives
                        // "Bonuses (250₴)" with the number coloured. A balance of 0 or less is
                        // shown as 0 in a dark colour.
                        if (position == 0)
                        {
                            String aa1 = "";
                            String aa2 = "";
                            String aa3 = "";
                            String aa4 = "";

                            if (Main.my_balance > 0)
                            {
                                aa1 = " (<font color='#2E86C1'>" + String.valueOf(Main.my_balance) + "</font><small>₴</small>)";
                            }
                            else aa1 = " (<font color='#080808'>" + 0 + "</font><small>₴</small>)";

                            if (Main.my_lang == 0) aa2 = "Пополнить";
                            if (Main.my_lang == 1) aa3 = "Поповнити";
                            if (Main.my_lang == 2) aa4 = "Add";

                            // Only one of aa2..aa4 is set for my_lang 0..2 before this line, so
                            // aa4 ends up as that language's label.
                            aa4 = aa2 + aa3 + aa4;

                            text1.setText(Html.fromHtml(zakaz_oplata_name_list.elementAt(position).toString() + aa1));

                            text2.setText(Html.fromHtml("<small>" + aa4 + "</small>"));

                            text2.setVisibility(View.VISIBLE);

                            text2.setBackgroundResource(Main.theme_button_select_color);

                            text2.setTextColor(Main.theme_button_select_text);
                        }
                    }
                } catch (Exception ignored) {}

                return row;
            }
        };

        pay_list.setAdapter(main_adapter);

        // Position 0 opens the bonus dialog. Rows with a type below 8 clear any delete selection,
        // and type 8 opens the promo dialog. Type 9 sends set_pay_card_add with a nominal amount
        // of 1 and empty card fields, and main_handler's set_pay_card_add branch then posts the
        // verification form.
        pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position != -1) {

                    int val0 = 0;

                    try
                    {
                        // If parsing fails, val0 stays 0; that falls in the below-8 branch, which
                        // only clears the selection.
                        val0 = Integer.parseInt(zakaz_oplata_type_list.get(position).toString());

                    } catch (Exception ignored) {}

                    try {

                        if (position == 0) show_bonus();

                        if (val0 < 8)
                        {
                            String aa = zakaz_oplata_name_list.get(position).toString();

                            int val000 = Integer.parseInt(zakaz_oplata_type_list.get(position).toString());

                            active_card_id = -1;
                            active_card_name = "";
                        }

                        if (val0 == 8) show_promocode();

                        if (val0 == 9) {
                            Main.send_cmd("set_pay_card_add|"+

                                    "<summa>"+
                                    "1" +
                                    "</summa>"+

                                    "<card>"+
                                    "" +
                                    "</card>"+
                                    "<type>"+
                                    "" +
                                    "</type>"+
                                    "<phone>"+
                                    "" +
                                    "</phone>"+
                                    "<email>"+
                                    "" +
                                    "</email>"+
                                    "<token>"+
                                    "" +
                                    "</token>"+

                                    "<zakaz>"+
                                    "" +
                                    "</zakaz>"+

                                    "<zs>"+
                                    0 +
                                    "</zs>"+

                                    "<zc>"+
                                    0 +
                                    "</zc>"
                            );
                        }
                    } catch (Exception ignored) {}
                }
            }
        });

        // Only types 2, 3 and 4, the card rows, start a deletion; any other row clears the
        // selection. Returning true consumes the long press, so the normal click listener does not
        // also run.
        pay_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (position != -1) {

                    int val0 = 0;

                    try
                    {
                        val0 = Integer.parseInt(zakaz_oplata_type_list.get(position).toString());
                    }
                    catch (Exception ignored) {}

                    if (val0 < 9) {

                        try {

                            if (val0 == 2 || val0 == 3 || val0 == 4)
                            {
                                active_card_id = position;

                                active_card_name = zakaz_oplata_name_list.get(position).toString();

                                // show_delete must run before the next two lines. It repoints
                                // dialog_image at the new dialog's image and hides it, and these
                                // lines then show it blank for the delete animation.
                                show_delete();

                                dialog_image.setImageResource(0);
                                dialog_image.setVisibility(View.VISIBLE);

                                start_delete_timer();
                            }
                            else {
                                active_card_id = -1;
                                active_card_name = "";
                            }

                            main_adapter.notifyDataSetChanged();

                        } catch (Exception ignored) {}
                    }
                }
                return true;
            }
        });

        // Bound to the UI thread's looper, because onCreate runs there. It draws frames into
        // dialog_image: check frames from the blue/navy, aqua or default set chosen by
        // Main.my_theme, and delete frames from delete_timer_count. is_ok records that a themed
        // set was used, so the default set applies only when no theme matched.
        image_handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                try {

                    String incomingCmd = msg.obj.toString();

                    if (incomingCmd.length() != 0) {

                        boolean is_ok = false;

                        // The stop message sets frame 65 of the current theme's set directly,
                        // whatever frame was last drawn.
                        if (incomingCmd.indexOf("check_image_stop") == 0)
                        {
                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check_blue65);

                                is_ok = true;
                            }

                            if (Main.my_theme == Main.theme_name_aqua)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check_aqua65);

                                is_ok = true;
                            }

                            if (!is_ok) dialog_image.setImageResource(R.drawable.www_image_check65);
                        }

                        if (incomingCmd.indexOf("check_image_load") == 0) {
                            // The frame number is parsed from the text after the prefix; for
                            // example, "check_image_load12" gives 12. This local shadows the
                            // static counter, which the timer thread may already have moved on.
                            int check_timer_count = Integer.parseInt(incomingCmd.substring("check_image_load".length()));

                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy)
                            {
                                if (check_timer_count == 1) dialog_image.setImageResource(R.drawable.www_image_check_blue1);

                                if (check_timer_count == 2) dialog_image.setImageResource(R.drawable.www_image_check_blue2);

                                if (check_timer_count == 3) dialog_image.setImageResource(R.drawable.www_image_check_blue3);

                                if (check_timer_count == 4) dialog_image.setImageResource(R.drawable.www_image_check_blue4);

                                if (check_timer_count == 5) dialog_image.setImageResource(R.drawable.www_image_check_blue5);

                                if (check_timer_count == 6) dialog_image.setImageResource(R.drawable.www_image_check_blue6);

                                if (check_timer_count == 7) dialog_image.setImageResource(R.drawable.www_image_check_blue7);

                                if (check_timer_count == 8) dialog_image.setImageResource(R.drawable.www_image_check_blue8);

                                if (check_timer_count == 9) dialog_image.setImageResource(R.drawable.www_image_check_blue9);

                                if (check_timer_count == 10) dialog_image.setImageResource(R.drawable.www_image_check_blue10);

                                if (check_timer_count == 11) dialog_image.setImageResource(R.drawable.www_image_check_blue11);

                                if (check_timer_count == 12) dialog_image.setImageResource(R.drawable.www_image_check_blue12);

                                if (check_timer_count == 13) dialog_image.setImageResource(R.drawable.www_image_check_blue13);

                                if (check_timer_count == 14) dialog_image.setImageResource(R.drawable.www_image_check_blue14);

                                if (check_timer_count == 15) dialog_image.setImageResource(R.drawable.www_image_check_blue15);

                                if (check_timer_count == 16) dialog_image.setImageResource(R.drawable.www_image_check_blue16);

                                if (check_timer_count == 17) dialog_image.setImageResource(R.drawable.www_image_check_blue17);

                                if (check_timer_count == 18) dialog_image.setImageResource(R.drawable.www_image_check_blue18);

                                if (check_timer_count == 19) dialog_image.setImageResource(R.drawable.www_image_check_blue19);

                                if (check_timer_count == 20) dialog_image.setImageResource(R.drawable.www_image_check_blue20);

                                if (check_timer_count == 21) dialog_image.setImageResource(R.drawable.www_image_check_blue21);

                                if (check_timer_count == 22) dialog_image.setImageResource(R.drawable.www_image_check_blue22);

                                if (check_timer_count == 23) dialog_image.setImageResource(R.drawable.www_image_check_blue23);

                                if (check_timer_count == 24) dialog_image.setImageResource(R.drawable.www_image_check_blue24);

                                if (check_timer_count == 25) dialog_image.setImageResource(R.drawable.www_image_check_blue25);

                                if (check_timer_count == 26) dialog_image.setImageResource(R.drawable.www_image_check_blue26);

                                if (check_timer_count == 27) dialog_image.setImageResource(R.drawable.www_image_check_blue27);

                                if (check_timer_count == 28) dialog_image.setImageResource(R.drawable.www_image_check_blue28);

                                if (check_timer_count == 29) dialog_image.setImageResource(R.drawable.www_image_check_blue29);

                                if (check_timer_count == 30) dialog_image.setImageResource(R.drawable.www_image_check_blue30);

                                if (check_timer_count == 31) dialog_image.setImageResource(R.drawable.www_image_check_blue31);

                                if (check_timer_count == 32) dialog_image.setImageResource(R.drawable.www_image_check_blue32);

                                if (check_timer_count == 33) dialog_image.setImageResource(R.drawable.www_image_check_blue33);

                                if (check_timer_count == 34) dialog_image.setImageResource(R.drawable.www_image_check_blue34);

                                if (check_timer_count == 35) dialog_image.setImageResource(R.drawable.www_image_check_blue35);

                                if (check_timer_count == 36) dialog_image.setImageResource(R.drawable.www_image_check_blue36);

                                if (check_timer_count == 37) dialog_image.setImageResource(R.drawable.www_image_check_blue37);

                                if (check_timer_count == 38) dialog_image.setImageResource(R.drawable.www_image_check_blue38);

                                if (check_timer_count == 39) dialog_image.setImageResource(R.drawable.www_image_check_blue39);

                                if (check_timer_count == 40) dialog_image.setImageResource(R.drawable.www_image_check_blue40);

                                if (check_timer_count == 41) dialog_image.setImageResource(R.drawable.www_image_check_blue41);

                                if (check_timer_count == 42) dialog_image.setImageResource(R.drawable.www_image_check_blue42);

                                if (check_timer_count == 43) dialog_image.setImageResource(R.drawable.www_image_check_blue43);

                                if (check_timer_count == 44) dialog_image.setImageResource(R.drawable.www_image_check_blue44);

                                if (check_timer_count == 45) dialog_image.setImageResource(R.drawable.www_image_check_blue45);

                                if (check_timer_count == 46) dialog_image.setImageResource(R.drawable.www_image_check_blue46);

                                if (check_timer_count == 47) dialog_image.setImageResource(R.drawable.www_image_check_blue47);

                                if (check_timer_count == 48) dialog_image.setImageResource(R.drawable.www_image_check_blue48);

                                if (check_timer_count == 49) dialog_image.setImageResource(R.drawable.www_image_check_blue49);

                                if (check_timer_count == 50) dialog_image.setImageResource(R.drawable.www_image_check_blue50);

                                if (check_timer_count == 51) dialog_image.setImageResource(R.drawable.www_image_check_blue51);

                                if (check_timer_count == 52) dialog_image.setImageResource(R.drawable.www_image_check_blue52);

                                if (check_timer_count == 53) dialog_image.setImageResource(R.drawable.www_image_check_blue53);

                                if (check_timer_count == 54) dialog_image.setImageResource(R.drawable.www_image_check_blue54);

                                if (check_timer_count == 55) dialog_image.setImageResource(R.drawable.www_image_check_blue55);

                                if (check_timer_count == 56) dialog_image.setImageResource(R.drawable.www_image_check_blue56);

                                if (check_timer_count == 57) dialog_image.setImageResource(R.drawable.www_image_check_blue57);

                                if (check_timer_count == 58) dialog_image.setImageResource(R.drawable.www_image_check_blue58);

                                if (check_timer_count == 59) dialog_image.setImageResource(R.drawable.www_image_check_blue59);

                                if (check_timer_count == 60) dialog_image.setImageResource(R.drawable.www_image_check_blue60);

                                if (check_timer_count == 61) dialog_image.setImageResource(R.drawable.www_image_check_blue61);

                                if (check_timer_count == 62) dialog_image.setImageResource(R.drawable.www_image_check_blue62);

                                if (check_timer_count == 63) dialog_image.setImageResource(R.drawable.www_image_check_blue63);

                                if (check_timer_count == 64) dialog_image.setImageResource(R.drawable.www_image_check_blue64);

                                if (check_timer_count == 65) dialog_image.setImageResource(R.drawable.www_image_check_blue65);

                                is_ok = true;
                            }

                            if (Main.my_theme == Main.theme_name_aqua)
                            {
                                if (check_timer_count == 1) dialog_image.setImageResource(R.drawable.www_image_check_aqua1);

                                if (check_timer_count == 2) dialog_image.setImageResource(R.drawable.www_image_check_aqua2);

                                if (check_timer_count == 3) dialog_image.setImageResource(R.drawable.www_image_check_aqua3);

                                if (check_timer_count == 4) dialog_image.setImageResource(R.drawable.www_image_check_aqua4);

                                if (check_timer_count == 5) dialog_image.setImageResource(R.drawable.www_image_check_aqua5);

                                if (check_timer_count == 6) dialog_image.setImageResource(R.drawable.www_image_check_aqua6);

                                if (check_timer_count == 7) dialog_image.setImageResource(R.drawable.www_image_check_aqua7);

                                if (check_timer_count == 8) dialog_image.setImageResource(R.drawable.www_image_check_aqua8);

                                if (check_timer_count == 9) dialog_image.setImageResource(R.drawable.www_image_check_aqua9);

                                if (check_timer_count == 10) dialog_image.setImageResource(R.drawable.www_image_check_aqua10);

                                if (check_timer_count == 11) dialog_image.setImageResource(R.drawable.www_image_check_aqua11);

                                if (check_timer_count == 12) dialog_image.setImageResource(R.drawable.www_image_check_aqua12);

                                if (check_timer_count == 13) dialog_image.setImageResource(R.drawable.www_image_check_aqua13);

                                if (check_timer_count == 14) dialog_image.setImageResource(R.drawable.www_image_check_aqua14);

                                if (check_timer_count == 15) dialog_image.setImageResource(R.drawable.www_image_check_aqua15);

                                if (check_timer_count == 16) dialog_image.setImageResource(R.drawable.www_image_check_aqua16);

                                if (check_timer_count == 17) dialog_image.setImageResource(R.drawable.www_image_check_aqua17);

                                if (check_timer_count == 18) dialog_image.setImageResource(R.drawable.www_image_check_aqua18);

                                if (check_timer_count == 19) dialog_image.setImageResource(R.drawable.www_image_check_aqua19);

                                if (check_timer_count == 20) dialog_image.setImageResource(R.drawable.www_image_check_aqua20);

                                if (check_timer_count == 21) dialog_image.setImageResource(R.drawable.www_image_check_aqua21);

                                if (check_timer_count == 22) dialog_image.setImageResource(R.drawable.www_image_check_aqua22);

                                if (check_timer_count == 23) dialog_image.setImageResource(R.drawable.www_image_check_aqua23);

                                if (check_timer_count == 24) dialog_image.setImageResource(R.drawable.www_image_check_aqua24);

                                if (check_timer_count == 25) dialog_image.setImageResource(R.drawable.www_image_check_aqua25);

                                if (check_timer_count == 26) dialog_image.setImageResource(R.drawable.www_image_check_aqua26);

                                if (check_timer_count == 27) dialog_image.setImageResource(R.drawable.www_image_check_aqua27);

                                if (check_timer_count == 28) dialog_image.setImageResource(R.drawable.www_image_check_aqua28);

                                if (check_timer_count == 29) dialog_image.setImageResource(R.drawable.www_image_check_aqua29);

                                if (check_timer_count == 30) dialog_image.setImageResource(R.drawable.www_image_check_aqua30);

                                if (check_timer_count == 31) dialog_image.setImageResource(R.drawable.www_image_check_aqua31);

                                if (check_timer_count == 32) dialog_image.setImageResource(R.drawable.www_image_check_aqua32);

                                if (check_timer_count == 33) dialog_image.setImageResource(R.drawable.www_image_check_aqua33);

                                if (check_timer_count == 34) dialog_image.setImageResource(R.drawable.www_image_check_aqua34);

                                if (check_timer_count == 35) dialog_image.setImageResource(R.drawable.www_image_check_aqua35);

                                if (check_timer_count == 36) dialog_image.setImageResource(R.drawable.www_image_check_aqua36);

                                if (check_timer_count == 37) dialog_image.setImageResource(R.drawable.www_image_check_aqua37);

                                if (check_timer_count == 38) dialog_image.setImageResource(R.drawable.www_image_check_aqua38);

                                if (check_timer_count == 39) dialog_image.setImageResource(R.drawable.www_image_check_aqua39);

                                if (check_timer_count == 40) dialog_image.setImageResource(R.drawable.www_image_check_aqua40);

                                if (check_timer_count == 41) dialog_image.setImageResource(R.drawable.www_image_check_aqua41);

                                if (check_timer_count == 42) dialog_image.setImageResource(R.drawable.www_image_check_aqua42);

                                if (check_timer_count == 43) dialog_image.setImageResource(R.drawable.www_image_check_aqua43);

                                if (check_timer_count == 44) dialog_image.setImageResource(R.drawable.www_image_check_aqua44);

                                if (check_timer_count == 45) dialog_image.setImageResource(R.drawable.www_image_check_aqua45);

                                if (check_timer_count == 46) dialog_image.setImageResource(R.drawable.www_image_check_aqua46);

                                if (check_timer_count == 47) dialog_image.setImageResource(R.drawable.www_image_check_aqua47);

                                if (check_timer_count == 48) dialog_image.setImageResource(R.drawable.www_image_check_aqua48);

                                if (check_timer_count == 49) dialog_image.setImageResource(R.drawable.www_image_check_aqua49);

                                if (check_timer_count == 50) dialog_image.setImageResource(R.drawable.www_image_check_aqua50);

                                if (check_timer_count == 51) dialog_image.setImageResource(R.drawable.www_image_check_aqua51);

                                if (check_timer_count == 52) dialog_image.setImageResource(R.drawable.www_image_check_aqua52);

                                if (check_timer_count == 53) dialog_image.setImageResource(R.drawable.www_image_check_aqua53);

                                if (check_timer_count == 54) dialog_image.setImageResource(R.drawable.www_image_check_aqua54);

                                if (check_timer_count == 55) dialog_image.setImageResource(R.drawable.www_image_check_aqua55);

                                if (check_timer_count == 56) dialog_image.setImageResource(R.drawable.www_image_check_aqua56);

                                if (check_timer_count == 57) dialog_image.setImageResource(R.drawable.www_image_check_aqua57);

                                if (check_timer_count == 58) dialog_image.setImageResource(R.drawable.www_image_check_aqua58);

                                if (check_timer_count == 59) dialog_image.setImageResource(R.drawable.www_image_check_aqua59);

                                if (check_timer_count == 60) dialog_image.setImageResource(R.drawable.www_image_check_aqua60);

                                if (check_timer_count == 61) dialog_image.setImageResource(R.drawable.www_image_check_aqua61);

                                if (check_timer_count == 62) dialog_image.setImageResource(R.drawable.www_image_check_aqua62);

                                if (check_timer_count == 63) dialog_image.setImageResource(R.drawable.www_image_check_aqua63);

                                if (check_timer_count == 64) dialog_image.setImageResource(R.drawable.www_image_check_aqua64);

                                if (check_timer_count == 65) dialog_image.setImageResource(R.drawable.www_image_check_aqua65);

                                is_ok = true;
                            }

                            if (!is_ok)
                            {
                                if (check_timer_count == 1) dialog_image.setImageResource(R.drawable.www_image_check1);

                                if (check_timer_count == 2) dialog_image.setImageResource(R.drawable.www_image_check2);

                                if (check_timer_count == 3) dialog_image.setImageResource(R.drawable.www_image_check3);

                                if (check_timer_count == 4) dialog_image.setImageResource(R.drawable.www_image_check4);

                                if (check_timer_count == 5) dialog_image.setImageResource(R.drawable.www_image_check5);

                                if (check_timer_count == 6) dialog_image.setImageResource(R.drawable.www_image_check6);

                                if (check_timer_count == 7) dialog_image.setImageResource(R.drawable.www_image_check7);

                                if (check_timer_count == 8) dialog_image.setImageResource(R.drawable.www_image_check8);

                                if (check_timer_count == 9) dialog_image.setImageResource(R.drawable.www_image_check9);

                                if (check_timer_count == 10) dialog_image.setImageResource(R.drawable.www_image_check10);

                                if (check_timer_count == 11) dialog_image.setImageResource(R.drawable.www_image_check11);

                                if (check_timer_count == 12) dialog_image.setImageResource(R.drawable.www_image_check12);

                                if (check_timer_count == 13) dialog_image.setImageResource(R.drawable.www_image_check13);

                                if (check_timer_count == 14) dialog_image.setImageResource(R.drawable.www_image_check14);

                                if (check_timer_count == 15) dialog_image.setImageResource(R.drawable.www_image_check15);

                                if (check_timer_count == 16) dialog_image.setImageResource(R.drawable.www_image_check16);

                                if (check_timer_count == 17) dialog_image.setImageResource(R.drawable.www_image_check17);

                                if (check_timer_count == 18) dialog_image.setImageResource(R.drawable.www_image_check18);

                                if (check_timer_count == 19) dialog_image.setImageResource(R.drawable.www_image_check19);

                                if (check_timer_count == 20) dialog_image.setImageResource(R.drawable.www_image_check20);

                                if (check_timer_count == 21) dialog_image.setImageResource(R.drawable.www_image_check21);

                                if (check_timer_count == 22) dialog_image.setImageResource(R.drawable.www_image_check22);

                                if (check_timer_count == 23) dialog_image.setImageResource(R.drawable.www_image_check23);

                                if (check_timer_count == 24) dialog_image.setImageResource(R.drawable.www_image_check24);

                                if (check_timer_count == 25) dialog_image.setImageResource(R.drawable.www_image_check25);

                                if (check_timer_count == 26) dialog_image.setImageResource(R.drawable.www_image_check26);

                                if (check_timer_count == 27) dialog_image.setImageResource(R.drawable.www_image_check27);

                                if (check_timer_count == 28) dialog_image.setImageResource(R.drawable.www_image_check28);

                                if (check_timer_count == 29) dialog_image.setImageResource(R.drawable.www_image_check29);

                                if (check_timer_count == 30) dialog_image.setImageResource(R.drawable.www_image_check30);

                                if (check_timer_count == 31) dialog_image.setImageResource(R.drawable.www_image_check31);

                                if (check_timer_count == 32) dialog_image.setImageResource(R.drawable.www_image_check32);

                                if (check_timer_count == 33) dialog_image.setImageResource(R.drawable.www_image_check33);

                                if (check_timer_count == 34) dialog_image.setImageResource(R.drawable.www_image_check34);

                                if (check_timer_count == 35) dialog_image.setImageResource(R.drawable.www_image_check35);

                                if (check_timer_count == 36) dialog_image.setImageResource(R.drawable.www_image_check36);

                                if (check_timer_count == 37) dialog_image.setImageResource(R.drawable.www_image_check37);

                                if (check_timer_count == 38) dialog_image.setImageResource(R.drawable.www_image_check38);

                                if (check_timer_count == 39) dialog_image.setImageResource(R.drawable.www_image_check39);

                                if (check_timer_count == 40) dialog_image.setImageResource(R.drawable.www_image_check40);

                                if (check_timer_count == 41) dialog_image.setImageResource(R.drawable.www_image_check41);

                                if (check_timer_count == 42) dialog_image.setImageResource(R.drawable.www_image_check42);

                                if (check_timer_count == 43) dialog_image.setImageResource(R.drawable.www_image_check43);

                                if (check_timer_count == 44) dialog_image.setImageResource(R.drawable.www_image_check44);

                                if (check_timer_count == 45) dialog_image.setImageResource(R.drawable.www_image_check45);

                                if (check_timer_count == 46) dialog_image.setImageResource(R.drawable.www_image_check46);

                                if (check_timer_count == 47) dialog_image.setImageResource(R.drawable.www_image_check47);

                                if (check_timer_count == 48) dialog_image.setImageResource(R.drawable.www_image_check48);

                                if (check_timer_count == 49) dialog_image.setImageResource(R.drawable.www_image_check49);

                                if (check_timer_count == 50) dialog_image.setImageResource(R.drawable.www_image_check50);

                                if (check_timer_count == 51) dialog_image.setImageResource(R.drawable.www_image_check51);

                                if (check_timer_count == 52) dialog_image.setImageResource(R.drawable.www_image_check52);

                                if (check_timer_count == 53) dialog_image.setImageResource(R.drawable.www_image_check53);

                                if (check_timer_count == 54) dialog_image.setImageResource(R.drawable.www_image_check54);

                                if (check_timer_count == 55) dialog_image.setImageResource(R.drawable.www_image_check55);

                                if (check_timer_count == 56) dialog_image.setImageResource(R.drawable.www_image_check56);

                                if (check_timer_count == 57) dialog_image.setImageResource(R.drawable.www_image_check57);

                                if (check_timer_count == 58) dialog_image.setImageResource(R.drawable.www_image_check58);

                                if (check_timer_count == 59) dialog_image.setImageResource(R.drawable.www_image_check59);

                                if (check_timer_count == 60) dialog_image.setImageResource(R.drawable.www_image_check60);

                                if (check_timer_count == 61) dialog_image.setImageResource(R.drawable.www_image_check61);

                                if (check_timer_count == 62) dialog_image.setImageResource(R.drawable.www_image_check62);

                                if (check_timer_count == 63) dialog_image.setImageResource(R.drawable.www_image_check63);

                                if (check_timer_count == 64) dialog_image.setImageResource(R.drawable.www_image_check64);

                                if (check_timer_count == 65) dialog_image.setImageResource(R.drawable.www_image_check65);
                            }
                        }

                        if (incomingCmd.indexOf("delete_image_stop") == 0)
                        {
                            // The timer task makes the same stop call. Whichever runs second finds
                            // the timer cancelled or null and only resets the count to 1.
                            stop_delete_timer();

                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                        if (incomingCmd.indexOf("delete_image_load") == 0) {

                            // No number travels with this message, so the frame comes from
                            // delete_timer_count as read when the message is handled. The value
                            // seen depends on how far the timer thread has advanced since it sent
                            // the message.
                            if (delete_timer_count == 1) dialog_image.setImageResource(R.drawable.www_image_delete1);

                            if (delete_timer_count == 2) dialog_image.setImageResource(R.drawable.www_image_delete2);

                            if (delete_timer_count == 3) dialog_image.setImageResource(R.drawable.www_image_delete3);

                            if (delete_timer_count == 4) dialog_image.setImageResource(R.drawable.www_image_delete4);

                            if (delete_timer_count == 5) dialog_image.setImageResource(R.drawable.www_image_delete5);

                            if (delete_timer_count == 6) dialog_image.setImageResource(R.drawable.www_image_delete6);

                            if (delete_timer_count == 7) dialog_image.setImageResource(R.drawable.www_image_delete7);

                            if (delete_timer_count == 8) dialog_image.setImageResource(R.drawable.www_image_delete8);

                            if (delete_timer_count == 9) dialog_image.setImageResource(R.drawable.www_image_delete9);

                            if (delete_timer_count == 10) dialog_image.setImageResource(R.drawable.www_image_delete10);

                            if (delete_timer_count == 11) dialog_image.setImageResource(R.drawable.www_image_delete11);

                            if (delete_timer_count == 12) dialog_image.setImageResource(R.drawable.www_image_delete12);

                            if (delete_timer_count == 13) dialog_image.setImageResource(R.drawable.www_image_delete13);

                            if (delete_timer_count == 14) dialog_image.setImageResource(R.drawable.www_image_delete14);

                            if (delete_timer_count == 15) dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }
                    }
                } catch (Exception ignored) {}
            }
        };

        // Dispatches reply strings by prefix and tests every branch in turn. The replies handled
        // are messages, the card chooser, payment and verification forms, list reloads after a
        // card is added, and promo code results. Each branch catches its own exceptions, so a
        // failure in one does not end the dispatch, except for the reload and promo branches,
        // which use the outer try.
        main_handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                try {

                    String incomingCmd = msg.obj.toString();

                    if (incomingCmd.length() != 0) {

                        if (incomingCmd.indexOf("show_msg") == 0) {

                            try {

                                show_msg(Main.get_xml(incomingCmd, "msg"));

                            } catch (Exception ignored) {}
                        }

                        if (incomingCmd.indexOf("get_pay_bonus_now") == 0) {

                            try {

                                show_pay_list_new(incomingCmd);

                            } catch (Exception ignored) {}
                        }

                        if (incomingCmd.indexOf("set_pay_bonus_now") == 0) {

                            try {

                                // pay_card_add false makes MyWebViewClient restore the pay title
                                // after each page load. The whole reply becomes Main.pay_xml,
                                // which the show_pay methods read.
                                Main.pay_card_add = false;

                                Main.pay_xml = incomingCmd;

                                String pay_system = Main.get_xml(Main.pay_xml, "pay_system");

                                // pay_system picks the form: a value starting with 1 calls
                                // show_pay_now and one starting with 2 calls show_pay_now2. Any
                                // other value posts nothing, yet the payment pane still opens.
                                if (pay_system.indexOf("1") == 0) show_pay_now();

                                if (pay_system.indexOf("2") == 0) show_pay_now2();

                                show_pay_visible(true);

                                if (Main.my_lang == 0) b_pay_title.setText("Оплатить картой");
                                if (Main.my_lang == 1) b_pay_title.setText("Оплатити карткою");
                                if (Main.my_lang == 2) b_pay_title.setText("Pay by card");

                                b_pay_title.setVisibility(View.VISIBLE);

                                web.setVisibility(View.VISIBLE);

                            } catch (Exception ignored) {}
                        }

                        if (incomingCmd.indexOf("set_pay_card_reload") == 0) {

                            load_data();

                            main_adapter.notifyDataSetChanged();

                            String new_card = Main.get_xml(incomingCmd, "new");

                            if (new_card.length() > 0)
                            {
                                // The new card label is coloured for the success message. The
                                // check animation starts only after show_msg has repointed
                                // dialog_image at that message's image.
                                new_card = "<font color='#2E86C1'>" +
                                            new_card +
                                            "</font>";

                                if (Main.my_lang == 0) show_msg("Вы успешно добавили карту "+ new_card +"<br>Теперь вы можете использовать эту карту для оплаты поездок.");

                                if (Main.my_lang == 1) show_msg("Ви успішно додали карту "+ new_card +"<br>Тепер ви можете використати цю карту для оплати подорожей.");

                                if (Main.my_lang == 2) show_msg("You have successfully added a card "+ new_card +"<br>Now you can use this card to pay for trips.");

                                try
                                {
                                    dialog_image.setImageResource(0);
                                    dialog_image.setVisibility(View.VISIBLE);

                                    start_check_timer();

                                } catch (Exception ignored) {}
                            }
                        }
                    }

                    if (incomingCmd.indexOf("set_pay_card_add") == 0) {

                        try {

                            // pay_card_add true makes each finished page load set the add-card
                            // title. The reply becomes Main.pay_xml for the verify methods.
                            Main.pay_card_add = true;

                            Main.pay_xml = incomingCmd;

                            String pay_system = Main.get_xml(Main.pay_xml, "pay_system");

                            if (pay_system.indexOf("1") == 0) show_pay_verify_now();

                            if (pay_system.indexOf("2") == 0) show_pay_verify_now2();

                            show_pay_visible(true);

                            if (Main.my_lang == 0) b_pay_title.setText("Добавить карту");
                            if (Main.my_lang == 1) b_pay_title.setText("Додати карту");
                            if (Main.my_lang == 2) b_pay_title.setText("Add a card");

                            b_pay_title.setVisibility(View.VISIBLE);

                            web.setVisibility(View.VISIBLE);

                        } catch (Exception ignored) {}
                    }

                    if (incomingCmd.indexOf("promocode_android_client") == 0) {

                        String status = Main.get_xml(incomingCmd, "status");
                        String info = Main.get_xml(incomingCmd, "info");
                        String balance = Main.get_xml(incomingCmd, "balance");

                        // Status is matched by prefix. "ok" updates the balance and rows and plays
                        // the check animation, "error" only shows the info text, and any other
                        // status shows nothing.
                        if (status.indexOf("ok") == 0)
                        {
                            try
                            {
                                // A balance that does not parse leaves Main.my_balance unchanged,
                                // but the rows are still reloaded and the message shown.
                                Main.my_balance = Integer.parseInt(balance);

                            } catch (Exception ignored) {}

                            load_data();

                            main_adapter.notifyDataSetChanged();

                            show_msg(info);

                            try
                            {
                                dialog_image.setImageResource(0);
                                dialog_image.setVisibility(View.VISIBLE);

                                start_check_timer();

                            } catch (Exception ignored) {}
                        }

                        if (status.indexOf("error") == 0) show_msg(info);
                    }

                } catch (Exception ignored) {}
            }
        };
    }

    public void b_menu_click(View view) {
    }
}
