package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * This activity hosts the z_id action dialog. ZakazList.this serves as the dialog's context and
 * supplies the layout inflater.
 */
public class ZakazList extends Activity {

    // Shows the dialog with the actions available for an order and wires up their touch handlers.
    public void show_zakaz_active(final String z_id) {

        // The dialog is created at once so that the final dialogs reference exists for every
        // listener below to dismiss. Its content is attached later with setView, before show().
        final AlertDialog.Builder builder = new AlertDialog.Builder(ZakazList.this);

        final AlertDialog dialogs = builder.create();

        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with a null parent because the dialog supplies the container. The
        // layout_ attributes on the root of zakaz_active_layout therefore have no parent to
        // resolve against.
        final View dialogLayout = inflater.inflate(R.layout.zakaz_active_layout, null);
        final Button cancel_btn = (Button) dialogLayout.findViewById(R.id.button_no);

        // setBackgroundResource takes a resource id, while setTextColor below takes a colour
        // value. The two Main fields are therefore of different kinds and cannot be swapped.
        cancel_btn.setBackgroundResource(Main.theme_button_active_color);
        cancel_btn.setTextColor(Main.theme_button_active_text);

        // Any exception from these two styling calls is ignored, so the dialog is still built and
        // shown without the styling.
        try {
            cancel_btn.setElevation(Main.theme_elevation);
            // Clearing the state list animator removes the platform's pressed-state elevation
            // animation, so the button keeps the elevation from Main.theme_elevation while
            // pressed.
            cancel_btn.setStateListAnimator(null);
        } catch (Exception e) {
        }

        TextView title_view = (TextView) dialogLayout.findViewById(R.id.title);

        TableLayout action_table = (TableLayout) dialogLayout.findViewById(R.id.action_table);
        TableLayout action_table2 = (TableLayout) dialogLayout.findViewById(R.id.action_table2);
        TableLayout action_table3 = (TableLayout) dialogLayout.findViewById(R.id.action_table3);

        final LinearLayout message_fon = (LinearLayout) dialogLayout.findViewById(R.id.message_fon);
        final ImageView message_image = (ImageView) dialogLayout.findViewById(R.id.message_image);
        final TextView message_text = (TextView) dialogLayout.findViewById(R.id.message_info);

        final LinearLayout call_fon = (LinearLayout) dialogLayout.findViewById(R.id.call_fon);
        final ImageView call_icon = (ImageView) dialogLayout.findViewById(R.id.call_image);
        final TextView call_text = (TextView) dialogLayout.findViewById(R.id.call_info);

        final LinearLayout otzuv_fon = (LinearLayout) dialogLayout.findViewById(R.id.otzuv_fon);
        final ImageView otzuv_icon = (ImageView) dialogLayout.findViewById(R.id.otzuv_image);
        final TextView otzuv_text = (TextView) dialogLayout.findViewById(R.id.otzuv_info);

        final LinearLayout pay_fon = (LinearLayout) dialogLayout.findViewById(R.id.pay_fon);
        final ImageView pay_icon = (ImageView) dialogLayout.findViewById(R.id.pay_image);
        final TextView pay_text = (TextView) dialogLayout.findViewById(R.id.pay_info);

        final LinearLayout cancel_fon = (LinearLayout) dialogLayout.findViewById(R.id.cancel_fon);
        final ImageView cancel_icon = (ImageView) dialogLayout.findViewById(R.id.cancel_image);
        final TextView cancel_text = (TextView) dialogLayout.findViewById(R.id.cancel_info);

        final LinearLayout repeat_fon = (LinearLayout) dialogLayout.findViewById(R.id.repeat_fon);
        final ImageView repeat_icon = (ImageView) dialogLayout.findViewById(R.id.repeat_image);
        final TextView repeat_text = (TextView) dialogLayout.findViewById(R.id.repeat_info);

        // This keeps its initial value when Main.my_lang is not 0, 1 or 2. In that case the six
        // labels also keep whatever text the layout gives them.
        String title_name = "";

        // 0 selects Russian, 1 Ukrainian and 2 English. The three checks are separate ifs on one
        // value, so at most one of them applies.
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

        message_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for ACTION_DOWN makes this view the target of the rest of the
                // gesture. With false here, ACTION_UP would never reach it and car_message_click
                // would never run.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //изменяет картинку
                    if (Main.Theme_Day) {
                        // All six backgrounds are reset before the pressed row is highlighted, so
                        // at most one row is lit at a time even if another row was left
                        // highlighted.
                        message_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        call_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        otzuv_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        pay_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        cancel_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        repeat_fon.setBackgroundResource(Main.theme_param_fon_deactive);
                        // This must stay after the reset above, because the last
                        // setBackgroundResource on message_fon wins. Moving it earlier would leave
                        // the row unhighlighted.
                        message_fon.setBackgroundResource(Main.theme_param_fon_color);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }
                    else {
                        // This branch sets the same resources as the day branch, the _day drawable
                        // included, so Main.Theme_Day does not change how this row looks when
                        // pressed.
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
                        // Before the action runs, every row goes back to the deactive background
                        // and the icon gets its normal image, so nothing stays highlighted.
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
                        // The action runs while the dialog is still showing, and dismiss follows.
                        // If car_message_click throws, dismiss is skipped and the dialog stays
                        // open.
                        car_message_click(z_id);
                        dialogs.dismiss();
                        return true;
                    }
                // Events other than DOWN and UP, such as ACTION_MOVE, are left unconsumed. The
                // gesture still belongs to this view because its DOWN was consumed.
                return false;
            }
        });

        // The label repeats the icon's handling, so tapping either the picture or the word runs
        // car_message_click. Any change to this row has to be made in both listeners to keep them
        // alike.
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

            // The call row uses the same press-and-release pattern as the message row. On press,
            // all rows are reset first, then this icon and background show the pressed state.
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
                            // This comes after the reset lines, so the call row stays highlighted.
                            // Placed before them, the reset would clear it.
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
                            // If car_call_click throws, dismiss is skipped and the dialog remains
                            // on screen.
                            car_call_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // This is the call row's label, with the same handling as call_icon. A tap on the word
            // or on the icon runs car_call_click.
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

            // The otzuv row uses the same pattern. Pressing resets every row and then highlights
            // this one; releasing restores it and runs car_otzuv_click.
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
                            // This has to follow the reset of otzuv_fon a few lines up, or the
                            // highlight would be overwritten.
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
                            // The action runs before dismiss. An exception here leaves the dialog
                            // open.
                            car_otzuv_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // This is the otzuv label, handled exactly like otzuv_icon, so either view runs
            // car_otzuv_click on release.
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

            // The pay row uses the same pattern. Pressing highlights only this row; releasing
            // restores it and runs car_pay_click with z_id.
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
                            // This is placed after the reset of pay_fon so that the pressed row
                            // stays lit.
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
                            // The action runs first, then the dialog closes. If car_pay_click
                            // throws, the dialog stays shown.
                            car_pay_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // This is the pay label, handled like pay_icon, so a tap on either view triggers
            // car_pay_click.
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

            // The cancel row uses the same pattern. It is distinct from the OK button, which only
            // closes the dialog and calls nothing.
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
                            // This follows the reset of cancel_fon so the pressed row keeps its
                            // highlight.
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
                            // car_cancel_click runs before dismiss. An exception from it keeps the
                            // dialog open.
                            car_cancel_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // This is the cancel label, handled like cancel_icon, so either view runs
            // car_cancel_click on release.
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

            // The repeat row uses the same pattern. Pressing resets all rows and highlights this
            // one; releasing restores it and runs car_repeat_click.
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
                            // This stays after the reset of repeat_fon, or the pressed highlight
                            // would be lost.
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
                            // The action runs before dismiss. If it throws, the dialog is not
                            // dismissed.
                            car_repeat_click(z_id);
                            dialogs.dismiss();
                            return true;
                    }
                    return false;
                }
            });

            // This is the repeat label, handled like repeat_icon, so a tap on either view triggers
            // car_repeat_click.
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

        // fromHtml parses title_name as HTML, so any markup added to a title is rendered rather
        // than shown. None of the titles set above contain markup.
        title_view.setText(Html.fromHtml(title_name));
        // This label is fixed and does not follow Main.my_lang.
        cancel_btn.setText("ОК");
        // OK only closes the dialog. No car_*_click method is called and z_id is not used.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogs.dismiss();

            }
        });

        // A transparent window background lets the inflated layout draw its own background instead
        // of the default dialog panel. The window exists here because create() has already run.
        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Tapping outside closes the dialog just like OK, without running any action.
        dialogs.setCanceledOnTouchOutside(true);
        // The content view has to be set before show(), or the inflated layout with its listeners
        // is not installed.
        dialogs.setView(dialogLayout);
        // show() returns at once. Actions run later from the touch handlers, and each one
        // dismisses the dialog when it is done.
        dialogs.show();

    }

}
