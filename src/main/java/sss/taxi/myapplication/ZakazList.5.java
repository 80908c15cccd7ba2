package sss.taxi.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Order list screen: order actions, dialogs, image timers and loading of order data.
public class ZakazList extends Activity {


    public static Vector id_list;
    public static Vector status_list;
    public static Vector ars_list;
    public static Vector car_info_list;
    public static Vector car_min_list;
    public static Vector car_time_list;
    public static Vector car_status_list;
    public static Vector summa_list;
    public static Vector bonus_list;
    public static Vector km_list;
    public static Vector beznal_list;
    public static Vector pred_list;
    public static Vector archive_list;
    public static Vector date_list;
    public static Vector time_list;
    public static Vector type_list;

    public static ListView zakaz_list;
    public static Button b_zakaz_active;
    public static Button b_zakaz_archive;

    public static int zakaz_active_count = 0;
    public static int zakaz_archive_count = 0;
    public static boolean view_archive = false;

    public static Timer delete_timer;
    public static int delete_timer_count = 1;

    public static Timer check_timer;
    public static int check_timer_count = 1;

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
                // Command is a name, a "|" separator, then tag-wrapped fields. The city comes from
                // the button's current text.
                String cmd = "get_repeat_zakaz_now|<city_name>" + Main.b_city.getText().toString() + "</city_name><zakaz_id>" + zakaz_id + "</zakaz_id><id>" + Main.my_id + "</id>";
                Main.send_cmd(cmd);
            } catch (Exception ignored) {

            }
        }
    }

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

    public void car_pay_click(String z_id) {
        // оплатить заказ
        try {
            String cmd = "get_pay_zakaz_now|<city_name>" + Main.b_city.getText().toString() + "</city_name><zakaz_id>" + z_id + "</zakaz_id><id>" + Main.my_id + "</id>";
            Main.send_cmd(cmd);
        } catch (Exception ignored) {

        }
    }

    public static ArrayAdapter<String> main_adapter;

    public static ImageView dialog_image;
    // загрузка изображения в диалоге
    public static Handler image_handler;
    public static Message image_message;
    /**
     * The timer tasks run on the Timer's thread and only post strings here as what = 1. A null
     * handler makes this a silent no-op.
     */
    public static void send_cmd_image(String s) {
        try {
            image_message = image_handler.obtainMessage(1, s);
            image_handler.sendMessage(image_message);
        } catch (Exception ignored) {
        }
    }



    private static class DELETE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // The count starts at 1 and steps to 15. Both checks run in the same tick, so
                // "delete_image_load" is sent 14 times. "delete_image_stop" follows in the 14th
                // tick, about 13 × 30 = 390 ms after start.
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
    public static DELETE_TIMER DELETE_TIMER_FUNC;
    /**
     * Cancels any running delete timer first so only one sequence runs. The count is reset before
     * scheduling because the first run has no delay.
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
     * Also called from inside the task on its own timer thread. Cancelling there ends further
     * runs, and the count is reset for the next start.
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

    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // Same pattern as the delete timer. There are 64 "check_image_load" messages, then
                // "check_image_stop" in the 64th tick, about 63 × 20 = 1260 ms after start.
                if (check_timer_count != 65) {
                    send_cmd_image("check_image_load");
                    check_timer_count++;
                }
                if (check_timer_count == 65) {
                    send_cmd_image("check_image_stop");
                    stop_check_timer();
                }

            } catch (Exception ignored) {

            }
        }
    }
    public static CHECK_TIMER CHECK_TIMER_FUNC;
    public static void start_check_timer() {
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
    public static void stop_check_timer() {
        try {
            if (check_timer != null) {
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception err) {
        }
    }

    public void show_msg(String text) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.customview_layout, null);

        Button b_yes = (Button) dialogView.findViewById(R.id.button1);

        b_yes.setBackgroundResource(Main.theme_button_active_color);
        b_yes.setTextColor(Main.theme_button_active_text);
        try {
            // Elevation and animator calls sit in their own try so a failure there still shows the
            // dialog. Removing the state list animator keeps the press animation from overriding
            // the fixed elevation.
            b_yes.setElevation(Main.theme_elevation);// Установите здесь значение высоты тени
            b_yes.setStateListAnimator(null);
        } catch (Exception ignored) {

        }

        TextView dialog_message = (TextView) dialogView.findViewById(R.id.message);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.title);
        dialog_image = (ImageView) dialogView.findViewById(R.id.image);

        // Resource 0 clears any image left in the view, and the view is hidden. This dialog shows
        // text only.
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        dialog_title.setVisibility(View.GONE);
        // The text is parsed as HTML, so tags in messages are rendered and not shown literally.
        dialog_message.setText(Html.fromHtml(text));

        b_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogView);
        dialog.show();
    }

    public static String phone = "";

    public void show_delete(final int id) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        Button b_no = (Button) dialogView.findViewById(R.id.button_no);
        Button b_yes = (Button) dialogView.findViewById(R.id.button_yes);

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

        TextView dialog_message = (TextView) dialogView.findViewById(R.id.message);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.title);
        // dialog_image is static and points at the image view of the most recent dialog. Image
        // messages reach whichever dialog opened last.
        dialog_image = (ImageView) dialogView.findViewById(R.id.image);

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

                // The index is checked only against the city list. All six favorite lists are
                // removed at the same index to keep them aligned.
                if (id < Main.favorite_city_list.size()) {
                    Main.favorite_city_list.remove(id);
                    Main.favorite_address_list.remove(id);
                    Main.favorite_gps_list.remove(id);
                    Main.favorite_podezd_list.remove(id);
                    Main.favorite_comment_list.remove(id);
                    Main.favorite_name_list.remove(id);
                }
                // The list is reloaded in the active view, and the adapter is told afterwards so
                // the ListView shows the rebuilt data.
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
     * When permission is missing this only asks for it. The call that follows a grant dials the
     * static phone field, not text, so phone must hold the number before this runs.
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Main.CALL_PERMISSION_CODE) {
            // grantResults can be empty when the permission request is interrupted, so its length
            // is checked before reading index 0.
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
     * Rebuilds the sixteen parallel static lists from Main.zakaz_list for either the active or the
     * archive view. All lists must already exist, and each row adds exactly one entry to every
     * list.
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

        String zakaz_list_xml = Main.zakaz_list;
        zakaz_active_count = 0;
        zakaz_archive_count = 0;
        try {
            // An empty Main.zakaz_list leaves every list empty and both counts at 0. A non-numeric
            // count is caught by the outer catch, which skips the rest of the parse.
            if (zakaz_list_xml.length() > 0) {

                String xml_active = Main.get_xml(zakaz_list_xml, "zakaz_active");
                String xml_archive = Main.get_xml(zakaz_list_xml, "zakaz_archive");

                String xml_active_count = Main.get_xml(xml_active, "count");
                String xml_archive_count = Main.get_xml(xml_archive, "count");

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

                // Counts non-empty "@@" chunks before they are parsed, so a malformed row still
                // counts. If every chunk is malformed, no placeholder row is added and the lists
                // stay empty.
                int temp_count = 0;
                if (xml_data.length() > 0) {
                    // есть данные.
                    String[] data_mass = xml_data.split("\\@@");
                    for (int i = 0; i < data_mass.length; i++) {
                        if (data_mass[i].length() > 0) {
                            temp_count++;

                            String[] data = data_mass[i].split("\\&&");

                            try {

                                // Every field is read before anything is added. A row with fewer
                                // than 15 "&&" fields throws here and is skipped whole, so the
                                // parallel lists stay the same length and index i means the same
                                // order in each.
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
                                type_list.add("1");
                                // archive_list marks every row with the view it was loaded for:
                                // "1" for archive, "0" for active.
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

                    // Placeholder row for an empty list. type "0" marks it, where real rows use
                    // "1", and archive_list still follows the current view.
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

        String active_text = "";
        String archive_text = "";

        // The dash and count are appended only when the count is positive, e.g. 3 active orders
        // shows "Active-3", and 0 shows just "Active".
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

}
