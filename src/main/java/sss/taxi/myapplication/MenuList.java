/*
 * Shows the account menu as a themed list. load_data builds its rows into two parallel vectors:
 * labels in data_list and numeric type codes in type_list. The row click listener routes each code
 * to a server command through Main.send_cmd, to another activity, or to one of the dialogs built
 * here (support, sign-in question, promo code, new-order confirmation, rating, photo source,
 * logout). Two java.util.Timer animations, check and delete, post frame strings from their own
 * threads through send_cmd_image to image_handler. That handler draws each frame into
 * dialog_image, the picture of the dialog opened last, so a dialog has to be opened before its
 * timer is started. main_handler takes strings posted by other code, such as promo-code replies,
 * and reacts on the main thread. A gallery or camera photo is cut to a circle for image_user,
 * written to photo.png in the app's external files directory and announced to Main with an upload
 * command.
 */
package sss.taxi.myapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The views, adapter, handlers and timer state are static so that the static timer methods and the
 * nested TimerTask classes, which have no activity instance, can reach them. Each onCreate
 * overwrites them with the objects of the newest instance.
 */
public class MenuList extends Activity {
    /**
     * Root layout of the screen; onCreate paints it with the day or night background colour from
     * Main.
     */
    public static RelativeLayout Menu_Form;
    /**
     * The list that shows data_list through main_adapter; its row taps go to the listener set in
     * onCreate.
     */
    public static ListView menu_list;
    public static TableLayout title_table;
    /**
     * b_title shows Main.my_notif_name, and b_info shows the heading that load_data writes for the
     * current language.
     */
    public static Button b_title,b_info;
    /**
     * onCreate makes b_menu invisible. image_user shows the round user photo or the default logo,
     * and onActivityResult writes gallery and camera results into it.
     */
    public static ImageView b_back,b_menu,image_user;

    public static boolean active = false;
    /**
     * main_handler takes command strings posted by other code, and image_handler takes frame
     * strings from the two timers. Both are created with the no-argument Handler constructor
     * inside onCreate, so their handleMessage runs on the main thread.
     */
    public static Handler main_handler,image_handler;
    /**
     * The picture view of whichever dialog was built last. show_entry_query, show_promocode,
     * show_msg, show_new_zakaz_confirm and show_exit_profile each point it at their own view.
     * image_handler draws every animation frame here, so a timer started right after one of those
     * calls animates that dialog.
     */
    public static ImageView dialog_image;

    /**
     * The number to dial. support_call stores it here before call_phone_show runs, so
     * onRequestPermissionsResult can still dial it after the permission prompt returns.
     */
    public static String phone="";

    /**
     * Parallel lists filled by load_data: entry i of data_list is the HTML label of row i and
     * entry i of type_list is its type code as a string, for example "Profile" and "1". The
     * adapter is built on data_list itself, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the list without a new adapter.
     */
    public static Vector data_list,type_list;
    /**
     * Row layout resource chosen in onCreate from the day or night theme; getView inflates it for
     * every row.
     */
    public static int row_menu_layout;
    public static ArrayAdapter<String> main_adapter;

    public static int car_rating_level=0;
    public static String car_rating_z_id="";
    public static int delete_account_id=0;
    public static int car_rating_lock=0;

    public static LatLngBounds.Builder latLngBuilder;

    /**
     * The Message objects obtained for Main.main_handler and image_handler; each send overwrites
     * them.
     */
    public static Message main_message,image_message;
    /**
     * The task that currently drives the check animation. CHECK_TIMER.run compares itself with
     * this field, so a task left from an earlier start stops itself instead of posting frames.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    /**
     * The timer thread behind the check animation; it is null while no check animation runs.
     */
    public static Timer check_timer;
    /**
     * The timer sends this counter with each check frame message. While the timer runs it goes
     * from 1 to 65.
     */
    public static int check_timer_count=1;

    /**
     * Task and timer of the delete animation: start_delete_timer replaces both, and
     * stop_delete_timer cancels the timer and clears the field.
     */
    public static DELETE_TIMER DELETE_TIMER_FUNC;
    public static Timer delete_timer;
    /**
     * Delete animation counter. It starts at 1, each run of DELETE_TIMER raises it until it
     * reaches 15, and stop_delete_timer then puts it back to 1.
     */
    public static int delete_timer_count=1;


    //------------------------------------------------------------------------------------------------------------------
    static final int GALLERY_REQUEST = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult:
     * GALLERY_REQUEST for photo_click, CAMERA_REQUEST for camera_click.
     */
    static final int CAMERA_REQUEST = 2;
    static final int CROP_REQUEST = 3;
    private Uri picUri;

    //------------------------------------------------------------------------------------------------------------------
    public void onStart() {
        super.onStart();
        // Main.MenuListActive is raised in onStart and onResume and cleared in onStop, so it is
        // true while this menu is visible.
        Main.MenuListActive = true;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void onStop() {
        super.onStop();
        Main.MenuListActive = false;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        Main.MenuListActive = true;

        // When Main.zakaz_repeat is set on return to this screen, the flag is cleared and the menu
        // closes. The rest of onResume still runs, because finish only schedules the close.
        if (Main.zakaz_repeat == true) {
            Main.zakaz_repeat = false;
            finish();
        }

        // A theme or language change made on another screen leaves its Main flag set. Rebuilding
        // the rows and notifying the adapter redraws labels, icons and colours. Each block has its
        // own try, so a failure in the first does not skip the second. The flags themselves are
        // not cleared here.
        try {
            if (Main.my_theme_change == true) {
                load_data();
                // notifyDataSetChanged makes the list call getView again, and getView reads
                // Main.Theme_Day, so text colours and icons follow the current theme.
                // row_menu_layout keeps the value chosen in onCreate.
                main_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}

        try {
            if (Main.my_lang_change == true) {
                load_data();
                main_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}
    }

    public void onBackPressed() {
        // Back closes the menu with finish instead of the default handling.
        finish();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void support_call(){
        // Main.my_phone is copied into the static phone field first. If the call permission is
        // missing, the dial happens later in onRequestPermissionsResult, which reads that field.
        // An empty number shows a dialog in the current language instead of dialing.
        phone = Main.my_phone;
        if(phone.length()>0){
            call_phone_show(phone);
        } else {
            String msg = "";
            // my_lang picks the text. The codes 0, 1 and 2 each have a message; any other value
            // leaves msg empty, so the dialog opens with no text.
            if (Main.my_lang == 0) msg="Номер не определен.";
            if (Main.my_lang == 1) msg="Номер не визначено.";
            if (Main.my_lang == 2) msg="The number is not defined.";
            show_msg(msg);
        }
    }

    public void support_callback(){
        // The callback request is sent only when Main.my_mobil is non-empty. The command is the
        // sys_client_callback| prefix followed by the mobile number and Main.my_id in tags, and a
        // long toast confirms it was sent. Exceptions, such as one from a null my_mobil, are
        // swallowed, so the tap then does nothing.
        try {
            if(Main.my_mobil.length() >0 ) {
                Main.send_cmd("sys_client_callback|<mobil>" + Main.my_mobil + "</mobil>"+
                              "<id>"+Main.my_id+"</id>");

                String msg = "";
                if (Main.my_lang == 0) msg="Запрос отправлен. Ожидайте звонок...";
                if (Main.my_lang == 1) msg="Запит відправлено. Чекайте на дзвінок...";
                if (Main.my_lang == 2) msg="Request sent. Wait for the call...";
                show_message(msg);
            }
            else {
                String msg = "";
                if (Main.my_lang == 0) msg="Номер не определен.";
                if (Main.my_lang == 1) msg="Номер не визначено.";
                if (Main.my_lang == 2) msg="The number is not defined.";
                show_msg(msg);
            }
        } catch (Exception e) {}
    }

    public void support_otzuv(){
        // Opens the rating dialog with an empty z_id, so the command sent from it carries an empty
        // zakaz_id tag.
        show_otzuv("");
    }

    public void support_email(){
        try {
            // ACTION_SENDTO with a mailto: URI addressed to Main.my_email limits the choice to
            // apps that handle mail addresses. Any exception from starting the chooser is
            // swallowed.
            Intent email_intent = new Intent(Intent.ACTION_SENDTO);
            email_intent.setData(Uri.parse("mailto:"+Main.my_email));
            startActivity(Intent.createChooser(email_intent, "Send feedback"));
        } catch (Exception e) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    public void show_support(){
        // Builds the support dialog with four options: call, callback, rating and email. Each
        // option is an icon and a label in a background strip, and the icon and the label each get
        // the same touch listener. ACTION_DOWN dims all four strips, then shows the pressed icon
        // and highlights its own strip. ACTION_UP dims them again, restores the icon, runs the
        // option's action and closes the dialog. Returning true on ACTION_DOWN is what lets the
        // view receive the matching ACTION_UP.
        String title = "";

        // The dialog is created before the listeners, which capture it, so each option can dismiss
        // it after running its action.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.support_layout, null);

        // The only button comes from the id button_no but serves as OK; it only closes the dialog.
        final Button b_ok = dialog_layout.findViewById(R.id.button_no);
        b_ok.setBackgroundResource(Main.theme_button_active_color);
        b_ok.setTextColor(Main.theme_button_active_text);
        // setElevation and setStateListAnimator sit in a try, so a failure there leaves the rest
        // of the styling in place. Clearing the animator stops the default press animation from
        // changing the elevation that was just set.
        try { b_ok.setElevation(Main.theme_elevation); b_ok.setStateListAnimator(null); } catch (Exception e) {}

        final TextView msg = dialog_layout.findViewById(R.id.title);
        final TableLayout action_table = dialog_layout.findViewById(R.id.action_table);
        final TableLayout action_table2 = dialog_layout.findViewById(R.id.action_table2);

        final LinearLayout call_fon = dialog_layout.findViewById(R.id.call_fon);
        final ImageView call_image = dialog_layout.findViewById(R.id.call_image);
        final TextView call_info = dialog_layout.findViewById(R.id.call_info);

        final LinearLayout callback_fon = dialog_layout.findViewById(R.id.callback_fon);
        final ImageView callback_image = dialog_layout.findViewById(R.id.callback_image);
        final TextView callback_info = dialog_layout.findViewById(R.id.callback_info);

        final LinearLayout otzuv_fon = dialog_layout.findViewById(R.id.otzuv_fon);
        final ImageView otzuv_image = dialog_layout.findViewById(R.id.otzuv_image);
        final TextView otzuv_info = dialog_layout.findViewById(R.id.otzuv_info);

        final LinearLayout email_fon = dialog_layout.findViewById(R.id.email_fon);
        final ImageView email_image = dialog_layout.findViewById(R.id.email_image);
        final TextView email_info = dialog_layout.findViewById(R.id.email_info);

        // Title and labels are set for my_lang 0, 1 or 2. Any other value leaves the title empty
        // and the labels as the layout defines them.
        if (Main.my_lang == 0) { title = "Поддержка"; call_info.setText("Позвонить"); callback_info.setText("Перезвонить Вам"); otzuv_info.setText("Отзыв"); email_info.setText("Email"); }
        if (Main.my_lang == 1) { title = "Підтримка"; call_info.setText("Подзвонити"); callback_info.setText("Передзвонити Вам"); otzuv_info.setText("Відгук"); email_info.setText("Email"); }
        if (Main.my_lang == 2) { title = "Support";   call_info.setText("Call");       callback_info.setText("Callback");        otzuv_info.setText("Review");  email_info.setText("Email"); }

        // Touch handling for the call icon; call_info below repeats it so that a tap on the label
        // behaves the same. The dialog is dismissed after support_call, which may open a message
        // dialog, request the call permission or start the call.
        call_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                // Press: every strip is set to the inactive background first, so only the touched
                // option ends up highlighted even if another one was left highlighted before.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                // Release: restore the normal icon and background, then run the action and close
                // the dialog.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_call();
                    builder.dismiss();
                    return true;
                }

                // Other actions, such as ACTION_MOVE or ACTION_CANCEL, return false and leave the
                // images as they are.
                return false;
            }
        });

        // The label of the call option, handled the same as its icon.
        call_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        call_image.setImageResource(R.drawable.img_car_call_day);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_call();
                    builder.dismiss();
                    return true;
                }

                return false;
            }
        });

        // Callback option: the same press and release handling with the support icons, and
        // support_callback as the action.
        callback_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_down_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_down_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_callback();
                    builder.dismiss();
                    return true;
                }

                return false;
            }
        });

        // The label of the callback option, handled the same as its icon.
        callback_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_down_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_down_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        callback_image.setImageResource(R.drawable.img_support_day);
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_callback();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Rating option: on release, support_otzuv opens show_otzuv with an empty z_id.
        otzuv_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_otzuv();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The label of the rating option, handled the same as its icon.
        otzuv_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_down_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_color);
                     }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        otzuv_image.setImageResource(R.drawable.image_car_favorite_day);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_otzuv();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Email option: on release, support_email opens the mail chooser.
        email_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_down_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_down_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_email();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The label of the email option, handled the same as its icon.
        email_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_down_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_color);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_down_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_color);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    } else {
                        callback_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        email_image.setImageResource(R.drawable.img_email_day);
                        email_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                    }
                    support_email();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The title goes through Html.fromHtml, so markup in it is rendered. The button text is
        // the same in every language.
        msg.setText(Html.fromHtml(title));
        b_ok.setText("ОК");

        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {builder.dismiss();}
        });


        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame. A touch outside the dialog cancels it. Every dialog in this screen ends
        // with the same four steps.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void show_entry_query(){
        // Asks an unregistered user whether to sign in. Yes starts the Entry activity and finishes
        // this menu; No only closes the dialog.
        String title = "";
        String but_yes = "";
        String but_no = "";

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.entry_layout, null);

        final Button b_yes = dialog_layout.findViewById(R.id.button_yes);
        final Button b_no = dialog_layout.findViewById(R.id.button_no);
        // Yes takes the active button colours and No the cancel colours from Main, as in every
        // two-button dialog here.
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try { b_yes.setElevation(Main.theme_elevation); b_no.setElevation(Main.theme_elevation); b_yes.setStateListAnimator(null); b_no.setStateListAnimator(null); } catch (Exception e) {}
        // dialog_image is pointed at this dialog's picture, cleared, then given the user logo. It
        // stays the target of animation frames until another dialog reassigns it.
        dialog_image = dialog_layout.findViewById(R.id.image_entry);
        dialog_image.setImageResource(0);
        dialog_image.setImageResource(R.drawable.user_logo);
        dialog_image.setVisibility(View.VISIBLE);
        final TextView message = dialog_layout.findViewById(R.id.msg);
        final TextView msg = dialog_layout.findViewById(R.id.title);
        // The title view is hidden, and the question goes into the message view instead.
        msg.setVisibility(View.GONE);

        // The question uses <br>, which Html.fromHtml turns into a line break. For a my_lang
        // outside 0 to 2, all texts stay empty.
        if (Main.my_lang == 0) { title = "Вы не зарегистрированы.<br>Пройти авторизацию?"; but_yes = "Да"; but_no = "Нет"; }
        if (Main.my_lang == 1) { title = "Ви не зареєстровані.<br>Пройти авторизацію?";  but_yes = "Так"; but_no = "Ні"; }
        if (Main.my_lang == 2) { title = "You are not registered.<br>Authorization?";    but_yes = "Yes"; but_no = "No"; }

        String msg_query = title;
        message.setText(Html.fromHtml(msg_query));
        b_yes.setText(but_yes);
        b_no.setText(but_no);

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry is started and this menu is finished before the dialog is dismissed;
                // dismiss still runs, because finish only schedules the close.
                show_entry();
                finish();
                builder.dismiss();
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });


        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void show_promocode(){
        // Dialog for entering a promo code. Send with an empty field shows a red error in the
        // current language and keeps the dialog open. Otherwise it sends the code with Main.my_id,
        // hides the keyboard and closes. main_handler reacts to strings that start with
        // promocode_android_client, which carry status, info and balance.
        String b_send = "";
        String b_no = "";

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.promocode_layout, null);
        final RelativeLayout layout = dialog_layout.findViewById(R.id.diag_form);

        // dialog_image now points at this dialog's picture. Before any animation starts,
        // main_handler calls show_msg, which moves dialog_image to the message dialog.
        dialog_image = dialog_layout.findViewById(R.id.image_promocode);
        dialog_image.setImageResource(0);
        dialog_image.setImageResource(R.drawable.image_promocode_day);
        dialog_image.setVisibility(View.VISIBLE);

        final Button b_ok = dialog_layout.findViewById(R.id.button_send);
        final Button b_cancel = dialog_layout.findViewById(R.id.button_cancel);
        b_ok.setBackgroundResource(Main.theme_button_active_color);
        b_ok.setTextColor(Main.theme_button_active_text);
        b_cancel.setBackgroundResource(Main.theme_button_cancel_color);
        b_cancel.setTextColor(Main.theme_button_cancel_text);
        try { b_ok.setElevation(Main.theme_elevation); b_cancel.setElevation(Main.theme_elevation); b_ok.setStateListAnimator(null); b_cancel.setStateListAnimator(null); } catch (Exception e) {}
        final TextView msg = dialog_layout.findViewById(R.id.title);
        final TextView error = dialog_layout.findViewById(R.id.error);
        // The error line starts hidden and is shown only when Send is pressed with empty text.
        error.setVisibility(View.GONE);
        final EditText promocode = dialog_layout.findViewById(R.id.promocode);

        // The edit field takes its background, text colour and hint colour for the day or night
        // theme from Main.
        if (Main.Theme_Day) {
            promocode.setBackgroundResource(R.drawable.button_bottom_day);
            promocode.setTextColor(Main.theme_text_color_day);
            promocode.setHintTextColor(Main.theme_text_hint_color_day);
        } else {
            promocode.setBackgroundResource(R.drawable.button_bottom_night);
            promocode.setTextColor(Main.theme_text_color_night);
            promocode.setHintTextColor(Main.theme_text_hint_color_night);
        }

        // Title, hint and button texts for each language code.
        if(Main.my_lang==0) { msg.setText("Введите промокод"); promocode.setHint("Промокод"); b_send="Отправить"; b_no="Нет"; }
        if(Main.my_lang==1) { msg.setText("Введіть промокод"); promocode.setHint("Промокод"); b_send="Відправити"; b_no="Ні"; }
        if(Main.my_lang==2) { msg.setText("Enter the promocode"); promocode.setHint("Promocode"); b_send="Send"; b_no="No"; }

        // Once the field has text again, an error shown earlier is hidden. Deleting back to empty
        // does not show it again; only Send does.
        promocode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int leng = promocode.getText().toString().length();
                    if(leng>0) error.setVisibility(View.GONE);
                } catch (Exception e) {}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        b_ok.setText(b_send);
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked on the raw text, so a code made only of spaces counts as
                // non-empty and is sent.
                int leng = promocode.getText().toString().length();
                if(leng==0){
                    // The error text is wrapped in a red font tag and rendered through
                    // Html.fromHtml.
                    if(Main.my_lang==0) { error.setText(Html.fromHtml("<font color='red'>Введите промокод</font>")); error.setVisibility(View.VISIBLE); }
                    if(Main.my_lang==1) { error.setText(Html.fromHtml("<font color='red'>Введіть промокод</font>"));  error.setVisibility(View.VISIBLE); }
                    if(Main.my_lang==2) { error.setText(Html.fromHtml("<font color='red'>Enter the promocode</font>"));  error.setVisibility(View.VISIBLE); }
                } else {
                    // The command is the prefix promocode_android_client| followed by Main.my_id
                    // in an imei tag and the code, exactly as typed, in a code tag.
                    String cmd_data = "promocode_android_client|"+
                            "<imei>"+Main.my_id+"</imei>" +
                            "<code>"+promocode.getText().toString()+"</code>";
                    Main.send_cmd(cmd_data);

                    // The keyboard is hidden through the field's window token before the dialog
                    // closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);

                    builder.dismiss();
                }
            }
        });

        b_cancel.setText(b_no);
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
                builder.dismiss();
            }
        });

        // The cancel and dismiss listeners also hide the keyboard, so it goes away when the dialog
        // is closed by an outside touch or the back key as well.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard with the dialog, and requestFocus after show
        // puts the cursor in the code field.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.show();
        promocode.requestFocus();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void show_msg(String msg){
        // Shows msg, which may contain HTML, in a one-button dialog with no title and a hidden
        // picture. It also makes that picture the new dialog_image, which main_handler relies on
        // when it starts an animation right after calling this.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.customview_layout, null);

        final Button b_ok = dialog_layout.findViewById(R.id.button1);
        b_ok.setBackgroundResource(Main.theme_button_active_color);
        b_ok.setTextColor(Main.theme_button_active_text);
        try { b_ok.setElevation(Main.theme_elevation); b_ok.setStateListAnimator(null); } catch (Exception e) {}

        final TextView message = dialog_layout.findViewById(R.id.message);
        final TextView title = dialog_layout.findViewById(R.id.title);

        dialog_image = dialog_layout.findViewById(R.id.image);
        // setImageResource(0) clears any frame left in the view; the view stays GONE until a
        // caller makes it visible.
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        message.setText(Html.fromHtml(msg));
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });


        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------------------
    public static void send_cmd_image(String data){
        // Posts data as the obj of a message with what 1, so the timer threads never touch views
        // themselves and handleMessage draws on the main thread. If image_handler does not exist
        // yet, the call throws, the exception is swallowed and the frame is dropped.
        try {
            image_message = image_handler.obtainMessage(1, data);
            image_handler.sendMessage(image_message);
        }
        catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    public static synchronized void start_check_timer(){
        // Restarts the check animation: any running timer is cancelled, the counter goes back to
        // 1, and a new Timer runs a new CHECK_TIMER at once and then every 20 ms. Frames 1 to 64
        // are posted over about 1.3 s, and the last run posts check_image_stop, which shows frame
        // 65. The method is synchronized on MenuList.class, the same lock the task takes, so a
        // restart cannot interleave with a run.
        try {
            if(check_timer!=null) { check_timer.cancel(); check_timer = null; }
            check_timer_count = 1;
            check_timer= new Timer();
            // The new task is stored before it is scheduled, so its first run, which may come at
            // once, finds itself in CHECK_TIMER_FUNC.
            CHECK_TIMER_FUNC = new CHECK_TIMER();
            check_timer.schedule(CHECK_TIMER_FUNC, 0, 20);
        }
        catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    public static synchronized void stop_check_timer(){
        // Cancels and drops the check timer and resets the counter to 1; it does not clear
        // CHECK_TIMER_FUNC. CHECK_TIMER.run calls it while holding the class lock, and this
        // synchronized method takes that lock again without blocking.
        try {
            if(check_timer!=null) { check_timer.cancel(); check_timer = null; }
            check_timer_count = 1;
        }
        catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    private static class CHECK_TIMER extends TimerTask {
        /**
         * TimerTask for the check animation. It runs on the Timer's own thread, so it never
         * touches a view. It only posts strings to image_handler, whose handleMessage runs on the
         * main thread and shows the frame whose number each message carries, the counter's value
         * when the message was posted.
         */
        public final void run() {
            try {
                synchronized (MenuList.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // Each run posts the frame number the counter holds now, then raises it.
                    // Trace: at 64 the run posts check_image_load64 and the counter becomes 65.
                    // The next test in the same run then posts check_image_stop and stops the
                    // timer. That makes 64 frame messages and one stop message per start.
                    if(check_timer_count!=65) {
                        send_cmd_image("check_image_load" + check_timer_count);
                        check_timer_count++;
                    }

                    // At 65 the animation ends. stop_check_timer cancels this task's own timer
                    // from inside its run, which Timer allows, and resets the counter to 1 for the
                    // next start.
                    if(check_timer_count==65){
                        send_cmd_image("check_image_stop");
                        stop_check_timer();
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public static void start_delete_timer(){
        // Restarts the delete animation the same way as the check one, with a 30 ms period. It
        // gives 14 delete_image_load posts, one every 30 ms, then delete_image_stop, about 0.4 s
        // in all.
        try {
            if(delete_timer!=null) { delete_timer.cancel(); delete_timer = null; }
            delete_timer_count = 1;
            delete_timer= new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            delete_timer.schedule(DELETE_TIMER_FUNC, 0, 30);
        }
        catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    public static void stop_delete_timer(){
        try {
            // Cancels and drops the delete timer and resets its counter to 1. It is called both
            // from the task's last run and from the delete_image_stop branch of image_handler.
            if(delete_timer!=null) { delete_timer.cancel(); delete_timer = null; }
            delete_timer_count = 1;
        }
        catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------------------
    private static class DELETE_TIMER extends TimerTask {
        public final void run() {
            try {
                // The load message carries no number; image_handler reads delete_timer_count
                // itself when it draws. The counter is raised right after each post, from 1 up to
                // 15, and the run that reaches 15 posts delete_image_stop and stops the timer.
                if(delete_timer_count!=15) {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }

                if(delete_timer_count==15){
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            } catch (Exception ignored) {}
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public static void send_cmd_main(String data){
        // Posts data as a what-1 message to Main.main_handler. Any failure, such as that handler
        // being null, is swallowed.
        try {
            main_message = Main.main_handler.obtainMessage(1, data);
            Main.main_handler.sendMessage(main_message);
        } catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------
    public void show_new_zakaz_confirm() {
        // Confirmation shown when the row of type 10 is tapped. Yes closes the dialog, posts
        // <cmd>zakaz_cancel_now</cmd> to Main.main_handler and finishes this menu; No only closes
        // the dialog. The caller starts the check animation in this dialog's picture right after
        // this returns.
        String title = "";
        String message = "";
        String but_yes = "";
        String but_no = "";

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        final Button b_yes = dialog_layout.findViewById(R.id.button_yes);
        final Button b_no = dialog_layout.findViewById(R.id.button_no);
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try { b_yes.setElevation(Main.theme_elevation); b_no.setElevation(Main.theme_elevation); b_yes.setStateListAnimator(null); b_no.setStateListAnimator(null); } catch (Exception e) {}

        // This picture is not cleared here. The row click that opens the dialog clears it, makes
        // it visible and starts the check timer.
        dialog_image = dialog_layout.findViewById(R.id.image);

        final TextView msg = dialog_layout.findViewById(R.id.message);
        final TextView msg_title = dialog_layout.findViewById(R.id.title);

        if (Main.my_lang == 0) { title = "Подтверждение"; message = "Уверены, что хотите оформить еще один заказ?"; but_yes = "Да"; but_no = "Нет"; }
        if (Main.my_lang == 1) { title = "Підтвердження";  message = "Впевнені, що хочете оформити ще одне замовлення?"; but_yes = "Так"; but_no = "Ні"; }
        if (Main.my_lang == 2) { title = "Confirmation"; message = "Are you sure you want to place another order?"; but_yes = "Yes"; but_no = "No"; }

        msg_title.setText(Html.fromHtml(title));
        msg.setText(Html.fromHtml(message));
        b_yes.setText(but_yes);
        b_no.setText(but_no);

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command goes through Main.main_handler rather than Main.send_cmd, so it is
                // handled there as a queued message after this click returns.
                builder.dismiss();
                send_cmd_main("<cmd>zakaz_cancel_now</cmd>");
                finish();
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the picture picked in photo_click or taken in camera_click. A usable bitmap is
        // shown round in image_user, written to photo.png, kept in Main.bitmap_user and announced
        // with <cmd>upload_image</cmd> to Main.main_handler. A cancelled pick or capture changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GALLERY_REQUEST: // Обработка выбора изображения
                if (resultCode == RESULT_OK) {
                    boolean ok1=false;
                    Bitmap bitmap = null;
                    // The gallery returns a content URI. MediaStore.Images.Media.getBitmap decodes
                    // the full image, and an IOException while reading it leaves ok1 false.
                    Uri selectedImage = data.getData();
                    try{
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        ok1=true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        ok1=false;
                    }

                    if(ok1) {
                        try {
                            int corners = 0;
                            // Display comes before the file write, all in one try, so an exception
                            // in display also skips saving and the upload post.
                            image_user.setImageDrawable(createRoundImageWithBorder(bitmap, corners));
                            save_user_photo_bitmap(bitmap);
                            // Main.bitmap_user gets the full bitmap rather than the rounded
                            // drawable, and it is set before the upload command is queued.
                            Main.bitmap_user = bitmap;
                            send_cmd_main("<cmd>upload_image</cmd>");
                        } catch (Exception ignored) {}
                    } else {
                        // An unreadable pick falls back to the default logo.
                        try {
                            image_user.setImageResource(R.drawable.user_logo);
                        } catch (Exception ignored) {}
                    }
                }
                break;

            case CAMERA_REQUEST: // Обработка съемки изображения
                try {
                    if (resultCode == RESULT_OK) {
                        // With no output URI, the camera app returns only a small thumbnail bitmap
                        // in the data extra. A missing extra throws, the exception is swallowed,
                        // and the old photo stays.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        // Here the file is written before display, the reverse of the gallery
                        // branch. save_user_photo_bitmap catches its own errors, so a failed write
                        // still lets display and upload go ahead.
                        save_user_photo_bitmap(photo);
                        int corners = 0;
                        image_user.setImageDrawable(createRoundImageWithBorder(photo, corners));
                        Main.bitmap_user = photo;
                        send_cmd_main("<cmd>upload_image</cmd>");
                    }
                } catch (Exception ignored) {}
                break;
        }
    }

    //------------------------------------------------------------------------------------------------------
    private void performCrop() {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP"); // Пытаемся отправить запрос в приложение камеры
            cropIntent.setDataAndType(picUri, "image/*"); // Указание типа загружаемых данных в нашем случае изображения с выходом в карту
            cropIntent.putExtra("crop", "true"); // Обрезка, говорим да, нужно обрезать данное изображение
            cropIntent.putExtra("aspectX", 1); // Пропорция X, надо сделать квадрат поэтому ставим 1
            cropIntent.putExtra("aspectY", 1); // Пропорция Y
            cropIntent.putExtra("outputX", 256); // Размер фотографий ограничиваем 256х256
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true); // Возращаем данные
            startActivityForResult(cropIntent, CROP_REQUEST);  // Стартуем
        } // Обработка ошибки если не получилось обрезать изображение
        catch (ActivityNotFoundException anfe) {
            String errorMessage = "Извините, но ваше устройство не поддерживает кадрирование";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    //------------------------------------------------------------------------------------------------------
    public Boolean delete_user_photo(){
        // Deletes photo.png from the app's external files directory. It returns true when the file
        // existed, and false when there was none or when anything threw.
        try {
            boolean ok = false;
            File file = new File(getExternalFilesDir(null), "photo.png");
            if (file.exists()) { file.delete(); ok=true; }
            return ok;
        } catch (Exception e) {return false;}
    }

    //------------------------------------------------------------------------------------------------------
    public Boolean load_user_photo(){
        // Shows photo.png round in image_user and returns true when the file exists. False means
        // no file or an error, and onCreate then shows the default logo.
        try {
            boolean result = false;
            File file = new File(getExternalFilesDir(null), "photo.png");
            if (file.exists()) {
                // decodeFile returns null for a file it cannot decode. createRoundImageWithBorder
                // then returns null too, which clears image_user while this method still returns
                // true.
                Bitmap icon_small = BitmapFactory.decodeFile(file.getAbsolutePath());
                int corners = 0;

                image_user.setImageDrawable(createRoundImageWithBorder(icon_small, corners));

               result = true;
            }
            return result;
        } catch (Exception e) {return false;}
    }

    //------------------------------------------------------------------------------------------------------
    public Boolean save_user_photo_imageview(){
        try {
            boolean result = false;
            File file = new File(getExternalFilesDir(null), "photo.png");
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                Bitmap icon_small = ((BitmapDrawable) image_user.getDrawable()).getBitmap();
                icon_small.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            result = true;
            return result;
        } catch (Exception e) {return false;}
    }

    //------------------------------------------------------------------------------------------------------
    public Boolean save_user_photo_bitmap(Bitmap bitmap){
        // Writes bitmap as a PNG to photo.png, replacing any earlier photo. It returns true once
        // the stream is flushed and closed, and false on any exception, including a null bitmap.
        try {
            boolean result = false;
            File file = new File(getExternalFilesDir(null), "photo.png");
            // createNewFile only creates the file when it is missing. FileOutputStream then
            // truncates an existing file, so no old bytes remain after a shorter write.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // The stream is closed in finally even when compress throws; the exception still
                // reaches the outer catch, and the method returns false.
                out.close();
            }
            result = true;
            return result;
        } catch (Exception e) {return false;}
    }

    //------------------------------------------------------------------------------------------------------
    public void image_user_click(View v) {
        // Taps on the user photo: unregistered users get the sign-in question, registered users
        // the photo source dialog.
        if (Main.my_register == false) {show_entry_query();} else {show_photo();}
    }

    //------------------------------------------------------------------------------------------------------
    public void show_photo(){
        // A two-option dialog, gallery or camera, with the same press and release scheme as the
        // support dialog over two strips. ACTION_DOWN highlights the touched strip and dims the
        // other one. ACTION_UP dims both, restores the icon, starts photo_click or camera_click
        // and closes the dialog. The chosen image comes back to onActivityResult.
        String title = "";
        String photo = "";
        String camera_text = "";

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.photo_layout, null);

        final Button b_ok = dialog_layout.findViewById(R.id.button_no);
        b_ok.setBackgroundResource(Main.theme_button_active_color);
        b_ok.setTextColor(Main.theme_button_active_text);
        try { b_ok.setElevation(Main.theme_elevation); b_ok.setStateListAnimator(null); } catch (Exception e) {}

        final TextView msg = dialog_layout.findViewById(R.id.title);

        final LinearLayout photo_fon = dialog_layout.findViewById(R.id.photo_fon);
        final ImageView photo_image = dialog_layout.findViewById(R.id.photo_image);
        final TextView photo_info = dialog_layout.findViewById(R.id.photo_info);

        final LinearLayout camera_fon = dialog_layout.findViewById(R.id.camera_fon);
        final ImageView camera_image = dialog_layout.findViewById(R.id.camera_image);
        final TextView camera_info = dialog_layout.findViewById(R.id.camera_info);

        if (Main.my_lang == 0) { title = "Фото"; photo = "Выбрать фото"; camera_text = "Сделать фото"; }
        if (Main.my_lang == 1) { title = "Фото";  photo = "Вибрати фото"; camera_text = "Зробити фото"; }
        if (Main.my_lang == 2) { title = "Photo"; photo = "Select photo"; camera_text = "To make a photo"; }

        // Gallery icon; photo_info below repeats this handling for its label.
        photo_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_color);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_down_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_color);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_down_day);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_day);
                    }
                    photo_click();
                    builder.dismiss();
                    return true;
                }

                return false;
            }
        });

        photo_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_color);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_down_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_color);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_down_day);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        photo_image.setImageResource(R.drawable.image_photo_day);
                    }
                    photo_click();
                    builder.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Camera icon; camera_info below repeats this handling for its label.
        camera_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_color);

                        camera_image.setImageResource(R.drawable.image_camera_down_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_color);

                        camera_image.setImageResource(R.drawable.image_camera_down_day);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        camera_image.setImageResource(R.drawable.image_camera_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        camera_image.setImageResource(R.drawable.image_camera_day);
                    }
                    camera_click();
                    builder.dismiss();
                    return true;
                }

                return false;
            }
        });

        camera_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_color);

                        camera_image.setImageResource(R.drawable.image_camera_down_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_color);

                        camera_image.setImageResource(R.drawable.image_camera_down_day);
                    }
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (Main.Theme_Day == true) {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        camera_image.setImageResource(R.drawable.image_camera_day);
                    } else {
                        photo_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        camera_fon.setBackgroundResource(Main.theme_param_fon_deactive);

                        camera_image.setImageResource(R.drawable.image_camera_day);
                    }
                    camera_click();
                    builder.dismiss();
                    return true;
                }

                return false;
            }
        });

        msg.setText(Html.fromHtml(title));
        photo_info.setText(photo);
        camera_info.setText(camera_text);
        // OK only closes the dialog; its text is the same in every language.
        b_ok.setText("ОК");

        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {builder.dismiss();}
        });


        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------
    public void photo_click(){
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
        } catch (Exception ignored) {}
    }

    //------------------------------------------------------------------------------------------------------
    public void camera_click(){
        try {
            // Starts the camera without an output URI, so the result under CAMERA_REQUEST carries
            // only a thumbnail. A missing camera app is only logged.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException anfe) {anfe.printStackTrace();}
    }


    //------------------------------------------------------------------------------------------------------
    // Метод создания круглого изображения с границей
    //------------------------------------------------------------------------------------------------------
    private Drawable createRoundImageWithBorder(Bitmap originalDrawable, int cornerRadius) {
        // Turns a bitmap into a round drawable with a thin white ring. The canvas is a square
        // whose side is the shorter side of the source plus 2, and the source is drawn centred on
        // it, so the longer side is cut. Example: a 300 by 200 bitmap gives a 202 by 202 canvas,
        // drawn at x (202-300)/2 = -49 and y (202-200)/2 = 1, with a ring of radius 101 around
        // (101, 101). Any exception, such as one from a null bitmap, returns null.
        try {
            int w = originalDrawable.getWidth();
            int h = originalDrawable.getHeight();

            int radius = Math.min(w, h);
            radius+=2;

            Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(originalDrawable, ((radius-w)/2), ((radius-h)/2), null);

            Paint paint=new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.WHITE);
            // The ring is drawn only for cornerRadius 0, the value every call in this screen
            // passes. Using the canvas width for both centre coordinates works because the canvas
            // is square.
            if(cornerRadius==0) canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, radius/2,paint);

            // RoundedBitmapDrawable clips when it is drawn. setCircular makes a circle, 30 and 150
            // give rounded corners, and any other value leaves the square. CENTER gravity keeps
            // the bitmap centred in larger bounds.
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), output);
            RoundedBitmapDrawable drr = roundedDrawable;
            drr.setGravity(Gravity.CENTER);
            if(cornerRadius==0)drr.setCircular(true);
            if(cornerRadius==30)drr.setCornerRadius(30.0f);
            if(cornerRadius==150)drr.setCornerRadius(150.0f);

            return drr;
        } catch (Exception e) {return null;}
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { // Результат проверок разрешения
        // Runs after the call permission prompt that call_phone_show raises. It dials only when
        // the request code is Main.CALL_PERMISSION_CODE and the first result is granted, and it
        // uses the static phone field. A denial, or an empty result array from an interrupted
        // request, does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Main.CALL_PERMISSION_CODE) {
            // Проверка была ли разрешение предоставлено
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception ignored) { }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public void call_phone_show(String data) {
        // Dials data at once when CALL_PHONE is already granted. Otherwise it asks for the
        // permission and returns, and the dial happens in onRequestPermissionsResult with the
        // phone field, which support_call has set to the same number.
        try {
            // Проверка разрешена ли операция телефона для нашего приложения
            if (ContextCompat.checkSelfPermission(MenuList.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { // Запрашиваем разрешение, если программа не имеет доступа к управлением телефона и контактными данными
                // The answer to this request arrives in onRequestPermissionsResult under
                // Main.CALL_PERMISSION_CODE.
                ActivityCompat.requestPermissions(MenuList.this, new String[]{Manifest.permission.CALL_PHONE}, Main.CALL_PERMISSION_CODE); // Отправка запроса на доступ в телефон и к контактным данным
                Log.d(">>>>>>>ERROR", "Permission IMEI Not Granted");
            }
            else {
                // ACTION_CALL places the call without a further confirmation step, which is why
                // the CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + data));
                startActivity(intent);
            }
        } catch (Exception ignored) { }
    }

    //------------------------------------------------------------------------------------------------------
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait; any exception is ignored.
        try { this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); } catch (Exception e) {}
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_list);

        // Запрет на засыпание экрана
        try {
            // FLAG_KEEP_SCREEN_ON keeps the display on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {}

        // Цвет StatusBar
        try {
            // Both themes give a black status bar.
            if (Main.Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {}

        // New vectors are made on each onCreate. They have to exist before load_data fills them
        // and before the adapter is built on data_list.
        data_list = new Vector();
        data_list.clear();

        type_list = new Vector();
        type_list.clear();

        Menu_Form = findViewById(R.id.Menu_Form);
        menu_list = findViewById(R.id.menu_list);
        title_table = findViewById(R.id.title_table);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_menu = findViewById(R.id.b_menu);
        // INVISIBLE hides the menu button but keeps its space in the layout.
        b_menu.setVisibility(View.INVISIBLE);
        image_user = findViewById(R.id.image_user);
        b_info = findViewById(R.id.b_info);

        b_title.setText(Main.my_notif_name);

        // Day theme: light background, light grey 1 px dividers and the day selector. Night theme:
        // the night background, darker dividers and the night selector. b_menu gets the day
        // resources in both.
        if (Main.Theme_Day) {
            Menu_Form.setBackgroundColor(Main.theme_fon_color_day);

            ColorDrawable sage = new ColorDrawable(Color.rgb(180, 180, 180));
            menu_list.setDivider(sage);
            menu_list.setDividerHeight(1);
            menu_list.setSelector(R.drawable.list_zakaz_style_day);

            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);

            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);

            b_info.setBackgroundResource(R.drawable.button_empty_day);
        } else {
            Menu_Form.setBackgroundColor(Main.theme_fon_color_night);

            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));
            menu_list.setDivider(sage);
            menu_list.setDividerHeight(1);
            menu_list.setSelector(R.drawable.list_zakaz_style_night);

            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);

            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);

            b_info.setBackgroundResource(R.drawable.button_empty_night);
        }

        // The default logo is set first, so image_user shows something even if loading the saved
        // photo throws; a false result sets it again.
        image_user.setImageResource(R.drawable.user_logo);
        try {
            Boolean res = load_user_photo();
            if (res == false) image_user.setImageResource(R.drawable.user_logo);
        } catch (Exception e) {}

        // load_data runs after b_info is found, because it writes the heading into it.
        load_data();

        // The row layout is chosen from the theme; the adapter inflates it for every row.
        if (Main.Theme_Day)
            row_menu_layout = R.layout.row_address_layout_day;
        else
            row_menu_layout = R.layout.row_address_layout_night;

        // Each getView inflates a new row, without reusing currentView, and fills it from the
        // row's type code and label. The type is read from type_list as a string, and a missing or
        // unparsable entry falls back to 0, the sign-in icon.
        main_adapter = new ArrayAdapter<String>(this, row_menu_layout, data_list) {
            public View getView(int r, View currentView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(row_menu_layout, parent, false);

                TableLayout table = rowView.findViewById(R.id.table);
                TextView title = rowView.findViewById(R.id.title);
                ImageView image = rowView.findViewById(R.id.list_image);
                ImageView image2 = rowView.findViewById(R.id.list_image2);

                // The theme text colour is set first; the type branches below then set black for
                // day or (200, 200, 200) for night.
                if (Main.Theme_Day == true)
                    title.setTextColor(Main.theme_text_color_day);
                else
                    title.setTextColor(Main.theme_text_color_night);

                int type = 0;
                try {type = Integer.parseInt(String.valueOf(type_list.get(r)));}
                catch (Exception e) { }

                if (r >= 0) {

                    // The type codes pair with the labels load_data adds, for example 1 with
                    // Profile and 9 with Logout. Each branch sets that row's icon. The day and
                    // night branches differ only in title colour, except for type 6, which also
                    // switches its icon.
                    if (type == 0) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_entry_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_entry_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 10) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_add_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_add_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 1) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_profile_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_profile_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 2) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_zakaz_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_zakaz_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }

                        // Rows of type 2 show a badge for Main.zakaz_count: counts 1 to 9 pick
                        // Main.theme_image_param1 to param9, so 3 shows param3. A count of 0 or
                        // less hides the badge.
                        if (Main.zakaz_count > 0) {
                            if (Main.zakaz_count == 1) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param1); }
                            if (Main.zakaz_count == 2) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param2); }
                            if (Main.zakaz_count == 3) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param3); }
                            if (Main.zakaz_count == 4) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param4); }
                            if (Main.zakaz_count == 5) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param5); }
                            if (Main.zakaz_count == 6) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param6); }
                            if (Main.zakaz_count == 7) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param7); }
                            if (Main.zakaz_count == 8) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param8); }
                            if (Main.zakaz_count == 9) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param9); }
                        }
                        else image2.setVisibility(View.GONE);
                    }

                    if (type == 14) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_comment_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_comment_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }

                        // Rows of type 14 show the same kind of badge for Main.message_count.
                        if (Main.message_count > 0) {
                            if (Main.message_count == 1) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param1); }
                            if (Main.message_count == 2) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param2); }
                            if (Main.message_count == 3) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param3); }
                            if (Main.message_count == 4) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param4); }
                            if (Main.message_count == 5) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param5); }
                            if (Main.message_count == 6) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param6); }
                            if (Main.message_count == 7) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param7); }
                            if (Main.message_count == 8) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param8); }
                            if (Main.message_count == 9) { image2.setVisibility(View.VISIBLE); image2.setImageResource(Main.theme_image_param9); }
                        }
                        else image2.setVisibility(View.GONE);
                    }

                    if (type == 3) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_favorite_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_favorite_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 13) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_car_status2);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_car_status2);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 4) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_oplata_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_oplata_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 11) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_promocode2_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_promocode2_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 5) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_info_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_info_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 6) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_like);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_comment_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 7) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_share2_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_share2_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 8) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_setting_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_setting_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 12) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_support);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_support);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }

                    if (type == 9) {
                        if (Main.Theme_Day == true) {
                            image.setImageResource(R.drawable.image_logout_day);
                            title.setTextColor(Color.rgb(0, 0, 0));
                        } else {
                            image.setImageResource(R.drawable.image_logout_day);
                            title.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }
                } else image.setImageResource(0);

                try {
                    // The label is rendered as HTML. An index past the end throws inside the try
                    // and leaves the title as inflated.
                    if(r <= data_list.size()) title.setText(Html.fromHtml((String) String.valueOf(data_list.elementAt(r))));
                } catch (Exception ignored) {}

                return rowView;
            }
        };

        menu_list.setAdapter(main_adapter);

        // Row taps are dispatched on the type code at the tapped position in type_list, and an
        // unparsable code counts as 0, the sign-in row. Everything runs inside one try, so any
        // failure simply ends the tap.
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // An invalid position or an empty list ends the tap before any type lookup.
                    if (position == -1) return;
                    if (data_list.size() <= 0) return;

                    int type = 0;
                    try{ type = Integer.valueOf(type_list.elementAt(position).toString()); } catch (Exception ignored){}

                    if(position<0) return;
                    // Sign-in row: starts Entry and closes the menu.
                    if(type==0) {show_entry(); finish();}
                    // New-order row: the confirmation dialog has to be shown first, because it
                    // points dialog_image at its own picture. That picture is then cleared, made
                    // visible and animated by the check timer.
                    if(type==10) {
                        show_new_zakaz_confirm();
                        dialog_image.setImageResource(0);
                        dialog_image.setVisibility(View.VISIBLE);
                        start_check_timer();
                    }

                    if(type==1) {
                        try {
                            // Profile row: only sends a request with Main.my_id, the text of
                            // Main.b_city and Main.my_mobil; no screen is opened in this branch.
                            String cmd_data = "sys_client_profile_get|" + "<id>" + Main.my_id + "</id>" + "<city_name>" + Main.b_city.getText().toString() + "</city_name>" + "<mobil>" + Main.my_mobil + "</mobil>";
                            Main.send_cmd(cmd_data);
                        } catch (Exception ignored) { }
                    }

                    if(type==2) {
                        try {
                            // Trips and messages rows likewise only send a request with Main.my_id
                            // and Main.my_mobil.
                            String cmd_data = "sys_client_zakaz_list|"+"<id>"+Main.my_id+"</id>"+"<mobil>"+Main.my_mobil+"</mobil>";
                            Main.send_cmd(cmd_data);
                        } catch (Exception ignored) { }
                    }

                    if(type==14) {
                        try {
                            String cmd_data = "sys_client_message_list|"+"<id>"+Main.my_id+"</id>"+"<mobil>"+Main.my_mobil+"</mobil>";
                            Main.send_cmd(cmd_data);
                        } catch (Exception ignored) { }
                    }

                    if(type==3) {
                        try {
                            // Favourite-addresses row: opens FavoriteList with -1 in the id extra.
                            show_favorite_list(-1);
                        } catch (Exception ignored) { }
                    }

                    if(type==13) {
                        try {
                            // Favourite-cars row: sends a request with Main.my_id only.
                            String cmd_data = "sys_client_cars_setting|"+"<id>"+Main.my_id+"</id>";
                            Main.send_cmd(cmd_data);
                        } catch (Exception ignored) { }
                    }

                    // Payment needs registration; an unregistered user gets the sign-in question
                    // instead.
                    if(type==4) {
                        if (Main.my_register == false) {
                            show_entry_query();
                        } else {
                            show_pay_list();
                        }
                    }

                    // Information row: sends a news request with Main.my_id.
                    if(type==5) { try {String cmd_data = "sys_client_news_get|"+"<id>"+Main.my_id+"</id>"; Main.send_cmd(cmd_data); } catch (Exception ignored) {} }

                    // Promo-code row: also needs registration before its dialog opens.
                    if (type == 11) {
                        if (Main.my_register == false) {
                            show_entry_query();
                        } else {
                            show_promocode();
                        }
                    }

                    // Support and type 6 open their dialogs with no registration check.
                    if(type==12) { show_support(); }
                    if(type==6) { show_otzuv(""); }

                    // Share row: also needs registration.
                    if(type==7) {
                        if (Main.my_register == false) {
                            show_entry_query();
                        } else {
                            // Sharing needs both Main.my_firma and Main.my_link. The text, in the
                            // current language, names the first and gives the link, and a share
                            // chooser sends it. Without both values, a dialog says the function is
                            // unavailable.
                            if(Main.my_firma.length()>0 && Main.my_link.length() >0 ) {
                                try {
                                    Intent sendIntent;
                                    sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    if (Main.my_lang == 0) sendIntent.putExtra(Intent.EXTRA_TEXT, "Приложение " + Main.my_firma + ", скачивай " + Main.my_link);
                                    if (Main.my_lang == 1) sendIntent.putExtra(Intent.EXTRA_TEXT, "Додаток " + Main.my_firma + ", завантажуй " + Main.my_link);
                                    if (Main.my_lang == 2) sendIntent.putExtra(Intent.EXTRA_TEXT, "Application " + Main.my_firma + ", download " + Main.my_link);
                                    sendIntent.setType("text/plain");
                                    // The chooser title is the same in every language.
                                    startActivity(Intent.createChooser(sendIntent, "Поделиться"));
                                } catch (Exception ignored) {}
                            } else {
                                String msg_text = "";
                                if (Main.my_lang == 0) msg_text = "Данная функция недоступна.";
                                if (Main.my_lang == 1) msg_text = "Ця функція недоступна.";
                                if (Main.my_lang == 2) msg_text = "This function is not available.";
                                show_msg(msg_text);
                            }
                        }
                    }

                    // Settings row: opens the Setting activity.
                    if(type==8) {
                        show_setting();
                    }

                    // Logout row: show_exit_profile points dialog_image at its hidden picture,
                    // which is then made visible and animated by the delete timer.
                    if(type==9) {
                        show_exit_profile();

                        dialog_image.setImageResource(0);
                        dialog_image.setVisibility(View.VISIBLE);
                        start_delete_timer();
                    }
                } catch (Exception ignored) {}
            }
        });

        // Кадры анимации в диалоге, по сигналам таймеров
        image_handler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                try {
                    // Each message obj is a string posted by send_cmd_image. Messages are matched
                    // by prefix with indexOf == 0, and an empty string is ignored.
                    String data = msg.obj.toString();
                    if (data.length() != 0) {
                        if (data.indexOf("check_image_stop") == 0) {
                            // The task has already stopped its own timer. A timer running now
                            // belongs to a newer run, which must keep going.
                            boolean ok = false;
                            // The final frame, 65, comes from the theme's frame set: blue and navy
                            // share the blue frames, aqua has its own, and any other theme uses
                            // the plain set.
                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy) { dialog_image.setImageResource(R.drawable.www_image_check_blue65); ok = true; }
                            if (Main.my_theme == Main.theme_name_aqua) { dialog_image.setImageResource(R.drawable.www_image_check_aqua65); ok = true; }
                            if (ok == false) dialog_image.setImageResource(R.drawable.www_image_check65);
                        }

                        if (data.indexOf("check_image_load") == 0) {
                            // The frame number follows the prefix, so check_image_load12 gives 12.
                            // It is the counter's value when the task posted, so frames are drawn
                            // in posting order even if the timer thread has moved on. This local
                            // hides the static check_timer_count.
                            int check_timer_count = Integer.parseInt(data.substring("check_image_load".length()));
                            boolean ok = false;

                            // The theme picks the frame set as in the stop branch; a number
                            // outside 1 to 65 draws nothing.
                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy) {
                                ok = true;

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
                            }

                            if (Main.my_theme == Main.theme_name_aqua) {
                                ok = true;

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
                            }

                            if (ok==false) {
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

                        // Calls stop_delete_timer, which also resets the counter to 1, and shows
                        // the last frame, 15.
                        if (data.indexOf("delete_image_stop") == 0) {
                            stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                        if (data.indexOf("delete_image_load") == 0) {
                            // The delete frame is chosen from the static delete_timer_count as it
                            // stands when this message is handled, not from a number in the
                            // message.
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
                }
                catch (Exception ignored) {}
            }
        };

        main_handler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                try {
                    // Messages are dispatched on their leading word: close_menu_list closes the
                    // menu, show_msg shows its msg tag, error_login asks to sign in, and
                    // promocode_android_client handles a promo-code reply. Main.get_xml pulls
                    // values out by tag name.
                    String data = msg.obj.toString();
                    if(data.indexOf("close_menu_list")==0) {
                        finish();
                    }

                    if(data.indexOf("show_msg")==0) {
                        String msg_text = Main.get_xml(data,"msg");
                        show_msg(msg_text);
                    }

                    if(data.indexOf("error_login")==0) {
                        show_entry_query();
                    }

                    if(data.indexOf("promocode_android_client")==0) {
                        String status = Main.get_xml(data, "status");
                        String info = Main.get_xml(data, "info");
                        String balance = Main.get_xml(data, "balance");

                        // A status starting with ok parses balance into Main.my_balance, shows the
                        // info text and plays the check animation in that message dialog, since
                        // show_msg has just made its picture the dialog_image.
                        if (status.indexOf("ok") == 0) {
                           // A non-numeric balance keeps the old Main.my_balance.
                           try { Main.my_balance = Integer.parseInt(balance); } catch (Exception ignored) {}
                            show_msg(info);

                            try {
                                // This block has its own try, so a failure here does not undo the
                                // message already shown.
                                dialog_image.setImageResource(0);
                                dialog_image.setVisibility(View.VISIBLE);
                                start_check_timer();
                            } catch (Exception ignored) {}
                        }

                        // A status starting with error shows info and plays the delete animation
                        // the same way. These lines share the outer try, so a failure ends the
                        // handling silently.
                        if (status.indexOf("error") == 0) {
                            show_msg(info);

                            dialog_image.setImageResource(0);
                            dialog_image.setVisibility(View.VISIBLE);
                            start_delete_timer();
                        }
                    }

                } catch (Exception ignored) {}
            }
        };
    }

    //------------------------------------------------------------------------------------------------------
    public void load_data(){
        // Rebuilds the menu rows in data_list and type_list for the current language. The rows
        // are: sign-in when not registered, new order when Main.zakaz_status_id is above 0, eleven
        // fixed rows, then logout when registered, so there are 12 or 13 rows. Example: a
        // registered user with zakaz_status_id 3 gets New order at position 0, Profile at 1 and
        // Logout at 12. For a my_lang other than 0, 1 or 2, both lists stay empty and b_info keeps
        // its text.
        data_list.clear();
        type_list.clear();

        String title ="";

        if(Main.my_lang==0) {
            title="Личные данные и настройки";
            // b_info is written here, so onCreate has to find it before the first call.
            b_info.setText(Html.fromHtml(title));

            // Exactly one of the sign-in and logout rows appears, since my_register is either
            // false or true.
            if(Main.my_register==false) { data_list.add("Авторизация"); type_list.add("0"); }
            // The new-order row appears only when Main.zakaz_status_id is above 0.
            if(Main.zakaz_status_id>0) { data_list.add("Новый заказ"); type_list.add("10"); }

            data_list.add("Профиль"); type_list.add("1");
            data_list.add("Поездки"); type_list.add("2");
            data_list.add("Сообщения"); type_list.add("14");
            data_list.add("Избранные адреса"); type_list.add("3");
            data_list.add("Избранные авто"); type_list.add("13");
            data_list.add("Оплата"); type_list.add("4");
            data_list.add("Промокод"); type_list.add("11");
            data_list.add("Информация"); type_list.add("5");
            data_list.add("Поделиться"); type_list.add("7");
            data_list.add("Настройки"); type_list.add("8");
            data_list.add("Поддержка"); type_list.add("12");


            if(Main.my_register==true) { data_list.add("Выход из аккаунта"); type_list.add("9"); }
        }

        // Same rows and codes as the first block with this language's labels. The click listener
        // acts on the codes, so they have to stay in step across all three blocks.
        if(Main.my_lang==1) {
            title="Особисті дані та налаштування";
            b_info.setText(Html.fromHtml(title));

            if(Main.my_register==false) { data_list.add("Авторизація"); type_list.add("0"); }
            if(Main.zakaz_status_id>0) { data_list.add("Нове замовлення"); type_list.add("10"); }

            data_list.add("Профіль"); type_list.add("1");
            data_list.add("Поїздки"); type_list.add("2");
            data_list.add("Повідомлення"); type_list.add("14");
            data_list.add("Обрані адреси"); type_list.add("3");
            data_list.add("Обрані авто"); type_list.add("13");
            data_list.add("Оплата"); type_list.add("4");
            data_list.add("Промокод"); type_list.add("11");
            data_list.add("Інформація"); type_list.add("5");
            data_list.add("Поділитися"); type_list.add("7");
            data_list.add("Налаштування"); type_list.add("8");
            data_list.add("Підтримка"); type_list.add("12");


            if(Main.my_register==true) { data_list.add("Вихід з аккаунту"); type_list.add("9"); }
        }

        if(Main.my_lang==2) {
            title="Personal data and settings";
            b_info.setText(Html.fromHtml(title));

            if(Main.my_register==false) { data_list.add("Authorization"); type_list.add("0"); }

            if(Main.zakaz_status_id>0) { data_list.add("New order"); type_list.add("10"); }
            data_list.add("Profile"); type_list.add("1");
            data_list.add("Trips"); type_list.add("2");
            data_list.add("Messages"); type_list.add("14");
            data_list.add("Favorite addresses"); type_list.add("3");
            data_list.add("Favorite cars"); type_list.add("13");
            data_list.add("Payment"); type_list.add("4");
            data_list.add("Promocode"); type_list.add("11");
            data_list.add("Information"); type_list.add("5");
            data_list.add("Share"); type_list.add("7");
            data_list.add("Settings"); type_list.add("8");
            data_list.add("Support"); type_list.add("12");

            if(Main.my_register==true) { data_list.add("Logout"); type_list.add("9"); }
        }
    }

    //------------------------------------------------------------------------------------------------------
    // Замена переводов строк и табуляций пробелами
    //------------------------------------------------------------------------------------------------------
    public static String correct_str(String text) {
        // Replaces each line feed, tab and carriage return with one space, so a CRLF pair becomes
        // two spaces: "a\r\nb" gives "a  b". A null text throws NullPointerException.
        return text.replaceAll("\n", " ").replaceAll("\t", " ").replaceAll("\\n", " ").replaceAll("\\t", " ").replaceAll("\r", " ").replaceAll("\\r", " ").replaceAll("\r\n", " ").replaceAll("\\r\\n", " ");
    }

    //------------------------------------------------------------------------------------------------------
    public void show_otzuv(String z_id){
        // Rating dialog with five stars, a text field and a two-item list of favourite and block
        // toggles, all kept in Main fields that are reset each time it opens. Send builds a
        // sys_client_car_rating command from the stars, the text after Main.correct_str, the z_id
        // given here, Main.my_id and the two toggles, sends it, shows a thank-you toast and
        // closes.
        String title = "";
        String otzuv_hint = "";
        String otzuv_but = "";
        String otzuv_but_no = "";

        // These are reset at each open, so a previous dialog's choices are never sent. If no star
        // is touched, the rating sent is 0.
        Main.car_lock_add=0;
        Main.car_favorite_add=0;
        Main.car_rating_z_id = z_id;
        Main.car_rating_level=0;
        Main.car_rating_lock=0;

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.rating_layout, null);
        final Button b_yes = dialog_layout.findViewById(R.id.button_yes);
        final Button b_no = dialog_layout.findViewById(R.id.button_no);
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try { b_yes.setElevation(Main.theme_elevation); b_no.setElevation(Main.theme_elevation); b_yes.setStateListAnimator(null); b_no.setStateListAnimator(null); } catch (Exception e) {}

        final TextView msg = dialog_layout.findViewById(R.id.title);

        final ImageView rating_image1 = dialog_layout.findViewById(R.id.rating_image1);
        final ImageView rating_image2 = dialog_layout.findViewById(R.id.rating_image2);
        final ImageView rating_image3 = dialog_layout.findViewById(R.id.rating_image3);
        final ImageView rating_image4 = dialog_layout.findViewById(R.id.rating_image4);
        final ImageView rating_image5 = dialog_layout.findViewById(R.id.rating_image5);

        final LinearLayout rating_fon1 = dialog_layout.findViewById(R.id.rating_fon1);
        final LinearLayout rating_fon2 = dialog_layout.findViewById(R.id.rating_fon2);
        final LinearLayout rating_fon3 = dialog_layout.findViewById(R.id.rating_fon3);
        final LinearLayout rating_fon4 = dialog_layout.findViewById(R.id.rating_fon4);
        final LinearLayout rating_fon5 = dialog_layout.findViewById(R.id.rating_fon5);

        // All five stars start with the plain unchecked resource; touches switch them to Main's
        // theme resources.
        rating_image1.setImageResource(R.drawable.image_rating_uncheck);
        rating_image2.setImageResource(R.drawable.image_rating_uncheck);
        rating_image3.setImageResource(R.drawable.image_rating_uncheck);
        rating_image4.setImageResource(R.drawable.image_rating_uncheck);
        rating_image5.setImageResource(R.drawable.image_rating_uncheck);

        final EditText otzuv = dialog_layout.findViewById(R.id.otzuv);
        final ListView list= dialog_layout.findViewById(R.id.list);

        // The toggle list is hidden in this dialog; its adapter and click handling below still
        // keep the two flags consistent.
        list.setVisibility(View.GONE);

        if (Main.Theme_Day) {
            ColorDrawable sage = new ColorDrawable(Color.rgb(239, 239, 239));
            list.setDivider(sage);
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_day);
        } else {
            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));
            list.setDivider(sage);
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_night);
        }

        // The toggle rows live in Main's shared vectors and are refilled here with two rows: id
        // and type 1 for adding to favourites, id and type 2 for blocking.
        Main.id_otzuv_list.clear();
        Main.type_otzuv_list.clear();
        Main.data_otzuv_list.clear();

        String msg_title = "";
        String item_favorite = "";
        String item_lock = "";

        // Title, hint, button and toggle texts for each language code.
        if (Main.my_lang == 0) { msg_title = "Отзыв"; otzuv_hint="Напишите отзыв..."; otzuv_but="Отправить"; otzuv_but_no="Отмена";
            item_favorite = "Добавить в избранные";
            item_lock = "Блокировать авто";
        }
        if (Main.my_lang == 1) { msg_title = "Відгук"; otzuv_hint="Напишіть відгук..."; otzuv_but="Відправити"; otzuv_but_no="Ні";
            item_favorite = "Додати до обраних";
            item_lock = "Блокувати авто";
        }
        if (Main.my_lang == 2) { msg_title = "Review"; otzuv_hint="Write a review..."; otzuv_but="Send"; otzuv_but_no="No";
            item_favorite = "Add to favorites";
            item_lock = "Block auto";
        }

        Main.id_otzuv_list.add("1");
        Main.data_otzuv_list.add(item_favorite);
        Main.type_otzuv_list.add("1");

        Main.id_otzuv_list.add("2");
        Main.data_otzuv_list.add(item_lock);
        Main.type_otzuv_list.add("2");

        if (Main.Theme_Day) {
            otzuv.setBackgroundResource(R.drawable.button_bottom_day);
            otzuv.setTextColor(Main.theme_text_color_day);
            otzuv.setHintTextColor(Main.theme_text_hint_color_day);
        } else {
            otzuv.setBackgroundResource(R.drawable.button_bottom_night);
            otzuv.setTextColor(Main.theme_text_color_night);
            otzuv.setHintTextColor(Main.theme_text_hint_color_night);
        }

        msg.setText(Html.fromHtml(msg_title));
        otzuv.setHint(otzuv_hint);
        b_yes.setText(otzuv_but);
        b_no.setText(otzuv_but_no);

        // The row layout for day or night is stored in Main.row_favorite_layout, which getView
        // inflates.
        if(Main.Theme_Day) Main.row_favorite_layout = R.layout.row_oplata_layout_day;
        else Main.row_favorite_layout = R.layout.row_oplata_layout_night;

        // Each row shows a check image on the right: type 1 is checked when Main.car_favorite_add
        // is 1, and type 2 is checked in red, with a red label, when Main.car_lock_add is 1.
        Main.otzuv_adapter = new ArrayAdapter<String>(this,Main.row_favorite_layout, Main.data_otzuv_list) {
            public View getView(int r, View currentView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(Main.row_favorite_layout, parent, false);

                TableLayout table = rowView.findViewById(R.id.table);
                TextView title = rowView.findViewById(R.id.title);
                TextView title2 = rowView.findViewById(R.id.title2);

                ImageView image = rowView.findViewById(R.id.list_image);
                ImageView image2 = rowView.findViewById(R.id.list_image2);
                ImageView image3 = rowView.findViewById(R.id.list_image3);

                // The second image and second title are hidden; only the check image is used.
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);

                if(Main.Theme_Day==true)
                    title.setTextColor(Main.theme_text_color_day);
                else
                    title.setTextColor(Main.theme_text_color_night);

                int type=0;
                try{
                    type =Integer.valueOf(Main.type_otzuv_list.elementAt(r).toString());
                } catch (Exception e){}

                if(type==0) image.setImageResource(0);
                title.setText(Html.fromHtml(Main.data_otzuv_list.elementAt(r).toString()));

                if(type==1) {
                    image.setImageResource(R.drawable.image_driver_favorite);
                    if(Main.car_favorite_add ==1) image3.setImageResource(Main.theme_image_check);
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }

                if(type==2) {
                    image.setImageResource(R.drawable.image_driver_lock2);
                    if(Main.car_lock_add ==1) {image3.setImageResource(Main.theme_image_check_red);  title.setText(Html.fromHtml("<font color='red'>"+Main.data_otzuv_list.elementAt(r).toString()+"</font>")); }
                    else image3.setImageResource(Main.theme_image_uncheck);
                    image3.setVisibility(View.VISIBLE);
                }

                return rowView;
            }
        };

        list.setAdapter(Main.otzuv_adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                try {
                    if (position == -1) return;
                    if (Main.data_otzuv_list.size() <= 0) return;

                    int type=0;
                    try{ type =Integer.valueOf(Main.type_otzuv_list.elementAt(position).toString());} catch (Exception e) {}

                    // Favourite and block switch each other off: turning one on clears the other,
                    // and tapping an active one clears it, so at most one of the two flags is 1.
                    // notifyDataSetChanged redraws both check marks.
                    if(type==1) {
                        if (Main.car_favorite_add == 1) {
                            Main.car_favorite_add = 0;
                        } else {
                            Main.car_favorite_add = 1;
                            Main.car_lock_add = 0;
                        }
                        Main.otzuv_adapter.notifyDataSetChanged();
                    }

                    if(type==2) {
                        if (Main.car_lock_add == 1) {
                            Main.car_lock_add = 0;
                        } else {
                            Main.car_lock_add = 1;
                            Main.car_favorite_add = 0;
                        }
                        Main.otzuv_adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) { }
            }
        });


        // Final copies of the five stars for the touch listeners below.
        final ImageView iv1=rating_image1, iv2=rating_image2, iv3=rating_image3, iv4=rating_image4, iv5=rating_image5;

        // Touching star N sets Main.car_rating_level to N, fills stars 1 to N and clears the rest.
        // The level is set on ACTION_DOWN, and ACTION_UP is consumed without further change. The
        // four listeners below follow the same pattern for N from 2 to 5.
        rating_image1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Main.car_rating_level = 1;
                    iv1.setImageResource(Main.theme_image_rating_check);
                    iv2.setImageResource(Main.theme_image_rating_uncheck);
                    iv3.setImageResource(Main.theme_image_rating_uncheck);
                    iv4.setImageResource(Main.theme_image_rating_uncheck);
                    iv5.setImageResource(Main.theme_image_rating_uncheck);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });

        rating_image2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Main.car_rating_level = 2;
                    iv1.setImageResource(Main.theme_image_rating_check);
                    iv2.setImageResource(Main.theme_image_rating_check);
                    iv3.setImageResource(Main.theme_image_rating_uncheck);
                    iv4.setImageResource(Main.theme_image_rating_uncheck);
                    iv5.setImageResource(Main.theme_image_rating_uncheck);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });

        rating_image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Main.car_rating_level = 3;
                    iv1.setImageResource(Main.theme_image_rating_check);
                    iv2.setImageResource(Main.theme_image_rating_check);
                    iv3.setImageResource(Main.theme_image_rating_check);
                    iv4.setImageResource(Main.theme_image_rating_uncheck);
                    iv5.setImageResource(Main.theme_image_rating_uncheck);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });

        rating_image4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Main.car_rating_level = 4;
                    iv1.setImageResource(Main.theme_image_rating_check);
                    iv2.setImageResource(Main.theme_image_rating_check);
                    iv3.setImageResource(Main.theme_image_rating_check);
                    iv4.setImageResource(Main.theme_image_rating_check);
                    iv5.setImageResource(Main.theme_image_rating_uncheck);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });

        rating_image5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Main.car_rating_level = 5;
                    iv1.setImageResource(Main.theme_image_rating_check);
                    iv2.setImageResource(Main.theme_image_rating_check);
                    iv3.setImageResource(Main.theme_image_rating_check);
                    iv4.setImageResource(Main.theme_image_rating_check);
                    iv5.setImageResource(Main.theme_image_rating_check);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Line breaks and tabs in the text become spaces through Main.correct_str before
                // it goes inside the otzuv tag; the mobil tag is always sent empty.
                String otzuv_text = Main.correct_str(otzuv.getText().toString());
                // Example: three stars with the favourite toggle on give <rating>3</rating> and a
                // command ending in <lock>0</lock><favorite>1</favorite>.
                String cmd_data = "sys_client_car_rating|"+
                        "<rating>"+Integer.toString(Main.car_rating_level)+"</rating>"+"<otzuv>"+otzuv_text+"</otzuv>"+"<mobil></mobil>"+
                        "<zakaz_id>"+Main.car_rating_z_id+"</zakaz_id>"+
                        "<id>"+Main.my_id+"</id>"+
                        "<lock>"+String.valueOf(Main.car_lock_add)+"</lock>"+
                        "<favorite>"+String.valueOf(Main.car_favorite_add)+"</favorite>";
                Main.send_cmd(cmd_data);

                // The thank-you toast appears right after sending, without waiting for any reply.
                if(Main.my_lang==0) show_message("Спасибо за Ваш отзыв.");
                if(Main.my_lang==1) show_message("Дякуємо за Ваш відгук.");
                if(Main.my_lang==2) show_message("Thanks for your feedback.");

                builder.dismiss();
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {builder.dismiss();}
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        // The keyboard opens with the dialog, and the text field takes focus after show.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.show();
        otzuv.requestFocus();
    }

    //------------------------------------------------------------------------------------------------------
    public void show_message(String msg) {
        try{
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            // CENTER_VERTICAL with zero offsets puts the long toast in the middle of the screen
            // height.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {}
    }

    //------------------------------------------------------------------------------------------------------
    public void show_profile(){
        startActivity(new Intent(this, Profile.class));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_setting(){
        // Opens Setting on top of the menu; on return, onResume reloads the rows if the theme or
        // language flag is set.
        startActivity(new Intent(this, Setting.class));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_zakaz_list(){
        startActivity(new Intent(this, ZakazList.class));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_favorite_list(int type){
        // type goes into the id extra; the menu row passes -1.
        startActivity(new Intent(this, FavoriteList.class).putExtra("id", type));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_entry(){
        // Opens Entry; callers that should also leave the menu call finish themselves.
        startActivity(new Intent(this, Entry.class));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_pay_list(){
        // Opens PayList; the menu reaches it only for registered users.
        startActivity(new Intent(this, PayList.class));
    }

    //------------------------------------------------------------------------------------------------------
    public void show_exit_profile(){
        // Logout dialog with an account-deletion checkbox. Exit sends sys_client_profile_delete
        // with Main.my_id, Main.my_device, Main.my_mobil and the checkbox value, deletes the local
        // photo.png, finishes this menu and closes the dialog. No only closes the dialog.
        String title = "";
        String message = "";
        String but_yes = "";
        String but_no = "";
        String delete = "";

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_layout = getLayoutInflater().inflate(R.layout.exit_layout, null);

        final Button b_yes = dialog_layout.findViewById(R.id.button_yes);
        final Button b_no = dialog_layout.findViewById(R.id.button_no);
        // The confirm button uses Main's delete colours and the cancel button the cancel colours.
        b_yes.setBackgroundResource(Main.theme_button_delete_color);
        b_yes.setTextColor(Main.theme_button_delete_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try { b_yes.setElevation(Main.theme_elevation); b_no.setElevation(Main.theme_elevation); b_yes.setStateListAnimator(null); b_no.setStateListAnimator(null); } catch (Exception e) {}

        final TextView msg = dialog_layout.findViewById(R.id.title);
        final TextView message_text = dialog_layout.findViewById(R.id.msg);
        final CheckBox delete_checkbox = dialog_layout.findViewById(R.id.delete_checkbox);
        // Reset with each dialog, so a tick from an earlier dialog is never sent.
        delete_account_id=0;

        dialog_image = dialog_layout.findViewById(R.id.image_exit);
        dialog_image.setImageResource(0);
        // The picture starts hidden and empty; the logout row click then makes it visible and runs
        // the delete animation in it.
        dialog_image.setVisibility(View.GONE);

        if (Main.my_lang == 0) { title = "Подтверждение"; message = "Уверены, что хотите выйти из аккаунта?"; but_yes ="Выйти"; but_no ="Нет"; delete ="Удалить аккаунт";}
        if (Main.my_lang == 1) { title = "Підтвердження"; message = "Впевнені, що хочете вийти з акаунту?";  but_yes ="Вийти"; but_no ="Ні"; delete ="Видалити акаунт"; }
        if (Main.my_lang == 2) { title = "Confirmation"; message = "Are you sure you want to logout of your account?";  but_yes ="Exit"; but_no ="No"; delete ="Delete account"; }

        msg.setText(Html.fromHtml(title));
        message_text.setText(Html.fromHtml(message));
        b_yes.setText(but_yes);
        b_no.setText(but_no);
        delete_checkbox.setText(delete);

        // Each dialog starts unticked with delete_account_id 0. The checkbox sets the static
        // delete_account_id to 1 when checked and to 0 when unchecked. A checked box is also
        // shown in italic dark red, and an unchecked one goes back to black.
        delete_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_checkbox.isChecked()) {
                    delete_account_id=1;
                    delete_checkbox.setTextColor(Color.rgb(173, 0, 0));

                    if (Main.my_lang == 0) delete_checkbox.setText(Html.fromHtml("<i>Удалить аккаунт</i>"));
                    if (Main.my_lang == 1) delete_checkbox.setText(Html.fromHtml("<i>Видалити акаунт</i>"));
                    if (Main.my_lang == 2) delete_checkbox.setText(Html.fromHtml("<i>Delete account</i>"));
                }
                else {
                    delete_account_id=0;
                    delete_checkbox.setTextColor(Color.rgb(0, 0, 0));

                    if (Main.my_lang == 0) delete_checkbox.setText(Html.fromHtml("Удалить аккаунт"));
                    if (Main.my_lang == 1) delete_checkbox.setText(Html.fromHtml("Видалити акаунт"));
                    if (Main.my_lang == 2) delete_checkbox.setText(Html.fromHtml("Delete account"));
                }
            }
        });

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked checkbox sends <delete>1</delete>, and an unticked one
                // <delete>0</delete>.
                String cmd_data = "sys_client_profile_delete|"+"<my_imei>"+Main.my_id+"</my_imei>" +
                        "<my_device>"+Main.my_device+"</my_device>" + "<my_mobil>"+Main.my_mobil+"</my_mobil>" +
                        "<delete>"+String.valueOf(delete_account_id)+"</delete>";
                Main.send_cmd(cmd_data);
                // The saved photo is removed whether or not the account is deleted.
                try { delete_user_photo(); } catch (Exception e) {}

                // finish comes before dismiss; both run, because finish only schedules closing the
                // activity.
                finish();
                builder.dismiss();
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { builder.dismiss(); }
        });


        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialog_layout);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.show();
    }

    //------------------------------------------------------------------------------------------------------------------
    @SuppressLint("QueryPermissionsNeeded")
    public void b_info_click(View v) {
    }

    //------------------------------------------------------------------------------------------------------------------
    public void b_title_click(View v) {

    }


    //------------------------------------------------------------------------------------------------------------------
    @SuppressLint("QueryPermissionsNeeded")
    public void b_back_click(View v) {
        // The back arrow closes the menu the same way as the back key.
        finish();
    }
}
