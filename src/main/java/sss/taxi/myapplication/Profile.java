/*
 * Shows the client's profile as a list of rows built from Main.profile_xml, and opens dialogs from
 * those rows to edit the name and e-mail, log in to or out of a business account, or show the
 * rating, the discount and the pay list. load_data fills three parallel vectors, and main_adapter
 * draws rows from one of them, so every rebuild is followed by notifyDataSetChanged. The vectors
 * must first be created in onCreate. Edits and logins go out as text commands through
 * Main.send_cmd. Incoming commands handled by main_handler update Main.my_personal, show a message
 * dialog and rebuild the list. Two static timers post frame commands to image_handler, which swaps
 * animation frames in dialog_image, the image view of the dialog last built by show_msg,
 * show_login_exit or show_delete.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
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
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Activity whose views, handlers, timers and profile values sit in public static fields, so each
 * new instance's onCreate overwrites what an earlier instance stored there. Main.ProfileActive is
 * raised in onStart and onResume and lowered in onStop, so it is true from start to stop.
 */
public class Profile extends Activity {

    /**
     * Root layout of activity_profile; onCreate gives it the day or night background colour from
     * Main according to Main.Theme_Day.
     */
    public static RelativeLayout Profile_Form;
    public static TableLayout title_table;
    /**
     * Adapter built in onCreate directly on data_list, so rows appear only after load_data refills
     * that vector and notifyDataSetChanged is called on this adapter.
     */
    public static ArrayAdapter<String> main_adapter;
    /**
     * List that shows one row per entry of data_list; its divider colour and selector drawable
     * depend on the theme.
     */
    public static ListView profile_list;
    /**
     * b_add is made invisible in onCreate and gets no click handler here; b_back gets a
     * theme-specific arrow image.
     */
    public static ImageView b_add, b_back;
    /**
     * Title button whose text is set to the localised word for the profile in onCreate.
     */
    public static Button b_title;
    /**
     * The counter is advanced by the timer thread, which sends its value with each frame message
     * so that image_handler picks that frame. 1 is the start value every start and stop restores.
     */
    public static int check_timer_count = 1;
    /**
     * Current check-animation timer; start_check_timer replaces it and stop_check_timer cancels it
     * and sets it to null, both while holding the Profile.class lock.
     */
    public static Timer check_timer;
    /**
     * The task scheduled by the latest start_check_timer; a running CHECK_TIMER compares itself
     * with this field to learn whether a newer start has replaced it.
     */
    public static CHECK_TIMER CHECK_TIMER_FUNC;

    /**
     * Frame counter for the delete animation, running 1 to 15. DELETE_TIMER advances it,
     * image_handler reads it when a delete frame message is handled, and start or stop puts it
     * back to 1.
     */
    public static int delete_timer_count = 1;
    /**
     * Current delete-animation timer; start_delete_timer cancels any earlier one before creating a
     * new one, so at most one is kept here.
     */
    public static Timer delete_timer;
    /**
     * The delete task last scheduled by start_delete_timer.
     */
    public static DELETE_TIMER DELETE_TIMER_FUNC;

    /**
     * Marks the profile screen as active in Main while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        Main.ProfileActive=true;
    }
    /**
     * Clears the active flag once the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        Main.ProfileActive=false;
    }
    /**
     * Sets the flag again on resume as well, so it is true whenever the activity is in the
     * foreground after onStop cleared it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Main.ProfileActive=true;
    }

    /**
     * Back closes the activity at once with no confirmation or state saving.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a yes/no dialog asking whether to leave the business account. Confirming sends the
     * exit command with the client id and empties Main.my_personal. The list is not rebuilt here,
     * and a later load_data without personal_fresh reads my_personal from Main.profile_xml again,
     * so the empty value lasts only until then.
     */
    public void show_login_exit(){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        // dialog_layout is the same yes/no layout show_delete uses; only the button colours and
        // texts differ.
        View dialoglayout = inflater.inflate(R.layout.dialog_layout, null);
        final Button b_no = dialoglayout.findViewById(R.id.button_no);
        final Button b_yes = dialoglayout.findViewById(R.id.button_yes);
        // Yes gets the theme's active colours and No the cancel colours, all read from Main.
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        // Any exception from these elevation and animator calls is swallowed, so the dialog still
        // opens with flat buttons.
        try{
            b_yes.setElevation(Main.theme_elevation);
            b_no.setElevation(Main.theme_elevation);
            b_yes.setStateListAnimator(null);
            b_no.setStateListAnimator(null);
        } catch(Exception e) { }
        // Storing the image view in the static field lets image_handler and main_handler draw into
        // this dialog later; it starts empty and hidden so a plain question shows no picture.
        dialog_image = dialoglayout.findViewById(R.id.image);
        dialog_image.setImageResource(0); dialog_image.setVisibility(View.GONE);
        final TextView msg=dialoglayout.findViewById(R.id.message);
        final TextView title=dialoglayout.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        // Texts stay empty when Main.my_lang is anything other than 0, 1 or 2, which select
        // Russian, Ukrainian and English.
        String b_y = ""; String b_n = ""; String msg_txt = "";
        if (Main.my_lang==0){ b_y = "Выйти"; b_n = "Нет"; msg_txt = "Уверены, что хотите выйти из бизнес аккаунта?"; }
        if (Main.my_lang==1){ b_y = "Вийти"; b_n = "Ні";  msg_txt = "Впевнені, що хочете вийти з бізнес-аккаунту?"; }
        if (Main.my_lang==2){ b_y = "Logout"; b_n = "No";  msg_txt = "Are you sure you want to logout of your business account?"; }

        // The question is passed through Html.fromHtml so markup in the text would be rendered,
        // matching how other messages here are shown.
        msg.setText(Html.fromHtml(msg_txt));
        b_yes.setText(b_y);
        b_no.setText(b_n);

        // Sends "beznal_android_exit|<id>…</id>" with Main.my_id, clears the local business marker
        // and closes the dialog without waiting for any answer.
        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Main.send_cmd("beznal_android_exit|" + "<id>" + Main.my_id + "</id>");
                Main.my_personal="";
                dialog.dismiss();
            }
        });
        b_no.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // is visible around the buttons.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside cancels the dialog, which counts as No since no command is sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        dialog.show();

    }

    /**
     * Shows msg as a long toast centred vertically with zero offsets, using the application
     * context; any failure to build or show the toast is swallowed.
     */
    public void show_message(String msg){
        int toast_x=0, toast_y=0;
        try{
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, toast_x, toast_y);
            toast.show();
        } catch(Exception e) { }
    }

    /**
     * Builds the business login dialog with a country code field, a mobile field and a password
     * field. Send checks that the mobile has at least ten characters and the password is not
     * empty, writing a red error line otherwise. Only when both pass does it send the login
     * command and close. The reply is handled later in main_handler.
     */
    public void show_login_entry(){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater=getLayoutInflater();
        final View dialoglayout=inflater.inflate(R.layout.login_layout, null);
        RelativeLayout diag_form = dialoglayout.findViewById(R.id.diag_form);

        final Button b_no = dialoglayout.findViewById(R.id.button_no);
        final Button b_yes = dialoglayout.findViewById(R.id.button_yes);
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try{
            b_yes.setElevation(Main.theme_elevation);
            b_no.setElevation(Main.theme_elevation);
            b_yes.setStateListAnimator(null);
            b_no.setStateListAnimator(null);
        } catch(Exception e) { }

        final TextView title=dialoglayout.findViewById(R.id.title);
        final TextView error2=dialoglayout.findViewById(R.id.error2);

        // INVISIBLE rather than GONE keeps the error line's space in the layout, so showing a
        // message does not shift the fields.
        error2.setVisibility(View.INVISIBLE);
        final EditText l_code = dialoglayout.findViewById(R.id.l_code);
        final EditText l_mobil = dialoglayout.findViewById(R.id.l_mobil);
        final EditText l_password = dialoglayout.findViewById(R.id.l_password);

        // The two theme blocks are exclusive; each gives all three fields the underline drawable,
        // text colour and hint colour of that theme.
        if (Main.Theme_Day==true) {
            l_code.setBackgroundResource(R.drawable.button_bottom_day);
            l_code.setTextColor(Main.theme_text_color_day);
            l_code.setHintTextColor(Main.theme_text_hint_color_day);
            l_mobil.setBackgroundResource(R.drawable.button_bottom_day);
            l_mobil.setTextColor(Main.theme_text_color_day);
            l_mobil.setHintTextColor(Main.theme_text_hint_color_day);
            l_password.setBackgroundResource(R.drawable.button_bottom_day);
            l_password.setTextColor(Main.theme_text_color_day);
            l_password.setHintTextColor(Main.theme_text_hint_color_day);
        }
        if (Main.Theme_Day==false) {
            l_code.setBackgroundResource(R.drawable.button_bottom_night);
            l_code.setTextColor(Main.theme_text_color_night);
            l_code.setHintTextColor(Main.theme_text_hint_color_night);
            l_mobil.setBackgroundResource(R.drawable.button_bottom_night);
            l_mobil.setTextColor(Main.theme_text_color_night);
            l_mobil.setHintTextColor(Main.theme_text_hint_color_night);
            l_password.setBackgroundResource(R.drawable.button_bottom_night);
            l_password.setTextColor(Main.theme_text_color_night);
            l_password.setHintTextColor(Main.theme_text_hint_color_night);
        }

        // Each language sets the same "+38" code into l_code and localises the title, hints and
        // button texts; other values of Main.my_lang leave them as the layout defines them.
        if (Main.my_lang==0){ title.setText("Бизнес авторизация"); l_code.setText("+38"); l_mobil.setHint("Мобильный"); l_password.setHint("Пароль");  b_yes.setText("Отправить"); b_no.setText("Нет"); }
        if (Main.my_lang==1){ title.setText("Бізнес авторизація");  l_code.setText("+38"); l_mobil.setHint("Мобільний");  l_password.setHint("Пароль");  b_yes.setText("Відправити");  b_no.setText("Ні"); }
        if (Main.my_lang==2){ title.setText("Business authorization");  l_code.setText("+38"); l_mobil.setHint("Mobile");  l_password.setHint("Password");  b_yes.setText("Send"); b_no.setText("No"); }

        // The mobile field is prefilled from Main.my_mobil; the focus choice at the end of this
        // method depends on that same value.
        l_mobil.setText(Main.my_mobil);
        // Typing anything into the mobile field hides the error line again, so a stale message
        // does not stay after the user reacts to it.
        l_mobil.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (l_mobil.getText().toString().length() > 0) { error2.setVisibility(View.INVISIBLE); }
                } catch (Exception e) { }
            }
        });
        // Same rule for the password field: any non-empty text hides the error line.
        l_password.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (l_password.getText().toString().length() > 0) { error2.setVisibility(View.INVISIBLE); }
                } catch (Exception e) { }
            }
        });

        // Validation order: mobile first, then password. For example "050123" (6 characters) shows
        // the enter-mobile error; "0501234567" (10 characters) passes that check; with an empty
        // password it then shows the enter-password error; with both filled it sends. Only the
        // length of the mobile text is checked.
        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (l_mobil.getText().toString().length() < 10) {
                    if (Main.my_lang==0){ error2.setText(Html.fromHtml("<font color='red'>Введите мобильный</font>")); }
                    if (Main.my_lang==1){ error2.setText(Html.fromHtml("<font color='red'>Введіть мобільний</font>")); }
                    if (Main.my_lang==2){ error2.setText(Html.fromHtml("<font color='red'>Enter mobile</font>")); }
                    error2.setVisibility(View.VISIBLE);
                } else {
                    if (l_password.getText().toString().length() == 0) {
                        if (Main.my_lang==0){ error2.setText(Html.fromHtml("<font color='red'>Введите пароль</font>")); }
                        if (Main.my_lang==1){ error2.setText(Html.fromHtml("<font color='red'>Введіть пароль</font>")); }
                        if (Main.my_lang==2){ error2.setText(Html.fromHtml("<font color='red'>Enter password</font>")); }
                        error2.setVisibility(View.VISIBLE);
                    } else {
                        // Command layout is "beznal_android_client|" followed by city, mobil,
                        // password and id tags. The city comes from Main.b_city's current text and
                        // the values are concatenated as typed, with no escaping.
                        Main.send_cmd("beznal_android_client|"
                                + "<city>" + Main.b_city.getText().toString() + "</city>"
                                + "<mobil>" + l_mobil.getText().toString() + "</mobil>"
                                + "<password>" + l_password.getText().toString() + "</password>"
                                + "<id>" + Main.my_id + "</id>"
                        );

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_mobil.getWindowToken(), 0);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_password.getWindowToken(), 0);
                        // The keyboard is hidden for both fields before the dialog is dismissed,
                        // so no soft keyboard is left on the profile screen.
                        dialog.dismiss();
                    }
                }
            }
        });
        // No closes without sending, hiding the keyboard the same way.
        b_no.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_mobil.getWindowToken(), 0);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_password.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // Cancel happens on back or an outside touch; the keyboard is hidden here too because
        // neither button handler runs on that path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_mobil.getWindowToken(), 0);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_password.getWindowToken(), 0);
            }
        });
        // The dismiss listener runs after every way the dialog closes, so the keyboard is hidden
        // even if another path closes the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_mobil.getWindowToken(), 0);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(l_password.getWindowToken(), 0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard as soon as the window appears, so the
        // user can type without tapping a field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // With a known mobile the cursor goes straight to the password; otherwise it starts in the
        // empty mobile field.
        if (Main.my_mobil.length()>0) {
            l_password.requestFocus();
        } else {
            l_mobil.requestFocus();
        }

    }

    /**
     * Opens the PayList activity on top of this one; the profile activity stays in the back stack.
     */
    public void show_pay_list(){
        Intent intent = new Intent(this, PayList.class);
        startActivity(intent);
    }

    /**
     * Opens an edit dialog prefilled with fio, the name last read by load_data. Save sends the new
     * name and closes; No, back and outside touch close without sending. The shown list is not
     * changed here; it changes only when a later load_data runs on new profile data.
     */
    public void show_fio(String fio){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater=getLayoutInflater();
        final View dialoglayout=inflater.inflate(R.layout.data_layout, null);
        RelativeLayout diag_form = dialoglayout.findViewById(R.id.diag_form);

        final Button b_send = dialoglayout.findViewById(R.id.button_send);
        final Button b_cancel = dialoglayout.findViewById(R.id.button_cancel);
        b_send.setBackgroundResource(Main.theme_button_active_color);
        b_send.setTextColor(Main.theme_button_active_text);
        b_cancel.setBackgroundResource(Main.theme_button_cancel_color);
        b_cancel.setTextColor(Main.theme_button_cancel_text);
        try{
            b_send.setElevation(Main.theme_elevation);
            b_cancel.setElevation(Main.theme_elevation);
            b_send.setStateListAnimator(null);
            b_cancel.setStateListAnimator(null);
        } catch(Exception e) { }

        final TextView title=dialoglayout.findViewById(R.id.title);
        // data_layout's error line is removed from the layout because this dialog does no
        // validation.
        final TextView error=dialoglayout.findViewById(R.id.error); error.setVisibility(View.GONE);
        final EditText data = dialoglayout.findViewById(R.id.data);

        if (Main.Theme_Day==true) {
            data.setBackgroundResource(R.drawable.button_bottom_day);
            data.setTextColor(Main.theme_text_color_day);
            data.setHintTextColor(Main.theme_text_hint_color_day);
        }
        if (Main.Theme_Day==false) {
            data.setBackgroundResource(R.drawable.button_bottom_night);
            data.setTextColor(Main.theme_text_color_night);
            data.setHintTextColor(Main.theme_text_hint_color_night);
        }
        // Prefilling happens before the language block so the hint is visible only when fio is
        // empty.
        data.setText(fio);
        if (Main.my_lang==0){ title.setText("Введите имя"); data.setHint("Имя"); b_send.setText("Сохранить"); b_cancel.setText("Нет"); }
        if (Main.my_lang==1){ title.setText("Введіть ім'я");  data.setHint("Ім'я"); b_send.setText("Зберегти");  b_cancel.setText("Ні"); }
        if (Main.my_lang==2){ title.setText("Enter the name");  data.setHint("Name"); b_send.setText("Save"); b_cancel.setText("No"); }

        // The watcher has empty bodies and changes nothing as the user types.
        data.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Sends "sys_client_profile_set|" with id, city_name, fio and type=fio. The typed name
        // passes through Main.correct_str before being put in the tag; the text is sent as is,
        // including an empty name. Any exception while building or sending is swallowed and the
        // dialog still closes.
        b_send.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                try{
                    Main.send_cmd("sys_client_profile_set|" +
                            "<id>"+Main.my_id+"</id>" +
                            "<city_name>"+Main.b_city.getText().toString()+"</city_name>" +
                            "<fio>"+Main.correct_str(data.getText().toString())+"</fio>" +
                            "<type>fio</type>");
                } catch(Exception e) {}
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // Cancel hides the keyboard and closes without sending anything.
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // Back or an outside touch cancels the dialog; the keyboard is hidden here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        // Keyboard shown on open; focus is requested after show so the field is attached to the
        // dialog window when it takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        data.requestFocus();
    }

    /**
     * Same flow as show_fio for the e-mail address: prefilled with email, Save sends it with
     * type=email, other exits close without sending. The address is not checked for format.
     */
    public void show_email(String email){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater=getLayoutInflater();
        final View dialoglayout=inflater.inflate(R.layout.data_layout, null);
        RelativeLayout diag_form = dialoglayout.findViewById(R.id.diag_form);

        final Button b_send = dialoglayout.findViewById(R.id.button_send);
        final Button b_cancel = dialoglayout.findViewById(R.id.button_cancel);
        b_send.setBackgroundResource(Main.theme_button_active_color);
        b_send.setTextColor(Main.theme_button_active_text);
        b_cancel.setBackgroundResource(Main.theme_button_cancel_color);
        b_cancel.setTextColor(Main.theme_button_cancel_text);
        try{
            b_send.setElevation(Main.theme_elevation);
            b_cancel.setElevation(Main.theme_elevation);
            b_send.setStateListAnimator(null);
            b_cancel.setStateListAnimator(null);
        } catch(Exception e) { }

        final TextView title=dialoglayout.findViewById(R.id.title);
        // The error line is removed from the layout, as in show_fio.
        final TextView error=dialoglayout.findViewById(R.id.error); error.setVisibility(View.GONE);
        final EditText data = dialoglayout.findViewById(R.id.data);

        if (Main.Theme_Day==true) {
            data.setBackgroundResource(R.drawable.button_bottom_day);
            data.setTextColor(Main.theme_text_color_day);
            data.setHintTextColor(Main.theme_text_hint_color_day);
        }
        if (Main.Theme_Day==false) {
            data.setBackgroundResource(R.drawable.button_bottom_night);
            data.setTextColor(Main.theme_text_color_night);
            data.setHintTextColor(Main.theme_text_hint_color_night);
        }
        // The stored e-mail is placed first so the hint only shows when it is empty.
        data.setText(email);
        if (Main.my_lang==0){ title.setText("Введите E-mail"); data.setHint("E-mail"); b_send.setText("Сохранить"); b_cancel.setText("Нет"); }
        if (Main.my_lang==1){ title.setText("Введіть E-mail");  data.setHint("E-mail"); b_send.setText("Зберегти");  b_cancel.setText("Ні"); }
        if (Main.my_lang==2){ title.setText("Enter the e-mail");  data.setHint("E-mail"); b_send.setText("Save"); b_cancel.setText("No"); }

        data.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Sends "sys_client_profile_set|" with id, city_name, the e-mail passed through
        // Main.correct_str, and type=email; failures while sending are swallowed and the dialog
        // closes either way.
        b_send.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                try{
                    Main.send_cmd("sys_client_profile_set|" +
                            "<id>"+Main.my_id+"</id>" +
                            "<city_name>"+Main.b_city.getText().toString()+"</city_name>" +
                            "<email>"+Main.correct_str(data.getText().toString())+"</email>" +
                            "<type>email</type>");
                } catch(Exception e) {}
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // Closes without sending and hides the keyboard.
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // Cancel and dismiss listeners hide the keyboard on every other way out.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface arg0) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(data.getWindowToken(), 0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        data.requestFocus();
    }

    /**
     * Shows the rating breakdown read by the last load_data: the overall rating in the title and,
     * for each level from five down to one, the count from the r5 to r1 tags next to a row of five
     * stars. It needs load_data to have run, otherwise the fields hold empty strings.
     */
    public void show_rating(){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater=getLayoutInflater();
        final View dialoglayout=inflater.inflate(R.layout.rating_users_layout, null);

        // Only one button exists here; it just closes the dialog.
        final Button b_yes = dialoglayout.findViewById(R.id.button_yes);
        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        try{
            b_yes.setElevation(Main.theme_elevation);
            b_yes.setStateListAnimator(null);
        } catch(Exception e) { }

        TextView title=dialoglayout.findViewById(R.id.title);
        ImageView i5_1 = dialoglayout.findViewById(R.id.i5_1);
        ImageView i5_2 = dialoglayout.findViewById(R.id.i5_2);
        ImageView i5_3 = dialoglayout.findViewById(R.id.i5_3);
        ImageView i5_4 = dialoglayout.findViewById(R.id.i5_4);
        ImageView i5_5 = dialoglayout.findViewById(R.id.i5_5);
        Button level5 = dialoglayout.findViewById(R.id.level5);

        ImageView i4_1 = dialoglayout.findViewById(R.id.i4_1);
        ImageView i4_2 = dialoglayout.findViewById(R.id.i4_2);
        ImageView i4_3 = dialoglayout.findViewById(R.id.i4_3);
        ImageView i4_4 = dialoglayout.findViewById(R.id.i4_4);
        ImageView i4_5 = dialoglayout.findViewById(R.id.i4_5);
        Button level4 = dialoglayout.findViewById(R.id.level4);

        ImageView i3_1 = dialoglayout.findViewById(R.id.i3_1);
        ImageView i3_2 = dialoglayout.findViewById(R.id.i3_2);
        ImageView i3_3 = dialoglayout.findViewById(R.id.i3_3);
        ImageView i3_4 = dialoglayout.findViewById(R.id.i3_4);
        ImageView i3_5 = dialoglayout.findViewById(R.id.i3_5);
        Button level3 = dialoglayout.findViewById(R.id.level3);

        ImageView i2_1 = dialoglayout.findViewById(R.id.i2_1);
        ImageView i2_2 = dialoglayout.findViewById(R.id.i2_2);
        ImageView i2_3 = dialoglayout.findViewById(R.id.i2_3);
        ImageView i2_4 = dialoglayout.findViewById(R.id.i2_4);
        ImageView i2_5 = dialoglayout.findViewById(R.id.i2_5);
        Button level2 = dialoglayout.findViewById(R.id.level2);

        ImageView i1_1 = dialoglayout.findViewById(R.id.i1_1);
        ImageView i1_2 = dialoglayout.findViewById(R.id.i1_2);
        ImageView i1_3 = dialoglayout.findViewById(R.id.i1_3);
        ImageView i1_4 = dialoglayout.findViewById(R.id.i1_4);
        ImageView i1_5 = dialoglayout.findViewById(R.id.i1_5);
        Button level1 = dialoglayout.findViewById(R.id.level1);

        b_yes.setText("OK");

        // The title is "Rating - " plus my_rating in the chosen language; with Main.my_lang
        // outside 0 to 2 the title keeps its layout text.
        if (Main.my_lang==0){ title.setText("Рейтинг - "+my_rating); }
        if (Main.my_lang==1){ title.setText("Рейтинг - "+my_rating); }
        if (Main.my_lang==2){ title.setText("Rating - "+my_rating); }

        // Each level button gets the raw count string for that level, for example my_rating4 "12"
        // puts 12 next to the four-star row.
        level5.setText(my_rating5);
        level4.setText(my_rating4);
        level3.setText(my_rating3);
        level2.setText(my_rating2);
        level1.setText(my_rating1);

        // Star rows are fixed: the row for level n has n checked icons followed by 5 − n unchecked
        // ones, so level 3 shows three checked and two unchecked.
        i5_1.setImageResource(R.drawable.image_rating_check);
        i5_2.setImageResource(R.drawable.image_rating_check);
        i5_3.setImageResource(R.drawable.image_rating_check);
        i5_4.setImageResource(R.drawable.image_rating_check);
        i5_5.setImageResource(R.drawable.image_rating_check);

        i4_1.setImageResource(R.drawable.image_rating_check);
        i4_2.setImageResource(R.drawable.image_rating_check);
        i4_3.setImageResource(R.drawable.image_rating_check);
        i4_4.setImageResource(R.drawable.image_rating_check);
        i4_5.setImageResource(R.drawable.image_rating_uncheck);

        i3_1.setImageResource(R.drawable.image_rating_check);
        i3_2.setImageResource(R.drawable.image_rating_check);
        i3_3.setImageResource(R.drawable.image_rating_check);
        i3_4.setImageResource(R.drawable.image_rating_uncheck);
        i3_5.setImageResource(R.drawable.image_rating_uncheck);

        i2_1.setImageResource(R.drawable.image_rating_check);
        i2_2.setImageResource(R.drawable.image_rating_check);
        i2_3.setImageResource(R.drawable.image_rating_uncheck);
        i2_4.setImageResource(R.drawable.image_rating_uncheck);
        i2_5.setImageResource(R.drawable.image_rating_uncheck);

        i1_1.setImageResource(R.drawable.image_rating_check);
        i1_2.setImageResource(R.drawable.image_rating_uncheck);
        i1_3.setImageResource(R.drawable.image_rating_uncheck);
        i1_4.setImageResource(R.drawable.image_rating_uncheck);
        i1_5.setImageResource(R.drawable.image_rating_uncheck);

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        // The soft input mode requests the keyboard, although this layout is read only.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Shows msg, rendered through Html.fromHtml, in a single-button dialog. It also points
     * dialog_image at this dialog's image view, cleared and hidden, so a caller can show a picture
     * in it right after, as main_handler does.
     */
    public void show_msg(String msg){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater=getLayoutInflater();
        View dialoglayout=inflater.inflate(R.layout.customview_layout, null);
        final Button b_ok = dialoglayout.findViewById(R.id.button1);
        b_ok.setBackgroundResource(Main.theme_button_active_color);
        b_ok.setTextColor(Main.theme_button_active_text);
        try{
            b_ok.setElevation(Main.theme_elevation);
            b_ok.setStateListAnimator(null);
        } catch(Exception e) { }

        final TextView txt=dialoglayout.findViewById(R.id.message);
        final TextView title=dialoglayout.findViewById(R.id.title);
        // Overwriting dialog_image here means animation frames or images set afterwards go to this
        // newest dialog, not to any earlier one still on screen.
        dialog_image = dialoglayout.findViewById(R.id.image);
        dialog_image.setImageResource(0); dialog_image.setVisibility(View.GONE);
        title.setVisibility(View.GONE);

        // Callers pass markup such as <small> and <font> tags, which fromHtml turns into styled
        // text.
        txt.setText(Html.fromHtml(msg));
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        dialog.show();
    }

    /**
     * Parallel vectors refilled by load_data: entry i of each describes list row i. id_list holds
     * row ids, data_list the HTML shown and backing main_adapter, and type_list the row type as a
     * string "1" to "9" that drives icon and click action.
     */
    public static Vector id_list, data_list, type_list;
    /**
     * Both handlers are created at the end of onCreate without a Looper argument, so they deliver
     * on the thread that ran onCreate; until then they are null.
     */
    public static Handler image_handler, main_handler;
    public static Message image_message, main_message, map_message;
    /**
     * Row layout chosen from Main.Theme_Day in onCreate and used both for the adapter and for each
     * inflated row.
     */
    public static int row_favorite_layout;
    /**
     * Image view of the dialog last built by show_msg, show_login_exit or show_delete;
     * image_handler and main_handler set pictures on whichever view it holds.
     */
    public static ImageView dialog_image;
    public static LatLngBounds.Builder latLngBuilder;
    /**
     * Values cached by load_data for the dialogs: my_fio and my_email prefill the edit dialogs,
     * my_rating goes into the rating title, my_skidka into the discount message.
     */
    public static String my_fio="", my_email="", my_rating="", my_skidka="";
    /**
     * Per-level rating counts from the r1 to r5 tags, shown on the level buttons in show_rating.
     */
    public static String my_rating1="", my_rating2="", my_rating3="", my_rating4="", my_rating5="";
    /**
     * One-shot flag: main_handler sets it just after assigning Main.my_personal from a login
     * reply, so the next load_data keeps that value instead of reading the personal tag of
     * Main.profile_xml; load_data clears it right away.
     */
    private static boolean personal_fresh = false;

    /**
     * Posts d as the object of a message with what = 1 to image_handler, so timer threads never
     * touch views themselves. If image_handler is still null the call throws inside the try and
     * the frame is silently dropped.
     */
    public static void send_cmd_image(String d) {
        try {
            image_message = image_handler.obtainMessage(1, d);
            image_handler.sendMessage(image_message);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the keyboard for view only if it accepted focus; SHOW_IMPLICIT marks the request as
     * not forced by the user.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the activity; same effect as the back button.
     */
    public void exit_address(){ finish(); }

    /**
     * Delete-animation task. Each run while the counter is below 15 posts "delete_image_load" and
     * advances it; the run that brings it to 15 also posts "delete_image_stop" and stops the
     * timer. Starting from 1 that is 14 runs and 14 load messages, about 14 × 30 ms = 420 ms.
     */
    private static class DELETE_TIMER extends TimerTask {
        public final void run() {
            try {
                // Both checks run in the same pass, so the run that moves the counter from 14 to
                // 15 sends the last load message and the stop message together.
                if (delete_timer_count!=15) { send_cmd_image("delete_image_load"); delete_timer_count++; }
                if (delete_timer_count==15) { send_cmd_image("delete_image_stop"); stop_delete_timer(); }
            } catch (Exception e) { }
        }
    }
    /**
     * Cancels any running delete timer, resets the counter to 1 and schedules a fresh task with no
     * delay and a 30 ms period. A restart mid-animation begins again at frame 1.
     */
    public static void start_delete_timer() {
        try{
            if (delete_timer!=null) { delete_timer.cancel(); delete_timer=null; }
            delete_timer_count=1;
            delete_timer=new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            // java.util.Timer runs the task on its own background thread, which is why frames
            // reach the UI only through send_cmd_image.
            delete_timer.schedule(DELETE_TIMER_FUNC, 0, 30);
        } catch(Exception e) {}
    }
    /**
     * Cancels and drops the timer and resets the counter. It is called from the task itself and
     * again from image_handler on the stop message; the null check makes the second call do
     * nothing beyond the reset.
     */
    public static void stop_delete_timer() {
        try{
            if (delete_timer!=null) { delete_timer.cancel(); delete_timer=null; }
            delete_timer_count=1;
        } catch(Exception e) {}
    }

    /**
     * Check-animation task. Each run under the Profile.class lock posts "check_image_load" plus
     * the current count, then advances it. The run that brings the count to 65 also posts
     * "check_image_stop" and stops the timer. Starting from 1 that gives frames 1 to 64 as load
     * messages over 64 runs of 20 ms, about 1.3 s, with the final picture set by the stop message.
     */
    private static class CHECK_TIMER extends TimerTask {
        public final void run() {
            try {
                // start_check_timer and stop_check_timer are static synchronized, so they lock the
                // same Profile.class monitor as this block; a start cannot reset the count halfway
                // through a run. The lock is reentrant, so calling stop_check_timer from inside
                // this block does not block.
                synchronized (Profile.class) {
                    // A task whose timer was already replaced ends itself and leaves the shared state.
                    if (this != CHECK_TIMER_FUNC) { cancel(); return; }
                    // The count is read into the message text before it is advanced, so
                    // "check_image_load1" is the first frame posted after every start.
                    if (check_timer_count!=65) { send_cmd_image("check_image_load" + check_timer_count); check_timer_count++; }
                    if (check_timer_count==65) { send_cmd_image("check_image_stop"); stop_check_timer(); }
                }
            } catch (Exception e) { }
        }
    }
    /**
     * Cancels any previous check timer, resets the count to 1 and schedules a new task with no
     * delay and a 20 ms period. The new task becomes CHECK_TIMER_FUNC, so an old task that still
     * gets to run cancels itself instead of posting frames.
     */
    public static synchronized void start_check_timer() {
        try{
            if (check_timer!=null) { check_timer.cancel(); check_timer=null; }
            check_timer_count=1;
            check_timer=new Timer();
            CHECK_TIMER_FUNC = new CHECK_TIMER();
            check_timer.schedule(CHECK_TIMER_FUNC, 0, 20);
        } catch(Exception e) {}
    }
    /**
     * Cancels and drops the timer and puts the count back to 1 so the next start begins at the
     * first frame. Holding the class lock keeps this consistent with a run in progress.
     */
    public static synchronized void stop_check_timer() {
        try{
            if (check_timer!=null) { check_timer.cancel(); check_timer=null; }
            check_timer_count=1;
        } catch(Exception e) {}
    }

    /**
     * Asks whether to delete the favourite address at index id. Yes removes entry id from each of
     * the six parallel favourite lists in Main, then rebuilds the profile rows and refreshes the
     * adapter. No, back and outside touch close without change.
     */
    public void show_delete(int id){

        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_layout, null);
        final Button b_no = dialoglayout.findViewById(R.id.button_no);
        final Button b_yes = dialoglayout.findViewById(R.id.button_yes);
        // The confirm button uses the theme's delete colours instead of the active colours used by
        // the other confirmations.
        b_yes.setBackgroundResource(Main.theme_button_delete_color);
        b_yes.setTextColor(Main.theme_button_delete_text);
        b_no.setBackgroundResource(Main.theme_button_cancel_color);
        b_no.setTextColor(Main.theme_button_cancel_text);
        try{
            b_yes.setElevation(Main.theme_elevation);
            b_no.setElevation(Main.theme_elevation);
            b_yes.setStateListAnimator(null);
            b_no.setStateListAnimator(null);
        } catch(Exception e) { }

        final TextView msg=dialoglayout.findViewById(R.id.message);
        final TextView title=dialoglayout.findViewById(R.id.title); title.setVisibility(View.GONE);
        // As in show_login_exit, this dialog becomes the target for later dialog_image updates,
        // starting cleared and hidden.
        dialog_image = dialoglayout.findViewById(R.id.image);
        dialog_image.setImageResource(0); dialog_image.setVisibility(View.GONE);

        // Texts remain empty for a Main.my_lang value other than 0, 1 or 2.
        String b_y = ""; String b_n = ""; String msg_txt = "";
        if (Main.my_lang==0){ b_y = "Удалить"; b_n = "Нет"; msg_txt = "Уверены, что хотите удалить этот адрес?"; }
        if (Main.my_lang==1){ b_y = "Видалити"; b_n = "Ні";  msg_txt = "Впевнені, що хочете видалити цю адресу?"; }
        if (Main.my_lang==2){ b_y = "Delete"; b_n = "No";  msg_txt = "Are you sure you want to delete this address?"; }

        msg.setText(Html.fromHtml(msg_txt));
        b_yes.setText(b_y);
        b_no.setText(b_n);

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The index is checked against favorite_city_list only; the other five lists are
                // assumed to be the same length. An id at or past that size skips removal, but the
                // list is still rebuilt and the dialog still closes.
                if (id<Main.favorite_city_list.size()) {
                    Main.favorite_city_list.remove(id);
                    Main.favorite_address_list.remove(id);
                    Main.favorite_gps_list.remove(id);
                    Main.favorite_podezd_list.remove(id);
                    Main.favorite_comment_list.remove(id);
                    Main.favorite_name_list.remove(id);
                }
                // Rebuilding runs load_data, which rereads Main.profile_xml and may reset
                // Main.my_personal unless personal_fresh is set.
                load_data();
                main_adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        b_no.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialoglayout);
        dialog.show();

    }

    /**
     * Closes the activity; the View argument is the clicked view and is not used.
     */
    public void b_back_click(View v){ finish(); }
    /**
     * Only hides the soft keyboard; no menu is opened.
     */
    public void b_menu_click(View v){ closeKeyboard(); }

    /**
     * Hides the keyboard for whichever view currently has focus; with no focused view nothing
     * happens, and any exception is swallowed.
     */
    private void closeKeyboard(){
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch(Exception e) {}
    }

    /**
     * Rebuilds the three row vectors from the tags of Main.profile_xml read through Main.get_xml,
     * caching name, e-mail, discount and rating values in static fields for the dialogs. Rows 1 to
     * 7 are added in a fixed order, then row 9 (log out) when Main.my_personal is non-empty or row
     * 8 (log in) otherwise. Callers must call main_adapter.notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    public void load_data(){

        // All three vectors are cleared together so their indices stay aligned; this throws if
        // onCreate has not created them yet.
        id_list.clear();data_list.clear();type_list.clear();

        // load_data replaces Main.my_personal with the personal tag of Main.profile_xml, unless
        // personal_fresh marks a value just assigned by main_handler.
        if (!personal_fresh) Main.my_personal = Main.get_xml(Main.profile_xml, "personal");
        // Cleared here so the flag protects exactly one rebuild, the one main_handler starts right
        // after setting it.
        personal_fresh = false;
        String fio = Main.get_xml(Main.profile_xml, "fio");
        Main.get_xml(Main.profile_xml, "mobil");
        String mobil2 = Main.get_xml(Main.profile_xml, "mobil2");
        String balance = Main.get_xml(Main.profile_xml, "balance");
        my_skidka = Main.get_xml(Main.profile_xml, "skidka");
        String email = Main.get_xml(Main.profile_xml, "email");
        my_rating = Main.get_xml(Main.profile_xml, "rating");
        my_rating1 = Main.get_xml(Main.profile_xml, "r1");
        my_rating2 = Main.get_xml(Main.profile_xml, "r2");
        my_rating3 = Main.get_xml(Main.profile_xml, "r3");
        my_rating4 = Main.get_xml(Main.profile_xml, "r4");
        my_rating5 = Main.get_xml(Main.profile_xml, "r5");
        String trip = Main.get_xml(Main.profile_xml, "trip");
        String cancel = Main.get_xml(Main.profile_xml, "cancel");
        // Raw values are cached before the empty-value hints below replace the local fio and
        // email, so the edit dialogs get an empty field rather than hint markup.
        my_fio=fio; my_email=email;

        String p_fio=""; String p_fio_hint=""; String p_balance=""; String p_email=""; String p_email_hint="";
        String p_rating=""; String p_orders=""; String p_trip=""; String p_cancel=""; String p_biz_cabinet="";
        String p_sub_mobil="";

        String p_biz_cabinet_exit="";
        String p_mobil = ""; String p_promo = "";

        // Each block fills every label for one language; with another Main.my_lang value all
        // labels stay empty and rows show only their values.
        if (Main.my_lang==0){ p_fio="Как к вам обращаться?"; p_fio_hint="Укажите ваше имя"; p_mobil="Телефон"; p_balance="Баланс";
            p_email="E-mail"; p_email_hint="Укажите ваш E-mail"; p_promo="Скидка";
            p_rating="Рейтинг"; p_orders="Заказов"; p_trip="Успешных"; p_cancel="Отмененных"; p_biz_cabinet="Бизнес аккаунт";
            p_sub_mobil="Введите пароль";
            p_biz_cabinet_exit="Выход из аккаунта"; }
        if (Main.my_lang==1){ p_fio="Як до Вас звертатися?"; p_fio_hint="Вкажіть ваше ім'я"; p_mobil="Телефон"; p_balance="Баланс";
            p_email="E-mail"; p_email_hint="Вкажіть ваш E-mail"; p_promo="Знижка";
            p_rating="Рейтинг"; p_orders="Замовлень"; p_trip="Успішних"; p_cancel="Скасованих"; p_biz_cabinet="Бізнес аккаунт";
            p_sub_mobil="Введіть пароль";
            p_biz_cabinet_exit="Вихід з аккаунту"; }
        if (Main.my_lang==2){ p_fio="How can I call you?"; p_fio_hint="Enter your name"; p_mobil="Phone"; p_balance="Balance";
            p_email="E-mail"; p_email_hint="Enter your E-mail"; p_promo="Discount";
            p_rating="Rating"; p_orders="Orders"; p_trip="Successful"; p_cancel="Canceled"; p_biz_cabinet="Business account";
            p_sub_mobil="Enter password";
            p_biz_cabinet_exit="Logout"; }

        // Empty values become a grey hint, for example with Main.my_lang 2 an empty name shows
        // "Enter your name" in #808080 under the label.
        if (fio.length()==0) { fio = "<font color='#808080'>"+p_fio_hint+"</font>"; }
        if (email.length()==0) { email = "<font color='#808080'>"+p_email_hint+"</font>"; }

        id_list.add("1"); data_list.add("<small>" + p_fio + "</small><br>" + fio); type_list.add("1");
        id_list.add("2"); data_list.add("<small>" + p_mobil + "</small><br>" + mobil2); type_list.add("2");
        // The balance gets a small ₴ sign after it, for example balance "120" shows as 120₴ under
        // the "Balance" label.
        id_list.add("3"); data_list.add("<small>" + p_balance + "</small><br>" + balance + "<small>₴</small>"); type_list.add("3");

        // The discount row appends a small percent sign, for example skidka "5" gives 5% under
        // "Discount".
        id_list.add("4"); data_list.add("<small>" + p_promo + "</small><br>" + my_skidka + "<small>%</small>"); type_list.add("4");

        id_list.add("5"); data_list.add("<small>" + p_email + "</small><br>" + email); type_list.add("5");
        id_list.add("6"); data_list.add("<small>" + p_rating + "</small><br>" + my_rating); type_list.add("6");
        // The orders row shows both counts on one line, for example trip "10" and cancel "2" in
        // English give "Successful-10, Canceled-2".
        id_list.add("7"); data_list.add("<small>" + p_orders + "</small><br><small>" +p_trip+"-</small>"+trip+", <small>" +p_cancel+"-</small>"+cancel); type_list.add("7");

        // The business row depends on Main.my_personal after the reassignment above. If reading
        // its length throws, no business row is added and the list has seven rows.
        try {
            if (Main.my_personal.length()>0) {
                id_list.add("9"); data_list.add("<small>" + p_biz_cabinet + "</small><br>" + p_biz_cabinet_exit); type_list.add("9");
            } else {
                id_list.add("8"); data_list.add("<small>" + p_biz_cabinet + "</small><br><font color='#808080'>" + p_sub_mobil + "</font>"); type_list.add("8");
            }
        } catch(Exception e){}

    }

    /**
     * Sets up the screen in order: orientation, layout, window flags, view lookups, theme colours,
     * title, row vectors, the first load_data, the adapter, list listeners, and finally the two
     * message handlers. Until the handlers are assigned at the end, messages to them cannot be
     * delivered.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        try {
            // Portrait is requested before super.onCreate and the layout are set up; any failure
            // is swallowed and the activity keeps the default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch(Exception e) {}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        try{
            // The screen is kept on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch(Exception e) {}

        // Both theme branches set the same black status bar colour; the call is wrapped so a
        // failure to set it is ignored.
        try{
            if (Main.Theme_Day==true) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch(Exception e) {}

        // View fields are assigned before the theme code below, which would throw on a null
        // reference.
        Profile_Form=findViewById(R.id.Profile_Form);
        title_table=findViewById(R.id.title_table);

        profile_list = findViewById(R.id.profile_list);

        title_table=findViewById(R.id.title_table);
        b_title=findViewById(R.id.b_title);
        b_back=findViewById(R.id.b_back);
        // The add button is found and hidden at once; its images are still set per theme below.
        b_add=findViewById(R.id.b_add); b_add.setVisibility(View.INVISIBLE);

        // Day theme: light background from Main, a grey (180,180,180) one-pixel divider, the day
        // list selector and day images for the title, add and back buttons.
        if (Main.Theme_Day==true) {
            Profile_Form.setBackgroundColor(Main.theme_fon_color_day);
            ColorDrawable sage = new ColorDrawable(Color.rgb(180, 180, 180));
            profile_list.setDivider(sage);
            profile_list.setDividerHeight(1);
            profile_list.setSelector(R.drawable.list_zakaz_style_day);
            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day); b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day); b_back.setImageResource(R.drawable.image_back2_day);
        }
        // Night theme mirrors the day block with darker colours and night drawables.
        if (Main.Theme_Day==false) {
            Profile_Form.setBackgroundColor(Main.theme_fon_color_night);
            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));
            profile_list.setDivider(sage);
            profile_list.setDividerHeight(1);
            profile_list.setSelector(R.drawable.list_zakaz_style_night);
            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night); b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night); b_back.setImageResource(R.drawable.image_back2_night);
        }

        if (Main.my_lang==0){ b_title.setText("Профиль"); }
        if (Main.my_lang==1){ b_title.setText("Профіль"); }
        if (Main.my_lang==2){ b_title.setText("Profile"); }

        // The vectors must exist before load_data clears and refills them and before the adapter
        // is built on data_list.
        id_list = new Vector();
        data_list = new Vector();
        type_list = new Vector();

        load_data();

        // The layout id is fixed before the adapter is created, because both the constructor and
        // getView use it.
        if (Main.Theme_Day==true) row_favorite_layout = R.layout.row_oplata_layout_day;
        if (Main.Theme_Day==false) row_favorite_layout = R.layout.row_oplata_layout_night;
        // Each getView inflates a new row without reusing convertView, hides the second image,
        // third image and second title, then chooses the icon and text colour from the row's type
        // and sets the HTML from data_list.
        main_adapter = new ArrayAdapter<String>(this, row_favorite_layout, data_list) {
            @Override public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View rowView = inflater.inflate(row_favorite_layout, parent, false);
                final TableLayout tl = rowView.findViewById(R.id.table);
                final TextView dt = rowView.findViewById(R.id.title);
                final TextView dt2 = rowView.findViewById(R.id.title2);
                final ImageView image=rowView.findViewById(R.id.list_image);
                final ImageView image2=rowView.findViewById(R.id.list_image2);
                final ImageView image3=rowView.findViewById(R.id.list_image3);
                // These three parts of the shared row layout are not used on this screen.
                image2.setVisibility(View.GONE); image3.setVisibility(View.GONE); dt2.setVisibility(View.GONE);
                if (Main.Theme_Day==true) dt.setTextColor(Main.theme_text_color_day);
                if (Main.Theme_Day==false) dt.setTextColor(Main.theme_text_color_night);

                // A type that cannot be parsed leaves t at 0, giving a row with no icon.
                int t=0;
                try {
                    t = Integer.valueOf(type_list.elementAt(position).toString());
                } catch (Exception e) { }

                // Each type picks one icon; the day and night branches use the same day drawable
                // and differ only in text colour: black for day, light grey (200,200,200) for
                // night.
                if (t==0) { image.setImageResource(0); }
                if (t==1) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_profile_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_profile_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==2) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_profile_mobil_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_profile_mobil_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==3) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_oplata_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_oplata_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==4) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_promocode_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_promocode_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==5) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_profile_email3_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_profile_email3_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==6) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_favorite_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_favorite_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==7) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.zakaz_archive); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.zakaz_archive); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==8) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_work_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_work_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }
                if (t==9) {
                    if (Main.Theme_Day==true) { image.setImageResource(R.drawable.image_logout_day); dt.setTextColor(Color.rgb(0, 0, 0)); }
                    if (Main.Theme_Day==false) { image.setImageResource(R.drawable.image_logout_day); dt.setTextColor(Color.rgb(200, 200, 200)); }
                }

                // Text is set from the HTML in data_list; if the lookup fails the exception is
                // swallowed and the row keeps its layout text.
                try {
                    if (position<=data_list.size()) {
                        dt.setText(Html.fromHtml(data_list.elementAt(position).toString()));
                    }
                } catch(Exception e){ }
                return rowView;
            }
        };
        profile_list.setAdapter(main_adapter);
        // Returning true consumes the long click, so no ordinary click is also delivered for it.
        profile_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long duration_id) {
                return true;
            }
        });
        // Dispatches on the type of the tapped row: 1 name dialog, 2 mobile info, 3 pay list, 4
        // discount info, 5 e-mail dialog, 6 rating dialog, 7 order archive request, 8 business
        // login, 9 business logout.
        profile_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                try {
                    // An invalid position or an empty list ends the click at once; an unparsable
                    // type leaves t at 0, which matches no action.
                    if (myItemInt==-1) return;
                    if (data_list.size()<=0) return;
                    int t=0;
                    try{
                        t=Integer.valueOf(type_list.elementAt(myItemInt).toString());
                    } catch(Exception e){ }

                    if (t==1) { //имя
                        show_fio(my_fio);
                    }
                    if (t==2) { //телефон
                        // The phone row is read only: it just explains what the number is used
                        // for.
                        String msg=""; if (Main.my_lang==0) msg="Ваш мобильный для заказа такси."; if (Main.my_lang==1) msg="Ваш мобільний для замовлення таксі"; if (Main.my_lang==2) msg="Your mobile for ordering a taxi"; show_msg(msg);
                    }
                    if (t==3) {
                        show_pay_list();
                    }
                    if (t==4) {
                        // The discount message includes my_skidka from the last load_data, for
                        // example "Your personal discount - 5%".
                        String msg=""; if (Main.my_lang==0) msg="Ваша персональная скидка - "+my_skidka+"<small>%</small>";
                                       if (Main.my_lang==1) msg="Ваша персональна знижка - "+my_skidka+"<small>%</small>";
                                       if (Main.my_lang==2) msg="Your personal discount - "+my_skidka+"<small>%</small>";
                        show_msg(msg);
                    }
                    if (t==5) { //email
                        show_email(my_email);
                    }
                    if (t==6) { //рейтинг
                        show_rating();
                    }
                    if (t==7) { //архив
                        try{
                            // Sends "sys_client_zakaz_list|" with the client id and Main.my_mobil;
                            // no screen opens here and any sending failure is swallowed.
                            Main.send_cmd("sys_client_zakaz_list|" +
                                    "<id>"+Main.my_id+"</id>" +
                                    "<mobil>"+Main.my_mobil+"</mobil>");
                        } catch(Exception e) {}
                    }
                    if (t==8) { //войти в бизнес аккаунт
                        show_login_entry();
                    }
                    if (t==9) { //выйти из бизнес аккаунт
                        // The logout dialog opens only while a business marker is set, even though
                        // the row type already depends on it.
                        if (Main.my_personal.length()>0) {
                            show_login_exit();
                        }
                    }
                } catch(Exception e){}
            }
        });

        // Runs on the thread that created it and takes commands from send_cmd_image.
        // "check_image_stop" sets the final check frame for the current theme.
        // "check_image_load<n>" sets frame n of the theme's check set. "delete_image_stop" stops
        // the delete timer and sets the last delete frame. "delete_image_load" sets the delete
        // frame for the current counter. Each targets dialog_image, and any failure such as a null
        // view is swallowed.
        image_handler = new Handler() {
            @Override public void handleMessage(Message msg) {
            try {
                String h_cmd = msg.obj.toString();
                // An empty command is ignored; prefixes are matched with indexOf(...) == 0,
                // meaning the text starts with them.
                if (h_cmd.length()==0) return;

                // Blue and navy themes share the blue final frame and aqua uses its own; any other
                // theme falls back to the neutral set through b.
                if (h_cmd.indexOf("check_image_stop") == 0) {
                    boolean b=false;
                    if (Main.my_theme==Main.theme_name_blue) { b=true; dialog_image.setImageResource(R.drawable.www_image_check_blue65); }
                    if (Main.my_theme==Main.theme_name_navy) { b=true; dialog_image.setImageResource(R.drawable.www_image_check_blue65); }
                    if (Main.my_theme==Main.theme_name_aqua) { b=true; dialog_image.setImageResource(R.drawable.www_image_check_aqua65); }
                    if (b==false) dialog_image.setImageResource(R.drawable.www_image_check65);
                }

                if (h_cmd.indexOf("check_image_load") == 0) {
                    boolean b=false;
                    // The number after the prefix picks the frame, for example
                    // "check_image_load12" gives 12; this local value hides the static counter,
                    // which the timer may already have advanced.
                    int check_timer_count = Integer.parseInt(h_cmd.substring("check_image_load".length()));
                    if (Main.my_theme==Main.theme_name_blue || Main.my_theme==Main.theme_name_navy) { b=true;
                        // The frame is picked from the count carried in the message, as it was
                        // when the timer posted it.
                        if (check_timer_count==1) dialog_image.setImageResource(R.drawable.www_image_check_blue1);
                        if (check_timer_count==2) dialog_image.setImageResource(R.drawable.www_image_check_blue2);
                        if (check_timer_count==3) dialog_image.setImageResource(R.drawable.www_image_check_blue3);
                        if (check_timer_count==4) dialog_image.setImageResource(R.drawable.www_image_check_blue4);
                        if (check_timer_count==5) dialog_image.setImageResource(R.drawable.www_image_check_blue5);
                        if (check_timer_count==6) dialog_image.setImageResource(R.drawable.www_image_check_blue6);
                        if (check_timer_count==7) dialog_image.setImageResource(R.drawable.www_image_check_blue7);
                        if (check_timer_count==8) dialog_image.setImageResource(R.drawable.www_image_check_blue8);
                        if (check_timer_count==9) dialog_image.setImageResource(R.drawable.www_image_check_blue9);
                        if (check_timer_count==10) dialog_image.setImageResource(R.drawable.www_image_check_blue10);
                        if (check_timer_count==11) dialog_image.setImageResource(R.drawable.www_image_check_blue11);
                        if (check_timer_count==12) dialog_image.setImageResource(R.drawable.www_image_check_blue12);
                        if (check_timer_count==13) dialog_image.setImageResource(R.drawable.www_image_check_blue13);
                        if (check_timer_count==14) dialog_image.setImageResource(R.drawable.www_image_check_blue14);
                        if (check_timer_count==15) dialog_image.setImageResource(R.drawable.www_image_check_blue15);
                        if (check_timer_count==16) dialog_image.setImageResource(R.drawable.www_image_check_blue16);
                        if (check_timer_count==17) dialog_image.setImageResource(R.drawable.www_image_check_blue17);
                        if (check_timer_count==18) dialog_image.setImageResource(R.drawable.www_image_check_blue18);
                        if (check_timer_count==19) dialog_image.setImageResource(R.drawable.www_image_check_blue19);
                        if (check_timer_count==20) dialog_image.setImageResource(R.drawable.www_image_check_blue20);
                        if (check_timer_count==21) dialog_image.setImageResource(R.drawable.www_image_check_blue21);
                        if (check_timer_count==22) dialog_image.setImageResource(R.drawable.www_image_check_blue22);
                        if (check_timer_count==23) dialog_image.setImageResource(R.drawable.www_image_check_blue23);
                        if (check_timer_count==24) dialog_image.setImageResource(R.drawable.www_image_check_blue24);
                        if (check_timer_count==25) dialog_image.setImageResource(R.drawable.www_image_check_blue25);
                        if (check_timer_count==26) dialog_image.setImageResource(R.drawable.www_image_check_blue26);
                        if (check_timer_count==27) dialog_image.setImageResource(R.drawable.www_image_check_blue27);
                        if (check_timer_count==28) dialog_image.setImageResource(R.drawable.www_image_check_blue28);
                        if (check_timer_count==29) dialog_image.setImageResource(R.drawable.www_image_check_blue29);
                        if (check_timer_count==30) dialog_image.setImageResource(R.drawable.www_image_check_blue30);
                        if (check_timer_count==31) dialog_image.setImageResource(R.drawable.www_image_check_blue31);
                        if (check_timer_count==32) dialog_image.setImageResource(R.drawable.www_image_check_blue32);
                        if (check_timer_count==33) dialog_image.setImageResource(R.drawable.www_image_check_blue33);
                        if (check_timer_count==34) dialog_image.setImageResource(R.drawable.www_image_check_blue34);
                        if (check_timer_count==35) dialog_image.setImageResource(R.drawable.www_image_check_blue35);
                        if (check_timer_count==36) dialog_image.setImageResource(R.drawable.www_image_check_blue36);
                        if (check_timer_count==37) dialog_image.setImageResource(R.drawable.www_image_check_blue37);
                        if (check_timer_count==38) dialog_image.setImageResource(R.drawable.www_image_check_blue38);
                        if (check_timer_count==39) dialog_image.setImageResource(R.drawable.www_image_check_blue39);
                        if (check_timer_count==40) dialog_image.setImageResource(R.drawable.www_image_check_blue40);
                        if (check_timer_count==41) dialog_image.setImageResource(R.drawable.www_image_check_blue41);
                        if (check_timer_count==42) dialog_image.setImageResource(R.drawable.www_image_check_blue42);
                        if (check_timer_count==43) dialog_image.setImageResource(R.drawable.www_image_check_blue43);
                        if (check_timer_count==44) dialog_image.setImageResource(R.drawable.www_image_check_blue44);
                        if (check_timer_count==45) dialog_image.setImageResource(R.drawable.www_image_check_blue45);
                        if (check_timer_count==46) dialog_image.setImageResource(R.drawable.www_image_check_blue46);
                        if (check_timer_count==47) dialog_image.setImageResource(R.drawable.www_image_check_blue47);
                        if (check_timer_count==48) dialog_image.setImageResource(R.drawable.www_image_check_blue48);
                        if (check_timer_count==49) dialog_image.setImageResource(R.drawable.www_image_check_blue49);
                        if (check_timer_count==50) dialog_image.setImageResource(R.drawable.www_image_check_blue50);
                        if (check_timer_count==51) dialog_image.setImageResource(R.drawable.www_image_check_blue51);
                        if (check_timer_count==52) dialog_image.setImageResource(R.drawable.www_image_check_blue52);
                        if (check_timer_count==53) dialog_image.setImageResource(R.drawable.www_image_check_blue53);
                        if (check_timer_count==54) dialog_image.setImageResource(R.drawable.www_image_check_blue54);
                        if (check_timer_count==55) dialog_image.setImageResource(R.drawable.www_image_check_blue55);
                        if (check_timer_count==56) dialog_image.setImageResource(R.drawable.www_image_check_blue56);
                        if (check_timer_count==57) dialog_image.setImageResource(R.drawable.www_image_check_blue57);
                        if (check_timer_count==58) dialog_image.setImageResource(R.drawable.www_image_check_blue58);
                        if (check_timer_count==59) dialog_image.setImageResource(R.drawable.www_image_check_blue59);
                        if (check_timer_count==60) dialog_image.setImageResource(R.drawable.www_image_check_blue60);
                        if (check_timer_count==61) dialog_image.setImageResource(R.drawable.www_image_check_blue61);
                        if (check_timer_count==62) dialog_image.setImageResource(R.drawable.www_image_check_blue62);
                        if (check_timer_count==63) dialog_image.setImageResource(R.drawable.www_image_check_blue63);
                        if (check_timer_count==64) dialog_image.setImageResource(R.drawable.www_image_check_blue64);
                        if (check_timer_count==65) dialog_image.setImageResource(R.drawable.www_image_check_blue65);
                    }

                    // The aqua theme uses the aqua set, frames 1 to 65, with the same numbering as
                    // the blue set.
                    if (Main.my_theme==Main.theme_name_aqua) { b=true;
                        if (check_timer_count==1) dialog_image.setImageResource(R.drawable.www_image_check_aqua1);
                        if (check_timer_count==2) dialog_image.setImageResource(R.drawable.www_image_check_aqua2);
                        if (check_timer_count==3) dialog_image.setImageResource(R.drawable.www_image_check_aqua3);
                        if (check_timer_count==4) dialog_image.setImageResource(R.drawable.www_image_check_aqua4);
                        if (check_timer_count==5) dialog_image.setImageResource(R.drawable.www_image_check_aqua5);
                        if (check_timer_count==6) dialog_image.setImageResource(R.drawable.www_image_check_aqua6);
                        if (check_timer_count==7) dialog_image.setImageResource(R.drawable.www_image_check_aqua7);
                        if (check_timer_count==8) dialog_image.setImageResource(R.drawable.www_image_check_aqua8);
                        if (check_timer_count==9) dialog_image.setImageResource(R.drawable.www_image_check_aqua9);
                        if (check_timer_count==10) dialog_image.setImageResource(R.drawable.www_image_check_aqua10);
                        if (check_timer_count==11) dialog_image.setImageResource(R.drawable.www_image_check_aqua11);
                        if (check_timer_count==12) dialog_image.setImageResource(R.drawable.www_image_check_aqua12);
                        if (check_timer_count==13) dialog_image.setImageResource(R.drawable.www_image_check_aqua13);
                        if (check_timer_count==14) dialog_image.setImageResource(R.drawable.www_image_check_aqua14);
                        if (check_timer_count==15) dialog_image.setImageResource(R.drawable.www_image_check_aqua15);
                        if (check_timer_count==16) dialog_image.setImageResource(R.drawable.www_image_check_aqua16);
                        if (check_timer_count==17) dialog_image.setImageResource(R.drawable.www_image_check_aqua17);
                        if (check_timer_count==18) dialog_image.setImageResource(R.drawable.www_image_check_aqua18);
                        if (check_timer_count==19) dialog_image.setImageResource(R.drawable.www_image_check_aqua19);
                        if (check_timer_count==20) dialog_image.setImageResource(R.drawable.www_image_check_aqua20);
                        if (check_timer_count==21) dialog_image.setImageResource(R.drawable.www_image_check_aqua21);
                        if (check_timer_count==22) dialog_image.setImageResource(R.drawable.www_image_check_aqua22);
                        if (check_timer_count==23) dialog_image.setImageResource(R.drawable.www_image_check_aqua23);
                        if (check_timer_count==24) dialog_image.setImageResource(R.drawable.www_image_check_aqua24);
                        if (check_timer_count==25) dialog_image.setImageResource(R.drawable.www_image_check_aqua25);
                        if (check_timer_count==26) dialog_image.setImageResource(R.drawable.www_image_check_aqua26);
                        if (check_timer_count==27) dialog_image.setImageResource(R.drawable.www_image_check_aqua27);
                        if (check_timer_count==28) dialog_image.setImageResource(R.drawable.www_image_check_aqua28);
                        if (check_timer_count==29) dialog_image.setImageResource(R.drawable.www_image_check_aqua29);
                        if (check_timer_count==30) dialog_image.setImageResource(R.drawable.www_image_check_aqua30);
                        if (check_timer_count==31) dialog_image.setImageResource(R.drawable.www_image_check_aqua31);
                        if (check_timer_count==32) dialog_image.setImageResource(R.drawable.www_image_check_aqua32);
                        if (check_timer_count==33) dialog_image.setImageResource(R.drawable.www_image_check_aqua33);
                        if (check_timer_count==34) dialog_image.setImageResource(R.drawable.www_image_check_aqua34);
                        if (check_timer_count==35) dialog_image.setImageResource(R.drawable.www_image_check_aqua35);
                        if (check_timer_count==36) dialog_image.setImageResource(R.drawable.www_image_check_aqua36);
                        if (check_timer_count==37) dialog_image.setImageResource(R.drawable.www_image_check_aqua37);
                        if (check_timer_count==38) dialog_image.setImageResource(R.drawable.www_image_check_aqua38);
                        if (check_timer_count==39) dialog_image.setImageResource(R.drawable.www_image_check_aqua39);
                        if (check_timer_count==40) dialog_image.setImageResource(R.drawable.www_image_check_aqua40);
                        if (check_timer_count==41) dialog_image.setImageResource(R.drawable.www_image_check_aqua41);
                        if (check_timer_count==42) dialog_image.setImageResource(R.drawable.www_image_check_aqua42);
                        if (check_timer_count==43) dialog_image.setImageResource(R.drawable.www_image_check_aqua43);
                        if (check_timer_count==44) dialog_image.setImageResource(R.drawable.www_image_check_aqua44);
                        if (check_timer_count==45) dialog_image.setImageResource(R.drawable.www_image_check_aqua45);
                        if (check_timer_count==46) dialog_image.setImageResource(R.drawable.www_image_check_aqua46);
                        if (check_timer_count==47) dialog_image.setImageResource(R.drawable.www_image_check_aqua47);
                        if (check_timer_count==48) dialog_image.setImageResource(R.drawable.www_image_check_aqua48);
                        if (check_timer_count==49) dialog_image.setImageResource(R.drawable.www_image_check_aqua49);
                        if (check_timer_count==50) dialog_image.setImageResource(R.drawable.www_image_check_aqua50);
                        if (check_timer_count==51) dialog_image.setImageResource(R.drawable.www_image_check_aqua51);
                        if (check_timer_count==52) dialog_image.setImageResource(R.drawable.www_image_check_aqua52);
                        if (check_timer_count==53) dialog_image.setImageResource(R.drawable.www_image_check_aqua53);
                        if (check_timer_count==54) dialog_image.setImageResource(R.drawable.www_image_check_aqua54);
                        if (check_timer_count==55) dialog_image.setImageResource(R.drawable.www_image_check_aqua55);
                        if (check_timer_count==56) dialog_image.setImageResource(R.drawable.www_image_check_aqua56);
                        if (check_timer_count==57) dialog_image.setImageResource(R.drawable.www_image_check_aqua57);
                        if (check_timer_count==58) dialog_image.setImageResource(R.drawable.www_image_check_aqua58);
                        if (check_timer_count==59) dialog_image.setImageResource(R.drawable.www_image_check_aqua59);
                        if (check_timer_count==60) dialog_image.setImageResource(R.drawable.www_image_check_aqua60);
                        if (check_timer_count==61) dialog_image.setImageResource(R.drawable.www_image_check_aqua61);
                        if (check_timer_count==62) dialog_image.setImageResource(R.drawable.www_image_check_aqua62);
                        if (check_timer_count==63) dialog_image.setImageResource(R.drawable.www_image_check_aqua63);
                        if (check_timer_count==64) dialog_image.setImageResource(R.drawable.www_image_check_aqua64);
                        if (check_timer_count==65) dialog_image.setImageResource(R.drawable.www_image_check_aqua65);
                    }

                    // Themes matched by neither branch above use the neutral frame set.
                    if (b==false) {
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

                // Stopping again here is harmless because stop_delete_timer checks for null; the
                // image then shows the fifteenth, final delete frame.
                if (h_cmd.indexOf("delete_image_stop") == 0) { stop_delete_timer(); dialog_image.setImageResource(R.drawable.www_image_delete15); }
                // The delete message carries no number, so the frame comes from the shared
                // delete_timer_count as read when the message is handled, which the timer thread
                // may already have advanced.
                if (h_cmd.indexOf("delete_image_load") == 0) {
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

            } catch (Exception e) { }
            }
        };

        // Handles server commands on the UI thread. A login reply sets or clears Main.my_personal,
        // shows its info text with a check or cross picture and rebuilds the list. A profile reply
        // rebuilds the list from Main.profile_xml. A show_msg command shows its msg tag. Any
        // exception is swallowed.
        main_handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                try {
                    String cmd = msg.obj.toString();
                    if (cmd.length()==0) return;
                    // Reply to the login command sent from show_login_entry, with status, info and
                    // personal tags.
                    if (cmd.indexOf("beznal_android_client") == 0) {
                        String status = Main.get_xml(cmd, "status");
                        String info = Main.get_xml(cmd, "info");
                        String personal = Main.get_xml(cmd, "personal");
                        // Any status starting with "ok" counts as success; every other value,
                        // including empty, takes the failure branch.
                        if (status.indexOf("ok") == 0) {
                            Main.my_personal=personal;
                            // show_msg runs first because it repoints dialog_image at the new
                            // dialog and hides it; the check picture is then set on that dialog's
                            // image and made visible.
                            show_msg(info);
                            dialog_image.setImageResource(R.drawable.www_image_check65); dialog_image.setVisibility(View.VISIBLE);
                            try {
                                // After a successful login the full profile is requested again
                                // with id, city and mobile; that reply arrives as
                                // sys_client_profile_get and rebuilds the list a second time.
                                Main.send_cmd("sys_client_profile_get|" +
                                        "<id>" + Main.my_id + "</id>" +
                                        "<city_name>" + Main.b_city.getText().toString() + "</city_name>" +
                                        "<mobil>" + Main.my_mobil + "</mobil>"
                                );
                            } catch (Exception e) { }
                        } else {
                            // On failure the business marker is emptied, the server's info text is
                            // shown with the final delete frame as a cross, and the list falls
                            // back to the login row.
                            Main.my_personal="";
                            show_msg(info);
                            dialog_image.setImageResource(R.drawable.www_image_delete15); dialog_image.setVisibility(View.VISIBLE);
                        }
                        // Set before load_data so that rebuild keeps the my_personal just assigned
                        // instead of rereading it from Main.profile_xml.
                        personal_fresh = true;
                        load_data();
                        main_adapter.notifyDataSetChanged();
                    }
                    // Rebuilds with personal_fresh false, so my_personal and all other rows are
                    // read from Main.profile_xml as it stands when this message is handled.
                    if (cmd.indexOf("sys_client_profile_get") == 0) {
                        load_data();
                        main_adapter.notifyDataSetChanged();
                    }
                    // Shows the msg tag of the command in a message dialog; the same markup rules
                    // as show_msg apply.
                    if (cmd.indexOf("show_msg") == 0) { String msg1=Main.get_xml(cmd, "msg"); show_msg(msg1); }
                } catch (Exception e) { }
            }
        };

    }

}
