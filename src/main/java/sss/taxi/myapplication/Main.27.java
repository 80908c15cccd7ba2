package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Vector;

// This file is an excerpt of the class Main: it holds the screen dialogs, the packing and
// unpacking of messages, and the click handlers for the driver, car and call views.
// Members used here but declared elsewhere in the class:
//   public void play_sound(String text)
//   public void show_user_photo(Bitmap bitmap, String text)
//   public void show_car_connect()
//   public void show_entry_exit()
//   public static void send_cmd(String text)
//   public void show_city_list()
//   public void show_msg(String text)
//   public static String md5(String text)
//   public static void stop_car_entry_timer()
public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static Button b_city;
    public static LinearLayout car_entry_fon;
    public static Bitmap driver_photo = null;
    public static Bitmap car_photo = null;
    public static TextView action_driver_info;
    public static TextView action_car_info;
    public static Vector city_name_list;
    public static String zakaz_car_count = "", zakaz_car_date = "";
    public static ImageView dialog_image;
    public static int car_entry_color = 0xEF, car_entry_color_count = 0, car_entry_color_level = 0;
    public static ImageView car_entry_image;
    ImageView image;
    public static int
        theme_button_cancel_color = sss.taxi.myapplication.R.drawable.button_color_gray,
        theme_button_active_color = sss.taxi.myapplication.R.drawable.button_color_yellow,
        theme_button_cancel_text  = Color.BLACK,
        theme_button_active_text  = Color.BLACK,
        theme_param_fon_deactive  = sss.taxi.myapplication.R.drawable.param_fon_deactive;
    public static float theme_elevation = 13;
    public static String my_id = "", zakaz_id = "";
    public static int my_lang = 1, my_sound = 1;

    public static String inttohex(int str_int_t) {
        String hex_s="";
        try{hex_s=String.format("%02X", str_int_t);} catch (Exception ignored){}
        return hex_s;}

    public static int hextoint(String str_hex) {
        int str_int_t=0;
        try{str_int_t = Integer.parseInt(str_hex, 16);} catch (Exception ignored) {}
        return str_int_t;}

    public static int random_key() {
        int n=0;
        try {Random r = new Random();n = r.nextInt(255);} catch (Exception ignored) {}
        return n;}

    // XORs the Cp1251 bytes with the MD5 of the salt and a random key, then writes them as hex
    // behind the "RSX" marker and the key.
    public static String pack_data(String data_str) {
        String
                hash_str = "RegSatCrypt",
                hex_s    = "";
        int m1, m2, pass_byte = 0, key;
        byte[] data_str_byte, hash_str_byte;
        try {
            random_key();
            data_str_byte = data_str.getBytes(Charset.forName("Cp1251"));
            data_str = new String(data_str_byte, Charset.forName("Cp1251"));
            key = random_key();
            hash_str = md5(hash_str + key);
            hash_str_byte = hash_str.getBytes(Charset.forName("Cp1251"));
        } catch (Exception ignored) {return hex_s;}
        try {
            for (int data_str_count = 0, k = 0; data_str_count < data_str.length(); data_str_count++) {
                try {
                    m1 = data_str_byte[data_str_count] & 0xFF;
                    m2 = hash_str_byte[k] & 0xFF;
                    pass_byte = m1 ^ m2;
                    if (k < hash_str.length() - 1) k++;
                    else k = 0;
                } catch (Exception ignored) {}
                hex_s = hex_s + inttohex(pass_byte);
            }
        } catch (Exception ignored) {return hex_s;}
        return "RSX" + inttohex(key) + hex_s;
    }

    // Reverses pack_data; text without the "RSX" marker is returned unchanged.
    public static String unpack_data(String input_str) {
        String
                hash_str = "RegSatCrypt",
                hex_s    = "",
                hash_byte_str;
        int
                m1 = 0, m2 = 0,
                hash_byte_int;
        if(input_str.indexOf("RSX") == 0) {
            try {
                byte[] input_str_byte = input_str.getBytes(Charset.forName("Cp1251"));
                input_str = new String(input_str_byte, Charset.forName("Cp1251"));
                int
                        k1 = hextoint(String.valueOf((char) input_str_byte[3])+String.valueOf((char) input_str_byte[4])),
                        k2 = 5;
                hash_str = md5(hash_str + k1);
                byte[] hash_array = hash_str.getBytes(Charset.forName("Cp1251"));
                try{if(input_str.charAt(input_str.length()-1)=='\n'){input_str = input_str.substring(0, input_str.length() - 1);}}catch(Exception ignored){}
                try{if(input_str.charAt(input_str.length()-1)=='\r'){input_str = input_str.substring(0, input_str.length() - 1);}}catch(Exception ignored){}
                try{if(input_str.charAt(input_str.length()-1)=='\u0005'){input_str = input_str.substring(0, input_str.length() - 1);}}catch(Exception ignored){}
                try{input_str = new String(input_str_byte, k2, input_str.length()-k2, Charset.forName("Cp1251"));input_str_byte = (input_str.getBytes(Charset.forName("Cp1251")));}catch(Exception ignored){}
                byte[]
                        hash_str_byte     = hash_array,
                        hash_str_byte_ret = new byte[input_str.length() / 2];
                for (int i = 0, k = 0; i < input_str.length(); i++) {
                    try {
                        hash_byte_str = String.valueOf((char) input_str_byte[i++]) + String.valueOf((char) input_str_byte[i]);
                        hash_byte_int = 0;
                        try{hash_byte_int = Integer.parseInt(hash_byte_str, 16);} catch (Exception ignored){}
                        try{m1=hash_byte_int;}catch(Exception ignored){}
                        m2 = hash_str_byte[k] & 0xFF;
                        if (k < hash_str.length() - 1) k++;
                        else k = 0;
                        hash_str_byte_ret[i/2] = (byte) ((m1) ^ (m2));
                    } catch (Exception ignored) {
                        break;
                    }
                }
                hex_s = new String(hash_str_byte_ret, Charset.forName("Cp1251"));
            } catch (Exception ignored) {}
            input_str = hex_s;
        }
        return input_str;
    }

    public void b_city_click(View v){
        if(city_name_list.size()>0){show_city_list();}
        else{
            if(my_lang==0){show_msg("Нет данных");}
            if(my_lang==1){show_msg("Немає даних");}
            if(my_lang==2){show_msg("No data");}
        }
    }

    public void action_driver_image_click() {
        if (driver_photo == null) {
            if(my_lang==0){show_msg("Фото водителя не найдено.");}
            if(my_lang==1){show_msg("Фото водія не знайдено.");}
            if(my_lang==2){show_msg("Driver photo not found.");}
        } else {
            try {
                String dialog_message_add = "";
                if(my_lang==0){dialog_message_add = "<small><br>Работает: " + zakaz_car_date + " Поездок: " + zakaz_car_count+"</small>";}
                if(my_lang==1){dialog_message_add = "<small><br>Працює: " + zakaz_car_date + " Поїздок: " + zakaz_car_count+"</small>";}
                if(my_lang==2){dialog_message_add = "<small><br>Working: " + zakaz_car_date + " Trip: " + zakaz_car_count+"</small>";}
                show_user_photo(driver_photo, action_driver_info.getText()+dialog_message_add);
            } catch (Exception ignored) {}
        }
    }

    public void action_car_image_click() {
        if (car_photo == null) {
            if(my_lang==0){show_msg("Фото авто не найдено.");}
            if(my_lang==1){show_msg("Фото авто не знайдено.");}
            if(my_lang==2){show_msg("Vehicle photo not found.");}
        } else {
            try {
                show_user_photo(car_photo, action_car_info.getText().toString());}
            catch (Exception ignored) {}
        }
    }

    public void action_call_image_click() {
        try{show_car_connect();}catch (Exception ignored){}
    }

   public void entry_exit(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
       LayoutInflater inflater   = getLayoutInflater();
       final View dialog_layout  = inflater.inflate(sss.taxi.myapplication.R.layout.dialog_layout, null);
       final Button
               dialog_button_no  = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_no),
               dialog_button_yes = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_yes);
       dialog_button_yes.setBackgroundResource(theme_button_active_color);
       dialog_button_yes.setTextColor(theme_button_active_text);
       dialog_button_no.setBackgroundResource(theme_button_cancel_color);
       dialog_button_no.setTextColor(theme_button_cancel_text);
       try{dialog_button_yes.setElevation(theme_elevation);
           dialog_button_no.setElevation(theme_elevation);
           dialog_button_yes.setStateListAnimator(null);
           dialog_button_no.setStateListAnimator(null);}catch (Exception ignored){}
       dialog_image = dialog_layout.findViewById(sss.taxi.myapplication.R.id.image);
       dialog_image.setImageResource(0);
       dialog_image.setVisibility(View.GONE);
       final TextView
               dialog_message = dialog_layout.findViewById(sss.taxi.myapplication.R.id.message),
               dialog_title   = dialog_layout.findViewById(sss.taxi.myapplication.R.id.title);
       dialog_title.setVisibility(View.GONE);
       String
               dialog_message_text    = "",
               dialog_button_yes_text = "",
               dialog_button_no_text  = "";
       if(my_lang==0){dialog_message_text = "Водитель уведомлен.<br>Счастливого пути.<br>Спасибо за Ваш выбор.<br><br>Закрыть приложение?";dialog_button_yes_text = "Закрыть";dialog_button_no_text = "Нет";}
       if(my_lang==1){dialog_message_text = "Водія повідомлено.<br>Щасливої дороги.<br>Дякуємо за Ваш вибір.<br><br>Закрити додаток?";dialog_button_yes_text = "Закрити";dialog_button_no_text = "Ні";}
       if(my_lang==2){dialog_message_text = "The driver has been notified.<br>Have a good trip.<br>Thank you for your choice.<br><br>Close application?";dialog_button_yes_text = "Close";dialog_button_no_text = "No";}
       dialog_message.setText(Html.fromHtml(dialog_message_text));
       dialog_button_yes.setText(dialog_button_yes_text);
       dialog_button_no.setText(dialog_button_no_text);
       dialog_button_yes.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               stopService(new Intent(getApplicationContext(), MyService.class));
               moveTaskToBack(true);
               finish();
               System.runFinalizersOnExit(true);
               System.exit(0);
               alertDialog.dismiss();
           }
       }); dialog_button_no.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {alertDialog.dismiss();}});
       alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       alertDialog.setCanceledOnTouchOutside(true);
       alertDialog.setView(dialog_layout);
       alertDialog.show();
   }

    public void show_car_entry() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialog_layout = inflater.inflate(sss.taxi.myapplication.R.layout.dialog_layout, null);
        final Button
                dialog_button_no  = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_no),
                dialog_button_yes = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_yes);
        dialog_button_yes.setBackgroundResource(theme_button_active_color);
        dialog_button_yes.setTextColor(theme_button_active_text);
        dialog_button_no.setBackgroundResource(theme_button_cancel_color);
        dialog_button_no.setTextColor(theme_button_cancel_text);
        try{dialog_button_yes.setElevation(theme_elevation);
            dialog_button_no.setElevation(theme_elevation);
            dialog_button_yes.setStateListAnimator(null);
            dialog_button_no.setStateListAnimator(null);}catch (Exception ignored){}
        dialog_image = dialog_layout.findViewById(sss.taxi.myapplication.R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);
        final TextView
                dialog_message = dialog_layout.findViewById(sss.taxi.myapplication.R.id.message),
                dialog_title   = dialog_layout.findViewById(sss.taxi.myapplication.R.id.title);
        dialog_title.setVisibility(View.GONE);
        String
                dialog_button_yes_text = "",
                dialog_button_no_text = "",
                dialog_title_text = "",
                dialog_message_text = "";
        if(my_lang==0){
            dialog_button_yes_text = "Да";
            dialog_button_no_text = "Нет";
            dialog_title_text = "Выхожу";
            dialog_message_text = "Сообщить водителю, что вы уже выходите?";
        }
        if(my_lang==1){
            dialog_button_yes_text = "Так";
            dialog_button_no_text = "Ні";
            dialog_title_text = "Виходжу";
            dialog_message_text = "Повідомити водія, що ви вже виходите?";
        }
        if(my_lang==2){
            dialog_button_yes_text = "Close";
            dialog_button_no_text = "No";
            dialog_title_text = "Leaving";
            dialog_message_text = "You are already leaving?";
        }
        dialog_title.setText(Html.fromHtml(dialog_title_text));
        dialog_title.setVisibility(View.VISIBLE);
        dialog_message.setText(Html.fromHtml(dialog_message_text));
        dialog_button_yes.setText(dialog_button_yes_text);
        dialog_button_no.setText(dialog_button_no_text);
        dialog_button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stop_car_entry_timer();
                } catch (Exception ignored) {}
                try {
                    car_entry_color=0;
                    car_entry_color_count=0;
                    car_entry_color_level=0;
                    car_entry_fon.setBackgroundResource(theme_param_fon_deactive);
                    car_entry_image.setImageResource(sss.taxi.myapplication.R.drawable.image_car_entry_day);
                } catch (Exception ignored) {}
                try {
                    send_cmd("sys_client_car_entry|<id>"+my_id+"</id><zakaz_id>"+zakaz_id+"</zakaz_id>");
                    String dialog_message = "";
                    if(my_lang==0){dialog_message = "Водитель уведомлен. Счастливого пути. Спасибо за Ваш выбор.";}
                    if(my_lang==1){dialog_message = "Водія повідомлено. Щасливої дороги. Дякуємо за Ваш вибір.";}
                    if(my_lang==2){dialog_message = "The driver has been notified. Have a good trip. Thank you for your choice.";}
                    if (my_lang == 0) {show_message(dialog_message);}
                    if (my_lang == 1) {show_message(dialog_message);}
                    if (my_lang == 2) {show_message(dialog_message);}
                } catch (Exception ignored) {}
                alertDialog.dismiss();
            }
        }); dialog_button_no.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {alertDialog.dismiss();}});
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(dialog_layout);
        alertDialog.show();
    }

    public void show_car_pay_query() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialog_layout = inflater.inflate(sss.taxi.myapplication.R.layout.dialog_layout, null);
        final Button
                dialog_button_no  = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_no),
                dialog_button_yes = dialog_layout.findViewById(sss.taxi.myapplication.R.id.button_yes);
        dialog_button_yes.setBackgroundResource(theme_button_active_color);
        dialog_button_yes.setTextColor(theme_button_active_text);
        dialog_button_no.setBackgroundResource(theme_button_cancel_color);
        dialog_button_no.setTextColor(theme_button_cancel_text);
        try{dialog_button_yes.setElevation(theme_elevation);
            dialog_button_no.setElevation(theme_elevation);
            dialog_button_yes.setStateListAnimator(null);
            dialog_button_no.setStateListAnimator(null);}catch (Exception ignored){}
        dialog_image = dialog_layout.findViewById(sss.taxi.myapplication.R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);
        final TextView
                dialog_message = dialog_layout.findViewById(sss.taxi.myapplication.R.id.message),
                dialog_title   = dialog_layout.findViewById(sss.taxi.myapplication.R.id.title);
        dialog_title.setVisibility(View.GONE);
        String
                dialog_button_yes_text = "",
                dialog_button_no_text = "",
                dialog_title_text = "",
                dialog_message_text = "";
        if(my_lang==0){
            dialog_button_yes_text = "Да";
            dialog_button_no_text = "Нет";
            dialog_title_text = "Оплатить";
            dialog_message_text = "Заказ будет оплачен картой автоматически, после выполнения. <br><br>Все равно оплатить сейчас?";
        }
        if(my_lang==1){
            dialog_button_yes_text = "Так";
            dialog_button_no_text = "Ні";
            dialog_title_text = "Оплатити";
            dialog_message_text = "Замовлення буде сплачено карткою автоматично, після виконання. <br><br>Все одно сплатити зараз?";
        }
        if(my_lang==2){
            dialog_button_yes_text = "Close";
            dialog_button_no_text = "No";
            dialog_title_text = "Pay";
            dialog_message_text = "The order will be paid by card automatically after completion. <br><br>Still pay now?";
        }
        dialog_title.setText(Html.fromHtml(dialog_title_text));
        dialog_title.setVisibility(View.VISIBLE);
        dialog_message.setText(Html.fromHtml(dialog_message_text));
        dialog_button_yes.setText(dialog_button_yes_text);
        dialog_button_no.setText(dialog_button_no_text);
        dialog_button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                  send_cmd("set_pay_zakaz_hold|<city_name>"+b_city.getText().toString()+"</city_name><zakaz_id>" + zakaz_id + "</zakaz_id><id>"+my_id+"</id>");
                } catch (Exception ignored) {}
                alertDialog.dismiss();
            }
        }); dialog_button_no.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {alertDialog.dismiss();}});
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setView(dialog_layout);
        alertDialog.show();
    }

    public void car_entry_click() {
        try {
            send_cmd("sys_client_car_entry|<id>"+my_id+"</id><zakaz_id>"+zakaz_id+"</zakaz_id>");
            try {
                    if (my_sound == 1) {
                        if (my_lang == 0) {
                            play_sound("car_autocall_ru");
                        }
                        if (my_lang == 1) {
                            play_sound("car_autocall_ua");
                        }
                    }
                } catch (Exception ignored) {}
                show_entry_exit();
        } catch (Exception ignored) {}
    }

    public void show_message(String str){try{Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();}catch (Exception ignored){}}
}
